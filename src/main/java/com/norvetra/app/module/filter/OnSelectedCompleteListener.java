package com.norvetra.app.module.filter;

import java.util.Map;

public interface OnSelectedCompleteListener {
    /**
     * map holds selections by group code; map2 holds grade inputs by key.
     */
    void onSelectedComplete(Map<String, Map<String, String>> map, Map<String, GradeInputBean> map2);
}

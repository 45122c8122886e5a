package com.norvetra.app.module.filter;

import java.util.Map;

public interface OnSelectedCompleteListener {
    /**
     * selectedMap holds selections by group code; gradeMap holds grade inputs by key.
     */
    void onSelectedComplete(Map<String, Map<String, String>> selectedMap, Map<String, GradeInputBean> gradeMap);
}

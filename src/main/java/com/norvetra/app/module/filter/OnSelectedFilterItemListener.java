/*
 * Callback that receives selected items keyed by group code and then by item key.
 */
package com.norvetra.app.module.filter;

import java.util.Map;

public interface OnSelectedFilterItemListener {
    void onSelectedFilterItem(Map<String, Map<String, String>> itemMap);
}

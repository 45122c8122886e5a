/*
 * One quick-filter chip with public fields copied from a dictionary and one of its options,
 * holding the dictionary name, code and select type plus the option name and code.
 */
package com.norvetra.app.module.filter;

/**
 * One quick-filter chip: an option (dataName/dataCode) of a filter dictionary (dictName/dictCode).
 */
public class QuicklyFilterBean {

    public String dictName;
    public String dictCode;
    public String selectType;
    public String dataName;
    public String dataCode;

    public QuicklyFilterBean(String dictName, String dictCode, String selectType, String dataName, String dataCode) {
        this.dictName = dictName;
        this.dictCode = dictCode;
        this.selectType = selectType;
        this.dataName = dataName;
        this.dataCode = dataCode;
    }

    public String getDataName() {
        return dataName;
    }
}

/*
 * Holds one grade input box's value and whether it can be edited; BuySellFilterAdapter keys these
 * by goodsName, gradeCompany and gradeScore.
 */
package com.norvetra.app.module.filter;

public class GradeInputBean {
    /**
     * 需要显示的预设值
     */
    public String gradeValue;
    /**
     * 输入框是否可编辑
     */
    public boolean isEdit;

    GradeInputBean() {
    }

    GradeInputBean(String gradeValue, boolean isEdit) {
        this.gradeValue = gradeValue;
        this.isEdit = isEdit;
    }

    @Override
    public String toString() {
        return "gradeValue is " + gradeValue + ", isEdit is " + isEdit;
    }
}

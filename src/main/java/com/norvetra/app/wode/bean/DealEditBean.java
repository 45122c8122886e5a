/*
 * Holds a stored post as one resultObject: public string fields, a picture URL list and a nested
 * grading block. Most fields also have a getter. conditionCode, unitCode, isDealNotice, isPostage,
 * postage and amap have none and must be read directly.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * A post of mine as stored, opened for editing or re-posting (goods, category, quality, unit,
 * amounts, pictures, postage and the grading block amap).
 */
public class DealEditBean extends BaseBean {

    /**
     * Public and unwrapped. It is null when the answer had no object, so check it before reading
     * any nested field.
     */
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String sid;
        public String code;
        public String name;
        public String otherName;
        public String categoryCode;
        public String categoryName;
        public String categoryType;
        public String conditionCode;
        public String conditionName;
        public String unitCode;
        public String unitName;
        /**
         * Quantities and prices are strings, so parse them before comparing. For example, dealMin
         * "5" and dealCnt "20" compare correctly only as numbers, because as strings "5" sorts
         * after "20".
         */
        public String dealMin;
        public String dealCnt;
        public String dealPrice;
        public String validDay;
        public String desc;
        public String isDealNotice;
        public String isPostage;
        public String postage;
        /**
         * May be null. The getter returns this same list, so changes made through it change the
         * bean.
         */
        public List<String> picUrlList;
        /**
         * Null when the answer carries no grading block; check it before reading gradeType or the
         * other grading fields.
         */
        public AmapBean amap;

        public String getSid() {
            return sid;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getOtherName() {
            return otherName;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public String getConditionName() {
            return conditionName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getDealMin() {
            return dealMin;
        }

        public String getDealCnt() {
            return dealCnt;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getValidDay() {
            return validDay;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getPicUrlList() {
            return picUrlList;
        }

        /** Grading of the goods: gradeType "2" = rated by gradeCompany with gradeNum/gradeScore. */
        public static class AmapBean {
            public String gradeType;
            public String gradeCompany;
            public String gradeNum;
            public String gradeScore;
        }
    }
}

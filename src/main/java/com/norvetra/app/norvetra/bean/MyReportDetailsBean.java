/*
 * Holds the result of one report: the verdict, a name with its colour and type, the reward count,
 * quantity and unit, deal way, description, price, goods image and the pictures uploaded with the
 * report.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * 举报（申报鉴定）结果详情
 */
public class MyReportDetailsBean extends BaseBean {

    public ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        //鉴定结果
        public String accusationResult;
        //会员类型名称、颜色和类型
        public String name;
        public String color;
        public String type;
        //奖励的金币数
        public String goldenQuantity;
        /**
         * number and unit give the reported quantity; dealPrice is the price as text.
         */
        public String number;
        public String unit;
        public String dealWayName;
        public String content;
        public String dealPrice;
        public String goodsImgUrl;
        //举报时上传的图片
        public List<String> plist;

        /**
         * Getters exist only from goldenQuantity onwards; accusationResult, name, color and type
         * are read directly as public fields.
         */
        public String getGoldenQuantity() {
            return goldenQuantity;
        }

        public String getNumber() {
            return number;
        }

        public String getUnit() {
            return unit;
        }

        public String getDealWayName() {
            return dealWayName;
        }

        public String getContent() {
            return content;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getGoodsImgUrl() {
            return goodsImgUrl;
        }

        /**
         * Returns the picture URLs, or null when the answer carried none.
         */
        public List<String> getPlist() {
            return plist;
        }
    }
}

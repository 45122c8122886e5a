/*
 * Holds one completed deal: the goods and market ids, title and grading, goods state and format,
 * deal status, type, time, count, minimum, price and what is left over, postage, deposit,
 * description and image. gmm describes the market item with its codes, names, category and unit.
 * userDto and userDtob hold the two parties and recomList lists recommended goods.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;
import com.norvetra.app.module.goods.bean.GoodsItemListBean;

import java.util.List;

/**
 * A completed deal: the goods, the market item it belongs to (gmm), the two parties (userDto,
 * userDtob) and recommended goods.
 */
public class NewDealDetailsBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String goodsId;
        public String marketId;
        public String title;
        public String type;
        public String unitName;
        public String categoryName;
        public String conditionName;
        public String gradeType;
        public String numType;
        public String goodsType;
        public String goodsState;
        public String formatDesc;
        /**
         * dealStatus and dealType are codes kept as text.
         */
        public String dealStatus;
        public String dealType;
        public String dealTime;
        public String dealCnt;
        public String dealMin;
        public String dealPrice;
        /**
         * surplusCnt is the quantity still left after this deal, kept as text.
         */
        public String surplusCnt;
        public String isPostage;
        public String bond;
        public String desc;
        public String showImg;
        public GmmBean gmm;
        /**
         * Both parties use the same UserDtoBean shape, so screens tell them apart only by which
         * field they read.
         */
        public UserDtoBean userDto;
        public UserDtoBean userDtob;
        /**
         * Reuses the goods module's list item bean, so these rows can be shown with the same item
         * layout.
         */
        public List<GoodsItemListBean> recomList;

        public static class GmmBean {
            public String sid;
            public String code;
            public String tag;
            public String otherName;
            public String categoryCode;
            public String categoryName;
            public String unitCode;
            public String unitName;
        }

        public static class UserDtoBean {
            public String userId;
            public String nickName;
            public String portrait;
            public String phoneNum;
            public String userStatus;
            public String isAnon;
            public String isShop;
            public String level;
            public String memberType;
            public String shopAge;
            public String authType;
            /**
             * bondBalance is the only numeric field of a party; a missing value stays 0.0.
             */
            public double bondBalance;
        }
    }
}

/*
 * Response model for a list of purchasable functions: a bean price, the user's total beans, and
 * entries whose title, content, count, price, price text and code are all strings.
 */
package com.norvetra.app.module.coupon.bean;

import com.google.gson.annotations.SerializedName;
import com.norvetra.app.base.BaseBean;

import java.util.List;

public class FuncConponBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String beanPrice;
        public int totalBean;
        public List<FuncListBean> funcList;

        public static class FuncListBean {

            public String title;
            public String content;
            public String count;
            public String price;
            public String priceText;
            /**
             * Gson maps the JSON key "code" to this field, so the Java name differs from the wire
             * name.
             */
            @SerializedName("code")
            public String codeX;
        }
    }
}

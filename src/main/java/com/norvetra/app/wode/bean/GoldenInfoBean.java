/*
 * A response with today's and total quantities as ints, a consecutive-days count, a string isSign
 * flag, and a list of rules.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class GoldenInfoBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public int beansToday;
        public int continueDays;
        public String isSign;
        public int totalBeanQuantity;
        public List<GoldBeanRulesBean> goldBeanRules;

        public static class GoldBeanRulesBean {

            public String id;
            /**
             * Each rule carries its own isSign, separate from the top-level flag, plus an int
             * quantity.
             */
            public String isSign;
            public int quantity;
            public String ruleId;
            public String ruleName;
        }
    }
}

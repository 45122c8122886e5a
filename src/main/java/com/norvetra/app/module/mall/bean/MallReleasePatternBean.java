/*
 * Response holder wrapping one resultObject whose four String fields match MallDepositRatioBean's,
 * minus changeAddressText.
 */
package com.norvetra.app.module.mall.bean;

import com.norvetra.app.base.BaseBean;

public class MallReleasePatternBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String defaultRate;
        public String serviceFundText;
        public String stockDays;
        public String deliveryTime;
    }
}

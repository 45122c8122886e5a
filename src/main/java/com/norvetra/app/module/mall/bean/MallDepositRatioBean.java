/*
 * Plain holder of five String fields, with no logic and no BaseBean parent.
 */
package com.norvetra.app.module.mall.bean;

public class MallDepositRatioBean {

    public String defaultRate;
    public String serviceFundText;
    public String changeAddressText;
    public String stockDays;
    public String deliveryTime;

}

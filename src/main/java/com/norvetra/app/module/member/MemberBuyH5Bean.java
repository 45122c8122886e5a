/*
 * Plain holder of purchase fields, all kept as public strings.
 */
package com.norvetra.app.module.member;

public class MemberBuyH5Bean {

    public String code;
    public String beanPrice;
    public String Quantity;
    public String payway;
    public String beanDiscount;
    public String grade;
    public String beanCount;
}

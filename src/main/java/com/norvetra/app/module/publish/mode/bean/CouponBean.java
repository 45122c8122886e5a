/*
 * Holds one coupon entry as four public fields that the constructor sets together: a tag, a bean
 * count kept as text, a remaining count and a title.
 */
package com.norvetra.app.module.publish.mode.bean;

public class CouponBean {

    /**
     * 标签
     */
    public String tag;

    /**
     * 价格
     */
    public String beanCount;

    /**
     * 剩余可用个数
     */
    public int num;

    /**
     * 描述
     */
    public String title;

    public CouponBean(String tag, String beanCount, int num, String title) {
        this.tag = tag;
        this.beanCount = beanCount;
        this.num = num;
        this.title = title;
    }

}

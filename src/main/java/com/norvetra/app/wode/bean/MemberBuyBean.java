/*
 * A response with count, memberFunction and price, all strings, and no nested result object.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class MemberBuyBean extends BaseBean{

    public String count;
    public String memberFunction;
    public String price;
}

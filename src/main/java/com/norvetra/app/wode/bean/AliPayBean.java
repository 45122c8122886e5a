/*
 * A response whose resultObject is a plain string, with name and param strings beside it.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class AliPayBean extends BaseBean {

    public String resultObject;

    public String name;
    public String param;

}

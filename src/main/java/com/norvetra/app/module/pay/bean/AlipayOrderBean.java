/*
 * Carries an order response in public fields: a name, a param string, and a nested result holding
 * an out-trade number and two other strings.
 */
package com.norvetra.app.module.pay.bean;

import com.norvetra.app.base.BaseBean;

public class AlipayOrderBean extends BaseBean {

  public String name;
  public String param;
  public ResultObjectBean resultObject;

  public static class ResultObjectBean {

    public String ctype;
    public String outTradeNo;
    public String repson;
  }
}

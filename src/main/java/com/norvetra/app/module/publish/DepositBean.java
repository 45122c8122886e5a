/*
 * Pairs a code with a display name for one deposit option.
 */
package com.norvetra.app.module.publish;

/**
 * @ClassName: DepositBean
 * @Description: 保证金对象
 */
public class DepositBean {

  public String code;
  public String name;

  public DepositBean(String code, String name) {
    this.code = code;
    this.name = name;
  }

}

/*
 * Serializable holder of deposit settings, with every value kept as a string: default and maximum
 * rates, day counts, a split line with its rates, and a service-fund text.
 */
package com.norvetra.app.module.publish;

import java.io.Serializable;

/**
 * @ClassName: DepositRatioBean
 * @Description: 保证金数据对象
 */

public class DepositRatioBean implements Serializable {

  public String defaultRate;
  public String defaultAddRate;
  public String maxRate;
  public String maxPostage;
  public String stockDays;
  public String futureDays;
  public String unreleasedDays;
  public String splitLine;
  public String splitLineRate;
  public String splitRate;
  public String serviceFundText;

}

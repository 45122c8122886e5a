/*
 * Response wrapper whose nested result carries a message and a user status, both as strings.
 */
package com.norvetra.app.module.publish;

import com.norvetra.app.base.BaseBean;

/**
 * @ClassName: ForbidBean
 * @Description: 禁言对象
 */

public class ForbidBean extends BaseBean {

  public ResultObjectBean resultObject;

  public static class ResultObjectBean {

    public String msg;
    public String userStatus;
  }

}

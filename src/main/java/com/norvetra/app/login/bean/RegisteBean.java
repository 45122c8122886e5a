/*
 * Adds nothing to BaseBean; it only gives this response its own type.
 */
package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

public class RegisteBean extends BaseBean{

}

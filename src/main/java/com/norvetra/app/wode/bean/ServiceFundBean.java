/*
 * Adds no fields or methods; instances carry only BaseBean's state.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class ServiceFundBean extends BaseBean {

}

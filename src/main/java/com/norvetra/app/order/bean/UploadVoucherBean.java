/*
 * Gives the evidence-upload response its own type while adding no fields to BaseBean.
 */
package com.norvetra.app.order.bean;

import com.norvetra.app.base.BaseBean;

public class UploadVoucherBean extends BaseBean {
}

package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * @类  介:退款申请页面伴随的数据bean
 */
public class RefundInforBean extends BaseBean {
}

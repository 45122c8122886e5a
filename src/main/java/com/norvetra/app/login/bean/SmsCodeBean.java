package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Declares no fields, so the sample's resultObject message has no field in this class.
 */
public class SmsCodeBean extends BaseBean{


    /**
     * result :
     * param :
     * resultList : null
     * resultObject : {"type":"","msg":"手机号不符合规范"}
     */
}

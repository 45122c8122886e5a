/*
 * Response holder extending BaseBean that adds one public string, resultObject.
 */
package com.norvetra.app.fabu.bean;

import com.norvetra.app.base.BaseBean;

public class FaGoldBean extends BaseBean{

    public String resultObject;

}

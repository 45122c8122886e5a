/*
 * Serializable holder for a title and a url.
 */
package com.norvetra.app.module.goods.bean;

import java.io.Serializable;

public class GoodsTradeAgreementVo implements Serializable {

    public String url;
    public String title;
}

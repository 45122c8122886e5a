/*
 * Opens the trade agreement linked from a goods detail page when its view is clicked, passing the
 * agreement's title and URL to AdvertUtils.start as an activity-type promotion.
 */
package com.norvetra.app.norvetra.activity

import android.content.Context
import android.view.View

import com.norvetra.app.module.goods.bean.GoodsTradeAgreementVo
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils
import com.norvetra.app.wode.activity.promotion.util.PromoteType

class AgreementClickListener(
    private val agreementVo: GoodsTradeAgreementVo,
    private val activity: NewGoodsDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdvertUtils.start(activity as Context, PromoteType.ACTIVITY.getType(), null,
            agreementVo.title, agreementVo.url, agreementVo.url, "Y", 0)
    }
}

/*
 * Pairs the goods detail screen's presenter requests with view callbacks. Each of the seven
 * presenter methods takes its parameters in a Bundle, and the view declares a matching success
 * callback for it: getGoodsDetail pairs with getGoodsDetailSuccess, and addFavData pairs with
 * addFavDataSuccess.
 */
package com.norvetra.app.norvetra.contract

import android.os.Bundle

import com.norvetra.app.fabu.bean.ReleaseReturnBean
import com.norvetra.app.module.coupon.bean.GoodsCouponDetailsBean
import com.norvetra.app.module.goods.bean.GoodsInPublisherShopBean
import com.norvetra.app.wode.bean.BondStatusBean
import com.norvetra.app.norvetra.bean.GoodsDetailBean

interface NewGoodsDetailContract {
    interface View {
        fun getGoodsDetailSuccess(bean: GoodsDetailBean)
        fun showGoodsCouponDetailsSuccess(bean: GoodsCouponDetailsBean)
        fun showGoodsInPublisherShopSuccess(resultObject: GoodsInPublisherShopBean.ResultObjectBean)
        /**
         * Adding to the cart reports success with no payload.
         */
        fun showAddShoppingCartSuccess()
        fun setBondStatusSuccsess(data: BondStatusBean)
        fun addFavDataSuccess(bean: ReleaseReturnBean)
        fun cancelFavDataSuccess(bean: ReleaseReturnBean)
        /**
         * A shared failure callback that carries only message text.
         */
        fun getErrorData(msg: String)
    }

    interface Presenter {
        fun getGoodsDetail(bundle: Bundle)
        fun loadGoodsCouponDetails(bundle: Bundle)
        fun loadGoodsInPublisherShop(bundle: Bundle)
        fun addGoodsToShoppingCart(bundle: Bundle)
        fun getBondStatus(bundle: Bundle)
        fun addFavData(bundle: Bundle)
        fun cancelFavData(bundle: Bundle)
    }
}

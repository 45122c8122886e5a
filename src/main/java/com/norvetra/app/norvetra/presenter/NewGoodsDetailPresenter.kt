/*
 * Presenter for a goods detail screen that turns each request from the contract into a restart of
 * a loader on the activity's support LoaderManager. Every request uses one callback object and
 * passes that object's hash code as the loader id. Each callback builds its loader from the
 * caller's Bundle, parses the returned JSON string with Gson and reports back to the activity. A
 * response counts as a success only when its code is 10000.
 */
package com.norvetra.app.norvetra.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.gson.Gson
import com.norvetra.app.R
import com.norvetra.app.fabu.bean.ReleaseReturnBean
import com.norvetra.app.module.cart.loader.AddGoodsToShoppingCartLoader
import com.norvetra.app.module.coupon.bean.GoodsCouponDetailsBean
import com.norvetra.app.module.coupon.loader.GoodsCouponDetailsLoader
import com.norvetra.app.module.goods.bean.GoodsInPublisherShopBean
import com.norvetra.app.module.goods.loader.GoodsInPublisherShopLoader
import com.norvetra.app.module.net.YBLoaderCallbacks
import com.norvetra.app.utils.LogUtil
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.wode.bean.BondStatusBean
import com.norvetra.app.wode.loader.BondStatusLoader
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity
import com.norvetra.app.norvetra.bean.CancelOrderBean
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.loader.AddFavLoader
import com.norvetra.app.norvetra.loader.CancelFavLoader
import com.norvetra.app.norvetra.loader.GoodsDetailLoader

class NewGoodsDetailPresenter(activity: NewGoodsDetailActivity) : NewGoodsDetailContract.Presenter {
    /**
     * This single activity reference is both the Context handed to every loader and the view that
     * receives every result, so the presenter must not outlive it.
     */
    private var mActivity: NewGoodsDetailActivity = activity
    /**
     * 获取商品详细信息
     */
    var getGoodsDetailback: LoaderManager.LoaderCallbacks<String> = object : LoaderManager.LoaderCallbacks<String> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            return GoodsDetailLoader(mActivity, args)
        }


        // The progress state is cleared before any check, so it is hidden on success, on a server
        // error and on an empty response alike. Null or empty data is reported with the fixed
        // network-error text, and a non-10000 code passes the server message through instead.
        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            mActivity.setShow(false)
            if (!TextUtils.isEmpty(data)) {
                LogUtil.e("商品详情11", data)
                val resultBean = Gson().fromJson(data, GoodsDetailBean::class.java)
                if (resultBean.code == 10000) {
                    mActivity.getGoodsDetailSuccess(resultBean)
                } else
                    mActivity.getErrorData(resultBean.message)
            } else
                mActivity.getErrorData("网络错误")
        }

        override fun onLoaderReset(loader: Loader<String>) {
        }
    }


    /**
     * 取消收藏商品信息
     */
    var cancelFavCallback: LoaderManager.LoaderCallbacks<String> = object : LoaderManager.LoaderCallbacks<String> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            return CancelFavLoader(mActivity, args)
        }


        // Unlike the add-favourite callback, any parsed result goes to cancelFavDataSuccess
        // without checking code, so the activity has to look at the code itself.
        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            if (!TextUtils.isEmpty(data)) {
                val resultBean = Gson().fromJson(data, ReleaseReturnBean::class.java)
                mActivity.cancelFavDataSuccess(resultBean)
            } else
                mActivity.getErrorData("网络错误")
        }

        override fun onLoaderReset(loader: Loader<String>) {
        }
    }

    /**
     *  收藏商品信息
     */
    var addFavCallback: LoaderManager.LoaderCallbacks<String> = object : LoaderManager.LoaderCallbacks<String> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            return AddFavLoader(mActivity, args)
        }


        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            if (!TextUtils.isEmpty(data)) {
                val resultBean = Gson().fromJson(data, ReleaseReturnBean::class.java)
                if (resultBean.code == 10000) {
                    mActivity.addFavDataSuccess(resultBean)
                } else
                    mActivity.getErrorData(resultBean.message)
            } else
                mActivity.getErrorData("网络错误")
        }

        override fun onLoaderReset(loader: Loader<String>) {
        }
    }


    internal var BondStatusCallBack: LoaderManager.LoaderCallbacks<String> = object : LoaderManager.LoaderCallbacks<String> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            // The Bundle must not be null, or the !! throws. If "ctype" is absent, getString gives
            // null and Kotlin's toString turns it into the text "null", which is what the loader
            // receives.
            return BondStatusLoader(mActivity, args!!.getString("ctype").toString())
        }

        // Empty data is ignored without any feedback. A non-10000 code is shown as a toast here
        // rather than sent to the activity, so the screen is not told about the failure.
        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            if (!TextUtils.isEmpty(data)) {
                var bsb: BondStatusBean = Gson().fromJson(data, BondStatusBean::class.java)
                if (bsb.code == 10000) {
                    mActivity.setBondStatusSuccsess(bsb)
                } else
                    ToastUtil.showToast(bsb.message)
            }
        }

        override fun onLoaderReset(loader: Loader<String>) {

        }

    }

    override fun getBondStatus(bundle: Bundle) {
        // restartLoader discards any loader already running under this id and starts a new one
        // with the given Bundle, so only the latest bond-status request delivers a result.
        mActivity.supportLoaderManager.restartLoader(BondStatusCallBack.hashCode(), bundle, BondStatusCallBack)
    }

    override fun getGoodsDetail(bundle: Bundle) {
        mActivity.supportLoaderManager.restartLoader(getGoodsDetailback.hashCode(), bundle, getGoodsDetailback)
    }

    override fun cancelFavData(bundle: Bundle) {
        mActivity.supportLoaderManager.restartLoader(cancelFavCallback.hashCode(), bundle, cancelFavCallback)
    }

    override fun addFavData(bundle: Bundle) {
        mActivity.supportLoaderManager.restartLoader(addFavCallback.hashCode(), bundle, addFavCallback)
    }

    /**
     * 加入购物车
     */
    var addGoodsToShoppingCartCallback: YBLoaderCallbacks<String> = object : YBLoaderCallbacks<String>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            // Creating this loader requires a non-null Bundle, and the !! throws otherwise.
            return AddGoodsToShoppingCartLoader(mActivity, args!!)
        }

        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            // msg starts as the generic data-error string. Empty data, or JSON that fails to parse
            // (caught and dropped), keeps that default. A non-10000 code replaces it with the
            // server message, and a success returns early so the error call below is skipped.
            var msg = mActivity.getString(R.string.str_data_error)
            if (!TextUtils.isEmpty(data)) {
                try {
                    var cob = Gson().fromJson(data, CancelOrderBean::class.java)
                    if (cob.code == 10000) {
                        mActivity.showAddShoppingCartSuccess()
                        return
                    } else msg = cob.message
                } catch (e: Exception) {
                }
            }
            mActivity.showAddShoppingCartError(msg)

        }
    }

    override fun addGoodsToShoppingCart(bundle: Bundle) {
        mActivity.supportLoaderManager.restartLoader(addGoodsToShoppingCartCallback.hashCode(), bundle, addGoodsToShoppingCartCallback)
    }

    /**
     * 获取商品优惠券详情
     */
    var mGoodsCouponDetailsCallback: YBLoaderCallbacks<String> = object : YBLoaderCallbacks<String>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            return GoodsCouponDetailsLoader(mActivity, args)
        }

        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            // The same early-return pattern as the cart callback, with the progress state hidden
            // first. The failure path also calls showAddShoppingCartError, so coupon errors are
            // shown through the cart error view.
            mActivity.setShow(false)
            var msg = mActivity.getString(R.string.str_data_error)
            if (!TextUtils.isEmpty(data)) {
                try {
                    var gcbd = Gson().fromJson(data, GoodsCouponDetailsBean::class.java)
                    if (gcbd.code == 10000) {
                        mActivity.showGoodsCouponDetailsSuccess(gcbd)
                        return
                    } else msg = gcbd.message
                } catch (e: Exception) {
                }
            }
            mActivity.showAddShoppingCartError(msg)
        }
    }

    override fun loadGoodsCouponDetails(bundle: Bundle) {
        mActivity.supportLoaderManager.restartLoader(mGoodsCouponDetailsCallback.hashCode(), bundle, mGoodsCouponDetailsCallback)
    }

    /**
     * 获取发布者店铺中的其他商品
     */
    var mGoodsInPublisherShopCallback: YBLoaderCallbacks<String> = object : YBLoaderCallbacks<String>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            return GoodsInPublisherShopLoader(mActivity, args)
        }

        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            // Every failure here is silent, including empty data, a parse exception or a non-10000
            // code. Only the resultObject of a successful response is passed on, so the activity
            // never gets a call it could use to clear or replace this list.
            if (!TextUtils.isEmpty(data)) {
                try {
                    var gcbd = Gson().fromJson(data, GoodsInPublisherShopBean::class.java)
                    if (gcbd.code == 10000) {
                        mActivity.showGoodsInPublisherShopSuccess(gcbd.resultObject)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun loadGoodsInPublisherShop(bundle: Bundle) {
        // As with the other requests, calling this again before the last one finishes replaces
        // that loader, and only the newer response is delivered.
        mActivity.supportLoaderManager.restartLoader(mGoodsInPublisherShopCallback.hashCode(), bundle, mGoodsInPublisherShopCallback)
    }
}

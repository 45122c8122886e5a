package com.norvetra.app.norvetra.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.goods.adapter.GoodsRivalAdapter
import com.norvetra.app.goods.bean.GoodsSpecBean
import com.norvetra.app.goods.bean.RivalGoodsBean
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.contract.RivalGoodsPresenter
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.module.cart.bean.ShippingNoticeEvent
import com.norvetra.app.module.coupon.bean.GoodsCouponDetailsBean
import com.norvetra.app.module.coupon.bean.GoodsSelectedFuncVo
import com.norvetra.app.module.goods.bean.GoodsInPublisherShopBean
import com.norvetra.app.module.loading.YBLoadingHud
import com.norvetra.app.module.options.RecommendGoodsOptions
import com.norvetra.app.module.pay.FixedFuncPayOptions
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.PayPresenter
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.widgets.dialog.GoodsCouponDialog
import com.norvetra.app.wode.bean.BondStatusBean
import com.norvetra.app.yizhifu.PayModuleEnum
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.presenter.NewGoodsDetailPresenter
import com.norvetra.app.norvetra.widget.BondDialog
import org.greenrobot.eventbus.EventBus

class NewGoodsDetailActivity : BaseCallActivity(),
    NewGoodsDetailContract.View, View.OnClickListener, SpecPopupWindow.OnBuySpecClickListener,
    PayContract.View, PayResultContract.View, RivalGoodsContract.View {

    /**
     * The shared preference manager is read once, when the activity is constructed.
     */
    private var sharePreManager = MyApplication.sharePreManager
    // 自己获得数据
    private lateinit var mResultBean: GoodsDetailBean.ResultObjectBean
    // 我是匿名
    private var isAnon =false

    /**
     * The presenter is created during field initialisation with this activity as its view, before
     * onCreate runs.
     */
    private var mPresenter = NewGoodsDetailPresenter(this)//presenter
    private var mIsRefresh = false
    private var mIsOnlyRefreshBaseGoodsDetails = false
    private lateinit var mPopupWindow: PopupWindow

    private var goodsDetailBundle: Bundle = Bundle()
    private var favoriteBundle: Bundle = Bundle()
    // 住页面 发布的
    private lateinit var mUserBean: GoodsDetailBean.ResultObjectBean.UserBean
    private lateinit var mRivalValue: String

    private var mOid: String? = null// 后台给发的oid
    /**
     * lateinit fields throw if read before they are assigned.
     */
    private lateinit var mGoodsSpecType: String//商品规格
    private var mPayPresenter: PayPresenter? = null
    private lateinit var mOrdersId: String//后台创建的订单号

    private var mDealTypeStr: String? = null

    private val DEF_RIVAL_INDEX = 1

    private var mGoodsSpecCount: String? = null
    private var bottomType: String? = null
    private var mFrom: String?=null
    private var userId=""

    private lateinit var typeStr: String
    private lateinit var sidStr: String
    private var codeStr: String?=null
    private var tagStr: String?=null
    private var goodsStatus: String?=null//1待 2进行中 3取消 4已完成 5取消中

    private lateinit var goodsCategory: String
    private lateinit var goodsName: String
    private lateinit var unitName: String

    private var mGoodsRivalAdapter: GoodsRivalAdapter? = null
    private var mRivalPresenter: RivalGoodsPresenter? = null
    private var mRivalBuyDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalSellDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalDealDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mSpecBean: GoodsSpecBean.ResultObjectBean.DataListBean? = null
    private var mSpecWindow: SpecPopupWindow? = null
    private var mSubmitHud: YBLoadingHud? = null

    override fun showGoodsCouponDetailsSuccess(bean: GoodsCouponDetailsBean) {
        // mResultBean is lateinit, so the goods details must have loaded before this callback
        // runs. Otherwise reading its coupon throws UninitializedPropertyAccessException.
        GoodsCouponDialog(this, bean.resultObject, mResultBean.coupon, object : GoodsCouponDialog.OnConfirmClickListener{
            override fun onConfirm(vo: GoodsSelectedFuncVo?) {
                //支付
                FixedFuncPayOptions.Builder(this@NewGoodsDetailActivity, mPayPresenter)
                        .setPayModule(PayModuleEnum.GOODS_FUNC.value)
                        .setGoodsId(mOid)
                        .setGoodsSelectedFunc(vo).build().show()
            }
        }).showDialog(null)
    }

    override fun showGoodsInPublisherShopSuccess(bean: GoodsInPublisherShopBean.ResultObjectBean) {
        updatePublisherGoodsList(bean.pubList)
        // This looks up ll_recommend_container in the current layout, so it needs the content view
        // to be set before the result arrives.
        RecommendGoodsOptions.Builder(this, findViewById<ViewGroup>(R.id.ll_recommend_container))
                .setRecommendGoodsList(bean.recomList)
                .build()
    }

    override fun showAddShoppingCartSuccess() {
        ToastUtil.showToast("添加购物车成功")
        // The toast always shows, but the cart page event is posted only when mIsRefresh is set.
        if (mIsRefresh) {
            // 更新购物车页面
            EventBus.getDefault().post(ShippingNoticeEvent("2"))
        }
    }

    override fun setBondStatusSuccsess(bean: BondStatusBean) {
        val resultObject1 = bean.resultObject
        // Only a functionStatus of exactly "Y" shows the bond dialog. Null, empty or any other
        // value goes straight to toTradeGoods, and the return keeps the dialog from being built as
        // well.
        if(TextUtils.isEmpty(resultObject1.functionStatus) ||bean.resultObject.functionStatus!="Y" ){
            toTradeGoods()
            return
        }
        val dialog = BondDialog(this@NewGoodsDetailActivity).Builder()
        dialog.setContent(bean.resultObject.punishReason)
            .setOnDetailsClickListener(object : BondDialog.OnDetailsClickListener {
                override fun onDetailsClickListener() {
                    // The dialog is dismissed before BondWebActivity starts, so it does not wait
                    // on the screen behind the new page.
                    dialog.disimiss()
                    val intent = Intent(this@NewGoodsDetailActivity, BondWebActivity::class.java)
                    startActivity(intent)
                }
            })
    }

}

/*
 * Shows the detail screen for one goods listing whose id arrives in the "goodsid" intent extra. It
 * loads the listing through NewGoodsDetailPresenter and binds the returned GoodsDetailBean to the
 * price, spec, postage, deposit, grading, publisher and bottom-button views. A successful load
 * fills the lateinit fields that almost every click handler reads; a full load then starts the
 * banner, trade agreements, the publisher's other goods and the rival list, whose three tabs
 * RivalGoodsPresenter fills and this class caches separately. Buying passes through login and
 * double-click checks, an optional spec popup for "PH" goods, a bond status request, then
 * permission, status and self-trade checks before ConfirmDealActivityCopy2 opens with the goods as
 * extras. EventBus registration lasts from onCreate to onDestroy, and an EventDealSuccessBean
 * makes every later reload rebind only the base goods and publisher data.
 */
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
import kotlinx.android.synthetic.main.activity_newgoodsdetail.*
import com.norvetra.app.fabu.bean.ReleaseReturnBean
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.module.options.DialogOptions
import com.norvetra.app.utils.Utils
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity
import com.norvetra.app.norvetra.widget.LimitDialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvetra.app.login.activity.LoginActivity
import com.norvetra.app.module.cart.ShoppingCartActivity
import com.norvetra.app.module.enumVal.RivalTabEnum
import com.norvetra.app.module.market.MarketDetailsChartActivity
import com.norvetra.app.utils.ForbidUtils
import com.norvetra.app.utils.NoDoubleClickUtils
import com.norvetra.app.widgets.dialog.AddShoppingCartDialog
import com.norvetra.app.widgets.dialog.BaseDialog
import com.norvetra.app.norvetra.bean.PayParameter
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.norvetra.app.module.goods.adapter.PublisherGoodsListAdapter
import com.norvetra.app.module.goods.bean.GoodsItemListBean
import com.norvetra.app.module.goods.bean.GoodsTradeAgreementVo
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration
import com.norvetra.app.utils.AutoUtils
import com.norvetra.app.utils.BuySellTypeEnum
import com.norvetra.app.utils.GlideUtils
import com.norvetra.app.widgets.dialog.DepositDialog
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import com.norvetra.app.module.advert.AdvertOptions
import com.norvetra.app.module.enumVal.ColorTypeEnum
import com.norvetra.app.widgets.AutoScrollViewPager
import com.norvetra.app.wode.activity.promotion.util.PromotePlace
import com.norvetra.app.norvetra.adapter.BannerShowPagerAdapter
import android.text.Html
import androidx.core.text.HtmlCompat
import com.norvetra.app.goods.adapter.SpecHintAdapter
import com.norvetra.app.module.options.IconTypeOptions
import com.norvetra.app.utils.ActivityUtils
import com.norvetra.app.utils.DateUtil
import com.norvetra.app.utils.enumVal.GoodsStatusEnum
import com.norvetra.app.norvetra.flowutil.LimitFlowLayoutManager
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration
import java.math.BigDecimal
import android.view.Gravity
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum
import com.norvetra.app.shop.ShopInfoActivity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.androidkun.xtablayout.XTabLayout
import com.umeng.socialize.UMShareAPI
import com.norvetra.app.event.EventDealSuccessBean
import com.norvetra.app.module.pay.bean.PayResultBean
import com.norvetra.app.module.share.ShareOptions
import com.norvetra.app.pay.result.SearchPayResultBean
import com.norvetra.app.utils.Constants
import com.norvetra.app.yizhifu.YizhifuResultBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for four presenters at once (goods detail, pay, pay result, rival goods) and as
 * the spec popup's buy listener. Each presenter calls back into the matching override below, so
 * requests and their results meet only through this class's fields.
 */
class NewGoodsDetailActivity : BaseCallActivity(),
    NewGoodsDetailContract.View, View.OnClickListener, SpecPopupWindow.OnBuySpecClickListener,
    PayContract.View, PayResultContract.View, RivalGoodsContract.View {

    /**
     * App-wide preference holder, read for login state, the current user id and the isDeal trade
     * flag on nearly every action.
     */
    private var sharePreManager = MyApplication.sharePreManager
    // 自己获得数据
    private lateinit var mResultBean: GoodsDetailBean.ResultObjectBean
    // 我是匿名
    private var isAnon =false

    /**
     * Created during field initialisation with this activity as its view; results come back
     * through the NewGoodsDetailContract.View overrides.
     */
    private var mPresenter = NewGoodsDetailPresenter(this)//presenter
    /**
     * Read from the "isRefresh" intent extra. When true, a successful add-to-cart posts
     * ShippingNoticeEvent("2") so a cart screen already open can update.
     */
    private var mIsRefresh = false
    /**
     * Set to true only by the EventDealSuccessBean subscriber and not reset anywhere in this
     * class. From then on every detail response, including those after a payment, skips the
     * banner, agreements, publisher goods and rival list.
     */
    private var mIsOnlyRefreshBaseGoodsDetails = false
    /**
     * Created once in initView and reused by every showPop call, which replaces its content view
     * each time.
     */
    private lateinit var mPopupWindow: PopupWindow

    /**
     * Both bundles are reused across requests and cleared before each use, so no key from an
     * earlier request leaks into the next.
     */
    private var goodsDetailBundle: Bundle = Bundle()
    private var favoriteBundle: Bundle = Bundle()
    // 住页面 发布的
    private lateinit var mUserBean: GoodsDetailBean.ResultObjectBean.UserBean
    /**
     * The value of the rival tab currently selected. It is set in onCreate, again in initTabLayout
     * and on every tab change, and requestRivalGoods reads it to pick a cache.
     */
    private lateinit var mRivalValue: String
    /**
     * The tab of the last rival request. The presenter restarts one loader, so the response that
     * arrives is always for this tab.
     */
    private var mRequestedRivalValue: String? = null

    /**
     * May be null if the launcher omitted "goodsid". It is sent as "oid" or "goodsId" in every
     * request about this listing.
     */
    private var mOid: String? = null// 后台给发的oid
    /**
     * Copied from goodsType in setGoodsData. The value "PH" turns on the spec popup, the spec hint
     * list, the match-publish button and the "tag" key in rival requests. The field has no value
     * until the first detail arrives.
     */
    private lateinit var mGoodsSpecType: String//商品规格
    /**
     * Nullable and created in onCreate. It is handed to FixedFuncPayOptions so the coupon payment
     * reports back through the PayContract.View overrides here.
     */
    private var mPayPresenter: PayPresenter? = null
    private lateinit var mOrdersId: String//后台创建的订单号

    /**
     * Filled by listOfStringBuffer as the trade patterns joined with commas, and forwarded to the
     * confirm page as "mDealTypeStr".
     */
    private var mDealTypeStr: String? = null

    /**
     * Index of the rival tab selected when the screen opens. RivalTabEnum.getTabEnum maps the
     * index to the tab's request value.
     */
    private val DEF_RIVAL_INDEX = 0

    /**
     * The spec count as text, parsed with toInt wherever it is checked. Empty text counts as no
     * specs; text that is not an integer makes toInt throw NumberFormatException.
     */
    private lateinit var mGoodsSpecCount: String
    /**
     * Set to "2" only by setBottomClick, when a sell listing qualifies for cart mode. The buy
     * buttons then go through showGuideToShoppingWhenDealGoods instead of straight to toDealGoods.
     */
    private var bottomType: String? = null
    private var mFrom: String?=null
    /**
     * Publisher id, compared with the logged-in user to block calling or chatting with oneself.
     */
    private var userId=""

    /**
     * These fields are set in setGoodsData from the bean. typeStr and goodsStatus gate trading in
     * toTradeGoods; sid, code and tag feed the market chart and rival requests.
     */
    private lateinit var typeStr: String
    private lateinit var sidStr: String
    private var codeStr: String?=null
    private var tagStr: String?=null
    private var goodsStatus: String?=null//1待 2进行中 3取消 4已完成 5取消中

    /**
     * Set in getGoodsDetailSuccess. They are sent with the rival request and the see-more screen,
     * so both must wait for the first detail.
     */
    private lateinit var goodsCategory: String
    private lateinit var goodsName: String
    private lateinit var unitName: String

    private lateinit var mGoodsRivalAdapter: GoodsRivalAdapter
    private lateinit var mRivalPresenter: RivalGoodsPresenter
    /**
     * One cache per rival tab. Null means that tab has not been loaded yet. A non-null list, even
     * an empty one, is shown straight from the cache without a new request, and nothing here
     * clears these lists.
     */
    private var mRivalBuyDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalSellDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalDealDataList: List<RivalGoodsBean.ResultListBean>? = null
    /**
     * Set only by onBuySpecClick and kept afterwards. While it is non-null, toTradeGoods
     * overwrites price, minimum and stock extras with the chosen spec for "PH" goods.
     */
    private var mSpecBean: GoodsSpecBean.ResultObjectBean.DataListBean? = null
    /**
     * Created on first use and then reused. Its button label is therefore the btn_bottom text at
     * the moment the popup was first built.
     */
    private var mSpecWindow: SpecPopupWindow? = null
    /**
     * Loading indicator created in initLoading. setShow(true) shows it before the detail and
     * coupon requests.
     */
    private lateinit var mSubmitHud: YBLoadingHud

    /**
     * Result of loadGoodsCouponDetails. The dialog gets the available coupon options and the
     * listing's current coupon. On confirm, the chosen function is paid for through
     * FixedFuncPayOptions with the GOODS_FUNC module and this goods id, and the payment outcome
     * then arrives in the PayContract.View callbacks.
     */
    override fun showGoodsCouponDetailsSuccess(bean: GoodsCouponDetailsBean) {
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

    /**
     * Result of loadGoodsInPublisherShop. pubList fills the publisher's goods list, and recomList
     * is built into the recommendation container by RecommendGoodsOptions.
     */
    override fun showGoodsInPublisherShopSuccess(bean: GoodsInPublisherShopBean.ResultObjectBean) {
        updatePublisherGoodsList(bean.pubList)
        RecommendGoodsOptions.Builder(this, findViewById<ViewGroup>(R.id.ll_recommend_container))
                .setRecommendGoodsList(bean.recomList)
                .build()
    }

    override fun showAddShoppingCartSuccess() {
        ToastUtil.showToast("添加购物车成功")
        if (mIsRefresh) {
            // 更新购物车页面
            EventBus.getDefault().post(ShippingNoticeEvent("2"))
        }
    }

    /**
     * Last step before toTradeGoods in the buy chain started by executeBuyAction. If
     * functionStatus is empty or not "Y", trading continues at once. Otherwise the user gets a
     * BondDialog carrying the punish reason, trading stops, and its details action closes the
     * dialog and opens BondWebActivity.
     */
    override fun setBondStatusSuccsess(bean: BondStatusBean) {
        val resultObject1 = bean.resultObject
        if(TextUtils.isEmpty(resultObject1.functionStatus) ||bean.resultObject.functionStatus!="Y" ){
            toTradeGoods()
            return
        }
        val dialog = BondDialog(this@NewGoodsDetailActivity).Builder()
        dialog.setContent(bean.resultObject.punishReason)
            .setOnDetailsClickListener(object : BondDialog.OnDetailsClickListener {
                override fun onDetailsClickListener() {
                    dialog.disimiss()
                    val intent = Intent(this@NewGoodsDetailActivity, BondWebActivity::class.java)
                    startActivity(intent)
                }
            })
    }

    /**
     * 立即交易
     */
    private fun toTradeGoods() {

        //权限判断
        if (!Utils.isAuthedOrPost()) {
            LimitDialog(this@NewGoodsDetailActivity).Builder().show()
            return
        }

        // The stored isDeal flag "N" blocks trading; the dialog's confirm action sends the user to
        // MyMemberInfoActivity.
        if (sharePreManager.isDeal == "N") {
            val mBuilder: DialogOptions.Builder = DialogOptions.Builder(this@NewGoodsDetailActivity, object : DialogOptions.OnActionClickListener {
                override fun onActionClick(action: String, data: String?) {
                    if (DialogOptions.ActionEnum.ENSURE.value == action) {
                        val intent = Intent(this@NewGoodsDetailActivity, MyMemberInfoActivity::class.java)
                        startActivity(intent)
                    }
                }
            })
            val mOptions = mBuilder.setTitle(getString(R.string.str_warm_prompt)).setMessage(getSString(R.string.str_trade_permission_hint))
                    .setButtonText(getString(R.string.str_goto_member_center), getString(R.string.str_consider)).setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build()

            mOptions.show()
            return
        }

        if ("2" == goodsStatus) {
            ToastUtil.showToast("已撤帖的商品不能交易!")
            return
        }

        if ("4" == goodsStatus) {
            ToastUtil.showToast("已删除的商品不能交易!")
            return
        }

        // For type "1", proxied listings block only the publisher. Non-proxied ones also block the
        // dealUserId. Example: type "1", isProxy "0", and the viewer's id equals dealUserId gives
        // the agent hint. Other types block only the publisher.
        if ("1" == typeStr) {
            if ("1" == mResultBean.isProxy) {
                if (sharePreManager.getUserId() == mUserBean.userId) {
                    showHintDialog("自己不能交易自己发布的藏品!")
                    return
                }
            } else {
                if (sharePreManager.getUserId() == mUserBean.userId) {
                    showHintDialog("自己不能交易自己发布的藏品!")
                    return
                }

                if (sharePreManager.getUserId() == mResultBean.dealUserId) {
                    showHintDialog("代理人不能交易自己代理的藏品!")
                    return
                }
            }
        } else {
            if (sharePreManager.getUserId() == mUserBean.userId) {
                showHintDialog("自己不能交易自己发布的藏品!")
                return
            }
        }

        // A plain string comparison, so only the exact text "0" counts as sold out.
        if (mResultBean.dealCnt == "0") {
            ToastUtil.showToast("商品已售罄")
            return
        }

        // Assigning to the activity's intent property replaces the intent this screen was started
        // with; getIntent() returns this new one afterwards.
        intent = Intent(this@NewGoodsDetailActivity, ConfirmDealActivityCopy2::class.java)
        // Intent extras keep one value per key, so the publisher portrait put further down
        // replaces whichever picture value is stored here.
        if (mResultBean.picUrlList.size > 0) {
            intent.putExtra("portrait", mResultBean.picUrlList.get(0))
        } else {
            intent.putExtra("portrait", "123")
        }
        intent.putExtra("goodsName", mResultBean.title)
        intent.putExtra("minNum", mResultBean.dealMin)
        intent.putExtra("dealPrice", mResultBean.dealPrice)
        intent.putExtra("oid", mOid)
        intent.putExtra("dealCnt", mResultBean.dealCnt)
        intent.putExtra("unitName", mResultBean.unitName)
        intent.putExtra("type", mResultBean.type)
        intent.putExtra("isAnon", mResultBean.isAnon)
        intent.putExtra("color", mResultBean.color)
        intent.putExtra("portrait", mResultBean.user.portrait)
        intent.putExtra("nickName", mResultBean.user.nickName)
        intent.putExtra("level", mResultBean.user.level)
        intent.putExtra("mDealTypeStr", mDealTypeStr)
        intent.putExtra("pubUserId", mResultBean.pubUserid)
        intent.putExtra("bond", mResultBean.bond)
        intent.putExtra("goodsState", mResultBean.goodsState)
        intent.putExtra("condition", mResultBean.conditionName)
        // Postage extras are added only for sell types, matching the postage text that
        // setGoodsData shows.
        if (Utils.isSellType(mResultBean.type)) {
            intent.putExtra("isPostage", mResultBean.isPostage)
            intent.putExtra("postage", mResultBean.postage)
            intent.putExtra("isShopPostage", mResultBean.user.isShopPostage)
            intent.putExtra("shopPostage", mResultBean.user.shopPostage)
        }
        // Overrides apply only when a spec was picked, the goods are "PH" and the spec count
        // parses above zero. Example: formatCount "3" and a chosen spec whose dealMin is 2 replace
        // the listing's minNum with 2, since the later putExtra replaces the earlier one.
        if (mSpecBean != null) {
            // the selected spec overrides price, minimum and stock
            if ("PH" == mGoodsSpecType) {
                if (!TextUtils.isEmpty(mGoodsSpecCount)) {
                    if (mGoodsSpecCount.toInt() > 0) {
                        intent.putExtra("formatId", mSpecBean?.id)
                        intent.putExtra("formatDesc", mSpecBean?.formatDesc)
                        intent.putExtra("tag", mSpecBean?.tag)
                        intent.putExtra("formatPrice", mSpecBean?.dealPrice)
                        intent.putExtra("minNum", mSpecBean?.dealMin)
                        intent.putExtra("dealCnt", mSpecBean?.dealCnt.toString())
                    }
                }
            }
        }

        startActivity(intent)
    }

    /**
     * 取消收藏返回
     */
    override fun cancelFavDataSuccess(bean: ReleaseReturnBean) {
        ToastUtil.ToastShortShow("已取消收藏")
    }

    /**
     * 收藏
     */
    override fun addFavDataSuccess(bean: ReleaseReturnBean) {
        ToastUtil.ToastShortShow("收藏成功")
    }

    /**
     * One listener serves many ids. Most branches first check login and show LimitDialog to
     * logged-out users before doing anything else.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_icon, R.id.iv_title_back -> {
                finish()
            }
            R.id.tv_jx, R.id.tv_add_cart -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                addShoppingCart(true)
            }
            R.id.iv_attention, R.id.ll_attention -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }
                // The icon's selected state is the current favourite flag. The icon is flipped
                // before the request returns, and the old state picks add or cancel.
                val iv_attention = findViewById<ImageView>(R.id.iv_attention)
                val yesOrNoFollow = iv_attention.isSelected
                setFavoriteView(!yesOrNoFollow)
                if (yesOrNoFollow) {
                    favoriteBundle.clear()
                    favoriteBundle.putString("goodsId", mOid)
                    mPresenter.cancelFavData(favoriteBundle)
                } else {
                    favoriteBundle.clear()
                    favoriteBundle.putString("goodsId", mOid)
                    mPresenter.addFavData(favoriteBundle)
                }
            }
            // In cart mode ("2") the extra checks in showGuideToShoppingWhenDealGoods run first.
            // Otherwise toDealGoods runs with the double-click check on.
            R.id.tv_buy_now, R.id.tv_to_deal, R.id.btn_bottom -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                if ("2" == bottomType)
                    showGuideToShoppingWhenDealGoods()
                else
                    toDealGoods(true)
            }
            R.id.iv_shopping_cart, R.id.ll_cart -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                ShoppingCartActivity.start(this)
            }
            R.id.tv_followSale -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                toDealGoods(true)
            }
            R.id.iv_banner, R.id.iv_title_share -> {
                //弹出
                showPop()
            }
            R.id.tv_tqkj, R.id.btn_trend -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                // Only these three tags have a market chart; for any other tag the tap does
                // nothing.
                if (listOf("coin", "magcard", "stamp").contains(tagStr)) {
                    MarketDetailsChartActivity.start(this, sidStr, codeStr, tagStr, "dh", "")
                }

            }
            R.id.tv_type, R.id.rl_spec -> {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }

                // The spec popup opens only for "PH" goods whose spec count parses above zero.
                if (!TextUtils.isEmpty(mGoodsSpecType) && "PH" == mGoodsSpecType) {
                    if (!TextUtils.isEmpty(mGoodsSpecCount) && mGoodsSpecCount.toInt() > 0) {
                        showSpecPopupWindow()
                    }
                }
            }
        }
    }

    /**
     * 加载商品券种购买详情
     */
    private fun loadGoodsCouponDetails() {
        setShow(true)
        val bundle = Bundle()
        bundle.putString("goodsId", mOid)
        mPresenter.loadGoodsCouponDetails(bundle)
    }

    /**
     * 跳转到购买页面（购买商品）
     *
     * @param isDirect 是否直接点击触发（需防重复点击）
     */
    private fun toDealGoods(isDirect: Boolean) {
        // 防止重复提交
        if (isDirect && NoDoubleClickUtils.isDoubleClick()) {
            return
        }

        // 交易已关闭
        if (ForbidUtils.forbidActionToast("trade")) {
            return
        }

        // For "PH" goods with specs, the spec popup replaces the direct buy while rl_spec is
        // enabled. setBottomBtnBackground disables it, and then the flow falls through to the
        // login check.
        if (!TextUtils.isEmpty(mGoodsSpecType) && "PH" == mGoodsSpecType && !TextUtils.isEmpty(mGoodsSpecCount) && mGoodsSpecCount.toInt() > 0) {
            // 弹框
            if (findViewById<RelativeLayout>(R.id.rl_spec).isEnabled) {
                showSpecPopupWindow()
                return
            }
        }

        //未登录则跳转登录页，否则执行购买
        if (!sharePreManager.userIsLogin) {
            // This path opens the login screen, while other entry points show LimitDialog;
            // executeBuyAction starts the bond status request.
            intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        } else {
            executeBuyAction()
        }

    }

    /**
     * 加入購物車
     */
    private fun addShoppingCart(isDirect: Boolean) {
        if (isDirect && NoDoubleClickUtils.isDoubleClick()) {
            return
        }

        // 交易已关闭
        if (ForbidUtils.forbidActionToast("trade")) {
            return
        }

        //是否登录
        if (!sharePreManager.userIsLogin) {
            LimitDialog(this).Builder().show()
            return
        }
        //是否认证
        if (!Utils.isAuthedOrPost()) {
            LimitDialog(this).Builder().show()
            return
        }
        if (sharePreManager.userId == mUserBean.userId) {
            showHintDialog("自己不能交易自己发布的藏品!")
            return
        }
        // The dialog reads these values to bound and price the quantity. Its sure callback returns
        // a map from which goodsId, carPrice and the chosen carCnt are sent with ctype "1".
        val dataMap = HashMap<String, String>()
        dataMap.put("goodsId", mResultBean.oid)
        dataMap.put("restNum", mResultBean.dealCnt)
        dataMap.put("dealMin", mResultBean.dealMin)
        dataMap.put("unitName", mResultBean.unitName)
        dataMap.put("carPrice", mResultBean.dealPrice)

        val parameter = PayParameter()
        parameter.valueMap = dataMap

        val dialog: BaseDialog = AddShoppingCartDialog(this)
        dialog.showDialog(parameter)
        dialog.setOnSureClickListener(object : BaseDialog.OnSureClickListener {
            override fun onSureClick(map: Map<String, String>) {
                val goodsId = map["goodsId"]
                val carPrice = map["carPrice"]
                val carCnt = map["carCnt"]
                val bundle = Bundle()
                bundle.putString("goodsId", goodsId)
                bundle.putString("carPrice", carPrice)
                bundle.putString("carCnt", carCnt)
                bundle.putString("ctype", "1")
                mPresenter.addGoodsToShoppingCart(bundle)
            }

        })

    }

    /**
     * 交易前校验认证状态及是否为自己发布的藏品
     */
    private fun showGuideToShoppingWhenDealGoods() {
        if (NoDoubleClickUtils.isDoubleClick()) {//双击
            return
        }

        // 交易已关闭
        if (ForbidUtils.forbidActionToast("trade")) {
            return
        }

        //是否认证
        if (!Utils.isAuthedOrPost()) {
            LimitDialog(this).Builder().show()
            return
        }

        if (sharePreManager.userId == mUserBean.userId) {
            showHintDialog("自己不能交易自己发布的藏品!")
            return
        }
        toDealGoods(false)
    }

    /**
     * The listener ignores which button was pressed, so the dialog only informs.
     */
    private fun showHintDialog(title: String) {
        DialogOptions.Builder(this, DialogOptions.OnActionClickListener { _, _ -> })
                .setTitle(title)
                .setButtonText(getString(R.string.str_affirm), getString(R.string.str_cancel))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build()
                .show()
    }

    /**
     * 请求竞品数据
     */
    private fun requestRivalGoods() {
        if (RivalTabEnum.ORDER.value == mRivalValue) {
            if (mRivalDealDataList == null) {
                loadGoodsRivalData()
            } else {
                loadRivalData(mRivalDealDataList!!)
            }
        } else if (RivalTabEnum.BUY.value == mRivalValue) {
            if (mRivalBuyDataList == null) {
                loadGoodsRivalData()
            } else {
                loadRivalData(mRivalBuyDataList!!)
            }
        } else if (RivalTabEnum.SELL.value == mRivalValue) {
            if (mRivalSellDataList == null) {
                loadGoodsRivalData()
            } else {
                loadRivalData(mRivalSellDataList!!)
            }
        }
    }

    /**
     * 根据数据显示列表或空视图
     */
    private fun loadRivalData(dataList: List<RivalGoodsBean.ResultListBean>) {
        if (!dataList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_hasdata).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
            mGoodsRivalAdapter.setNewData(dataList)
        } else {
            findViewById<LinearLayout>(R.id.ll_hasdata).visibility = View.GONE
            findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
        }
    }

    /**
     * The result is cached under the tab it was requested for, and shown only if that tab is still
     * selected.
     */
    override fun showRivalGoodsList(rivalGoodsList: List<RivalGoodsBean.ResultListBean>) {
        if (RivalTabEnum.ORDER.value == mRequestedRivalValue) {
            mRivalDealDataList = rivalGoodsList
        } else if (RivalTabEnum.BUY.value == mRequestedRivalValue) {
            mRivalBuyDataList = rivalGoodsList
        } else if (RivalTabEnum.SELL.value == mRequestedRivalValue) {
            mRivalSellDataList = rivalGoodsList
        }
        // Example: BUY is requested, then the user switches to an already-cached SELL tab, which
        // makes no new request. The BUY response is then cached but not displayed.
        if (mRivalValue == mRequestedRivalValue) {
            loadRivalData(rivalGoodsList)
        }
    }

    /**
     * 显示加入购物车失败的提示信息
     */
    fun showAddShoppingCartError(error: String) {
        ToastUtil.showToast(error)
    }

    /**
     * The lateinit fields are assigned before setGoodsData, because that method and the handlers
     * it installs read mResultBean. isAnon is computed before setBusinessData, which depends on
     * it.
     */
    override fun getGoodsDetailSuccess(bean: GoodsDetailBean) {
        findViewById<View>(R.id.rl_content).visibility = View.VISIBLE
        this.goodsName = bean.resultObject.name
        this.goodsCategory = bean.resultObject.categoryName
        this.unitName = bean.resultObject.unitName
        this.userId = bean.resultObject.user.userId
        this.mUserBean = bean.resultObject.user
        this.mResultBean = bean.resultObject
        setGoodsData(bean.resultObject)

        isAnon = "Y" == bean.resultObject.isAnon
        // The publisher always sees their own details, even on an anonymous listing.
        if (sharePreManager.userId == bean.resultObject.user.userId)
            isAnon = false

        setBusinessData(bean.resultObject.user)

        // After a deal-success event only the base data and publisher block are rebound. This
        // keeps banner indicators, agreement rows and list decorations from being added a second
        // time.
        if (mIsOnlyRefreshBaseGoodsDetails)
            return

        if (!TextUtils.isEmpty(bean.resultObject.dealNoticeMessage)) {
            findViewById<View>(R.id.rl_deal_notice).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_deal_notice_value) as TextView).text = bean.resultObject.dealNoticeMessage
        }

        // The cast requires picUrlList to be an ArrayList at runtime; any other List
        // implementation throws ClassCastException.
        setBannerData(bean.resultObject.picUrlList as ArrayList<String>)

        showGoodsTradeAgreementView(bean.resultObject.agreementJson)

        //加载商家的其他商品列表
        loadGoodsInPublisherShop()

        // Placed last because the rival request sends goodsName and sidStr, which setGoodsData and
        // the assignments above have just filled.
        requestRivalGoods()
    }

    /**
     * An empty list leaves the list's visibility as it was. Vertical scrolling is turned off on
     * the list's own layout manager.
     */
    private fun updatePublisherGoodsList(goodsList: List<GoodsItemListBean>) {
        if (!goodsList.isEmpty()) {
            findViewById<View>(R.id.recycler_my_goods).visibility = View.VISIBLE

            val layoutManger = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.recycler_my_goods).layoutManager = layoutManger
            val adapter = PublisherGoodsListAdapter(goodsList)
            findViewById<RecyclerView>(R.id.recycler_my_goods).adapter = adapter
            setupRecyclerViewDecoration(findViewById(R.id.recycler_my_goods))
        }
    }

    /**
     * Each call adds one more decoration to the given list, so it is called once per list setup.
     */
    private fun setupRecyclerViewDecoration(recyclerView: RecyclerView) {
        val decoration = FlexibleWatermarkDecoration(this, R.drawable.ic_app_watermask)
        decoration.setDeliverIndex(0, 3)
        recyclerView.addItemDecoration(decoration)
    }

    /**
     * 根据JSON数据加载协议
     */
    private fun showGoodsTradeAgreementView(agreementJson: String) {
        if (Utils.isEmpty(agreementJson)) {
            findViewById<View>(R.id.rl_trade_agreement_container).visibility = View.GONE
            return
        }

        try {
            val goodsTradeAgreementVoList = JSON.parseArray(agreementJson, GoodsTradeAgreementVo::class.java)
            if (goodsTradeAgreementVoList == null || goodsTradeAgreementVoList.size < 1) {
                findViewById<View>(R.id.rl_trade_agreement_container).visibility = View.GONE
            } else {
                for (goodsTradeAgreementVo in goodsTradeAgreementVoList!!) {
                    val textView = createCustomTextView(goodsTradeAgreementVo.title)

                    //点击事件
                    textView.setOnClickListener(AgreementClickListener(goodsTradeAgreementVo, this))

                    findViewById<LinearLayout>(R.id.ll_trade_agreement).addView(textView)

                    DepositDialog.FlagEnum.INTRODUCE.value
                }
            }
        } catch (ex: Exception) {
            findViewById<View>(R.id.rl_trade_agreement_container).visibility = View.GONE
        }

    }

    /**
     * The four-argument TextView constructor applies the style resource as defStyleRes, which
     * needs API 21 or higher.
     */
    private fun createCustomTextView(text: String): TextView {
        val textView = TextView(this, null, 0, R.style.styleGoodsDetailsTradeAgreement)
        textView.text = text
        return textView
    }

    /**
     * Order matters here: presenters need the loader manager, initData must read mOid from the
     * intent before addListener starts the detail request, and EventBus registration happens
     * before any event can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBarBackground(R.color.whiteMain)
        val view = View.inflate(this, R.layout.activity_newgoodsdetail, null)
        AutoUtils.auto(view)
        setContentView(view)

        EventBus.getDefault().register(this)

        mPayPresenter = PayPresenter(this, supportLoaderManager, this)

        mRivalPresenter = RivalGoodsPresenter(this, supportLoaderManager, this)
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value
        initView()
        initData()
        addListener()
    }

    /**
     * Runs on every resume, including the return from the external payment started in
     * showPaySuccess.
     */
    override fun onResume() {
        super.onResume()
        searchPayResult()
    }

    override fun initView() {

        initLoading()
        mPopupWindow = PopupWindow(this)

        GlideUtils.loadGif(R.mipmap.ic_git_call_goods3, findViewById<View>(R.id.img_call) as ImageView)

        findViewById<LinearLayout>(R.id.ll_attention).setOnClickListener(this)
        findViewById<Button>(R.id.btn_trend).setOnClickListener(this)

        initTabLayout()

        //查看更多
        findViewById<Button>(R.id.btn_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With the see-more limit flag empty or "N", anyone may open the full list;
                // otherwise only logged-in users can.
                if (TextUtils.isEmpty(sharePreManager.getsBuyMoreLimit()) || "N" == sharePreManager.getsBuyMoreLimit()) {
                    SeeMoreActivity.start(this@NewGoodsDetailActivity,mOid, sidStr, goodsName, mRivalValue, mGoodsSpecType, goodsCategory, unitName)
                } else {
                    if (sharePreManager.userIsLogin) {
                        SeeMoreActivity.start(this@NewGoodsDetailActivity,mOid, sidStr, goodsName, mRivalValue, mGoodsSpecType, goodsCategory, unitName)
                    } else {
                        LimitDialog(this@NewGoodsDetailActivity).Builder().show()
                    }
                }
            }
        })

        //电联
        findViewById<LinearLayout>(R.id.ll_call).setOnClickListener(object : View.OnClickListener {
            // Calling needs, in order: login, a non-anonymous listing, a publisher other than the
            // viewer, and the publisher's userStatus "N". Each failed check shows its own message
            // instead.
            override fun onClick(view: View) {
                //是否登录
                if (sharePreManager.userIsLogin) {
                    if ("N" == mResultBean.isAnon) {
                        //是否是自己的商品
                        if (userId != sharePreManager.userId) {
                            //是否开启电联
                            if ("N" == mResultBean.user.userStatus) {
                                requestCall(mUserBean.phoneNum)
                            } else {
                                ToastUtil.showToast("该用户设置了电话隐私，暂不支持电联")
                            }
                        } else {
                            ToastUtil.ToastShortShow("自己不能给自己打电话")
                        }
                    } else {
                        ToastUtil.ToastShortShow("匿名商品不可电话咨询")
                    }
                } else {
                    LimitDialog(this@NewGoodsDetailActivity).Builder().show()
                }
            }
        })

        //中间发起聊天按钮
        findViewById<LinearLayout>(R.id.ll_chat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (sharePreManager.userIsLogin) {
                    if (userId == sharePreManager.userId) {
                        ToastUtil.ToastShortShow("自己不能与自己聊天")
                        return
                    }
                    // Types "1", "2" and the two flash types refuse chat on anonymous listings.
                    // Every other type opens chat and passes the anonymous flag only when isAnon
                    // is true.
                    if (mResultBean.type == "1" || mResultBean.type == "2" || BuySellTypeEnum.FLASH_BUY.getValue() == mResultBean.type || BuySellTypeEnum.FLASH_SELL.getValue() == mResultBean.type) {
                        if (isAnon) {
                            ToastUtil.ToastShortShow("匿名不能聊天")
                        } else {
                            // Flash buy or sell listings also pass mOid in the extra goods slot.
                            // The preset message is the chat string resource filled with title,
                            // price and unit.
                            SingleChatActivity.start(
                                this@NewGoodsDetailActivity,
                                mUserBean.userId,
                                mUserBean.portrait,
                                mUserBean.nickName, null,
                                if (BuySellTypeEnum.FLASH_BUY.getValue() == typeStr || BuySellTypeEnum.FLASH_SELL.getValue() == typeStr)
                                    mOid
                                else
                                    null,
                                null,
                                Int.MIN_VALUE,
                                mOid,
                                null,
                                String.format(
                                    this@NewGoodsDetailActivity.getSString(R.string.str_chat_custom_goods_message),
                                    mResultBean.title, mResultBean.dealPrice, mResultBean.unitName
                                ),
                                "Goods"
                            )
                        }
                    } else {
                        //其他
                        SingleChatActivity.start(
                            this@NewGoodsDetailActivity,
                            mUserBean.userId,
                            mUserBean.portrait,
                            mUserBean.nickName, null,
                            if (BuySellTypeEnum.FLASH_BUY.getValue() == typeStr || BuySellTypeEnum.FLASH_SELL.getValue() == typeStr)
                                mOid
                            else
                                null,
                            if (isAnon) mResultBean.isAnon else null,
                            Int.MIN_VALUE,
                            mOid,
                            null,
                            String.format(
                                this@NewGoodsDetailActivity.getSString(R.string.str_chat_custom_goods_message),
                                mResultBean.title, mResultBean.dealPrice, mResultBean.unitName
                            ),
                            "Goods"
                        )
                    }
                } else {
                    LimitDialog(this@NewGoodsDetailActivity).Builder().show()
                }
            }
        })

        findViewById<Button>(R.id.btn_bottom).setOnClickListener(this)

        //点击规格弹窗
        findViewById<RelativeLayout>(R.id.rl_spec).setOnClickListener(this)

        //立即购买
        findViewById<TextView>(R.id.tv_to_deal).setOnClickListener(this)

        //加入购物车
        findViewById<TextView>(R.id.tv_add_cart).setOnClickListener(this)

    }

    /**
     * The adapter's ORDER flag is computed once here from the default tab, and its starting list
     * is the SELL cache, which is still null at this point.
     */
    override fun initData() {

        mOid = intent.getStringExtra("goodsid")
        mOrdersId = intent.getStringExtra("ordersId") ?: ""
        mFrom = intent.getStringExtra("from")
        mIsRefresh = intent.getBooleanExtra("isRefresh", false)

        val linearLayoutManager =
            object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager

        mGoodsRivalAdapter = GoodsRivalAdapter(this,
            if (mRivalSellDataList != null) mRivalSellDataList else null,
            RivalTabEnum.ORDER.value == mRivalValue)

        findViewById<RecyclerView>(R.id.recycler_view).adapter = mGoodsRivalAdapter

        setupRecyclerViewDecoration(findViewById<RecyclerView>(R.id.recycler_view))

    }

    /**
     * Besides the title listeners, this starts the detail and advert loads, so it runs last in
     * onCreate.
     */
    override fun addListener() {
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_title_share).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_cart).setOnClickListener(this)
        getGoodsDetails()
        requestAdvert()
    }

    /**
     * Stops the banner's automatic paging while the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).stopScroll(true)
    }

    /*
     * 初始化loading
     */
    private fun initLoading() {
        mSubmitHud = YBLoadingHud.create(this, true)
    }

    //是否展示loading
    fun setShow(isShow: Boolean) {
        if (isShow) {
            mSubmitHud.show()
        } else {
            if (mSubmitHud.isShowing) {
                mSubmitHud.dismiss()
            }
        }
    }

    /**
     * Called for the first load, after a deal-success event and after a successful payment. The
     * shared bundle is cleared so only "oid" is sent.
     */
    private fun getGoodsDetails() {
        this.goodsDetailBundle.clear()
        this.goodsDetailBundle.putString("oid", this.mOid)
        setShow(true)
        mPresenter.getGoodsDetail(this.goodsDetailBundle)

    }

    /**
     * Loads the promotion slot for the goods-detail place into rl_advert through the loader
     * manager.
     */
    private fun requestAdvert() {
        AdvertOptions.Builder(this, supportLoaderManager)
            .setAdvertRootView(findViewById(R.id.rl_advert))
            .setPutPlace(PromotePlace.GoodsDetail.value)
            .build()
            .load()
    }

    /**
     * The global layout listener removes itself on the first layout pass. An empty picture list
     * hides the banner, pager and indicator row.
     */
    private fun setBannerData(picUrlList: ArrayList<String>) {
        val viewTreeObserver = findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).viewTreeObserver
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        val bannerShowAdapter = BannerShowPagerAdapter(this)
        findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).adapter = bannerShowAdapter
        if (picUrlList.size > 0) {
            findViewById<RelativeLayout>(R.id.rl_banner).visibility = View.VISIBLE
            val imageViews = arrayOfNulls<ImageView>(picUrlList.size)
            bannerShowAdapter.setList(picUrlList, "")
            for (i in imageViews.indices) {
                imageViews[i] = ImageView(this)
            }
            findViewById<LinearLayout>(R.id.ll_indicator_container).removeAllViews()
            // One 20 by 20 pixel dot per picture, with 10 pixel side margins; the first dot starts
            // selected.
            for (i in 0 until picUrlList.size) {
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val params = LinearLayout.LayoutParams(20, 20)
                params.setMargins(10, 0, 10, 0)
                imageView.layoutParams = params
                imageViews[i] = imageView
                if (i == 0) {
                    imageViews[i]!!.setImageDrawable(resources.getDrawable(R.drawable.background_red_dot_selected_shape, null))
                } else {
                    imageViews[i]!!.setImageDrawable(resources.getDrawable(R.drawable.background_red_dot_not_selected_shape, null))
                }
                findViewById<LinearLayout>(R.id.ll_indicator_container).addView(imageViews[i])
            }
            findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                // Resets every dot and then highlights the one at position. Example: with 3
                // pictures, paging to the second makes dots 0 and 2 plain and dot 1 selected. The
                // dot count must equal the adapter count or getChildAt returns null.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    val statusCount = findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).adapter!!.count
                    for (index in 0 until statusCount) {
                        (findViewById<LinearLayout>(R.id.ll_indicator_container).getChildAt(index) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.background_red_dot_not_selected_shape, null))
                    }
                    (findViewById<LinearLayout>(R.id.ll_indicator_container).getChildAt(position) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.background_red_dot_selected_shape, null))
                }

                override fun onPageSelected(position: Int) {

                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.rl_banner).visibility = View.GONE
            findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_indicator_container).visibility = View.GONE
        }
    }

    /**
     * True only when all four hold: isAnon "Y", a colour type in use, isTop "Y", and topExpired
     * still within its validity time. When true, the coupon button shows the top-expiry time to
     * the publisher and its tap does nothing.
     */
    private fun isUsedAllCoupon(couponBean: GoodsDetailBean.ResultObjectBean.CouponBean): Boolean {
        return ("Y" == couponBean.isAnon && ColorTypeEnum.using(
            couponBean.colorType) && "Y" == couponBean.isTop && Utils.isWithinValidityTime(
            couponBean.topExpired))
    }


    // Binds the goods detail bean to the views of the screen
    fun setGoodsData(bean: GoodsDetailBean.ResultObjectBean) {
        // These views come from the kotlinx synthetic import for activity_newgoodsdetail, while
        // other methods look the same layout up with findViewById.
        tv_unit_price.text = "¥" + bean.dealPrice
        tv_company.text = "/" + bean.unitName
        typeStr = bean.type
        tagStr = bean.tag
        sidStr = bean.sid
        codeStr = bean.code
        goodsStatus = bean.status
        mGoodsSpecType = bean.goodsType
        mGoodsSpecCount = bean.formatCount
        var couponBean: GoodsDetailBean.ResultObjectBean.CouponBean?
        couponBean = bean.coupon
        // The coupon entry is labelled only for VALID status, at least 1 in stock and a validTime
        // still in range. Otherwise it becomes INVISIBLE, keeping its layout space, and invisible
        // views get no clicks.
        if (goodsStatus == GoodsStatusEnum.VALID.value && Utils.getInteger(bean.dealCnt) >= 1 && Utils.isWithinValidityTime(bean.validTime)) {
            try {
                // A null coupon makes the !! throw, and the catch falls back to the plain "use
                // coupon" label.
                if (bean.pubUserid == sharePreManager.userId) {
                    if (isUsedAllCoupon(couponBean!!)) {
                        // The expiry is reformatted from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"
                        // and placed into an HTML string resource.
                        tv_top_coupon.text = HtmlCompat.fromHtml(String.format(getString(R.string.str_top_expired_two_lines), DateUtil.convertTimeToText(couponBean!!.topExpired, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm")), HtmlCompat.FROM_HTML_MODE_COMPACT)
                    } else {
                        tv_top_coupon.text = getString(R.string.str_to_use_coupon)
                    }
                } else {
                    tv_top_coupon.text = getString(R.string.str_to_use_coupon)
                }
            } catch (e: Exception) {
                tv_top_coupon.text = getString(R.string.str_to_use_coupon)
            }

        } else {
            tv_top_coupon.visibility = View.INVISIBLE
        }
        tv_top_coupon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 防重复点击
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this@NewGoodsDetailActivity).Builder().show()
                    return
                }
                // Coupons apply only to the viewer's own listings; other users get an explanatory
                // dialog.
                if (bean.pubUserid != sharePreManager.userId) {
                    DialogOptions.Builder(
                        this@NewGoodsDetailActivity,
                        DialogOptions.OnActionClickListener { _, _ -> }
                    ).setButtonText("", getString(R.string.str_forbid_know))
                        .setTitle(getString(R.string.str_warm_prompt))
                        .setMessage(getString(R.string.str_forbid_use_coupon_for_other_user_goods))
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build().show()
                    return
                }
                if (couponBean != null) {
                    if (isUsedAllCoupon(couponBean!!)) {
                        return
                    }
                    loadGoodsCouponDetails()
                }
            }
        })
        // Without a sid the trend button and bean hint are hidden. With one, the hint shows the
        // text stored under "keyConsumeBeanMarket", or hides when that is empty.
        if (TextUtils.isEmpty(sidStr)) {
            btn_trend.visibility = View.GONE
            tv_cost_bean_hint.visibility = View.GONE
        } else {
            val platformGoodsMarketPrice =
                SharePreManager.getInstance().get("keyConsumeBeanMarket") as CharSequence?
            if (!TextUtils.isEmpty(platformGoodsMarketPrice)) {
                tv_cost_bean_hint.text = platformGoodsMarketPrice
                tv_cost_bean_hint.visibility = View.VISIBLE
            } else {
                tv_cost_bean_hint.visibility = View.GONE
            }
        }
        // The call entry is hidden when the publisher has no phone number; it is not shown again
        // by this method.
        if (TextUtils.isEmpty(bean.user.phoneNum)) {
            ll_call.visibility = View.GONE
        }
        val bste = BuySellTypeEnum.findOneByType(bean.type)
        tv_dealtype.text = bste.title
        tv_type.text = bean.categoryName
        tv_condition.text = bean.conditionName
        // Example: dealCnt "10", dealMin "2" and unitName "pcs" give "10pcs" remaining and "2pcs"
        // followed by the starting-from suffix.
        tv_surplusNum.text = String.format("%s%s", bean.dealCnt, bean.unitName)
        tv_baseNum.text = String.format("%s%s起", bean.dealMin, bean.unitName)
        tv_browsenum.text = bean.viewCnt
        // For sell types with isPostage "N", the shown postage is the trimmed postage when it
        // parses above zero; otherwise the free-postage text stays. Example: " 8.50 " shows 8.50
        // after the "¥" prefix. BigDecimal throws NumberFormatException on non-numeric postage.
        if (Utils.isSellType(bean.type)) {
            var postage: String
            if (!TextUtils.isEmpty(bean.isPostage) && "N" == bean.isPostage) {
                postage = getString(R.string.str_seller_free_postage)
                if (!Utils.isEmpty(bean.postage)) {
                    val b = BigDecimal(bean.postage.trim())
                    if (b.compareTo(BigDecimal.ZERO) > 0)
                        postage = bean.postage.trim()
                }
                tv_postage_price.setText(
                    Html.fromHtml(
                        String.format(
                            getString(R.string.str_postage_title_placeholder),
                            "¥",
                            postage
                        )
                    )
                )
            } else {
                tv_postage_price.setText(
                    Html.fromHtml(
                        String.format(
                            getString(R.string.str_postage_title_placeholder),
                            "",
                            getString(R.string.str_seller_free_postage)
                        )
                    )
                )
            }
            // A non-empty postageStr lists the regions with their own postage conditions and shows
            // that row.
            if (!TextUtils.isEmpty(bean.postageStr)) {
                //有不包邮地区
                rl_postage_introduce.visibility = View.VISIBLE
                tv_postage_value.setText(bean.postageStr)
            } else {
                //包邮或全国包邮
                rl_postage_introduce.visibility = View.GONE
            }
        } else {
            tv_postage_price.setText(
                Html.fromHtml(
                    String.format(
                        getString(R.string.str_postage_title_placeholder),
                        "",
                        getString(R.string.str_seller_free_postage)
                    )
                )
            )
        }
        //保证金和期货
        var bondType: String = "1"
        if (!TextUtils.isEmpty(bean.bond)) {
            var bigBond: BigDecimal? = null
            try {
                bigBond = BigDecimal(bean.bond)
            } catch (e: Exception) {
            }
            if (bigBond != null) {
                if (bigBond.compareTo(BigDecimal.ZERO) > 0) {
                    bondType = "2"
                } else {
                    bondType = "1"
                }
                try {
                    ll_deposit_num_container.visibility = View.VISIBLE
                    // Integer division gives how many minimum lots fit the stock; example: 10 / 3
                    // shows 3. A zero or non-numeric value throws, and the catch below then leaves
                    // the price, status and delivery views of this block unset.
                    tv_depositNum.text = String.format("%d", bean.dealCnt.toInt() / bean.dealMin.toInt())
                    ll_deposit_price_container.visibility = View.VISIBLE
                    tv_deposit_price.text = String
                        .format(
                            "¥%s",
                            Utils.removeZeroAndDot(bigBond.toPlainString())
                        )
                    if (!TextUtils.isEmpty(bean.goodsState)) {
                        tv_goods_status.text = getString(
                            Utils.convertFutureResId(
                                bean.goodsState,
                                bean.type
                            )
                        )
                        //期货交割时间
                        val lastTime = bean.lastTimeStr
                        if (!TextUtils.isEmpty(lastTime)) {
                            ll_delivery_time_container.visibility = View.VISIBLE
                            // The text is split at the first and last "#": "A#B#C" fills the three
                            // placeholders with A, B and C. With a single "#" the middle substring
                            // has an end before its start, throws StringIndexOutOfBoundsException,
                            // and is swallowed by the catch below.
                            if (lastTime.contains("#")) {
                                val beforeTime = lastTime.substring(0, lastTime.indexOf("#"))
                                val actionTime = lastTime
                                    .substring(lastTime.indexOf("#") + 1, lastTime.lastIndexOf("#"))
                                val afterTime = lastTime.substring(lastTime.lastIndexOf("#") + 1)
                                tv_delivery_time.text =
                                    Html.fromHtml(
                                        String.format(
                                            getString(R.string.str_delivery_time_after_pay),
                                            beforeTime,
                                            actionTime,
                                            afterTime
                                        )
                                    )
                            } else {
                                tv_delivery_time.text = lastTime
                            }
                        }
                    }
                } catch (e: Exception) {
                }

            }
        }
        // Without grading data the listing counts as unrated ("1") for the title icons.
        var gradeType = "1"
        if (bean.amap != null) {
            gradeType = bean.amap.gradeType
            setGradeInfo(bean.amap, bean.type)
        } else {
            tv_rate_value.text = getString(R.string.str_stamp_no_rated)
        }
        // The title is a spannable built from name, colour and type, with icons chosen by bond,
        // grade and number type.
        tv_name.text =
            IconTypeOptions.Builder(this, bean.name, bean.color, bean.type)
                .setBondType(bondType)
                .setGradeType(gradeType)
                .setNumType(bean.numType)
                .build()
                .createTextSpannable()
        // listOfStringBuffer also stores the comma-joined form in mDealTypeStr, which toTradeGoods
        // forwards.
        tv_dealmode.text =
            String.format(
                getString(R.string.str_trade_way),
                listOfStringBuffer(bean.patternList as ArrayList<String>)
            )
        // Types "1" and "3" never show a region. For other types the row appears only when an
        // address exists; otherwise its visibility is left as it was.
        if (bean.type == "1" || bean.type == "3") {
            ll_region.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(bean.address)) {
                ll_region.visibility = View.VISIBLE
                tv_region.text = bean.address
            }
        }
        if (!TextUtils.isEmpty(bean.desc)) {
            ll_describe.visibility = View.VISIBLE
            tv_describe.text = bean.desc
        } else {
            ll_describe.visibility = View.GONE
        }
        tv_term.text = String.format(
            getString(R.string.str_goods_expired), bean.validTimeStr
        )
        setBottomClick(bean)
        setFavoriteView(bean.isFavorite == "Y")
        //添加匹配数量按钮功能
        if ("PH" == mGoodsSpecType) {
            btn_match_publish.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var goodsName = mResultBean.title
                    if (!TextUtils.isEmpty(mResultBean.name)) {
                        goodsName = mResultBean.name
                    }
                    ActivityUtils.entryMatchNumPublishFromNative(
                        this@NewGoodsDetailActivity,
                        "fromGoodsDetails",
                        goodsName,
                        mResultBean.unitName,
                        mResultBean.categoryName,
                        mResultBean.code,
                        mResultBean.sid,
                        mResultBean.tag
                    )
                }
            })
            if (hasNoSpecCount()) {
                tv_spec_desc.text = "暂无规格"
                rl_spec.setEnabled(false)
                rl_spec_hint.visibility = View.GONE
            } else {
                rl_spec_hint.visibility = View.VISIBLE
                // Spec hints use a flow layout with 4 as its limit argument and at most 16 items;
                // example: 20 specs show the first 16. A decoration is added on each call of this
                // method.
                val layoutManager = LimitFlowLayoutManager(this, 4)
                layoutManager.setOrientation(RecyclerView.VERTICAL)
                rv_spec.layoutManager = layoutManager
                rv_spec.isNestedScrollingEnabled = false
                rv_spec.addItemDecoration(SpaceItemDecoration(10, 1))
                if (mResultBean.gfList.size > 16) {
                    rv_spec.adapter = SpecHintAdapter(mResultBean.gfList.subList(0, 16))
                } else {
                    rv_spec.adapter = SpecHintAdapter(mResultBean.gfList)
                }
            }
        } else {
            btn_match_publish.visibility = View.GONE
            rl_spec.visibility = View.GONE
        }
    }

    /**
     * 设置评级信息说明
     * @param bean
     * @param goodsType 商品类型
     */
    private fun setGradeInfo(bean: GoodsDetailBean.ResultObjectBean.AmapBean, goodsType: String) {
        val gradeType = bean.gradeType
        if ("1" == gradeType) {//未评级
            val rl_rate_ctn = findViewById<LinearLayout>(R.id.ll_rate_container)
            rl_rate_ctn.visibility = View.GONE
            val tv_rate_value = findViewById<TextView>(R.id.tv_rate_value)
            tv_rate_value.text = getString(R.string.str_stamp_no_rated)
        } else if ("2" == gradeType) {
            val rl_rate_ctn = findViewById<LinearLayout>(R.id.ll_rate_container)
            rl_rate_ctn.visibility = View.VISIBLE
            var text = getString(R.string.str_stamp_rated)
            if (Utils.isBuyType(goodsType)) { //收邮票有评级
                text = getString(R.string.str_stamp_must_be_rated)
            }
            val tv_rate = findViewById<TextView>(R.id.tv_rate)
            tv_rate.text = text
            val tv_rate_value = findViewById<TextView>(R.id.tv_rate_value)
            tv_rate_value.text = text
            val gradeCompany = bean.gradeCompany
            val tv_rate_organize = findViewById<TextView>(R.id.tv_rate_organize)
            setGradeView(R.string.str_stamp_rate_organize_value, gradeCompany, tv_rate_organize, findViewById<View>(R.id.line_rate_organize))
            val gradeNum = bean.gradeNum
            val tv_rate_number = findViewById<TextView>(R.id.tv_rate_number)
            setGradeView(R.string.str_stamp_rate_number_value, gradeNum, tv_rate_number, findViewById<View>(R.id.line_rate_number))
            val gradeScore = bean.gradeScore
            val tv_rate_score = findViewById<TextView>(R.id.tv_rate_score)
            setGradeView(R.string.str_stamp_rate_score_vallue, gradeScore, tv_rate_score, null) //评级分数
        }
    }

    /**
     * 设置评级view
     * @param resId 提示字符串
     * @param value 值
     * @param textView 显示评级项的view
     * @param view 对应的分隔线，可为空
     */
    private fun setGradeView(resId: Int, value: String?, textView: TextView, view: View?) {
        if (!TextUtils.isEmpty(value)) {
            val format = String.format(getString(resId), value)
            val s = format
            textView.text = Html.fromHtml(s)
            textView.visibility = View.VISIBLE
            if (view != null) {
                view!!.visibility = View.VISIBLE
            }
        } else {
            textView.visibility = View.GONE
            if (view != null) {
                view!!.visibility = View.GONE
            }
        }
    }

    /**
     * 设置关注view
     * @param isFavorite 是否关注(true为已关注)
     */
    private fun setFavoriteView(isFavorite: Boolean) {
        val iv_attention = findViewById<ImageView>(R.id.iv_attention)
        iv_attention.isSelected = isFavorite
    }

    /**
     * 设置底部点击事件
     * @param bean 商品详情bean
     */
    private fun setBottomClick(bean: GoodsDetailBean.ResultObjectBean) {
        if ("PH" == mGoodsSpecType) {
            findViewById<Button>(R.id.btn_bottom).text = "前往成交"
            if (hasNoSpecCount()) { //没有拍品
                setBottomBtnBackground()
            } else {
                bottomBtnAttr(bean.type)
            }
        } else {
            bottomBtnAttr(bean.type)
        }
        if ("0" == bean.dealCnt) {
            if (bean.type == "1" || bean.type == "3") {
                findViewById<Button>(R.id.btn_bottom).text = "已购完"
            } else {
                findViewById<Button>(R.id.btn_bottom).text = "已售罄"
            }
            setBottomBtnBackground()
        }

        if ("2" == bean.status) {
            findViewById<Button>(R.id.btn_bottom).text = "已撤帖"
            setBottomBtnBackground()
        }

        if ("4" == bean.status) {
            findViewById<Button>(R.id.btn_bottom).text = "已删除"
            setBottomBtnBackground()
        }

        //出售汇总商品，只要商品的状态全部都是上架状态 都需要出现购物车功能
        if (Utils.isSellType(bean.type) && "1" == bean.goodsState) { //销售的商品
            if (mGoodsSpecType != "PH" && "0" != bean.dealCnt) { //有数量商品; 售罄为0不算数量，记为无数量
                if ("1" == bean.status) {
                    if (("N" == bean.isPostage && !TextUtils.isEmpty(bean.postage) && "0" != bean.postage //是否包邮
                                || "Y" == bean.isPostage)) {
                        var isOnlineOrAssureAssist = false
                        val dealPatternList = bean.dealPatternList
                        if (dealPatternList != null && !dealPatternList.isEmpty()) {
                            val size = dealPatternList.size
                            for (i in 0 until size) {
                                if ("assure" == dealPatternList[i].code) {
                                    isOnlineOrAssureAssist = true
                                } else if ("offline" == dealPatternList[i].code) { //不需要交易助手
                                }
                            }
                        }
                        if (isOnlineOrAssureAssist) {
                            bottomType = "2"  // 购物车
                            findViewById<Button>(R.id.btn_bottom).visibility = View.GONE
                            findViewById<Button>(R.id.btn_match_publish).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_shopping_cart).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * 出售按钮使用蓝色背景并显示出售文字
     */
    private fun btnSell() {
        findViewById<Button>(R.id.btn_bottom).text = getString(R.string.str_to_sell)
        findViewById<Button>(R.id.btn_bottom).setBackgroundColor(resources.getColor(R.color.mainBlue, null))
    }

    /**
     * Sell listings get the buy label and keep their background, while other types get the sell
     * label on blue.
     */
    private fun bottomBtnAttr(type: String) {
        if (Utils.isSellType(type)) {
            findViewById<Button>(R.id.btn_bottom).text = getString(R.string.str_to_buy)
        } else {
            findViewById<Button>(R.id.btn_bottom).text = getString(R.string.str_to_sell)
            findViewById<Button>(R.id.btn_bottom).setBackgroundColor(resources.getColor(R.color.mainBlue, null))
        }
    }

    /**
     * 不可操作时，按钮置灰并禁用规格选择（rl_spec）
     */
    private fun setBottomBtnBackground() {
        findViewById<Button>(R.id.btn_bottom).setBackgroundColor(resources.getColor(R.color.textHintColor, null))
        findViewById<RelativeLayout>(R.id.rl_spec).isEnabled = false
    }

    /**
     * True when the count text is empty or parses below 1; non-numeric text throws
     * NumberFormatException.
     */
    private fun hasNoSpecCount(): Boolean {
        return TextUtils.isEmpty(mGoodsSpecCount) || mGoodsSpecCount.toInt() < 1
    }

    /**
     * 设置底部button样式
     *
     * @param btn
     */
    private fun setBottomActionStyle(btn: Button) {
        //创建布局参数，设置宽高
        val params = LinearLayout.LayoutParams(0, dp2px(32f))
        //设置权重
        params.weight = 1f
        params.gravity = Gravity.CENTER_VERTICAL
        //设置间距
        params.rightMargin = resources.getDimension(R.dimen.x15).toInt()
        btn.layoutParams = params
    }

    /**
     * 设置发布商家
     * @param bean
     */
    private fun setBusinessData(bean: GoodsDetailBean.ResultObjectBean.UserBean) {
        if (isAnon) {//匿名
            val tv_publisher_level = findViewById<TextView>(R.id.tv_publisher_level)
            tv_publisher_level.visibility = View.GONE
            val iv_shop_type = findViewById<ImageView>(R.id.iv_shop_type)
            iv_shop_type.visibility = View.GONE
            val tv_member_type = findViewById<TextView>(R.id.tv_member_type)
            tv_member_type.visibility = View.GONE
            val grid_one = findViewById<LinearLayout>(R.id.ll_publisher_grid_one)
            grid_one.visibility = View.GONE
            val user_name = findViewById<TextView>(R.id.tv_publisher_name)
            user_name.text = getString(R.string.str_anon_name)
        } else {
            val tv_publisher_level = findViewById<TextView>(R.id.tv_publisher_level)
            tv_publisher_level.visibility = View.VISIBLE
            if ("Y" == bean.isShop) {
                val iv_shop_type = findViewById<ImageView>(R.id.iv_shop_type)
                iv_shop_type.visibility = View.VISIBLE
            }
            val tv_member_type = findViewById<TextView>(R.id.tv_member_type)
            tv_member_type.visibility = View.VISIBLE
            val grid_one = findViewById<LinearLayout>(R.id.ll_publisher_grid_one)
            grid_one.visibility = View.VISIBLE
            GlideUtils.loadPortraitCircleTransform(bean.portrait, findViewById<ImageView>(R.id.img_publisher_avatar))
            val user_name = findViewById<TextView>(R.id.tv_publisher_name)
            user_name.text = bean.nickName
        }
        val tv_publisher_level = findViewById<TextView>(R.id.tv_publisher_level)
        val format = String.format(getString(R.string.str_shop_grade_lv), bean.level)
        tv_publisher_level.text = format
        if (!Utils.isEmpty(bean.memberType)) {
            val tv_member_type = findViewById<TextView>(R.id.tv_member_type)
            tv_member_type.text = bean.memberType
            findViewById<TextView>(R.id.tv_member_type).setBackgroundResource(R.drawable.background_recharge_member)
        } else {
            val tv_member_type = findViewById<TextView>(R.id.tv_member_type)
            tv_member_type.text = getString(R.string.str_non_pay_member)
            findViewById<TextView>(R.id.tv_member_type).setBackgroundResource(R.drawable.tag_bg_non_pay_member)
        }

        val tv_auth_type = findViewById<TextView>(R.id.tv_auth_type)
        tv_auth_type.text = AuthTypeEnum.findOne(bean.authType).title

        val tv_shop_age = findViewById<TextView>(R.id.tv_shop_age)
        tv_shop_age.text = bean.shopAge

        val tv_bond = findViewById<TextView>(R.id.tv_bond)
        tv_bond.text = String.format(getString(R.string.str_shop_bond), Utils.formatNumberString(bean.bondBalance))
        val tv_dealtotalnum = findViewById<TextView>(R.id.tv_dealtotalnum)
        // getString with the argument already formats the resource, so the outer String.format
        // receives no arguments.
        tv_dealtotalnum.text = String.format(getString(R.string.str_shop_order_num, bean.dealCount.toString()))
        val tv_dealPrice = findViewById<TextView>(R.id.tv_dealPrice)
        tv_dealPrice.text = String.format(getString(R.string.str_shop_trade_amount), bean.totalPrice)
        val tv_complaintnum = findViewById<TextView>(R.id.tv_complaintnum)
        tv_complaintnum.text = String.format(getString(R.string.str_shop_complained_num), bean.totalComplains)
        // Tapping the publisher needs login; anonymous listings refuse it, and others open
        // ShopInfoActivity for the publisher.
        findViewById<RelativeLayout>(R.id.rl_publisher).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!sharePreManager.getUserIsLogin()) {
                    LimitDialog(this@NewGoodsDetailActivity).Builder().show()
                    return
                }
                if(isAnon){
                    ToastUtil.showToast(getString(R.string.str_not_view_anon_publisher_info))
                }else{
                    startActivity(ShopInfoActivity.start(this@NewGoodsDetailActivity, mUserBean.userId, false, mUserBean.isShop))
                }
            }
        })
    }

    /**
     * Builds two joins in one pass. Example: ["A","B","C"] returns "A  B  C  ", with two spaces
     * after each item including the last, and stores "A,B,C" in mDealTypeStr. An empty list yields
     * empty text for both.
     */
    private fun listOfStringBuffer(strList: ArrayList<String>): StringBuffer {
        val sb = StringBuffer()
        val sb1 = StringBuffer()
        val size = strList.size
        for (i in 0 until size) {
            sb.append(strList[i] + "  ")
            if (i == strList.size - 1) {
                sb1.append(strList[i])
            } else {
                sb1.append(strList[i] + ",")
            }
        }
        mDealTypeStr = sb1.toString()
        return sb
    }

    /**
     * 同行，同馆
     */
    fun initTabLayout() {

        for (rte in RivalTabEnum.values()) {
            findViewById<XTabLayout>(R.id.tabLayout).addTab(findViewById<XTabLayout>(R.id.tabLayout).newTab().setText(rte.title))
        }
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value

        (findViewById<XTabLayout>(R.id.tabLayout).getTabAt(DEF_RIVAL_INDEX) as XTabLayout.Tab).select()
        findViewById<XTabLayout>(R.id.tabLayout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                mRivalValue = RivalTabEnum.getTabEnum(tab.position).value
                requestRivalGoods()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab) {

            }
        })

    }

    /**
     * The tab is recorded in mRequestedRivalValue before the request, so showRivalGoodsList files
     * the response under the tab it was asked for. "tag" is sent only for "PH" goods and carries
     * that value.
     */
    private fun loadGoodsRivalData() {
        val bundle = Bundle()
        bundle.putString("cname", goodsName)
        bundle.putString("sid",sidStr)
        mRequestedRivalValue = mRivalValue
        bundle.putString("rivalType", mRivalValue)
        bundle.putString("place", "pd")
        if ("PH" == mGoodsSpecType) {
            bundle.putString("tag", mGoodsSpecType)
        }
        bundle.putString("sortType", "TD")

        mRivalPresenter.loadRivalGoodsList(bundle)

    }
    private fun loadGoodsInPublisherShop() {
        val bundle = Bundle()
        bundle.putString("goodsId", mOid)
        mPresenter.loadGoodsInPublisherShop(bundle)
    }
    /**
     * The content view is inflated again on each show and anchored below the share icon with a 20
     * pixel horizontal offset. Focusable and outside-touchable with a transparent background, it
     * closes on an outside tap.
     */
    private fun showPop() {
        mPopupWindow.contentView = LayoutInflater.from(this).inflate(R.layout.pop_add, null)
        mPopupWindow.width= ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.height=ViewGroup.LayoutParams.WRAP_CONTENT

        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        mPopupWindow.isFocusable=true
        mPopupWindow.isTouchable=true
        mPopupWindow.isOutsideTouchable=true

        mPopupWindow.showAsDropDown(findViewById<ImageView>(R.id.iv_title_share), 20, 0);

        val  shareView = mPopupWindow.contentView.findViewById<View>(R.id.tv_1) as TextView
        val  reportView = mPopupWindow.contentView.findViewById<View>(R.id.tv_2) as TextView

        shareView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPopupWindow.dismiss();

                // The web link carries the goods oid and an empty ordersId parameter.
                var url =Constants.H5URL+
                        "goodsDetail.html?oid="+mOid+"&ordersId="
                val type =mResultBean.type

                val dealCnt = mResultBean.dealCnt
                val unitName=mResultBean.unitName
                val title= mResultBean.title

                var img= ""
                var shareDescription= ""
                var shareTitle= ""
                // Types "1" and "3" get purchase wording and types "2" and "4" sale wording, built
                // from stock, unit and title. Any other type leaves title and description empty.
                if ("1" == mResultBean.type) {
                    //急购
                    if ("1" == "1") {
                        shareTitle="急购"+mResultBean.dealCnt+mResultBean.unitName+mResultBean.title+"!"
                        shareDescription="我正在邮宝app收购$dealCnt$unitName$title"
                    }else{
                        shareTitle=dealCnt+unitName+title+"成交!"
                        shareDescription="我正在邮宝app收购了"+dealCnt+unitName+title
                    }

                } else if ("2" == type) {

                    //出售
                    if ("1" == "1") {
                        shareTitle="出售"+mResultBean.dealCnt+mResultBean.unitName+mResultBean.title+"!"
                        shareDescription="我正在邮宝app出售$dealCnt$unitName$title"
                    }else{
                        shareTitle=dealCnt+unitName+title+"成交!"
                        shareDescription="我正在邮宝app卖出"+dealCnt+unitName+title
                    }

                }else if ("3" == type) {
                    //急购
                    if ("1" == "1") {
                        shareTitle="急购"+mResultBean.dealCnt+mResultBean.unitName+mResultBean.title+"!"
                        shareDescription="我正在邮宝app收购$dealCnt$unitName$title"
                    }else{
                        shareTitle=dealCnt+unitName+title+"成交!"
                        shareDescription="我正在邮宝app收购了"+dealCnt+unitName+title
                    }

                } else if ("4" == type) {

                    //出售
                    if ("1" == "1") {
                        shareTitle="出售"+mResultBean.dealCnt+mResultBean.unitName+mResultBean.title+"!"
                        shareDescription="我正在邮宝app出售$dealCnt$unitName$title"
                    }else{
                        shareTitle=dealCnt+unitName+title+"成交!"
                        shareDescription="我正在邮宝app卖出"+dealCnt+unitName+title
                    }

                }
                // The share image is the first picture, or empty text when there are none.
                if (mResultBean.picUrlList!=null && mResultBean.picUrlList.size > 0){
                    img=mResultBean.picUrlList.get(0)
                }

                ShareOptions.Builder(this@NewGoodsDetailActivity,supportLoaderManager)
                    .setTitle(shareTitle)
                    .setDescription(shareDescription)
                    .setShareUrl(ShareOptions.ShareModule.GOODS.link+"oid="+mOid, url)
                    .setShareModule(ShareOptions.ShareModule.GOODS.type)
                    .setImage(img)
                    .build()

            }

        })

        // Reporting needs login, otherwise the login screen opens; reporting one's own listing is
        // refused.
        reportView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPopupWindow.dismiss();

                if (sharePreManager.userIsLogin){
                    //举报
                    if (mResultBean.user.userId == sharePreManager.userId) {
                        ToastUtil.showToast("自己不可以举报自己");
                    } else {
                        intent = Intent(this@NewGoodsDetailActivity, ReportActivity::class.java)
                        intent.putExtra("oid", mOid)

                        startActivity(intent)
                    }
                }else{
                    intent = Intent(this@NewGoodsDetailActivity, LoginActivity::class.java)

                    startActivity(intent)
                }
            }

        })

    }

    /**
     * The share SDK receives every activity result so a share started from this screen can finish
     * its callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Pairs with the registration in onCreate so the bus drops its reference to this finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 处理数据发生改变
     * 刷新信息
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(bean: EventDealSuccessBean) {
        // From now on every detail response rebinds only goods and publisher data; see
        // mIsOnlyRefreshBaseGoodsDetails.
        mIsOnlyRefreshBaseGoodsDetails = true
        getGoodsDetails()
    }

    /**
     * ctype "deal" asks for the bond status; the answer reaches setBondStatusSuccsess, which
     * either continues to toTradeGoods or shows the bond dialog.
     */
    private fun executeBuyAction() {
        val bundle = Bundle()
        bundle.putString("ctype", "deal")
        mPresenter.getBondStatus(bundle)
    }

    /**
     * 展示购买二级页面
     */
    private fun showSpecPopupWindow() {
        // The popup shows the first picture when there is one, otherwise a null url.
        var url: String? = null
        if (mResultBean.picUrlList != null && mResultBean.picUrlList.size > 0) {
            url = mResultBean.picUrlList[0]
        }
        if (mSpecWindow == null) {
            mSpecWindow = SpecPopupWindow(
                this, supportLoaderManager
                , mOid,
                url, findViewById<Button>(R.id.btn_bottom).text.toString()
            )
        }
        // The listener is set again on every show, so onBuySpecClick receives the spec the user
        // picks.
        mSpecWindow!!.showSpecPopupWindow()
        mSpecWindow!!.setOnBuySpecClickListener(this)
    }

    /**
     * 规格的购买点击
     *
     * @param specBean
     */
    override fun onBuySpecClick(specBean: GoodsSpecBean.ResultObjectBean.DataListBean) {
        // Logged-out users go to login and the pick is dropped; otherwise the spec is kept for
        // toTradeGoods before the bond check starts.
        if (!sharePreManager.userIsLogin){
            intent = Intent(this@NewGoodsDetailActivity, LoginActivity::class.java)

            startActivity(intent)
        } else {
            mSpecBean = specBean
            executeBuyAction()
        }
    }

    override fun showPayError(message: String?) {
        ToastUtil.showToast(message)
    }

    override fun showPaySuccess(resultBean: PayResultBean?) {
        // A successful payment reloads the detail, which takes the partial path once a
        // deal-success event has been seen.
        getGoodsDetails()
    }

    override fun showPaySuccess(result: YizhifuResultBean.ResultObjectBean) {
        // Keeps the module and trade number in inherited fields before handing off to the external
        // payment. Resuming then runs searchPayResult, whose answer comes to showPayResult.
        mPayModule = result.ctype
        mPayOutTradeNo = result.outTradeNo
        ActivityUtils.startPayByYizhifu(this, result)
    }

    override fun showPayResult(resultBean: SearchPayResultBean.ResultObjectBean) {
        super.showPayResult(resultBean)
        // Only the result "SUCCESS" reloads the detail; any other result shows a retry toast.
        if ("SUCCESS" == resultBean.result) {
            getGoodsDetails()
        } else {
            ToastUtil.showToast("支付失败，请重试")
        }
    }

    /**
     * 返回报错信息
     *
     * @param error
     */
    override fun getErrorData(error: String) {

    }

    override fun showError(errorMessage: String?) {

    }
}

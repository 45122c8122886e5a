/*
 * Shows one completed deal between two parties: the party in userDto, opened from the publisher
 * row, and the party in userDtob. The viewer can call, chat with or open the shop of either party,
 * share the deal, start a similar listing and browse rival listings by tab. onCreate reads the
 * order and goods ids from the intent, wires views in initView, then initData asks
 * NewDealDetailPresenter for the details. getDealDetailsSuccess stores the bean in mBean, fills
 * the sections and ends by asking for the first rival list. Rival lists come from
 * RivalGoodsPresenter and are cached per tab, so returning to a tab reuses its list, while each
 * party's anonymity flag hides that party's identity and blocks contact for viewers who are
 * neither party.
 */
package com.norvetra.app.norvetra.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.androidkun.xtablayout.XTabLayout
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.fabu.activity.FullScreenActivity
import com.norvetra.app.goods.adapter.GoodsRivalAdapter
import com.norvetra.app.goods.bean.RivalGoodsBean
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.contract.RivalGoodsPresenter
import com.norvetra.app.login.activity.LoginActivity
import com.norvetra.app.module.advert.AdvertOptions
import com.norvetra.app.module.enumVal.RivalTabEnum
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum
import com.norvetra.app.module.options.DialogOptions
import com.norvetra.app.module.options.IconTypeOptions
import com.norvetra.app.module.options.RecommendGoodsOptions
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.module.share.ShareOptions
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration
import com.norvetra.app.shop.ShopInfoActivity
import com.norvetra.app.utils.AutoUtils
import com.norvetra.app.utils.BuySellTypeEnum
import com.norvetra.app.utils.Constants
import com.norvetra.app.utils.GlideUtils
import com.norvetra.app.utils.ScreenUtil
import com.norvetra.app.utils.StatusBarUtils
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.utils.Utils
import com.norvetra.app.widgets.CustomTitleView
import com.norvetra.app.widgets.dialog.DepositDialog
import com.norvetra.app.wode.activity.promotion.util.PromotePlace
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity
import com.norvetra.app.norvetra.bean.NewDealDetailsBean
import com.norvetra.app.norvetra.bean.PayParameter
import com.norvetra.app.norvetra.contract.NewDealDetailContract
import com.norvetra.app.norvetra.presenter.NewDealDetailPresenter
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView
import com.norvetra.app.norvetra.widget.LimitDialog

import kotlinx.android.synthetic.main.activity_newdealdetails.*

import java.math.BigDecimal

class NewDealDetailsActivity : BaseCallActivity(), NewDealDetailContract.View, RivalGoodsContract.View {

    /**
     * Session store that supplies the viewer's user id, login state and permission flags; the
     * anonymity and contact checks compare its userId with both parties' ids.
     */
    private var sharePreManager = MyApplication.sharePreManager
    private val mPresenter = NewDealDetailPresenter(this)
    /**
     * Filled in initData with the ordersId and goodsId keys and handed to the presenter as the
     * details request.
     */
    private val orderBundle = Bundle()
    /**
     * Read from the ordersId extra and may be null; string templates in the share URLs then render
     * it as the text null.
     */
    private var orderId: String? = null
    /**
     * Assigned in onCreate before initView and initData, which both read it.
     */
    private lateinit var goodsId: String
    /**
     * Taken from the from extra; the value PH hides the bottom action bar in initView.
     */
    private var mFrom: String? = null
    /**
     * Assigned only by getDealDetailsSuccess; the share and publish handlers test isInitialized
     * before reading it.
     */
    private lateinit var mBean: NewDealDetailsBean
    /**
     * Copied from the isRefresh extra and passed on unchanged when the goods detail screen is
     * opened.
     */
    private var mIsRefresh = false
    /**
     * Value of the selected rival tab, set from DEF_RIVAL_INDEX in onCreate and initTabLayout and
     * from the tab position on each selection; requestRivalGoods and btn_more read it.
     */
    private lateinit var mRivalValue: String
    /**
     * The tab of the last rival request. The presenter restarts one loader, so the response that
     * arrives is always for this tab.
     */
    private var mRequestedRivalValue: String? = null
    private lateinit var mOid: String
    private lateinit var mGoodsType: String
    private lateinit var goodsName: String
    private lateinit var goodsCategory: String
    private lateinit var unitName: String

    private lateinit var mRivalPresenter: RivalGoodsPresenter
    /**
     * Start position for the rival tabs, used both as the RivalTabEnum index and as the XTabLayout
     * tab index; the tabs are added in RivalTabEnum.values() order.
     */
    private val DEF_RIVAL_INDEX = 1
    private lateinit var mGoodsRivalAdapter: GoodsRivalAdapter
    /**
     * Per-tab caches of rival results: null means the tab has not been fetched, while an empty
     * list counts as fetched and shows the no-data view.
     */
    private var mRivalSellDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalBuyDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalDealDataList: List<RivalGoodsBean.ResultListBean>? = null


    /**
     * Starts from the not-rated label and fills it into the colon template shown in tv_rate_value.
     */
    private fun setGradeInfo(gradeType: String, stampType: String) {
        var gradeInfo = getString(R.string.str_stamp_no_rated)
        // Only gradeType 2 counts as rated; a buy-type stamp then gets the must-be-rated label
        // instead, so gradeType 2 with a buy type shows must-be-rated, and any other gradeType
        // shows not-rated.
        if ("2" == gradeType) {
            gradeInfo = getString(R.string.str_stamp_rated)
            if (Utils.isBuyType(stampType)) gradeInfo = getString(R.string.str_stamp_must_be_rated)
        }
        tv_rate_value.text = String.format(getString(R.string.str_stamp_rate_identify_colon), gradeInfo)
    }

    private fun setGoodsState(goodsState: String, stampType: String) {
        // Utils.convertFutureResId picks the string resource from the goods state together with
        // the stamp type.
        val goodsStateInfo = getString(Utils.convertFutureResId(goodsState, stampType))
        tv_goods_status.text = String.format(getString(R.string.str_goods_state), goodsStateInfo)
        // Reattached on each details load; a tap opens DepositDialog with a PayParameter whose
        // code is the INTRODUCE flag.
        tv_delivery_introduce.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var dialog = DepositDialog(this@NewDealDetailsActivity)
                var bean = PayParameter()
                bean.code = DepositDialog.FlagEnum.INTRODUCE.value
                dialog.showDialog(bean)
            }
        })
    }

    /**
     * Runs once the presenter returns the details and fills the whole screen from
     * bean.resultObject, attaching the contact and shop handlers along the way.
     */
    override fun getDealDetailsSuccess(bean: NewDealDetailsBean) {
        // The content container is made visible only here, so it stays at its layout state while
        // the request is pending or has failed.
        findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE
        mBean = bean
        // These three fields feed btn_more; a null goodsId, categoryName or unitName throws here,
        // before any further view is filled.
        mOid = bean!!.resultObject!!.goodsId!!
        goodsCategory = bean!!.resultObject!!.categoryName!!
        unitName = bean!!.resultObject!!.unitName!!
        // Only statuses 1, 2 and 3 set the label, its left icon and the status image; any other
        // value leaves the layout defaults.
        when (bean!!.resultObject!!.dealStatus) {
            "1" -> {
                tv_status.text = "交割中"
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_order_icon_dd, 0, 0, 0)
                var drawable = resources.getDrawable(R.drawable.jiaogezhong_new)
                img_deal_status.setImageDrawable(drawable)
            }
            "2" -> {
                tv_status.text = "交割成功"
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_order_icon_cg, 0, 0, 0)
                var drawable = resources.getDrawable(R.drawable.jiaogechenggong_new)
                img_deal_status.setImageDrawable(drawable)
            }
            "3" -> {
                tv_status.text = "交割失败"
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_order_icon_sb, 0, 0, 0)
                var drawable = resources.getDrawable(R.drawable.jiaogeshibai_new)
                img_deal_status.setImageDrawable(drawable)
            }
        }
        // An empty phone number for a party hides that party's call and chat rows, and the click
        // handlers below return early for the same case.
        var userAPhoneNull = TextUtils.isEmpty(bean.resultObject!!.userDto!!.phoneNum)
        var userBPhoneNull = TextUtils.isEmpty(bean.resultObject!!.userDtob!!.phoneNum)
        if (userAPhoneNull) {
            findViewById<LinearLayout>(R.id.ll_usera_call).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_usera_chat).visibility = View.GONE
        }
        if (userBPhoneNull) {
            findViewById<LinearLayout>(R.id.ll_userb_call).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_userb_chat).visibility = View.GONE
        }
        // The details button is hidden only when neither party has a phone number.
        if (userAPhoneNull && userBPhoneNull) {
            findViewById<Button>(R.id.btn_details).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btn_details).visibility = View.VISIBLE
        }
        // For an anonymous party, avatar, name and level are shown only when the viewer is one of
        // the two parties; any other viewer sees a placeholder name, with the level and permission
        // row hidden.
        if ("Y" == bean.resultObject.userDto.isAnon) {  //是否匿名
            if (sharePreManager.userId == bean.resultObject.userDto.userId || sharePreManager.userId == bean.resultObject.userDtob.userId) {
                GlideUtils.loadPortraitCircleTransform(bean.resultObject.userDto.portrait, img_usera_avatar)
                tv_usera_name.text = bean.resultObject.userDto.nickName
                tv_usera_level.text = String.format("%s%s", "Lv.", bean.resultObject.userDto!!.level)
            } else {
                tv_usera_name.text = "匿名用户"
                tv_usera_level.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_usera_permission).visibility = View.GONE
            }
        } else {
            GlideUtils.loadPortraitCircleTransform(bean.resultObject.userDto.portrait, img_usera_avatar)
            tv_usera_name.text = bean.resultObject.userDto.nickName
            tv_usera_level.text = String.format("%s%s", "Lv.", bean.resultObject.userDto!!.level)
        }
        // AuthTypeEnum.findOne maps the party's authType to the badge drawable.
        iv_auth_type.setBackgroundResource(AuthTypeEnum.findOne(bean.resultObject!!.userDto!!.authType).resId)
        // The bond row appears only for a positive bondBalance, formatted by
        // Utils.convertShopDeposit; zero or negative hides it.
        if (bean.resultObject!!.userDto!!.bondBalance > 0) {
            findViewById<LinearLayout>(R.id.ll_bond).visibility = View.VISIBLE
            tv_bond.text = Utils.convertShopDeposit(bean.resultObject!!.userDto!!.bondBalance)
        } else {
            findViewById<LinearLayout>(R.id.ll_bond).visibility = View.GONE
        }
        if (bean.resultObject!!.userDtob!!.bondBalance > 0) {
            findViewById<LinearLayout>(R.id.ll_userb_bond).visibility = View.VISIBLE
            tv_userb_bond.text = Utils.convertShopDeposit(bean.resultObject!!.userDtob!!.bondBalance)
        } else {
            findViewById<LinearLayout>(R.id.ll_userb_bond).visibility = View.GONE
        }

        // Member type and shop age labels are shown only when the value is non-empty, separately
        // for each party.
        if (!Utils.isEmpty(bean!!.resultObject!!.userDto!!.memberType)) {
            tv_member_type.visibility = View.VISIBLE
            tv_member_type.text = bean!!.resultObject!!.userDto!!.memberType
        } else {
            tv_member_type.visibility = View.GONE
        }
        if (!Utils.isEmpty(bean!!.resultObject!!.userDtob!!.memberType)) {
            tv_member_type_b.visibility = View.VISIBLE
            tv_member_type_b.text = bean!!.resultObject!!.userDtob!!.memberType
        } else {
            tv_member_type_b.visibility = View.GONE
        }

        if (!Utils.isEmpty(bean!!.resultObject!!.userDto!!.shopAge)) {
            tv_shop_age.visibility = View.VISIBLE
            tv_shop_age.text = bean!!.resultObject!!.userDto!!.shopAge
        } else {
            tv_shop_age.visibility = View.GONE
        }
        if (!Utils.isEmpty(bean!!.resultObject!!.userDtob!!.shopAge)) {
            tv_shop_age_b.visibility = View.VISIBLE
            tv_shop_age_b.text = bean!!.resultObject!!.userDtob!!.shopAge
        } else {
            tv_shop_age_b.visibility = View.GONE
        }

        // Chat with the userDto party: needs login, otherwise LoginActivity opens; blocked for
        // non-parties when that party is anonymous, and blocked when the viewer is that party.
        findViewById<LinearLayout>(R.id.ll_usera_chat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Captured when the details load, so a later tap still obeys the empty-phone rule.
                if (userAPhoneNull) return
                if (sharePreManager.userIsLogin) { //已登录
                    if ("Y" == bean.resultObject.userDto.isAnon) {  //是否匿名
                        // A viewer who is neither party cannot chat with an anonymous party; the
                        // toast ends the handler.
                        if (sharePreManager.userId != bean.resultObject.userDtob.userId && sharePreManager.userId != bean.resultObject.userDto.userId) { //匿名不能聊天
                            ToastUtil.ToastShortShow("匿名不能聊天")
                            return
                        }
                        // Both branches refuse a chat with oneself; otherwise SingleChatActivity
                        // starts with the party's id, portrait and nickname and Int.MIN_VALUE for
                        // the last argument.
                        if (sharePreManager.userId != bean.resultObject!!.userDto!!.userId) {
                            SingleChatActivity.start(this@NewDealDetailsActivity, bean.resultObject!!.userDto!!.userId, bean.resultObject!!.userDto.portrait, bean.resultObject!!.userDto!!.nickName, null, null, null, Int.MIN_VALUE)
                        } else {
                            ToastUtil.showToast("自己不能与自己聊天")
                        }
                    } else {
                        if (sharePreManager.userId != bean.resultObject!!.userDto!!.userId) {
                            SingleChatActivity.start(this@NewDealDetailsActivity, bean.resultObject!!.userDto!!.userId, bean.resultObject!!.userDto.portrait, bean.resultObject!!.userDto.nickName, null, null, null, Int.MIN_VALUE)
                        } else {
                            ToastUtil.showToast("自己不能与自己聊天")
                        }
                    }
                } else {
                    startActivity(Intent(this@NewDealDetailsActivity, LoginActivity::class.java))
                    return
                }

            }
        })
        // Call the userDto party under the same login and anonymity gates as chat; the call itself
        // goes through requestCall from BaseCallActivity.
        findViewById<LinearLayout>(R.id.ll_usera_call).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                if (userAPhoneNull) return
                if (sharePreManager.userIsLogin) { //已登录
                    if ("Y" == bean.resultObject.userDto.isAnon) {  //是否匿名
                        if (sharePreManager.userId != bean.resultObject.userDtob.userId && sharePreManager.userId != bean.resultObject.userDto.userId) { //匿名不能拨打电话
                            ToastUtil.showToast("匿名成交订单不可电话咨询")
                            return
                        }

                        // Only userStatus N allows dialing; any other value, null included, shows
                        // the phone-privacy toast.
                        if ("N".equals(bean.resultObject!!.userDto!!.userStatus))
                            requestCall(bean.resultObject!!.userDto!!.phoneNum)
                        else
                            ToastUtil.showToast("该用户设置了电话隐私，暂不支持电联")

                    } else {
                        if ("N".equals(bean.resultObject!!.userDto!!.userStatus))
                            requestCall(bean.resultObject!!.userDto!!.phoneNum)
                        else
                            ToastUtil.showToast("该用户设置了电话隐私，暂不支持电联")
                    }
                } else {
                    startActivity(Intent(this@NewDealDetailsActivity, LoginActivity::class.java))
                    return
                }

            }
        })
        // The spec line is shown only when formatDesc is non-empty.
        if (!TextUtils.isEmpty(bean.resultObject!!.formatDesc)) {
            tv_spec.visibility = View.VISIBLE
            tv_spec.text = bean.resultObject!!.formatDesc
        } else {
            tv_spec.visibility = View.GONE
        }

        // isBond is 2 for a bond above zero and 1 otherwise; bond keeps the server text only for
        // 2, else stays 0.
        var isBond = "1"
        var bond = "0"
        if (!TextUtils.isEmpty(bean.resultObject!!.bond)) {
            try {
                // For example, 50.00 compares above zero and gives 2; 0 gives 1; text BigDecimal
                // cannot parse throws, is caught, and leaves 1.
                isBond = if (BigDecimal(bean.resultObject!!.bond).compareTo(BigDecimal.ZERO) > 0) "2" else "1"
            } catch (e: Exception) {
            }
        }
        if ("2" == isBond) {
            try {
                bond = bean.resultObject!!.bond!!
            } catch (e: Exception) {
            }
        }

        // Number of deposit lots as integer division of dealCnt by dealMin: 10 and 3 give 3. A
        // non-numeric value or a dealMin of 0 throws, is caught, and keeps 1.
        var depositNum = "1"
        try {
            depositNum = (Integer.parseInt(bean.resultObject!!.dealCnt) / Integer.parseInt(bean.resultObject!!.dealMin)).toString()
        } catch (e: Exception) {
        }
        tv_depositNum.text = String.format(getString(R.string.str_bond_total_num), depositNum)
        // The single-lot bond template contains HTML, so it is passed through Html.fromHtml before
        // display.
        tv_deposit_price.text = Html.fromHtml(String.format(getString(R.string.str_deal_bond_single_price), bond))
        // Both helpers take the deal type as the stamp type, so buy types change the rating label
        // and the state text.
        setGradeInfo(bean.resultObject.gradeType, bean.resultObject.type)
        setGoodsState(bean.resultObject.goodsState, bean.resultObject.type)
        // The title is prefixed by IconTypeOptions with icons for the bond flag computed above,
        // grade type and number type.
        tv_title.text = IconTypeOptions.Builder(this, bean.resultObject.title, "0", bean.resultObject.type)
                .setBondType(isBond)
                .setGradeType(bean.resultObject.gradeType)
                .setNumType(bean.resultObject.numType)
                .build().createTextSpannable()

        // Each amount line passes ScreenUtil.setTextAppearanceSpan the whole formatted string, the
        // part to style, a text size and a color resource.
        var s = String.format(getString(R.string.str_goods_order_price), bean.resultObject.dealPrice, bean.resultObject.unitName)
        tv_price.text = ScreenUtil.setTextAppearanceSpan(this, s, bean.resultObject.dealPrice, 0, R.dimen.sp_20, R.color.color_goods_order_price)
        s = String.format(getString(R.string.str_trade_num), bean.resultObject.dealCnt, bean.resultObject.unitName)
        tv_total_count.text = ScreenUtil.setTextAppearanceSpan(this, s, bean.resultObject.dealCnt + bean.resultObject.unitName, 0, R.dimen.sp_13, R.color.color_goods_reminder)
        // dealTime is rendered with toString as it arrives, with no date formatting here.
        tv_time.text = bean.resultObject.dealTime.toString()
        tv_type.text = String.format(getString(R.string.str_goods_category), bean.resultObject.categoryName)
        tv_dealType.text = String.format(getString(R.string.str_trade_way), bean.resultObject.dealType)
        s = String.format(getString(R.string.str_reminder_num), bean.resultObject.surplusCnt, bean.resultObject.unitName)
        tv_surplusCnt.text = ScreenUtil.setTextAppearanceSpan(this, s, bean.resultObject.surplusCnt + bean.resultObject.unitName, 0, R.dimen.sp_13, R.color.color_goods_reminder)
        s = String.format(getString(R.string.str_goods_condition), bean.resultObject.conditionName)
        tv_condition.text = ScreenUtil.setTextAppearanceSpan(this, s, bean.resultObject.conditionName, 0, R.dimen.sp_13, R.color.color_goods_condition)
        // Empty or N postage turns the tag into the not-free label with its charge background and
        // color; for BUY and FLASH_BUY deals the tag is also hidden.
        if (TextUtils.isEmpty(bean.resultObject.isPostage) || "N" == bean.resultObject.isPostage) {
            if (BuySellTypeEnum.BUY.value == bean.resultObject.type
                    || BuySellTypeEnum.FLASH_BUY.value == bean.resultObject.type) {
                findViewById<TextView>(R.id.tv_isFree).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_isFree).text = "不包邮"
            findViewById<TextView>(R.id.tv_isFree).background = resources.getDrawable(R.drawable.shape_postage_charge)
            findViewById<TextView>(R.id.tv_isFree).setTextColor(resources.getColor(R.color.orders_text_nopost))
        }

        tv_baseNum.text = String.format(getString(R.string.str_trade_min_num), bean.resultObject.dealMin, bean.resultObject.unitName)
        // With no description the whole description block is hidden instead of showing empty text.
        if (!TextUtils.isEmpty(bean.resultObject.desc)) {
            tv_goodsdescribe.text = bean.resultObject.desc.toString()
        } else {
            rl_goodsdescribe.visibility = View.GONE
        }
        // Same anonymity rule as for the userDto party, applied to the userDtob party's avatar,
        // name and level.
        if ("Y" == bean.resultObject.userDtob.isAnon) {
            if (sharePreManager.userId == bean.resultObject.userDto.userId || sharePreManager.userId == bean.resultObject.userDtob.userId) {
                tv_userb_name.text = bean.resultObject.userDtob.nickName
                GlideUtils.loadPortraitCircleTransform(bean.resultObject.userDtob.portrait, img_userb_avatar)
                tv_userb_level.text = String.format("%s%s", "Lv.", bean.resultObject.userDtob!!.level)
            } else {
                tv_userb_name.text = "匿名用户"
                tv_userb_level.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_userb_permission).visibility = View.GONE
            }
        } else {
            tv_userb_name.text = bean.resultObject.userDtob.nickName
            GlideUtils.loadPortraitCircleTransform(bean.resultObject.userDtob.portrait, img_userb_avatar)
            tv_userb_level.text = String.format("%s%s", "Lv.", bean.resultObject.userDtob!!.level)
        }
        // Types 1 and 3 show the BUY title and types 2 and 4 the SELL title; any other type leaves
        // the label unchanged.
        when (bean.resultObject.type) {
            "1" -> {
                findViewById<TextView>(R.id.tv_dealtype).text = String.format(getString(R.string.str_trade_type), BuySellTypeEnum.BUY.title)
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_dealtype).text = String.format(getString(R.string.str_trade_type), BuySellTypeEnum.SELL.title)
            }
            "3" -> {
                findViewById<TextView>(R.id.tv_dealtype).text = String.format(getString(R.string.str_trade_type), BuySellTypeEnum.BUY.title)
            }
            "4" -> {
                findViewById<TextView>(R.id.tv_dealtype).text = String.format(getString(R.string.str_trade_type), BuySellTypeEnum.SELL.title)
            }
        }


        // The same auth badge lookup for the userDtob party.
        iv_userb_auth_type.setBackgroundResource(AuthTypeEnum.findOne(bean.resultObject!!.userDtob!!.authType).resId)

        // Chat with the userDtob party under the same rules as the userDto chat, checking
        // userDtob's phone and anonymity flag.
        findViewById<LinearLayout>(R.id.ll_userb_chat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (userBPhoneNull) return
                if (sharePreManager.userIsLogin) { //已登录
                    if ("Y" == bean.resultObject.userDtob.isAnon) {  //是否匿名
                        if (sharePreManager.userId != bean.resultObject.userDtob.userId && sharePreManager.userId != bean.resultObject.userDto.userId) { //匿名不能聊天
                            ToastUtil.ToastShortShow("匿名不能聊天")
                            return
                        }
                        if (sharePreManager.userId != bean.resultObject!!.userDtob!!.userId) {
                            SingleChatActivity.start(this@NewDealDetailsActivity, bean.resultObject!!.userDtob!!.userId, bean.resultObject!!.userDtob!!.portrait, bean.resultObject!!.userDtob!!.nickName, null, null, null, Int.MIN_VALUE)
                        } else {
                            ToastUtil.showToast("自己不能与自己聊天")
                        }
                    } else {
                        if (sharePreManager.userId != bean.resultObject!!.userDtob!!.userId) {
                            SingleChatActivity.start(this@NewDealDetailsActivity, bean.resultObject!!.userDtob!!.userId, bean.resultObject!!.userDtob!!.portrait, bean.resultObject!!.userDtob!!.nickName, null, null, null, Int.MIN_VALUE)
                        } else {
                            ToastUtil.showToast("自己不能与自己聊天")
                        }
                    }
                } else {
                    startActivity(Intent(this@NewDealDetailsActivity, LoginActivity::class.java))
                    return
                }
            }
        })
        // Call the userDtob party; only userStatus N reaches requestCall, any other value shows
        // the privacy toast.
        findViewById<LinearLayout>(R.id.ll_userb_call).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (userBPhoneNull) return
                if (sharePreManager.userIsLogin) { //已登录
                    if ("Y" == bean.resultObject.userDtob.isAnon) {  //是否匿名
                        if (sharePreManager.userId != bean.resultObject.userDtob.userId && sharePreManager.userId != bean.resultObject.userDto.userId) { //匿名不能拨打电话
                            ToastUtil.showToast("匿名成交订单不可电话咨询")
                            return
                        }

                        if (bean.resultObject!!.userDtob!!.userStatus == "N")
                            requestCall(bean.resultObject!!.userDtob!!.phoneNum)
                        else
                            ToastUtil.showToast("该用户设置了电话隐私，暂不支持电联")

                    } else {
                        if ("N".equals(bean.resultObject!!.userDtob!!.userStatus))
                            requestCall(bean.resultObject!!.userDtob!!.phoneNum)
                        else
                            ToastUtil.showToast("该用户设置了电话隐私，暂不支持电联")
                    }
                } else {
                    startActivity(Intent(this@NewDealDetailsActivity, LoginActivity::class.java))
                    return
                }
            }
        })

        // The cover loads only for a non-empty showImg; not_upload_iamge is handed to
        // GlideUtils.loadImage as its third argument.
        if (!TextUtils.isEmpty(bean.resultObject.showImg))
            GlideUtils.loadImage(bean.resultObject.showImg, findViewById<CustomRoundAngleImageView>(R.id.img_cover), R.mipmap.not_upload_iamge)

        //发布人基本信息
        findViewById<RelativeLayout>(R.id.rl_publisher).setOnClickListener(object : View.OnClickListener {
            // Opens the userDto party's shop page: returns when that party has no phone, and a
            // logged-out viewer gets LimitDialog.
            override fun onClick(v: View) {
                if (userAPhoneNull) return
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this@NewDealDetailsActivity).Builder().show()
                    return
                }

                // Whether shopLimit is set or not, both branches apply the same anonymity check
                // and open ShopInfoActivity with userDto's id and isShop flag.
                if (!TextUtils.isEmpty(sharePreManager.shopLimit) && "N" != sharePreManager.shopLimit) {
                    if (sharePreManager.userIsLogin) { //已登录
                        if ("Y" == bean.resultObject.userDto.isAnon) {  //是否匿名
                            if (sharePreManager.userId != bean.resultObject.userDto.userId && sharePreManager.userId != bean.resultObject.userDtob.userId) { //匿名不能查看档口主页
                                ToastUtil.showToast("匿名成交不可查看发布人信息")
                                return
                            }
                        }

                        startActivity(ShopInfoActivity.start(this@NewDealDetailsActivity, bean.resultObject.userDto.userId, false, bean.resultObject!!.userDto!!.isShop))
                    } else {
                        LimitDialog(this@NewDealDetailsActivity).Builder().show()
                    }
                } else {
                    if ("Y" == bean.resultObject.userDto.isAnon) {  //是否匿名
                        if (sharePreManager.userId != bean.resultObject.userDto.userId && sharePreManager.userId != bean.resultObject.userDtob.userId) { //匿名不能查看档口主页
                            ToastUtil.showToast("匿名成交不可查看发布人信息")
                            return
                        }
                    }
                    startActivity(ShopInfoActivity.start(this@NewDealDetailsActivity, bean.resultObject.userDto.userId, false, bean.resultObject!!.userDto!!.isShop))
                }
            }

        })

        // The userDtob counterpart of the publisher row: the same login, shopLimit and anonymity
        // checks, then that party's shop page.
        findViewById<RelativeLayout>(R.id.rl_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (userBPhoneNull) return
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this@NewDealDetailsActivity).Builder().show()
                    return
                }

                if (!TextUtils.isEmpty(sharePreManager.shopLimit) && "N" != sharePreManager.shopLimit) {
                    if (sharePreManager.userIsLogin) { //已登录
                        if ("Y" == bean.resultObject.userDtob.isAnon) {  //是否匿名
                            if (sharePreManager.userId != bean.resultObject.userDto.userId && sharePreManager.userId != bean.resultObject.userDtob.userId) { //匿名不能查看档口主页
                                ToastUtil.showToast("匿名成交不可查看交易人信息")
                                return
                            }
                        }

                        startActivity(ShopInfoActivity.start(this@NewDealDetailsActivity, bean.resultObject.userDtob.userId, false, bean.resultObject!!.userDtob!!.isShop))
                    } else {
                        LimitDialog(this@NewDealDetailsActivity).Builder().show()
                    }
                } else {
                    if ("Y" == bean.resultObject.userDtob.isAnon) {  //是否匿名
                        if (sharePreManager.userId != bean.resultObject.userDto.userId && sharePreManager.userId != bean.resultObject.userDtob.userId) { //匿名不能查看档口主页
                            ToastUtil.showToast("匿名成交不可查看交易人信息")
                            return
                        }
                    }
                    startActivity(ShopInfoActivity.start(this@NewDealDetailsActivity, bean.resultObject.userDtob.userId, false, bean.resultObject!!.userDtob!!.isShop))
                }
            }

        })

        // Kept for the rival request, btn_more and clickPublishGoods, which run later than this
        // method.
        goodsName = bean.resultObject.title
        mGoodsType = bean.resultObject.goodsType

        val recommendContainer = findViewById<ViewGroup>(R.id.ll_recommend_container)
        // The recommended goods from recomList are built into ll_recommend_container by
        // RecommendGoodsOptions.
        RecommendGoodsOptions.Builder(this, recommendContainer)
                .setRecommendGoodsList(bean.resultObject.recomList)
                .build()

        // Placed last because loadGoodsRivalData reads goodsName, mGoodsType and the marketId in
        // mBean, all of which are only ready after this method has set them.
        requestRivalGoods()
    }

    /**
     * Shows the cached list for the current tab, or fetches it when the cache for that tab is
     * still null; a tab value matching none of ORDER, BUY or SELL does nothing.
     */
    private fun requestRivalGoods() {
        if (RivalTabEnum.ORDER.value == mRivalValue) {     //成交
            if (mRivalDealDataList == null) {
                loadGoodsRivalData()
            } else {    //第二次进来，直接取得数据并展示
                loadRivalData(mRivalDealDataList!!)
            }
        } else if (RivalTabEnum.BUY.value == mRivalValue) {    //收
            if (mRivalBuyDataList == null) {
                loadGoodsRivalData()
            } else {    //第二次进来，直接取得数据并展示
                loadRivalData(mRivalBuyDataList!!)
            }
        } else if (RivalTabEnum.SELL.value == mRivalValue) {   //卖
            if (mRivalSellDataList == null) {
                loadGoodsRivalData()
            } else {    //第二次进来，直接取得数据并展示
                loadRivalData(mRivalSellDataList!!)
            }
        }
    }

    /**
     * A non-empty list goes to the adapter with the list block shown; an empty one shows the
     * no-data text and leaves the adapter's old rows hidden behind it.
     */
    private fun loadRivalData(rivalGoodsList: List<RivalGoodsBean.ResultListBean>) {
        if (!rivalGoodsList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_hasdata).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
            mGoodsRivalAdapter.setNewData(rivalGoodsList)
        } else {
            findViewById<LinearLayout>(R.id.ll_hasdata).visibility = View.GONE
            findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
        }
    }


    /**
     * Sends the details request, then starts the advert load, which does not wait for the details.
     */
    override fun initData() {
        orderBundle.putString("ordersId", orderId)
        orderBundle.putString("goodsId", goodsId)
        mPresenter!!.getDealDetails(orderBundle)

        requestAdvert()
    }

    private fun requestAdvert() {
        // Loads the advert for the OrdersDetail place into rl_advert through the activity's
        // support loader manager.
        AdvertOptions.Builder(this, supportLoaderManager)
                .setAdvertRootView(findViewById(R.id.rl_advert))
                .setPutPlace(PromotePlace.OrdersDetail.value)
                .build()
                .load()
    }

    /**
     * Kept empty; all listeners are attached in initView and getDealDetailsSuccess.
     */
    override fun addListener() {}

    /**
     * Wires the views that do not depend on deal data; anything that needs the details is guarded
     * by isInitialized or placed in getDealDetailsSuccess.
     */
    override fun initView() {
        // Opened with from set to PH, the screen drops its bottom publish and trade buttons.
        if ("PH" == mFrom) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }
        GlideUtils.loadGif(R.mipmap.ic_git_call_goods3, findViewById<ImageView>(R.id.img_usera_call))
        GlideUtils.loadGif(R.mipmap.ic_git_call_goods3, findViewById<ImageView>(R.id.img_userb_call))
        val make = findViewById<ImageView>(R.id.iv_share_get_bean)
        GlideUtils.loadGif(R.drawable.ic_share_earn_bean, make)
        // The share-earn image only shows its animation and reacts to no taps.
        make.setOnClickListener(null)
        // Left button closes the screen; right button shares the deal once the details are loaded.
        findViewById<CustomTitleView>(R.id.titleView).setOnTitleViewListener(object : CustomTitleView.OnTitleViewListener {
            override fun clickedLeftButton() {
                finish()
            }

            override fun clickedRightButton() {
                // H5 link for the deal with the goods id and order id; userId is left empty.
                val url: String = "${Constants.H5URL}goodsDetail.html?oid=${goodsId}&" +
                        "ordersId=${orderId}&userId="
                var logo: String = ""
                var appType: String = "1"
                var title = ""
                var description = ""
                // A tap before the details arrive does nothing.
                if (!::mBean.isInitialized) return
                val totalNum = mBean.resultObject!!.dealCnt
                val unit = mBean.resultObject!!.unitName
                val goodsTitle = mBean.resultObject!!.title
                val type = mBean.resultObject!!.type
                // appType is fixed at 1, so each type takes its else branch: type 2 with dealCnt
                // 5, unit kg and title X gives the title 5kgX followed by the deal-done suffix.
                if ("1" == mBean.resultObject!!.type) {//收购、速收
                    if (appType == "2") {
                        title = "急购" + totalNum + unit + goodsTitle + "!"
                        description = "我正在邮宝app收购" + unit + goodsTitle
                    } else {
                        title = totalNum + unit + goodsTitle + "成交!"
                        description = "我正在邮宝app收购了$totalNum$unit$goodsTitle"
                    }
                } else if ("2" == type) {//出售、秒卖
                    if (appType == "2") {
                        title = "出售" + unit + goodsTitle + "!"
                        description = "我正在邮宝app出售" + unit + goodsTitle
                    } else {
                        title = totalNum + unit + goodsTitle + "成交!"
                        description = "我正在邮宝app卖出" + totalNum + unit + goodsTitle
                    }
                } else if ("3" == type) {
                    if (appType == "2") {
                        title = "急购" + unit + goodsTitle + "!"
                        description = "我正在邮宝app收购" + unit + goodsTitle
                    } else {
                        title = totalNum + unit + goodsTitle + "成交!"
                        description = "我正在邮宝app收购了$totalNum$unit$goodsTitle"
                    }
                } else if ("4" == type) {
                    if (appType == "2") {
                        title = "出售" + unit + goodsTitle + "!"
                        description = "我正在邮宝app出售" + unit + goodsTitle
                    } else {
                        title = totalNum + unit + goodsTitle + "成交!"
                        description = "我正在邮宝app卖出$totalNum$unit$goodsTitle"
                    }
                }

                // The share image is the deal's showImg when present, otherwise the empty logo.
                if (!TextUtils.isEmpty(mBean.resultObject!!.showImg)) {
                    logo = mBean.resultObject!!.showImg!!
                }
                // The share link is the BARGAIN module link with goodsId and ordersId appended,
                // passed together with the H5 url.
                ShareOptions.Builder(this@NewDealDetailsActivity, supportLoaderManager)
                        .setTitle(title)
                        .setDescription(description)
                        .setShareUrl(ShareOptions.ShareModule.BARGAIN.link + "goodsId=" + goodsId + "&ordersId=" + orderId, url)
                        .setShareModule(ShareOptions.ShareModule.BARGAIN.type)
                        .setImage(logo)
                        .build()
            }
        })
        // Opens the goods detail screen with the goodsid and isRefresh extras; the handler assigns
        // the new Intent to the activity's intent property before starting it.
        findViewById<Button>(R.id.btn_details).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                intent = Intent(this@NewDealDetailsActivity, NewGoodsDetailActivity::class.java)
                intent.putExtra("goodsid", goodsId)
                intent.putExtra("isRefresh", mIsRefresh)
                startActivity(intent)
            }
        })

        // Vertical scrolling is turned off, so the rival list never scrolls by itself.
        val layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.layoutManager = layoutManager
        // Created with a still-null data list and a flag for whether the current tab is ORDER;
        // rows arrive later through setNewData in loadRivalData.
        mGoodsRivalAdapter = GoodsRivalAdapter(this, this.mRivalSellDataList, RivalTabEnum.ORDER.value == mRivalValue)
        recycler_view.adapter = mGoodsRivalAdapter
        //添加装饰类
        val divider = FlexibleWatermarkDecoration(this, R.drawable.ic_app_watermask)
        // Two index arguments are passed to setDeliverIndex of the watermark decoration.
        divider.setDeliverIndex(0, 3)
        recycler_view.addItemDecoration(divider)

        // Opens SeeMoreActivity for the current tab with the goods, market, name, type, category
        // and unit values stored from the details.
        btn_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A set buy-more limit other than N requires login, showing LimitDialog otherwise;
                // without such a limit the screen opens directly.
                if (!TextUtils.isEmpty(sharePreManager.getsBuyMoreLimit()) && "N" != sharePreManager.getsBuyMoreLimit()) {
                    if (sharePreManager.userIsLogin) {
                        SeeMoreActivity.start(this@NewDealDetailsActivity, mOid, mBean!!.resultObject!!.marketId,
                                goodsName, mRivalValue, mGoodsType, goodsCategory, unitName)
                    } else {
                        LimitDialog(this@NewDealDetailsActivity).Builder().show()
                    }
                } else {
                    SeeMoreActivity.start(this@NewDealDetailsActivity, mOid, mBean!!.resultObject!!.marketId,
                            goodsName, mRivalValue, mGoodsType, goodsCategory, unitName)
                }
            }
        })

        // Called after the adapter exists, so a tab change can already route into loadRivalData.
        initTabLayout()

        // All three buttons go through clickPublishGoods; the buy and sell buttons first set
        // isBuy.
        findViewById<Button>(R.id.btn_publish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickPublishGoods()
            }
        })
        findViewById<Button>(R.id.btn_buy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isBuy = true
                clickPublishGoods()
            }
        })
        findViewById<Button>(R.id.btn_sell).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isBuy = false
                clickPublishGoods()
            }
        })
    }

    /**
     * Written by the buy and sell buttons; btn_publish leaves its last value.
     */
    private var isBuy = true

    /**
     * Starts a new listing prefilled from this deal, after a chain of checks: login, publish
     * permission, authentication, then loaded details.
     */
    private fun clickPublishGoods() {
        if (!sharePreManager.userIsLogin) {
            startActivity(Intent(this@NewDealDetailsActivity, LoginActivity::class.java))
        } else {
            //判断发布权限
            if ("N" == sharePreManager.isPublish) {
                // Publish permission N shows a message-only dialog; its ENSURE action opens the
                // member info screen, the other button only closes it.
                val adsBuilder = com.norvetra.app.module.options.DialogOptions.Builder(this, object : DialogOptions.OnActionClickListener {
                    override fun onActionClick(action: String, tag: String?) {
                        if (com.norvetra.app.module.options.DialogOptions.ActionEnum.ENSURE.value.equals(action)) {//去会员中心
                            val intent = Intent(this@NewDealDetailsActivity, MyMemberInfoActivity::class.java)
                            startActivity(intent)
                        }
                    }
                })
                adsBuilder.setTitle(getString(R.string.str_warm_prompt)).setMessage(getSString(R.string.str_trade_permission_hint))
                        .setButtonText(getString(R.string.str_goto_member_center), getString(R.string.str_consider))
                        .setDisplayMode(com.norvetra.app.module.options.DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                        .build().show()
                return
            }
            // Without authentication or post status the limit dialog is shown and nothing opens.
            if (!Utils.isAuthedOrPost()) {
                LimitDialog(this@NewDealDetailsActivity).Builder().show()
                return
            }

            // Returns quietly when the details have not arrived yet.
            if (!::mBean.isInitialized) return
            var title: String
            var categoryCode = ""
            var categoryName = ""
            var unitCode = ""
            var goodsUnitName = ""
            var sid = ""
            var code = ""
            var tag = ""
            var otherName = ""

            // For PH goods the deal title is used unless gmm exists, in which case gmm's
            // otherName, code, sid and tag fill the form; category and unit stay empty.
            if ("PH" == mGoodsType) {
                title = mBean.resultObject.title
                if (mBean.resultObject.gmm != null) {
                    title = mBean.resultObject.gmm.otherName
                    code = mBean.resultObject.gmm.code
                    sid = mBean.resultObject.gmm.sid
                    tag = mBean.resultObject.gmm.tag
                    otherName = mBean.resultObject.gmm.otherName
                }
            } else {
                // Other goods take category, unit, sid, code, tag and name from gmm when it
                // exists.
                if (mBean.resultObject.gmm != null) {
                    title = mBean.resultObject.gmm.otherName
                    categoryCode = mBean.resultObject.gmm.categoryCode
                    categoryName = mBean.resultObject.gmm.categoryName
                    unitCode = mBean.resultObject.gmm.unitCode
                    goodsUnitName = mBean.resultObject.gmm.unitName
                    sid = mBean.resultObject.gmm.sid
                    code = mBean.resultObject.gmm.code
                    tag = mBean.resultObject.gmm.tag
                    otherName = mBean.resultObject.gmm.otherName
                } else {
                    // Without gmm only the title and unit are known, and unitName fills both the
                    // unit code and the unit name.
                    title = mBean.resultObject.title
                    unitCode = mBean.resultObject.unitName
                    goodsUnitName = mBean.resultObject.unitName
                }
            }
            // Fields not set above are passed as empty strings; the fifth argument is always an
            // empty string and the second is false.
            FullScreenActivity.start(this@NewDealDetailsActivity, false, mGoodsType, title, "", categoryCode, categoryName,
                    unitCode, goodsUnitName, sid, code, tag, otherName)
        }
    }

    /**
     * Error callbacks show nothing; the content container simply remains as the layout left it.
     */
    override fun getErrorData(error: String) {}


    override fun showError(errorMsg: String?) {}

    /**
     * Order matters: mRivalValue and mRivalPresenter must exist before initView builds the adapter
     * and tabs, and before initData starts the requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(this, R.layout.activity_newdealdetails, null)
        // AutoUtils.auto scales the inflated view tree before it becomes the content view.
        AutoUtils.auto(view)
        setContentView(view)
        StatusBarUtils.with(this)
                .init()

        orderId = intent.getStringExtra("ordersId")
        // A missing goodsId extra becomes the text null through toString rather than failing.
        goodsId = intent.getStringExtra("goodsId").toString()
        mFrom = intent.getStringExtra("from")
        mIsRefresh = intent.getBooleanExtra("isRefresh", false)


        // Set before initView because the adapter constructor reads it to decide the ORDER flag.
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value

        // The activity is both the context and the View that receives the rival results.
        mRivalPresenter = RivalGoodsPresenter(this, supportLoaderManager, this)
        initView()
        initData()
        addListener()
    }

    /**
     * Adds one tab per RivalTabEnum value, selects the start tab, then registers the listener.
     */
    fun initTabLayout() {

        for (rte in RivalTabEnum.values()) {
            findViewById<XTabLayout>(R.id.tabLayout).addTab(findViewById<XTabLayout>(R.id.tabLayout).newTab().setText(rte.title))
        }

        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value
        // The start tab is selected before the listener is registered, so this selection sends no
        // request; the first rival load comes from getDealDetailsSuccess.
        val tabAt = findViewById<XTabLayout>(R.id.tabLayout).getTabAt(DEF_RIVAL_INDEX)
        tabAt!!.select()

        // Only a change of tab updates mRivalValue and shows or fetches its list; tapping the
        // current tab again does nothing.
        findViewById<XTabLayout>(R.id.tabLayout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                mRivalValue = RivalTabEnum.getTabEnum(tab.position).value
                requestRivalGoods()
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {}

            override fun onTabUnselected(tab: XTabLayout.Tab) {}
        })
    }

    /**
     * Asks RivalGoodsPresenter for rivals of this goods name in the deal's market for the current
     * tab, sorted by the TD sort type.
     */
    private fun loadGoodsRivalData() {

        val args = Bundle()
        args.putString("cname", goodsName)
        args.putString("sid", mBean.resultObject.marketId)
        // Recorded before the request so showRivalGoodsList can file the answer under the tab that
        // asked, even if the user has moved on.
        mRequestedRivalValue = mRivalValue
        args.putString("rivalType", mRivalValue)
        args.putString("place", "pd")
        // The tag argument is added only for PH goods and carries the goods type itself.
        if ("PH" == mGoodsType) args.putString("tag", mGoodsType)
        args.putString("sortType", "TD")
        mRivalPresenter!!.loadRivalGoodsList(args)
    }

    /**
     * The result is filed under the tab that made the request, and shown only if that tab is still
     * the current one.
     */
    override fun showRivalGoodsList(rivalGoodsList: List<RivalGoodsBean.ResultListBean>) {


        // Example: a BUY request answered after the user switched to SELL fills the BUY cache
        // only, and the SELL screen is left untouched.
        if (RivalTabEnum.ORDER.value == mRequestedRivalValue) {
            mRivalDealDataList = rivalGoodsList
        } else if (RivalTabEnum.BUY.value == mRequestedRivalValue) {
            mRivalBuyDataList = rivalGoodsList
        } else if (RivalTabEnum.SELL.value == mRequestedRivalValue) {
            mRivalSellDataList = rivalGoodsList
        }
        // Only an answer for the tab now on screen is drawn; others wait in their cache until
        // their tab is selected.
        if (mRivalValue == mRequestedRivalValue) {
            loadRivalData(rivalGoodsList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results from the share platforms to UMShareAPI so the share started from the
        // title bar can complete.
        com.umeng.socialize.UMShareAPI.get(this@NewDealDetailsActivity).onActivityResult(requestCode, resultCode, data)
    }
}

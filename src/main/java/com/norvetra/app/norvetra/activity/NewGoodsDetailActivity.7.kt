package com.norvetra.app.norvetra.activity

import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.shop.ShopInfoActivity
import com.norvetra.app.utils.GlideUtils
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.utils.Utils
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.widget.LimitDialog

class NewGoodsDetailActivity : BaseCallActivity(), NewGoodsDetailContract.View,
    View.OnClickListener, SpecPopupWindow.OnBuySpecClickListener, PayContract.View,
    PayResultContract.View, RivalGoodsContract.View {
    private var mDealTypeStr: String? = null// 交易方式字符串
    private lateinit var mGoodsSpecCount: String// 商品规格数量
    private lateinit var mGoodsSpecType: String// 商品规格类型
    private var userId: String? = null// 当前用户id
    private var bottomType: String? = null
    private var sharePreManager = MyApplication.sharePreManager
    private var isAnon: Boolean = false// 是否是匿名商品
    /**
     * 设置评级信息说明
     * @param bean
     * @param goodsType 商品类型
     */
    private fun setGradeInfo(bean: GoodsDetailBean.ResultObjectBean.AmapBean, goodsType: String) {
        val gradeType = bean.gradeType
        // Only "1" and "2" are handled. Any other gradeType leaves the rating views as they were.
        if ("1" == gradeType) {//未评级
            val rl_rate_ctn = findViewById<LinearLayout>(R.id.ll_rate_container)
            rl_rate_ctn.visibility = View.GONE
            val tv_rate_value = findViewById<TextView>(R.id.tv_rate_value)
            tv_rate_value.text = getString(R.string.str_stamp_no_rated)
        } else if ("2" == gradeType) {
            val rl_rate_ctn = findViewById<LinearLayout>(R.id.ll_rate_container)
            rl_rate_ctn.visibility = View.VISIBLE
            var text = getString(R.string.str_stamp_rated)
            // For buy-type goods both rate labels say rating is required, instead of just rated.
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
            // The score row has no separator line, so null is passed.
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
        // A null or empty value hides both the item and its separator line.
        if (!TextUtils.isEmpty(value)) {
            val format = String.format(getString(resId), value)
            val s = format
            // The formatted string is rendered as HTML, so tags in the resource or in the value
            // are applied rather than shown.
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
        // For "PH" spec goods the label is set here, but bottomBtnAttr may then overwrite it when
        // there is count left.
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
        // The later checks overwrite earlier button text, so the last match wins: sold out, then
        // withdrawn (status "2"), then deleted (status "4"). Each also greys the button and
        // disables rl_spec.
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
            // The cart replaces the bottom buttons only when all of these hold: the goods are sell
            // type and on shelf, the spec type is not "PH", dealCnt is not "0", status is "1",
            // postage is settled, and at least one deal pattern has code "assure". This runs after
            // the text checks, so it can hide a button those checks just set.
            if (mGoodsSpecType != "PH" && "0" != bean.dealCnt) { //有数量商品; 售罄为0不算数量，记为无数量
                if ("1" == bean.status) {
                    // Postage counts as settled when shipping is free ("Y"), or when it is not
                    // free ("N") and the postage string is non-empty and not "0".
                    if (("N" == bean.isPostage && !TextUtils.isEmpty(bean.postage) && "0" != bean.postage //是否包邮
                                || "Y" == bean.isPostage)) {
                        var isOnlineOrAssureAssist = false
                        val dealPatternList = bean.dealPatternList
                        if (dealPatternList != null && !dealPatternList.isEmpty()) {
                            val size = dealPatternList.size
                            for (i in 0 until size) {
                                // Only an "assure" code turns on the cart. An "offline" code
                                // changes nothing.
                                if ("assure" == dealPatternList[i].code) {
                                    isOnlineOrAssureAssist = true
                                } else if ("offline" == dealPatternList[i].code) { //不需要交易助手
                                }
                            }
                        }
                        if (isOnlineOrAssureAssist) {
                            // bottomType "2" marks cart mode.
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
     * Sell-type goods show the buy label and keep their current background. Other goods show the
     * sell label on blue.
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
        // Disabling rl_spec stops spec selection while the button is greyed out.
        findViewById<Button>(R.id.btn_bottom).setBackgroundColor(resources.getColor(R.color.textHintColor, null))
        findViewById<RelativeLayout>(R.id.rl_spec).isEnabled = false
    }

    private fun hasNoSpecCount(): Boolean {
        // Reading mGoodsSpecCount before it is assigned throws
        // UninitializedPropertyAccessException. A non-numeric value makes toInt throw
        // NumberFormatException. For "0" or a negative count this returns true.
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
        // For anonymous goods the avatar is not loaded and the name is replaced. The level, member
        // type and stats below are still filled in, even though some of their views are hidden
        // here.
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
                // When isShop is not "Y", iv_shop_type is not hidden, so it keeps whatever
                // visibility it had before.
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
        val format3 = String.format(getString(R.string.str_shop_bond), Utils.formatNumberString(bean.bondBalance))
        tv_bond.text = format3
        val tv_dealtotalnum = findViewById<TextView>(R.id.tv_dealtotalnum)
        val format4 = String.format(getString(R.string.str_shop_order_num, bean.dealCount.toString()))
        tv_dealtotalnum.text = format4
        val tv_dealPrice = findViewById<TextView>(R.id.tv_dealPrice)
        val format5 = String.format(getString(R.string.str_shop_trade_amount), bean.totalPrice)
        tv_dealPrice.text = format5
        val tv_complaintnum = findViewById<TextView>(R.id.tv_complaintnum)
        val format6 = String.format(getString(R.string.str_shop_complained_num), bean.totalComplains)
        tv_complaintnum.text = format6
        findViewById<RelativeLayout>(R.id.rl_publisher).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A logged-out user gets LimitDialog and the click stops there.
                if (!sharePreManager.getUserIsLogin()) {
                    LimitDialog(this@NewGoodsDetailActivity).Builder().show()
                    return
                }
                if(isAnon){
                    ToastUtil.showToast(getString(R.string.str_not_view_anon_publisher_info))
                }else{
                    // The target comes from mUserBean, not from the bean passed to this method.
                    startActivity(ShopInfoActivity.start(this@NewGoodsDetailActivity, mUserBean.userId, false, mUserBean.isShop))
                }
            }
        })
    }

    /**
     * This returns each item followed by two spaces, trailing ones included, and stores the
     * comma-joined form in mDealTypeStr. For example, ["a","b"] returns "a  b  " and stores "a,b".
     * An empty list gives "" for both.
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
}

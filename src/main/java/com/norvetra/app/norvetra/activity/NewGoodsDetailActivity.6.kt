package com.norvetra.app.norvetra.activity

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.goods.adapter.SpecHintAdapter
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.module.options.DialogOptions
import com.norvetra.app.module.options.IconTypeOptions
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.utils.ActivityUtils
import com.norvetra.app.utils.BuySellTypeEnum
import com.norvetra.app.utils.DateUtil
import com.norvetra.app.utils.NoDoubleClickUtils
import com.norvetra.app.utils.Utils
import com.norvetra.app.utils.enumVal.GoodsStatusEnum
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.flowutil.LimitFlowLayoutManager
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration
import com.norvetra.app.norvetra.widget.LimitDialog
import java.math.BigDecimal

class NewGoodsDetailActivity : BaseCallActivity(), NewGoodsDetailContract.View, View.OnClickListener,
    SpecPopupWindow.OnBuySpecClickListener, PayContract.View, PayResultContract.View, RivalGoodsContract.View {

    /**
     * These lateinit fields are only filled by setGoodsData (besides mResultBean). Reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mResultBean: GoodsDetailBean.ResultObjectBean
    private lateinit var sidStr: String
    private lateinit var codeStr: String
    private lateinit var typeStr: String
    private lateinit var tagStr: String
    private lateinit var goodsStatus: String
    private lateinit var unitName: String
    private lateinit var mGoodsSpecType: String
    private lateinit var mGoodsSpecCount: String

    private val sharePreManager = MyApplication.sharePreManager

    // Binds the goods detail bean to the views of the screen
    fun setGoodsData(bean: GoodsDetailBean.ResultObjectBean) {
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
        // The coupon label shows only for a valid listing with at least one unit left and an
        // unexpired validTime. INVISIBLE keeps its layout space.
        if (goodsStatus == GoodsStatusEnum.VALID.value && Utils.getInteger(bean.dealCnt) >= 1 && Utils.isWithinValidityTime(bean.validTime)) {
            try {
                if (bean.pubUserid == sharePreManager.userId) {
                    // A null coupon throws here. The catch below then shows the plain use-coupon
                    // text, so no coupon and an unused coupon look the same.
                    if (isUsedAllCoupon(couponBean!!)) {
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
                    // Logged-out users see the limit dialog instead of the coupon flow.
                    LimitDialog(this@NewGoodsDetailActivity).Builder().show()
                    return
                }
                // Only the publisher of the goods may apply a coupon. Everyone else gets an
                // explanation dialog.
                if (bean.pubUserid != sharePreManager.userId) {
                    DialogOptions.Builder(
                        this@NewGoodsDetailActivity,
                        DialogOptions.OnActionClickListener { }
                    ).setButtonText("", getString(R.string.str_forbid_know))
                        .setTitle(getString(R.string.str_warm_prompt))
                        .setMessage(getString(R.string.str_forbid_use_coupon_for_other_user_goods))
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build().show()
                    return
                }
                // A null coupon, or one whose uses are all spent, makes the tap do nothing.
                if (couponBean != null) {
                    if (isUsedAllCoupon(couponBean!!)) {
                        return
                    }
                    loadGoodsCouponDetails()
                }
            }
        })
        // Without a sid there is no market data, so the trend button and the bean hint are both
        // hidden.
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
        // Only hidden here, never shown again, so the layout default decides the visible case.
        if (TextUtils.isEmpty(bean.user.phoneNum)) {
            ll_call.visibility = View.GONE
        }
        val bste = BuySellTypeEnum.findOneByType(bean.type)
        tv_dealtype.text = bste.title
        tv_type.text = bean.categoryName
        tv_condition.text = bean.conditionName
        // Count and unit are joined without a space, e.g. "50" and "张" give "50张".
        tv_surplusNum.text = String.format("%s%s", bean.dealCnt, bean.unitName)
        tv_baseNum.text = String.format("%s%s起", bean.dealMin, bean.unitName)
        tv_browsenum.text = bean.viewCnt
        if (Utils.isSellType(bean.type)) {
            var postage: String
            // "N" means postage is charged. The text stays free-postage unless the trimmed postage
            // parses above zero.
            if (!TextUtils.isEmpty(bean.isPostage) && "N" == bean.isPostage) {
                postage = getString(R.string.str_seller_free_postage)
                if (!Utils.isEmpty(bean.postage)) {
                    // Trimmed first because BigDecimal's string constructor rejects surrounding
                    // whitespace.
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
            // An unparsable bond leaves bigBond null, so bondType stays "1" and the deposit rows
            // stay hidden.
            if (bigBond != null) {
                // A bond above zero switches the name icon to bond type "2". Zero or negative
                // keeps "1".
                if (bigBond.compareTo(BigDecimal.ZERO) > 0) {
                    bondType = "2"
                } else {
                    bondType = "1"
                }
                try {
                    ll_deposit_num_container.visibility = View.VISIBLE
                    // Integer division, so dealCnt "25" with dealMin "10" shows 2. A dealMin of
                    // "0" or non-numeric counts throw, and the catch below then skips the deposit
                    // and delivery fields.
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
                            // Splits on the first and last '#': "a#b#c" gives before "a", action
                            // "b", after "c". With a single '#' the middle substring's start
                            // passes its end and throws, and the catch leaves the delivery text
                            // unset.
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
        // Without amap, grade type "1" is passed to the name icon and the no-rating text is shown.
        var gradeType = "1"
        if (bean.amap != null) {
            gradeType = bean.amap.gradeType
            setGradeInfo(bean.amap, bean.type)
        } else {
            tv_rate_value.text = getString(R.string.str_stamp_no_rated)
        }
        tv_name.text =
            IconTypeOptions.Builder(this, bean.name, bean.color, bean.type)
                .setBondType(bondType)
                .setGradeType(gradeType)
                .setNumType(bean.numType)
                .build()
                .createTextSpannable()
        tv_dealmode.text =
            String.format(
                getString(R.string.str_trade_way),
                listOfStringBuffer(bean.patternList as ArrayList<String>)
            )
        // Types "1" and "3" never show a region.
        if (bean.type == "1" || bean.type == "3") {
            ll_region.visibility = View.GONE
        } else {
            // An empty address leaves the region row's visibility as it already was.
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
                    // The listener reads mResultBean when tapped, not the bean passed in, so it
                    // follows whatever mResultBean holds at that moment.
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
            // With no spec count the spec row is disabled and the preview list is not built.
            if (hasNoSpecCount()) {
                tv_spec_desc.text = "暂无规格"
                rl_spec.setEnabled(false)
                rl_spec_hint.visibility = View.GONE
            } else {
                rl_spec_hint.visibility = View.VISIBLE
                val layoutManager = LimitFlowLayoutManager(this, 4)
                layoutManager.setOrientation(RecyclerView.VERTICAL)
                rv_spec.layoutManager = layoutManager
                rv_spec.isNestedScrollingEnabled = false
                rv_spec.addItemDecoration(SpaceItemDecoration(10, 1))
                // Reads mResultBean, not the bean argument, so mResultBean must be assigned before
                // this method runs. At most the first 16 specs are previewed.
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

}

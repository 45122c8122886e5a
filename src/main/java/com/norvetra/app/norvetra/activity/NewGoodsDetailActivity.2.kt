package com.norvetra.app.norvetra.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.fabu.bean.ReleaseReturnBean
import com.norvetra.app.goods.bean.GoodsSpecBean
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.module.options.DialogOptions
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.utils.Utils
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.widget.LimitDialog

class NewGoodsDetailActivity : BaseCallActivity(), NewGoodsDetailContract.View, View.OnClickListener, SpecPopupWindow.OnBuySpecClickListener, PayContract.View, PayResultContract.View, RivalGoodsContract.View {


    private val sharePreManager: SharePreManager = MyApplication.sharePreManager
    private lateinit var mUserBean: GoodsDetailBean.ResultObjectBean.UserBean
    private var mSpecBean: GoodsSpecBean.ResultObjectBean.DataListBean? = null


    private lateinit var mResultBean: GoodsDetailBean.ResultObjectBean
    private lateinit var typeStr: String
    private var isAnon: Boolean = false
    private lateinit var mDealTypeStr: String
    private lateinit var goodsStatus: String

    private lateinit var mGoodsSpecType: String
    private lateinit var mGoodsSpecCount: String

    private var mOid: String? = null


    private var unitName: String = ""
    private var userId: String? = null


    /**
     * 立即交易
     */
    private fun toTradeGoods() {

        //权限判断
        if (!Utils.isAuthedOrPost()) {
            // Each failing check shows its own prompt and returns, so the first failing one wins:
            // authorization, then trade permission, then post status, then self-trade, then stock.
            LimitDialog(this@NewGoodsDetailActivity).Builder().show()
            return
        }

        // Only the ENSURE action opens the member center; any other action just closes the dialog
        // without trading.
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

        // Status "2" (withdrawn) and "4" (deleted) block trading; any other status passes.
        if ("2" == goodsStatus) {
            ToastUtil.showToast("已撤帖的商品不能交易!")
            return
        }

        if ("4" == goodsStatus) {
            ToastUtil.showToast("已删除的商品不能交易!")
            return
        }

        // For typeStr "1", the dealUserId check applies only when isProxy is not "1"; every branch
        // blocks the publisher's own goods.
        if ("1" == typeStr) {
            if ("1" == mResultBean.isProxy) {
                // mUserBean and mResultBean are lateinit, so this throws if reached before the
                // detail data has been bound.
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


        // This is a plain string compare, so only exactly "0" counts as sold out.
        if (mResultBean.dealCnt == "0") {
            ToastUtil.showToast("商品已售罄")
            return
        }

        intent = Intent(this@NewGoodsDetailActivity, ConfirmDealActivityCopy2::class.java)
        // With no pictures, "123" is sent as the placeholder portrait.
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
        // Postage extras are sent only for sell types, so the confirm screen gets no postage keys
        // for other types.
        if (Utils.isSellType(mResultBean.type)) {
            intent.putExtra("isPostage", mResultBean.isPostage)
            intent.putExtra("postage", mResultBean.postage)
            intent.putExtra("isShopPostage", mResultBean.user.isShopPostage)
            intent.putExtra("shopPostage", mResultBean.user.shopPostage)
        }
        // The spec values are written after the goods values under the same keys, so they replace
        // the goods' minNum and dealCnt.
        if (mSpecBean != null) {
            // the selected spec overrides price, minimum and stock
            if ("PH" == mGoodsSpecType) {
                // The override applies only to "PH" specs with a positive count; toInt throws if
                // the count is not an integer.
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

}

package com.norvetra.app.norvetra.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.goods.adapter.GoodsRivalAdapter
import com.norvetra.app.goods.bean.RivalGoodsBean
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.login.activity.LoginActivity
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.module.cart.ShoppingCartActivity
import com.norvetra.app.module.enumVal.RivalTabEnum
import com.norvetra.app.module.market.MarketDetailsChartActivity
import com.norvetra.app.module.options.DialogOptions
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.utils.ForbidUtils
import com.norvetra.app.utils.NoDoubleClickUtils
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.utils.Utils
import com.norvetra.app.widgets.dialog.AddShoppingCartDialog
import com.norvetra.app.widgets.dialog.BaseDialog
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.bean.PayParameter
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.presenter.NewGoodsDetailPresenter
import com.norvetra.app.norvetra.widget.LimitDialog

class NewGoodsDetailActivity : BaseCallActivity(), NewGoodsDetailContract.View, View.OnClickListener, SpecPopupWindow.OnBuySpecClickListener, PayContract.View, PayResultContract.View, RivalGoodsContract.View {

    private var bottomType: String? = null
    private lateinit var codeStr: String
    private lateinit var mGoodsSpecCount: String
    private lateinit var mGoodsSpecType: String
    private var mOid: String? = null
    private lateinit var mResultBean: GoodsDetailBean.ResultObjectBean
    private lateinit var mUserBean: GoodsDetailBean.ResultObjectBean.UserBean
    private lateinit var sidStr: String
    private lateinit var tagStr: String
    private var unitName: String? = null
    private val sharePreManager: SharePreManager = MyApplication.sharePreManager
    private val mPresenter = NewGoodsDetailPresenter(this)
    private val favoriteBundle = Bundle()
    private var userId: String? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_icon -> {
                finish()
            }
            R.id.tv_jx -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                addShoppingCart(true)
            }
            R.id.iv_attention -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }
                val iv_attention = findViewById<ImageView>(R.id.iv_attention)
                val yesOrNoFollow = iv_attention.isSelected
                // The icon flips before the request is sent, and the branch below uses the state
                // read before the flip: a selected icon means "cancel", an unselected one means
                // "add".
                setFavoriteView(!yesOrNoFollow)
                if (yesOrNoFollow) {
                    // One bundle is reused for both favourite calls, so it is cleared first to
                    // drop keys left from an earlier tap.
                    favoriteBundle.clear()
                    favoriteBundle.putString("goodsId", mOid)
                    mPresenter.cancelFavData(favoriteBundle)
                } else {
                    favoriteBundle.clear()
                    favoriteBundle.putString("goodsId", mOid)
                    mPresenter.addFavData(favoriteBundle)
                }
            }
            R.id.tv_buy_now -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                // When bottomType is "2", the tap first passes the auth and own-goods checks. It
                // then reaches toDealGoods(false) so the double-click guard is not applied twice
                // to the same tap.
                if ("2" == bottomType)
                    showGuideToShoppingWhenDealGoods()
                else
                    toDealGoods(true)
            }
            R.id.iv_shopping_cart -> {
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
            R.id.iv_banner -> {
                //弹出
                showPop()
            }
            R.id.tv_tqkj -> {
                if (!sharePreManager.userIsLogin) {
                    LimitDialog(this).Builder().show()
                    return
                }
                // Only these three tags open the market chart. Any other tag makes this tap do
                // nothing.
                if (listOf("coin", "magcard", "stamp").contains(tagStr)) {
                    MarketDetailsChartActivity.start(this, sidStr, codeStr, tagStr, "dh", "")
                }

            }
            R.id.tv_type -> {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }

                if (!TextUtils.isEmpty(mGoodsSpecType) && "PH" == mGoodsSpecType) {
                    // The spec popup needs type "PH" and a positive count. The count must be a
                    // decimal integer string, because toInt() throws on anything else.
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

        // The popup is shown only while rl_spec is enabled. If it is disabled, the purchase goes
        // straight on with no spec chosen here.
        if (!TextUtils.isEmpty(mGoodsSpecType) && "PH" == mGoodsSpecType && !TextUtils.isEmpty(mGoodsSpecCount) && mGoodsSpecCount.toInt() > 0) {
            // 弹框
            if (findViewById<RelativeLayout>(R.id.rl_spec).isEnabled) {
                showSpecPopupWindow()
                return
            }
        }

        //未登录则跳转登录页，否则执行购买
        if (!sharePreManager.userIsLogin) {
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
        // A user may not trade goods they published. This compares the logged-in id with the
        // publisher's id.
        if (sharePreManager.userId == mUserBean.userId) {
            showHintDialog("自己不能交易自己发布的藏品!")
            return
        }
        // The dialog gets the remaining count (dealCnt), the minimum deal and the unit price as
        // carPrice. The quantity comes back later as carCnt in onSureClick.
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
                // ctype "1" is sent with every add-to-cart request made from this screen.
                bundle.putString("ctype", "1")
                mPresenter.addGoodsToShoppingCart(bundle)
            }

        })

    }

    /**
     * 交易前校验认证状态及是否为自己发布的藏品
     */
    private fun showGuideToShoppingWhenDealGoods() {
        // This guard runs here because the later call to toDealGoods passes false and skips it.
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

        // The own-goods check repeats the one in addShoppingCart, since this path never goes
        // through that method.
        if (sharePreManager.userId == mUserBean.userId) {
            showHintDialog("自己不能交易自己发布的藏品!")
            return
        }
        toDealGoods(false)
    }

    /**
     * The dialog shows a message with no action. Its click listener is empty, so both buttons only
     * close it.
     */
    private fun showHintDialog(title: String) {
        DialogOptions.Builder(this, DialogOptions.OnActionClickListener { })
                .setTitle(title)
                .setButtonText(getString(R.string.str_affirm), getString(R.string.str_cancel))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build()
                .show()
    }

    private lateinit var mRivalValue: String
    private lateinit var mGoodsRivalAdapter: GoodsRivalAdapter
    private var mRivalDealDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalBuyDataList: List<RivalGoodsBean.ResultListBean>? = null
    private var mRivalSellDataList: List<RivalGoodsBean.ResultListBean>? = null

    /**
     * 请求竞品数据
     */
    private fun requestRivalGoods() {
        // Each tab keeps its own list. Null means the tab was never loaded and triggers a request.
        // An empty list is kept, so it shows the empty view again without asking the server.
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
        // When the list is empty, the adapter is not updated. It keeps its previous rows, which
        // stay hidden behind tv_noData.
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
     * The result is cached under whichever tab is selected when it arrives, then shown right away.
     */
    override fun showRivalGoodsList(rivalGoodsList: List<RivalGoodsBean.ResultListBean>) {
        if (RivalTabEnum.ORDER.value == mRivalValue) {
            mRivalDealDataList = rivalGoodsList
        } else if (RivalTabEnum.BUY.value == mRivalValue) {
            mRivalBuyDataList = rivalGoodsList
        } else if (RivalTabEnum.SELL.value == mRivalValue) {
            mRivalSellDataList = rivalGoodsList
        }
        loadRivalData(rivalGoodsList)
    }

    /**
     * 显示加入购物车失败的提示信息
     */
    fun showAddShoppingCartError(error: String) {
        ToastUtil.showToast(error)
    }
}

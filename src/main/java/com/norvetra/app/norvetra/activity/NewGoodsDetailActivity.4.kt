package com.norvetra.app.norvetra.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.contract.RivalGoodsPresenter
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.module.enumVal.RivalTabEnum
import com.norvetra.app.module.goods.adapter.PublisherGoodsListAdapter
import com.norvetra.app.module.goods.bean.GoodsItemListBean
import com.norvetra.app.module.goods.bean.GoodsTradeAgreementVo
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.PayPresenter
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.utils.AutoUtils
import com.norvetra.app.utils.BuySellTypeEnum
import com.norvetra.app.utils.GlideUtils
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.utils.Utils
import com.norvetra.app.widgets.dialog.DepositDialog
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.widget.LimitDialog

import org.greenrobot.eventbus.EventBus

class NewGoodsDetailActivity : BaseCallActivity(), NewGoodsDetailContract.View, View.OnClickListener,
    SpecPopupWindow.OnBuySpecClickListener, PayContract.View, PayResultContract.View, RivalGoodsContract.View {

    private lateinit var mUserBean: GoodsDetailBean.ResultObjectBean.UserBean
    private lateinit var mResultBean: GoodsDetailBean.ResultObjectBean
    private var isAnon: Boolean = false

    private var sharePreManager: SharePreManager = MyApplication.sharePreManager

    private lateinit var mOid: String                     //商品id
    private lateinit var mPopupWindow: PopupWindow  //弹出选择规格框

    private lateinit var mPayPresenter: PayPresenter
    private lateinit var mRivalPresenter: RivalGoodsPresenter

    private lateinit var userId: String
    private lateinit var goodsName: String
    private lateinit var goodsCategory: String
    private lateinit var unitName: String
    private var mIsOnlyRefreshBaseGoodsDetails: Boolean = false

    private val DEF_RIVAL_INDEX = 0
    private lateinit var mRivalValue: String



    /**
     * Fills the lateinit fields that the click handlers read. resultObject and its user must be
     * non-null here.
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

        // The flag is true only for "Y", and it is cleared when the viewer published the goods, so
        // a publisher never sees their own goods as anonymous.
        isAnon = "Y" == bean.resultObject.isAnon
        if (sharePreManager.userId == bean.resultObject.user.userId)
            isAnon = false

        setBusinessData(bean.resultObject.user)

        // A base-only refresh stops here. The notice, banner, agreements, publisher list and rival
        // goods keep their earlier contents. This also stops agreement views from being added
        // twice, because they are appended and never cleared.
        if (mIsOnlyRefreshBaseGoodsDetails)
            return

        if (!TextUtils.isEmpty(bean.resultObject.dealNoticeMessage)) {
            findViewById<View>(R.id.rl_deal_notice).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_deal_notice_value) as TextView).text = bean.resultObject.dealNoticeMessage
        }

        // setBannerData takes an ArrayList, so picUrlList must be one at runtime or this cast
        // throws.
        setBannerData(bean.resultObject.picUrlList as ArrayList<String>)

        showGoodsTradeAgreementView(bean.resultObject.agreementJson)

        //加载商家的其他商品列表
        loadGoodsInPublisherShop()

        requestRivalGoods()
    }

    /**
     * An empty list leaves the list's visibility as it was.
     */
    private fun updatePublisherGoodsList(goodsList: List<GoodsItemListBean>) {
        if (!goodsList.isEmpty()) {
            findViewById<View>(R.id.recycler_my_goods).visibility = View.VISIBLE

            // Vertical scrolling is turned off, so the list never scrolls on its own inside the
            // page.
            val layoutManger = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.recycler_my_goods).layoutManager = layoutManger
            val adapter = PublisherGoodsListAdapter(goodsList)
            findViewById<RecyclerView>(R.id.recycler_my_goods).adapter = adapter
            // Each call adds one more decoration to the same RecyclerView.
            setupRecyclerViewDecoration(findViewById(R.id.recycler_my_goods))
        }
    }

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
            // A null or empty parse result hides the whole agreement block.
            if (goodsTradeAgreementVoList == null || goodsTradeAgreementVoList.size < 1) {
                findViewById<View>(R.id.rl_trade_agreement_container).visibility = View.GONE
            } else {
                // Each agreement adds one clickable title to ll_trade_agreement. Existing children
                // are kept.
                for (goodsTradeAgreementVo in goodsTradeAgreementVoList!!) {
                    val textView = createCustomTextView(goodsTradeAgreementVo.title)

                    //点击事件
                    textView.setOnClickListener(TradeAgreementClickListener(this, goodsTradeAgreementVo))

                    findViewById<LinearLayout>(R.id.ll_trade_agreement).addView(textView)

                    DepositDialog.FlagEnum.INTRODUCE.value
                }
            }
        } catch (ex: Exception) {
            // Any failure while parsing or building the views hides the whole block, even if some
            // titles were already added.
            findViewById<View>(R.id.rl_trade_agreement_container).visibility = View.GONE
        }

    }

    private fun createCustomTextView(text: String): TextView {
        val textView = TextView(this, null, 0, R.style.styleGoodsDetailsTradeAgreement)
        textView.text = text
        return textView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBarBackground(R.color.whiteMain)
        val view = View.inflate(this, R.layout.activity_newgoodsdetail, null)
        AutoUtils.auto(view)
        setContentView(view)

        // Registers this activity with the default EventBus, so its subscriber methods receive
        // posted events.
        EventBus.getDefault().register(this)

        mPayPresenter = PayPresenter(this, supportLoaderManager, this)

        mRivalPresenter = RivalGoodsPresenter(this, supportLoaderManager, this)
        // Set before initView and initData, because the "more" handler reads mRivalValue and a
        // lateinit read before assignment throws.
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value
        initView()
        initData()
        addListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        searchPayResult()
    }

    override fun initView() {

        initLoading()
        // A placeholder so the lateinit popup is initialized before any click can reach it.
        mPopupWindow = PopupWindow(this)

        GlideUtils.loadGif(R.mipmap.ic_git_call_goods3, findViewById<View>(R.id.img_call) as ImageView)

        findViewById<LinearLayout>(R.id.ll_attention).setOnClickListener(this)
        findViewById<Button>(R.id.btn_trend).setOnClickListener(this)

        initTabLayout()

        //查看更多
        findViewById<Button>(R.id.btn_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An empty or "N" limit lets anyone open the full list. Any other value requires
                // login first.
                if (TextUtils.isEmpty(sharePreManager.sBuyMoreLimit) || "N" == sharePreManager.sBuyMoreLimit) {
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
            // Checks run in this order: login, then anonymity, then own goods, then the
            // publisher's call setting.
            override fun onClick(view: View) {
                //是否登录
                if (sharePreManager.userIsLogin) {
                    // This reads the raw isAnon value, not the adjusted flag. A publisher on their
                    // own anonymous goods therefore gets the anonymous message before the
                    // own-goods message.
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
            // Like the call handler, this reads lateinit fields set in getGoodsDetailSuccess. A
            // click before the details load throws.
            override fun onClick(view: View) {
                if (sharePreManager.userIsLogin) {
                    if (userId == sharePreManager.userId) {
                        ToastUtil.ToastShortShow("自己不能与自己聊天")
                        return
                    }
                    // Types "1" and "2" and the flash types refuse chat when anonymous. Any other
                    // type opens the chat anyway and passes the raw anonymous value along.
                    if (mResultBean.type == "1" || mResultBean.type == "2" || BuySellTypeEnum.FLASH_BUY.getValue() == mResultBean.type || BuySellTypeEnum.FLASH_SELL.getValue() == mResultBean.type) {
                        if (isAnon) {
                            ToastUtil.ToastShortShow("匿名不能聊天")
                        } else {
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

}

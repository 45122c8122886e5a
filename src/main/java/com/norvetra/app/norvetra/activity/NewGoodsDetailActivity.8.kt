package com.norvetra.app.norvetra.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.androidkun.xtablayout.XTabLayout
import com.umeng.socialize.UMShareAPI
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.event.EventDealSuccessBean
import com.norvetra.app.goods.bean.GoodsSpecBean
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.contract.RivalGoodsPresenter
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.login.activity.LoginActivity
import com.norvetra.app.module.enumVal.RivalTabEnum
import com.norvetra.app.module.pay.bean.PayResultBean
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.module.share.ShareOptions
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.pay.result.SearchPayResultBean
import com.norvetra.app.utils.ActivityUtils
import com.norvetra.app.utils.Constants
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.yizhifu.YizhifuResultBean
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.presenter.NewGoodsDetailPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewGoodsDetailActivity : BaseCallActivity(), NewGoodsDetailContract.View, View.OnClickListener,
    SpecPopupWindow.OnBuySpecClickListener, PayContract.View, PayResultContract.View ,
    RivalGoodsContract.View{

    private var sharePreManager= MyApplication.sharePreManager
    private var userId: String? =null
    private lateinit var sidStr: String
    private lateinit var goodsName : String

    private var mPresenter: NewGoodsDetailPresenter=NewGoodsDetailPresenter(this)
    private lateinit var mRivalPresenter: RivalGoodsPresenter

    private lateinit var mRivalValue: String
    private val DEF_RIVAL_INDEX = 0

    private var unitName: String? = null

    private var mOid: String? = null
    private lateinit var mResultBean: GoodsDetailBean.ResultObjectBean
    private lateinit var mGoodsSpecType: String

    private var mIsOnlyRefreshBaseGoodsDetails: Boolean=false

    private var mSpecWindow: SpecPopupWindow? = null
    private var mSpecBean: GoodsSpecBean.ResultObjectBean.DataListBean? = null

    private lateinit var  mPopupWindow :PopupWindow

    /**
     * 同行，同馆
     */
    fun initTabLayout() {

        for (rte in RivalTabEnum.values()) {
            findViewById<XTabLayout>(R.id.tabLayout).addTab(findViewById<XTabLayout>(R.id.tabLayout).newTab().setText(rte.title))
        }
        // Tab 0 is selected before the listener is attached, so the initial selection does not
        // trigger a rival-goods request.
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value

        (findViewById<XTabLayout>(R.id.tabLayout).getTabAt(DEF_RIVAL_INDEX) as XTabLayout.Tab).select()
        findViewById<XTabLayout>(R.id.tabLayout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Tab positions follow the declaration order of RivalTabEnum, since the tabs were
                // added in that order.
                mRivalValue = RivalTabEnum.getTabEnum(tab.position).value
                requestRivalGoods()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab) {

            }
        })

    }

    private fun loadGoodsRivalData() {
        val bundle = Bundle()
        bundle.putString("cname", goodsName)
        bundle.putString("sid",sidStr)
        bundle.putString("rivalType", mRivalValue)
        bundle.putString("place", "pd")
        // The tag is sent only for the "PH" spec type; for other types the key is absent from the
        // bundle.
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
    private fun showPop() {
        mPopupWindow.contentView = LayoutInflater.from(this).inflate(R.layout.pop_add, null)
        mPopupWindow.width= ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.height=ViewGroup.LayoutParams.WRAP_CONTENT

        // A background drawable is needed for isOutsideTouchable to dismiss the popup on older
        // Android versions; it is transparent so the layout's own background shows.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        mPopupWindow.isFocusable=true
        mPopupWindow.isTouchable=true
        mPopupWindow.isOutsideTouchable=true

        // The menu drops below the share icon, offset 20 pixels to the right.
        mPopupWindow.showAsDropDown(findViewById<ImageView>(R.id.iv_title_share), 20, 0);


        val  ll_1 = mPopupWindow.contentView.findViewById<View>(R.id.tv_1) as TextView
        val  ll_2 = mPopupWindow.contentView.findViewById<View>(R.id.tv_2) as TextView

        ll_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPopupWindow.dismiss();

                // The share page carries the goods id and an empty ordersId parameter.
                var url =Constants.H5URL+
                        "goodsDetail.html?oid="+mOid+"&ordersId="
                val type =mResultBean.type

                val dealCnt = mResultBean.dealCnt
                val unitName=mResultBean.unitName
                val title= mResultBean.title

                var img= ""
                var shareDescription= ""
                var shareTitle= ""
                // Types "1" and "3" get purchase wording and "2" and "4" get sale wording; any
                // other type leaves the title and description empty.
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
                // The first picture becomes the share image; with no pictures the image stays an
                // empty string.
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


        ll_2.setOnClickListener(object : View.OnClickListener {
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Share clients return through this callback, so UMShareAPI must receive the result to
        // finish the share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the bus from holding the destroyed activity and delivering events to
        // it.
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
        // Set before the reload so that a deal-success event refreshes only the base goods
        // details; the flag is in place before the request goes out.
        mIsOnlyRefreshBaseGoodsDetails = true
        getGoodsDetails()
    }

    /**
     * Buying first checks the bond status for a "deal"; the chosen spec stays in mSpecBean for the
     * steps that follow.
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
        var url: String? = null
        if (mResultBean.picUrlList != null && mResultBean.picUrlList.size > 0) {
            url = mResultBean.picUrlList[0]
        }
        // The spec window is built once and reused, so the picture and button text captured on
        // first show are kept afterwards.
        if (mSpecWindow == null) {
            mSpecWindow = SpecPopupWindow(
                this, supportLoaderManager
                , mOid,
                url, findViewById<Button>(R.id.btn_bottom).text.toString()
            )
        }
        mSpecWindow!!.showSpecPopupWindow()
        // The listener is set again on every show, which is harmless because it is always this
        // activity.
        mSpecWindow!!.setOnBuySpecClickListener(this)
    }

    /**
     * 规格的购买点击
     *
     * @param specBean
     */
    override fun onBuySpecClick(specBean: GoodsSpecBean.ResultObjectBean.DataListBean) {
        // Without a login the chosen spec is discarded and the user is sent to log in.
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
        getGoodsDetails()
    }

    override fun showPaySuccess(result: YizhifuResultBean.ResultObjectBean) {
        // The pay module and trade number are stored so the payment result can be queried after
        // the Yizhifu screen returns.
        mPayModule = result.ctype
        mPayOutTradeNo = result.outTradeNo
        ActivityUtils.startPayByYizhifu(this, result)
    }

    override fun showPayResult(resultBean: SearchPayResultBean.ResultObjectBean) {
        super.showPayResult(resultBean)
        // Only a "SUCCESS" result reloads the details; any other result shows a retry toast.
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

package com.norvetra.app.norvetra.activity

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norvetra.app.R
import com.norvetra.app.goods.adapter.GoodsRivalAdapter
import com.norvetra.app.goods.bean.RivalGoodsBean
import com.norvetra.app.goods.contract.RivalGoodsContract
import com.norvetra.app.goods.widget.SpecPopupWindow
import com.norvetra.app.module.advert.AdvertOptions
import com.norvetra.app.module.enumVal.ColorTypeEnum
import com.norvetra.app.module.enumVal.RivalTabEnum
import com.norvetra.app.module.loading.YBLoadingHud
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.pay.PayContract
import com.norvetra.app.pay.result.PayResultContract
import com.norvetra.app.utils.Utils
import com.norvetra.app.widgets.AutoScrollViewPager
import com.norvetra.app.wode.activity.promotion.util.PromotePlace
import com.norvetra.app.norvetra.adapter.BannerShowPagerAdapter
import com.norvetra.app.norvetra.bean.GoodsDetailBean
import com.norvetra.app.norvetra.contract.NewGoodsDetailContract
import com.norvetra.app.norvetra.presenter.NewGoodsDetailPresenter

class NewGoodsDetailActivity : BaseCallActivity(), NewGoodsDetailContract.View,
    View.OnClickListener, SpecPopupWindow.OnBuySpecClickListener, PayContract.View,
    PayResultContract.View, RivalGoodsContract.View {

    private var mPresenter: NewGoodsDetailPresenter = NewGoodsDetailPresenter(this)
    private var mOid: String? = null
    private var mOrdersId: String? = null

    private lateinit var mSubmitHud: YBLoadingHud

    private var mRivalSellDataList: List<RivalGoodsBean.ResultListBean>? = null
    private lateinit var mGoodsRivalAdapter: GoodsRivalAdapter
    private lateinit var mRivalValue: String

    private var mIsRefresh: Boolean = false
    private var mFrom: String? = null


    override fun initData() {

        mOid = intent.getStringExtra("goodsid")
        mOrdersId = intent.getStringExtra("ordersId")
        mFrom = intent.getStringExtra("from")
        // isRefresh defaults to false when the extra is absent.
        mIsRefresh = intent.getBooleanExtra("isRefresh", false)

        val linearLayoutManager =
            object : LinearLayoutManager(this) {
                // Vertical scrolling is turned off on the list's own layout manager, so the list
                // never scrolls by itself.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager

        // mRivalValue is lateinit, so it must be assigned before initData runs. The flag is true
        // only when it equals RivalTabEnum.ORDER.value.
        mGoodsRivalAdapter = GoodsRivalAdapter(this,
            if (mRivalSellDataList != null) mRivalSellDataList else null,
            RivalTabEnum.ORDER.value == mRivalValue)

        findViewById<RecyclerView>(R.id.recycler_view).adapter = mGoodsRivalAdapter

        setupRecyclerViewDecoration(findViewById<RecyclerView>(R.id.recycler_view))

    }

    override fun addListener() {
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_title_share).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_cart).setOnClickListener(this)
        getGoodsDetails()
        requestAdvert()
    }

    override fun onStop() {
        super.onStop()
        // Auto-scrolling is stopped once the screen is no longer visible.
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
        // mSubmitHud is lateinit, so initLoading must run before this is called. Dismiss is
        // skipped when the hud is not showing.
        if (isShow) {
            mSubmitHud.show()
        } else {
            if (mSubmitHud.isShowing) {
                mSubmitHud.dismiss()
            }
        }
    }

    private var goodsDetailBundle = Bundle()
    private fun getGoodsDetails() {
        // The bundle is reused across requests, so it is cleared to keep stale keys out of the
        // next call.
        this.goodsDetailBundle.clear()
        this.goodsDetailBundle.putString("oid", this.mOid)
        setShow(true)
        mPresenter.getGoodsDetail(this.goodsDetailBundle)

    }

    private fun requestAdvert() {
        AdvertOptions.Builder(this, supportLoaderManager)
            .setAdvertRootView(findViewById(R.id.rl_advert))
            .setPutPlace(PromotePlace.GoodsDetail.value)
            .build()
            .load()
    }

    private fun setBannerData(picUrlList: ArrayList<String>) {
        val viewTreeObserver = findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).viewTreeObserver
        // This listener removes itself on the first global layout. isAlive is checked because the
        // captured observer may have died, and removing from a dead observer throws
        // IllegalStateException.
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
            // Old dots are cleared first so a repeated call does not stack a second set of
            // indicators.
            findViewById<LinearLayout>(R.id.ll_indicator_container).removeAllViews()
            for (i in 0 until picUrlList.size) {
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // These sizes are raw pixels, so each dot takes 20 + 10 + 10 = 40 px of width
                // whatever the screen density.
                val params = LinearLayout.LayoutParams(20, 20)
                params.setMargins(10, 0, 10, 0)
                imageView.layoutParams = params
                imageViews[i] = imageView
                // The first dot starts selected to match page 0.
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

                // Every scroll callback resets all dots, then highlights the one at position,
                // which is the leftmost visible page while dragging. This relies on the indicator
                // container holding one ImageView per adapter page; otherwise getChildAt returns
                // null and the cast throws.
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
            // With an empty list, the banner, the pager and the indicators are all hidden.
            findViewById<RelativeLayout>(R.id.rl_banner).visibility = View.GONE
            findViewById<AutoScrollViewPager>(R.id.asvp_goods_detail_viewpager).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_indicator_container).visibility = View.GONE
        }
    }

    /**
     * True only when all four hold: isAnon is "Y", colorType passes ColorTypeEnum.using, isTop is
     * "Y", and topExpired is still within validity.
     */
    private fun isUsedAllCoupon(couponBean: GoodsDetailBean.ResultObjectBean.CouponBean): Boolean {
        return ("Y" == couponBean.isAnon && ColorTypeEnum.using(
            couponBean.colorType) && "Y" == couponBean.isTop && Utils.isWithinValidityTime(
            couponBean.topExpired))
    }
}

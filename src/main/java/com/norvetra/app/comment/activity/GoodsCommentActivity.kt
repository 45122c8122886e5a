/*
 * Shows a goods item's comments as a paged list that can be filtered by tag, using a presenter for
 * network calls and a pull-to-refresh layout for paging. onCreate calls initView, which reads the
 * intent and asks the presenter for header data; the list is first requested only from
 * getCommentHeaderSuccess, so if the header call fails, no list is loaded. Refresh, tag selection
 * and load-more all share pageIndex and cType and go through getCommentData. The presenter answers
 * through getCommentSuccess or getError, which decide append or replace from the layout's current
 * RefreshState.
 */
package com.norvetra.app.comment.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.constant.RefreshState
import com.norvetra.app.R
import com.norvetra.app.base.BaseActivity
import com.norvetra.app.comment.adapter.GoodsCommentAdapter
import com.norvetra.app.comment.bean.CommentBean
import com.norvetra.app.comment.bean.CommentHeaderBean
import com.norvetra.app.comment.bean.GoodsCommentBean
import com.norvetra.app.comment.contract.CommentContract
import com.norvetra.app.comment.presenter.CommentPresenter
import com.norvetra.app.utils.AutoUtils
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.widgets.CustomTitleView
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_goodscomment.*

class GoodsCommentActivity : BaseActivity(), CommentContract.View {

    private lateinit var goodsId: String
    private var orderId: String = ""
    // Page number sent with each list request, starting at 1; load-more increments it before
    // requesting, and getError rolls it back if that request fails.
    private var pageIndex: Int = 1
    // Filter code sent as "ctype"; starts as "all", may be replaced by a non-empty intent
    // "typeCode", and is changed by tag selection.
    private var cType: String = "all"
    // Reused for every list request and cleared first each time, so keys from an earlier request
    // never linger.
    private val commentBundle: Bundle = Bundle()
    private val commentHeaderBundle : Bundle = Bundle()
    private lateinit var commentAdapter: GoodsCommentAdapter
    private val mPresenter = CommentPresenter(this)
    // The same list instance is given to the adapter in initView and again in setCommentData; it
    // is cleared and refilled on refresh and appended to on load-more.
    private val commentList: ArrayList<CommentBean> = arrayListOf()

    // Builds the filter tags from the header's addList, shows the total comment count, then starts
    // the first list load with the current cType.
    override fun getCommentHeaderSuccess(bean: CommentHeaderBean) {
        tv_comment.text = "成交订单及评价(${bean.resultObject.commentCnt})"
        val screenNameList : MutableList<String> = mutableListOf()
        val screenCodeList : MutableList<String> = mutableListOf()
        // Index of the tag whose code equals cType; it is updated inside getView and defaults to 0
        // when no code matches.
        var selectedPosition = 0
        // Name and code lists stay index-aligned, so a tag's position is also its index in
        // screenCodeList; e.g. name "X", count 5 gives the label "X(5)".
        for(bean in bean.resultObject.addList){
            screenNameList.add("${bean.name}(${bean.count})")
            screenCodeList.add(bean.code)
        }
        val screenAdapter = object : TagAdapter<String>(screenNameList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val view = LayoutInflater.from(this@GoodsCommentActivity).inflate(R.layout.item_screen_tagflow, tagFlow_screen, false)
                val tv = view.findViewById<TextView>(R.id.tv_screen)
                tv.text = t
                // Only the tag matching cType is enabled here; e.g. with codes ["all","good"] and
                // cType "good", position 1 is enabled and recorded.
                if(screenCodeList[position] == cType){
                    tv.isEnabled = true
                    selectedPosition = position
                }
                return view
            }
        }
        tagFlow_screen.setAdapter(screenAdapter)
        screenAdapter.setSelectedList(selectedPosition)

        tagFlow_screen.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                return true
            }
        })

        tagFlow_screen.setOnSelectListener(object: TagFlowLayout.OnSelectListener{

            // The set holds the selected positions; cType takes the code of the last one iterated,
            // and if the set is empty cType keeps its previous value.
            override fun onSelected(selectPosSet: MutableSet<Int>) {
                // A new filter starts paging from scratch, so any earlier "no more data" state
                // must be cleared or load-more would stay disabled.
                smartRefreshLayout.resetNoMoreData()
                selectPosSet.forEach {
                    //按选中的标签切换筛选类型
                    cType = screenCodeList[it]
                }
                pageIndex = 1
                getCommentData(pageIndex,cType)
            }
        })
        getCommentData(pageIndex,cType)
    }

    // Besides the toast, undoes paging state: a failed load-more decrements pageIndex so the next
    // pull retries the same page, e.g. a failed page 3 sets it back to 2 and the next pull asks
    // for 3 again.
    override fun getError(error: String) {
        ToastUtil.showToast(error)
        if(smartRefreshLayout.state== RefreshState.Loading){
            pageIndex--
            smartRefreshLayout.finishLoadMore()
        }else if(smartRefreshLayout.state== RefreshState.Refreshing){
            smartRefreshLayout.finishRefresh()
        }
    }

    // Chooses append or replace from the layout state: Loading means load-more, and any other
    // state, including the first load, replaces the list.
    override fun getCommentSuccess(bean: GoodsCommentBean) {
        if(smartRefreshLayout.state== RefreshState.Loading){//加载
            smartRefreshLayout.finishLoadMore()
            for(dataBean in bean.resultObject.dataList){
                val commentBean = CommentBean()
                commentBean.commentTimeA = dataBean.commentTimeA
                commentBean.commentTimeB = dataBean.commentTimeB
                commentBean.contentA = dataBean.contentA
                commentBean.contentB = dataBean.contentB
                commentBean.dealCnt = dataBean.dealCnt
                commentBean.dealPrice = dataBean.dealPrice
                commentBean.dealTime = dataBean.dealTime
                commentBean.dealType = dataBean.dealType
                commentBean.nicknameA = dataBean.nicknameA
                commentBean.nicknameB = dataBean.nicknameB
                commentBean.picUrlList = dataBean.picUrlList
                commentBean.portraitA = dataBean.portraitA
                commentBean.portraitB = dataBean.portraitB
                commentBean.scoreA = dataBean.scoreA
                commentBean.scoreB = dataBean.scoreB
                commentBean.title = dataBean.title
                commentBean.unitName = dataBean.unitName
                commentBean.userIdA = dataBean.userIdA
                commentBean.userIdB = dataBean.userIdB
                commentBean.cdescA = dataBean.cdescA
                commentBean.cdescB = dataBean.cdescB
                commentBean.isAnonA = dataBean.isAnonA
                commentBean.isAnonB = dataBean.isAnonB
                commentBean.isBusinessA = dataBean.isBusinessA
                commentBean.isBusinessB = dataBean.isBusinessB
                commentBean.isHDWB = dataBean.isHDWB
                commentBean.isHDWA = dataBean.isHDWA
                commentBean.isPersonalA = dataBean.isPersonalA
                commentBean.isPersonalB = dataBean.isPersonalB
                commentBean.isShopA = dataBean.isShopA
                commentBean.isShopB = dataBean.isShopB
                commentBean.isYCWA = dataBean.isYCWA
                commentBean.isYCWB = dataBean.isYCWB
                commentBean.levelA = dataBean.levelA
                commentBean.levelB = dataBean.levelB
                commentList.add(commentBean)
            }
            // Pages are requested with pageSize 10, so fewer than 10 items marks the end; a full
            // page of 10 allows another load, which may return 0 items and end it then.
            if(bean.resultObject.dataList.size<10){
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            commentAdapter.setCommentData(commentList)
        }else{//刷新
            // The first load is not a refresh, so finishRefresh is only called when a refresh is
            // actually running.
            if(smartRefreshLayout.state== RefreshState.Refreshing){
                smartRefreshLayout.finishRefresh()
            }
            commentList.clear()
            for(dataBean in bean.resultObject.dataList){
                val commentBean = CommentBean()
                commentBean.commentTimeA = dataBean.commentTimeA
                commentBean.commentTimeB = dataBean.commentTimeB
                commentBean.contentA = dataBean.contentA
                commentBean.contentB = dataBean.contentB
                commentBean.dealCnt = dataBean.dealCnt
                commentBean.dealPrice = dataBean.dealPrice
                commentBean.dealTime = dataBean.dealTime
                commentBean.dealType = dataBean.dealType
                commentBean.nicknameA = dataBean.nicknameA
                commentBean.nicknameB = dataBean.nicknameB
                commentBean.picUrlList = dataBean.picUrlList
                commentBean.portraitA = dataBean.portraitA
                commentBean.portraitB = dataBean.portraitB
                commentBean.scoreA = dataBean.scoreA
                commentBean.scoreB = dataBean.scoreB
                commentBean.title = dataBean.title
                commentBean.unitName = dataBean.unitName
                commentBean.userIdA = dataBean.userIdA
                commentBean.userIdB = dataBean.userIdB
                commentBean.cdescA = dataBean.cdescA
                commentBean.cdescB = dataBean.cdescB
                commentBean.isAnonA = dataBean.isAnonA
                commentBean.isAnonB = dataBean.isAnonB
                commentBean.isBusinessA = dataBean.isBusinessA
                commentBean.isBusinessB = dataBean.isBusinessB
                commentBean.isHDWB = dataBean.isHDWB
                commentBean.isHDWA = dataBean.isHDWA
                commentBean.isPersonalA = dataBean.isPersonalA
                commentBean.isPersonalB = dataBean.isPersonalB
                commentBean.isShopA = dataBean.isShopA
                commentBean.isShopB = dataBean.isShopB
                commentBean.isYCWA = dataBean.isYCWA
                commentBean.isYCWB = dataBean.isYCWB
                commentBean.levelA = dataBean.levelA
                commentBean.levelB = dataBean.levelB
                commentList.add(commentBean)
            }
            commentAdapter.setCommentData(commentList)
            if(bean.resultObject.dataList.size<10){
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            // Empty-state switching happens only on replace; an empty load-more page leaves the
            // current view as it is.
            if(commentList.size>0){
                recy.visibility = View.VISIBLE
                rl_empty.visibility = View.GONE
            }else{
                recy.visibility = View.GONE
                rl_empty.visibility = View.VISIBLE
            }
        }
    }

    // Reads the intent extras, requests the header, then sets up the title, refresh and load-more
    // listeners and the list adapter.
    override fun initView() {
        goodsId = intent.getStringExtra("goodsId").toString()
        commentHeaderBundle.putString("goodsId", goodsId)
        // The header request goes out before the adapter is created; the list request it later
        // triggers uses commentAdapter, which initView sets up further down.
        mPresenter.getCommentHeaderData(commentHeaderBundle)
        // A missing or empty "typeCode" keeps the default "all".
        if(!TextUtils.isEmpty(intent.getStringExtra("typeCode"))){
            cType = intent.getStringExtra("typeCode").toString()
        }
        titleView.setOnTitleViewListener(object : CustomTitleView.OnTitleViewListener {

            override fun clickedRightButton() {
            }

            override fun clickedLeftButton() {
                finish()
            }
        })
        // Blocks touches on the list while a refresh or load is running, so the state checks in
        // the callbacks match the request in flight.
        smartRefreshLayout.setDisableContentWhenLoading(true)
        smartRefreshLayout.setDisableContentWhenRefresh(true)
        // Pull-to-refresh keeps the current filter and reloads from page 1.
        smartRefreshLayout.setOnRefreshListener {
            smartRefreshLayout.resetNoMoreData()
            pageIndex = 1
            getCommentData(pageIndex,cType)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Increments pageIndex before the request; getError decrements it again if the request
            // fails.
            pageIndex++
            getCommentData(pageIndex,cType)
        }
        commentAdapter = GoodsCommentAdapter(this,commentList)
        commentAdapter.setCommentType(true)
        recy.layoutManager = LinearLayoutManager(this)
        recy.addItemDecoration(RecycleViewDivider())
        recy.adapter = commentAdapter
    }

    // The pageIndex parameter shadows the field; the page and the fixed size of 10 are sent as
    // strings, and goodsId and ordersId are added only when they are not empty.
    private fun getCommentData(pageIndex : Int,ctype : String){
        commentBundle.clear()
        commentBundle.putString("ctype",ctype)
        if(!TextUtils.isEmpty(goodsId)){
            commentBundle.putString("goodsId",goodsId)
        }
        if(!TextUtils.isEmpty(orderId)){
            commentBundle.putString("ordersId",orderId)
        }
        commentBundle.putString("pageIndex",pageIndex.toString())
        commentBundle.putString("pageSize","10")
        mPresenter.getCommentListData(commentBundle)
    }

    override fun addListener() {
    }

    override fun initData() {
    }

    // Inflates the layout and passes the root to AutoUtils.auto before setting it as content, so
    // the synthetic view references used in initView resolve.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View = View.inflate(this, R.layout.activity_goodscomment, null)
        AutoUtils.auto(view)
        setContentView(view)
        initView()
        initData()
        addListener()
    }
}

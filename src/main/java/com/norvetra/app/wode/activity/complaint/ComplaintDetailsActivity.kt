/*
 * Shows the details of one complaint, which it loads through ComplaintPresenter, and lets the user
 * withdraw the complaint or open the plead screen. onCreate reads the intent extras, builds the
 * presenter, sets up the views and then calls getDetails, which shows the progress HUD and asks
 * the presenter for the details. The presenter answers through the DView callbacks
 * showComplaintDetails, showCancelComplaintResult or showError, and each of them first dismisses
 * the HUD if it is showing. The cancel request can only be sent after the details have loaded,
 * because that is when complaintId is filled in. Coming back from the plead screen with RESULT_OK
 * reloads the details.
 */
package com.norvetra.app.wode.activity.complaint

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kaopiz.kprogresshud.KProgressHUD
import com.norvetra.app.R
import com.norvetra.app.fabu.bean.ReleaseReturnBean
import com.norvetra.app.module.complaint.ComplaintContract
import com.norvetra.app.module.complaint.ComplaintPresenter
import com.norvetra.app.module.complaint.ComplaintTypeEnum
import com.norvetra.app.module.options.IconTypeOptions
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity
import com.norvetra.app.module.order.assure.OrderDetailsActivity
import com.norvetra.app.module.permission.BaseCallActivity
import com.norvetra.app.shop.ShopInfoActivity
import com.norvetra.app.utils.AutoUtils
import com.norvetra.app.utils.GlideUtils
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.utils.Utils
import com.norvetra.app.widgets.CustomTitleView
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider
import com.norvetra.app.wode.activity.MyPleadContentActivity
import com.norvetra.app.wode.adapter.MyPleadAdapter
import com.norvetra.app.wode.bean.MyPleadBean

/**
 * 投诉详情
 */
class ComplaintDetailsActivity : BaseCallActivity(), ComplaintContract.DView {

    lateinit var mPresenter: ComplaintPresenter
    /**
     * Created in initView. It must exist before getDetails or the cancel dialog call show().
     */
    lateinit var mSubmitHud: KProgressHUD
    /**
     * Holds the valideTime extra as text. showComplaintDetails parses it to an Int to choose
     * between the bottom plead bar and the examine area.
     */
    private lateinit var validTime: String
    /**
     * 0 shows and arms the cancel button and 1 hides it. Values 1 to 4 also pick a branch in the
     * plead-bar click rules.
     */
    private var type = 0
    /**
     * Reused for every details request and cleared first, so no keys from an earlier request stay
     * behind.
     */
    private val detailsBundle = Bundle()
    var cancelBundle = Bundle()
    private val mPleadList = ArrayList<MyPleadBean.ResultObjectBean.ComplainListBean>()
    private var pleadAdapter: MyPleadAdapter? = null
    /**
     * Taken from the loaded details and used only for the cancel request. Until the details arrive
     * it stays empty, and the confirm dialog then does nothing.
     */
    var complaintId = "" //投诉id
    private var goodsId //商品id
            : String? = null
    private var orderId //订单id
            : String? = null
    private var isAgency = ""
    private var dearType = ""
    private var isDealWay = ""
    /**
     * Taken from the intent. It is sent with the details request and passed to the plead screen,
     * unlike complaintId.
     */
    private var complainId = ""

    /**
     * Passed to MyPleadContentActivity.start. onActivityResult matches this code before it
     * reloads.
     */
    private val PLEAD_REQUEST_CODE = 0x10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(this, R.layout.activity_complaint_details, null)
        AutoUtils.auto(view)
        setContentView(view)
        orderId = intent.getStringExtra("orderId") //订单编号
        goodsId = intent.getStringExtra("goodsId") //商品id
        validTime = intent.getStringExtra("valideTime").toString() //有效期
        type = intent.getIntExtra("type", 0)
        // toString turns a missing extra into the text "null". That text matches none of the "1"
        // to "4" checks in the plead-bar click handler.
        isAgency = intent.getStringExtra("isAgency").toString()
        isDealWay = intent.getStringExtra("isDealWay").toString()
        complainId = intent.getStringExtra("complainId").toString()
        mPresenter = ComplaintPresenter(this, supportLoaderManager, this)
        initView()
        initData()
        addListener()
        // Called last, because it needs the HUD and presenter that the earlier steps create.
        getDetails()
    }

    private fun getDetails() {
        mSubmitHud.show()
        detailsBundle.clear()
        detailsBundle.putString("orderId", orderId)
        detailsBundle.putString("goodsId", goodsId)
        detailsBundle.putString("complainId", complainId)
        mPresenter.getComplaintDetails(detailsBundle)
    }

    override fun initView() {
        mSubmitHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请等待...")
                .setCancellable(true)
        findViewById<CustomTitleView>(R.id.titleView).setTitle("投诉详情")
        // Any type other than 0 or 1 leaves the button as the layout defines it.
        if (type == 0) {
            findViewById<TextView>(R.id.btn_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_cancel).setOnClickListener(View.OnClickListener { v ->
                AlertDialog.Builder(this@ComplaintDetailsActivity).setTitle("")
                        .setMessage("确认撤销投诉")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { di, which ->
                            if (!TextUtils.isEmpty(complaintId)) {
                                // Runs only when complaintId is non-empty, that is after
                                // showComplaintDetails has stored it.
                                mSubmitHud.show()
                                cancelBundle.clear()
                                cancelBundle.putString("complainId", complaintId)
                                mPresenter.cancelComplaint(cancelBundle)
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
            })
        } else if (type == 1) {
            findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
        }
        findViewById<CustomTitleView>(R.id.titleView).setOnTitleViewListener(object : CustomTitleView.OnTitleViewListener {
            override fun clickedLeftButton() {
                finish()
            }

            override fun clickedRightButton() {}
        })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(RecycleViewDivider())
    }

    override fun initData() {}
    override fun addListener() {}
    /**
     * The HUD is dismissed first so a failed request does not leave the spinner over the screen.
     */
    override fun showError(tip: String) {
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss()
        }
        ToastUtil.showToast(tip)
    }

    override fun showComplaintDetails(bean: MyPleadBean) {
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
        // When isComplain is "N", the button becomes a disabled grey "已撤销" label, the comStatus
        // result is shown and the plead bar is hidden.
        if ("N" == bean.resultObject.isComplain.toString()) {
            findViewById<TextView>(R.id.btn_cancel).text = "已撤销"
            findViewById<TextView>(R.id.btn_cancel).background = resources.getDrawable(R.drawable.shape_circle_gary)
            findViewById<TextView>(R.id.btn_cancel).setTextColor(resources.getColor(R.color.lineColor))
            findViewById<TextView>(R.id.btn_cancel).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_examine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_result).text = bean.resultObject.comStatus
            findViewById<RelativeLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            // For example, valideTime "3" gives 3, which is in 0..4, so the plead bar shows and
            // the examine area hides. Values such as "7" or "-1" take the else branch, which shows
            // the examine area and hides the plead bar. Both branches keep the cancel button
            // enabled.
            val valideTime = validTime.toInt()
            if (valideTime < 5 && valideTime >= 0) {
                findViewById<RelativeLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_examine).visibility = View.GONE
                findViewById<TextView>(R.id.btn_cancel).text = "撤销投诉"
                findViewById<TextView>(R.id.btn_cancel).background = resources.getDrawable(R.drawable.shape_circle_blue2)
                findViewById<TextView>(R.id.btn_cancel).setTextColor(resources.getColor(R.color.mainBlue))
                findViewById<TextView>(R.id.btn_cancel).isEnabled = true
            } else {
                findViewById<TextView>(R.id.btn_cancel).text = "撤销投诉"
                findViewById<TextView>(R.id.btn_cancel).background = resources.getDrawable(R.drawable.shape_circle_blue2)
                findViewById<TextView>(R.id.btn_cancel).setTextColor(resources.getColor(R.color.mainBlue))
                findViewById<TextView>(R.id.btn_cancel).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_examine).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.ll_bottom).visibility = View.GONE
            }
        }
        // Storing the id here is what lets the cancel dialog send its request.
        complaintId = bean.resultObject.complainId
        GlideUtils.loadPortraitCircleTransform(bean.resultObject.userDto.portrait, findViewById<ImageView>(R.id.img_avatar))
        GlideUtils.loadCenterCropImage(bean.resultObject.order.picUrl, findViewById<ImageView>(R.id.img_stampConver))
        findViewById<TextView>(R.id.tv_user_name).text = bean.resultObject.userDto.nickName
        //邮票名称
        findViewById<TextView>(R.id.tv_stampName).text = IconTypeOptions.Builder(this, bean.resultObject.order.name,
                bean.resultObject.order.color, bean.resultObject.order.type).build()
                .createTextSpannable()
        //设置等级
        var level = bean.resultObject.userDto.level
        // An empty level is shown as level 1.
        level = if (TextUtils.isEmpty(level)) "1" else level
        findViewById<TextView>(R.id.tv_level).text = java.lang.String.format(getString(R.string.str_shop_grade_lv), level)
        //设置认证资格
        findViewById<ImageView>(R.id.iv_auth_type).setBackgroundResource(Utils.convertUserAuthTag(bean.resultObject.userDto.authType))

        // For example, dealPrice "12.5" with unit "pcs" shows "¥12.5/pcs". With dealCnt 3, the
        // next line shows "x3pcs".
        findViewById<TextView>(R.id.tv_unitPrice).text = "¥" + bean.resultObject.order.dealPrice + "/" + bean.resultObject.order.unit
        findViewById<TextView>(R.id.tv_company).text = "x" + bean.resultObject.order.dealCnt + bean.resultObject.order.unit
        findViewById<TextView>(R.id.tv_stampCategory).text = bean.resultObject.order.categoryName
        findViewById<TextView>(R.id.tv_stampCondition).text = bean.resultObject.order.condition
        findViewById<TextView>(R.id.tv_totalPrice).text = "¥" + bean.resultObject.order.totalPrice
        findViewById<TextView>(R.id.tv_reason).text = bean.resultObject.reason
        // The call request uses the other party's phoneNum through BaseCallActivity.requestCall.
        findViewById<TextView>(R.id.ll_call).setOnClickListener(View.OnClickListener { requestCall(bean.resultObject.userDto.phoneNum) })
        // The publisher row becomes clickable only when a userId exists. Otherwise it keeps any
        // earlier listener or none.
        if (!TextUtils.isEmpty(bean.resultObject.userDto.userId)) {
            findViewById<RelativeLayout>(R.id.rl_pubUser).setOnClickListener(View.OnClickListener { startActivity(ShopInfoActivity.start(this, bean.resultObject.userDto.userId, false, "N")) })
        }
        findViewById<TextView>(R.id.tv_orderdetails).setOnClickListener(View.OnClickListener {
            // The tag chooses the order screen: NORMAL opens the regular order details and BOND
            // opens the deposit order details. Any other tag makes the click do nothing.
            if (ComplaintTypeEnum.NORMAL.type == bean.resultObject.tag) {
                OrderDetailsActivity.start(this@ComplaintDetailsActivity, bean.resultObject.order.orderId, bean.resultObject.order.goodsId, false)
            } else if (ComplaintTypeEnum.BOND.type == bean.resultObject.tag) {
                DepositOrderDetailsActivity.start(this@ComplaintDetailsActivity, bean.resultObject.order.orderId)
            }
        })
        // The list and adapter are replaced only when complainList is non-null. A null list leaves
        // the rows from the previous load in place.
        if (bean.resultObject.complainList != null) {
            mPleadList.clear()
            mPleadList.addAll(bean.resultObject.complainList)
            pleadAdapter = MyPleadAdapter(this, mPleadList)
            // Nested scrolling is turned off so the list scrolls together with its parent layout.
            findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.recycler_view).adapter = pleadAdapter
        }
        // 按处理方式、类型和代理状态决定能否进入申诉页
        findViewById<RelativeLayout>(R.id.ll_bottom).setOnClickListener(View.OnClickListener {
            // isDealWay "1" always opens the plead screen. Otherwise type and isAgency decide.
            // With type 1, isAgency 1 or 4 opens it, 3 shows a "contact the agent" toast and 2
            // does nothing. With type 2, isAgency 2 or 3 opens it, 4 shows the toast and 1 does
            // nothing. Types 3 and 4 always open it, and any other type does nothing.
            if ("1" == isDealWay) {
                // The screen receives goodsId and the complainId from the intent, not complaintId
                // from the details.
                MyPleadContentActivity.start(this@ComplaintDetailsActivity, goodsId, complainId, PLEAD_REQUEST_CODE)
            } else {
                if ("1" == type.toString()) {
                    if ("1" == isAgency) {
                        MyPleadContentActivity.start(this@ComplaintDetailsActivity, goodsId, complainId, PLEAD_REQUEST_CODE)
                    } else if ("2" == isAgency) {
                    } else if ("3" == isAgency) {
                        ToastUtil.showToast("请联系代理人")
                    } else if ("4" == isAgency) {
                        MyPleadContentActivity.start(this@ComplaintDetailsActivity, goodsId, complainId, PLEAD_REQUEST_CODE)
                    }
                } else if ("2" == type.toString()) {
                    if ("1" == isAgency) {

                    } else if ("2" == isAgency) {
                        MyPleadContentActivity.start(this@ComplaintDetailsActivity, goodsId, complainId, PLEAD_REQUEST_CODE)
                    } else if ("3" == isAgency) {
                        MyPleadContentActivity.start(this@ComplaintDetailsActivity, goodsId, complainId, PLEAD_REQUEST_CODE)
                    } else if ("4" == isAgency) {
                        ToastUtil.showToast("请联系代理人")
                    }
                } else if ("3" == type.toString()) {
                    MyPleadContentActivity.start(this@ComplaintDetailsActivity, goodsId, complainId, PLEAD_REQUEST_CODE)
                } else if ("4" == type.toString()) {
                    MyPleadContentActivity.start(this@ComplaintDetailsActivity, goodsId, complainId, PLEAD_REQUEST_CODE)
                }
            }
        })
    }

    /**
     * The details are not reloaded. The button and plead bar are set to the withdrawn state here,
     * matching what showComplaintDetails shows for isComplain "N".
     */
    override fun showCancelComplaintResult(bean: ReleaseReturnBean) {
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss()
        }
        ToastUtil.showToast("撤销成功")
        findViewById<TextView>(R.id.btn_cancel).text = "已撤销"
        findViewById<TextView>(R.id.btn_cancel).background = resources.getDrawable(R.drawable.shape_circle_gary)
        findViewById<TextView>(R.id.btn_cancel).setTextColor(resources.getColor(R.color.lineColor))
        findViewById<TextView>(R.id.btn_cancel).isEnabled = false
        findViewById<RelativeLayout>(R.id.ll_bottom).visibility = View.GONE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the plead screen triggers a reload. A cancelled return or
        // any other request code leaves the screen unchanged.
        if (requestCode == PLEAD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getDetails()
        }
    }
}

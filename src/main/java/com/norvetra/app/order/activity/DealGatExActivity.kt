/*
 * Shows the trade-protection screen for one order. onCreate reads the order id, sets up the title
 * bar and upload button, then initData reads the type extra and asks DealGatExPresenter for tips.
 * The presenter answers through getTipSuccess, which loads the video cover, fills the description
 * text and enables the video tap. On failure it calls getErrorData, which shows a toast instead.
 */
package com.norvetra.app.order.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.norvetra.app.R
import com.norvetra.app.base.BaseActivity
import com.norvetra.app.module.order.voucher.VoucherActivity
import com.norvetra.app.order.bean.DealGatExBean
import com.norvetra.app.order.contract.DealGatExContract
import com.norvetra.app.order.presenter.DealGatExPresenter
import com.norvetra.app.utils.AutoUtils
import com.norvetra.app.utils.StatusBarUtil
import com.norvetra.app.utils.StatusBarUtils
import com.norvetra.app.utils.ToastUtil
import com.norvetra.app.widgets.CustomTitleViewWhite
import com.norvetra.app.wode.activity.VideoMediaActivity
import kotlinx.android.synthetic.main.activity_dealgatex.*

/*
* 交易安全保障
* */
class DealGatExActivity :BaseActivity(),DealGatExContract.View{



    private var mOrderId: String =""
    private var type = ""
    // Created at construction, but only used from initData, after super.onCreate has run.
    private var mPresenter = DealGatExPresenter(this)


    private var descBundle = Bundle()
    private var stringBuffer = StringBuffer()


    override fun getErrorData(error: String) {
        ToastUtil.showToast(error)
    }

    override fun getTipSuccess(bean: DealGatExBean) {
        Glide.with(this).load(bean.resultObject.coverUrl).into(img_videocover)

        // Each description entry gets a trailing newline, so ["a","b"] becomes "a\nb\n".
        bean.resultObject.descList.forEach {
            stringBuffer.append(it+"\n")
        }

        tv_desc.text = stringBuffer.toString()

        rl_video.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The click listener is set only after tip data arrives, and an empty video URL
                // makes the tap do nothing.
                if (!TextUtils.isEmpty(bean.resultObject.videoUrl)){
                    intent = Intent(this@DealGatExActivity, VideoMediaActivity::class.java)
                    intent.putExtra("videoURL",bean.resultObject.videoUrl)
                    startActivity(intent)
                }

            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root: View = View.inflate(this, R.layout.activity_dealgatex, null)
        AutoUtils.auto(root)
        setContentView(root)

        mOrderId = intent.getStringExtra("orderId").toString()

        StatusBarUtils.with(this).init()
        StatusBarUtil.StatusBarLightMode(this,StatusBarUtil.StatusBarLightMode(this))
        initView()
        initData()

    }


    override fun addListener() {
    }

    override fun initView() {
        titleView.setTitle("交易安全保障")
        titleView.setOnTitleViewListener(object :CustomTitleViewWhite.OnTitleViewListener{
            override fun clickedRightButton() {
            }

            override fun clickedLeftButton() {
                finish()
            }
        })
        btn_upload.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the order id, the type read in initData and the literal "upload";
                // finishing removes this screen, so going back does not return here.
                VoucherActivity.start(this@DealGatExActivity, mOrderId,type,"upload")
                finish()
            }
        })

    }

    override fun initData() {

        type = intent.getStringExtra("type").toString()

        // Only the "buy" type relabels the button; other types keep the layout's text.
        if (type.equals("buy")){
            btn_upload.text = "上传收货凭证"
        }

        //获取交易保障提示
        descBundle.clear()
        // The reused bundle is cleared first, so only the ctype key reaches the loader as its
        // args.
        descBundle.putString("ctype",type)
        mPresenter.getDealGatExData(descBundle)

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

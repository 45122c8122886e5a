/*
 * Lets the user pick one of three text scales (1, 1.125, 1.25) and previews each pick live by
 * resizing the sample views. On confirmation it saves the scale and restarts the app. The saved
 * scale is read when the activity is built, and initView checks the matching radio button. That
 * fires onCheckedChanged, which brings fountSize in line with it. The right title text compares
 * fountSize with the saved value to choose between closing and asking to restart, and the left
 * title button writes the saved value back before closing.
 */
package com.norvetra.app.wode.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.base.BaseActivity
import com.norvetra.app.login.activity.SplashActivity
import com.norvetra.app.module.options.DialogOptions
import com.norvetra.app.widgets.CustomTitleView
import kotlinx.android.synthetic.main.activity_modify_textsize.*

class ModifyTextSizeActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {

    private lateinit var titleTextView: TextView
    private lateinit var titleRightTextView: TextView

    // Scale now chosen on screen. It starts at 1 and only onCheckedChanged changes it, so a saved
    // value matching none of the buttons leaves it at 1.
    var fountSize = 1f

    var mSharedPreferences = MyApplication.sharePreManager
    // Read once when the activity object is created and never refreshed. It is the baseline for
    // the unchanged check and for the left-button restore.
    var savedFountsIZE = mSharedPreferences.getConfigTextSize()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_textsize)
        initView()
    }

    override fun initView() {
        val rgTextSize = findViewById<RadioGroup>(R.id.rg_textsize)
        // Registered before the saved button is checked below, so that checking it runs
        // onCheckedChanged and syncs fountSize and the preview sizes with the saved scale.
        rgTextSize.setOnCheckedChangeListener(this)

        Glide.with(this).load("http://api.norvetra360.com:9090/img/stamp/1354607930_UM3NOC_t4.jpg")
            .into(findViewById<ImageView>(R.id.img_cover))

        // Both must be assigned before the isChecked calls below, because onCheckedChanged sets
        // their sizes and would fail on unassigned lateinit properties.
        titleTextView = title_view.mTitleCenter
        titleRightTextView = title_view.mTitleRight

        // Exact float match, so only the three values written by onCheckedChanged are recognised;
        // any other saved value leaves every button unchecked.
        if ( savedFountsIZE == 1f ) {
            val rbStandard = findViewById<RadioButton>(R.id.rb_standard)
            rbStandard.isChecked = true
        }else if( savedFountsIZE == 1.125f ){
            val rbMedium =findViewById<RadioButton>(R.id.rb_medium)
            rbMedium.isChecked = true
        }else if( savedFountsIZE == 1.25f ){
            val rbTuba = findViewById<RadioButton>(R.id.rb_tuba)
            rbTuba.isChecked = true
        }

        titleRightTextView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // An unchanged scale needs no restart. For example, saved 1.125 with the medium
                // button still checked just finishes.
                if (savedFountsIZE == fountSize) {
                    finish()
                }else{
                    DialogOptions.Builder(this@ModifyTextSizeActivity,object :DialogOptions.OnActionClickListener{
                        override fun onActionClick(action: String, data: String?) {
                            if (action == DialogOptions.ActionEnum.ENSURE.value) {
                                // Written before the process is killed so that the restarted app
                                // reads the new scale.
                                mSharedPreferences.setConfigTextSize(fountSize)
                                // Restart the app so the new text size takes effect everywhere
                                val intent = Intent(this@ModifyTextSizeActivity, SplashActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                this@ModifyTextSizeActivity.startActivity(intent)
                                // Ending this process after starting the splash screen in a new
                                // task drops every open screen, so all of them are rebuilt with
                                // the stored scale.
                                android.os.Process.killProcess(android.os.Process.myPid())
                            }
                        }
                    })
                        .setTitle("系统检测到字体大小已发生改变，需立即重启生效")
                        .setButtonText(this@ModifyTextSizeActivity.getString(R.string.str_affirm),this@ModifyTextSizeActivity.getString(R.string.str_cancel))
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                        .build().show()
                }
            }
        })

        title_view.setOnTitleViewListener(object : CustomTitleView.OnTitleViewListener{
            override fun clickedLeftButton() {
                // Restores the value read at construction, so the stored scale ends as it was when
                // this screen opened.
                mSharedPreferences.setConfigTextSize(savedFountsIZE)
                finish()
            }

            override fun clickedRightButton() {

            }

        })
    }

    override fun addListener() {

    }

    override fun initData() {

    }

    // Each branch sets the scale and gives every sample view its standard size times that scale.
    // For example, the centre title's 18sp becomes 18 × 1.125 = 20.25sp for medium and 18 × 1.25 =
    // 22.5sp for the largest.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_standard -> {
                fountSize = 1f
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)

                findViewById<TextView>(R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                findViewById<TextView>(R.id.tv_price).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                findViewById<TextView>(R.id.tv_company).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                findViewById<TextView>(R.id.tv_total).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

                findViewById<TextView>(R.id.tv1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                findViewById<TextView>(R.id.tv2).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                titleRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }
            R.id.rb_medium -> {
                fountSize = 1.125f
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.25f)

                findViewById<TextView>(R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,14.625f)
                findViewById<TextView>(R.id.tv_price).setTextSize(TypedValue.COMPLEX_UNIT_SP,15.75f)
                findViewById<TextView>(R.id.tv_company).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f)
                findViewById<TextView>(R.id.tv_total).setTextSize(TypedValue.COMPLEX_UNIT_SP,14.625f)

                findViewById<TextView>(R.id.tv1).setTextSize(TypedValue.COMPLEX_UNIT_SP,20.25f)
                findViewById<TextView>(R.id.tv2).setTextSize(TypedValue.COMPLEX_UNIT_SP,14.625f)

                titleRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,19.125f)
            }
            R.id.rb_tuba -> {
                fountSize = 1.25f

                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22.5f)

                findViewById<TextView>(R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,16.25f)
                findViewById<TextView>(R.id.tv_price).setTextSize(TypedValue.COMPLEX_UNIT_SP,17.5f)
                findViewById<TextView>(R.id.tv_company).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                findViewById<TextView>(R.id.tv_total).setTextSize(TypedValue.COMPLEX_UNIT_SP,16.25f)

                findViewById<TextView>(R.id.tv1).setTextSize(TypedValue.COMPLEX_UNIT_SP,22.5f)
                findViewById<TextView>(R.id.tv2).setTextSize(TypedValue.COMPLEX_UNIT_SP,16.25f)

                titleRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,21.25f)
            }
            else -> {
            }
        }
    }
}

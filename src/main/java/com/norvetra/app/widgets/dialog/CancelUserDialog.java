/*
 * Runs an account-cancellation dialog in one of two modes chosen by mParameter.getOnOff(). With
 * "Y" it shows the stored phone number and an SMS-code form. There, the code button starts a
 * 60-second countdown and calls mOnSureClickListener with null, and the action button calls it
 * with a map holding a six-character code. Any other value shows the parameter title as a warning,
 * and the action button only closes the dialog.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CancelUserDialog extends BaseDialog{

    private TextView mWarnTextView;
    
    private View mSmsRootView;//短信验证区域
    private TextView mPhoneView;//当前手机
    private Button smsCodeBtn;
    private EditText mSmsCodeView;//短信验证码
    private TextView mActionView;//确认注销

    public CancelUserDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_cancel_user;
    }

    @Override
    protected void initView(View parentView) {
        mWarnTextView = parentView.findViewById(R.id.tv_warn_hint);
        mSmsRootView = parentView.findViewById(R.id.ll_sms);
        mPhoneView = parentView.findViewById(R.id.tv_phone);
        smsCodeBtn = parentView.findViewById(R.id.btn_get_oauth_code);
        mSmsCodeView = parentView.findViewById(R.id.et_oauth_code);
        mActionView = parentView.findViewById(R.id.tv_action);
        // Read once and kept final so the title, the mode and the click listener below all act on
        // the same value.
        final String onOff = mParameter.getOnOff();
        updateTitleView("Y".equals(onOff) ? "注销验证" : "提醒");
        mButtonView.setVisibility(View.GONE);
        if ("Y".equals(onOff)){
            mWarnTextView.setVisibility(View.GONE);
            mSmsRootView.setVisibility(View.VISIBLE);
            mActionView.setText("确认注销");
            String phone = SharePreManager.getInstance().getUsrephone();
            String phoneHint = String.format(mContext.getString(R.string.str_current_user_phone),phone);
            mPhoneView.setText(phoneHint);
        }else {
            mWarnTextView.setVisibility(View.VISIBLE);
            mSmsRootView.setVisibility(View.GONE);
            String desc = mParameter.getTitle();
            String titleToken = "#";
            // A title with neither "#" nor "1、" is treated as plain text and set into the
            // placeholder string through Utils.createSpanned. Otherwise each "#" becomes a line
            // break, so "a#b" shows on two lines.
            if (!desc.contains(titleToken) && !desc.contains("1、")){
                String warnReminder = mContext.getString(R.string.str_place_holder);
                mWarnTextView.setText(Utils.createSpanned(warnReminder,desc));
            }else {
                mWarnTextView.setText(desc.replace(titleToken,"\n"));
            }
            mActionView.setText("我知道了");
        }

        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "Y" goes through the SMS-code check. Every other value just closes the
                // dialog.
                if (!"Y".equals(onOff)){
                    mAlertDialog.dismiss();
                }else {
                    clickConfirm();
                }
            }
        });
        smsCodeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //短信倒计时操作
                new CountDownTimerUtils(smsCodeBtn, 60000, 1000).start();
                // The same listener serves both steps: null here asks for a code, while
                // clickConfirm passes a map with smsCode.
                if (mOnSureClickListener != null){
                    mOnSureClickListener.onSureClick(null);
                }
            }
        });
    }

    @Override
    protected void clickConfirmButton() {

    }

    @Override
    protected void fixedSoftKeyBoard() {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window show the soft keyboard for the SMS-code
        // field.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    protected WindowAttr createWindowAttr() {
        // Fixed 320 dp width, centred on screen.
        return new WindowAttr(Utils.dp2px(mContext,320), Gravity.CENTER,false);
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape_1_1;
    }

    private void clickConfirm(){
        String smsCode = mSmsCodeView.getEditableText().toString();
        // Only a non-empty code of exactly six characters is passed on; "12345" shows the toast
        // instead. The dialog is not dismissed here, so it stays open after the listener runs.
        if (!Utils.isEmpty(smsCode) && smsCode.length() == 6){
            if (mOnSureClickListener != null){
                Map<String,String> params = new HashMap<>();
                params.put("smsCode",smsCode);
                mOnSureClickListener.onSureClick(params);
            }
        }else{
            ToastUtil.showToast("短信验证码不能为空或异常");
        }
    }
}

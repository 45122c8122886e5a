/*
 * Walks the user through a two-stage phone number change. Stage one verifies the current number:
 * ChangePhoneNumCodeLoader requests a code with ptype "ophone", then OldPhoneLoader submits it; on
 * success the old-number panel is hidden and the new-number panel shown. Stage two checks the new
 * number's format, requests a code for it through NewPhoneNumCodeLoader with ptype "nphone", and
 * submits it through the NewPhoneNumber loader, which closes the screen on success. The requests
 * are chained by the shared lsToken field: each successful step stores the token from its reply
 * and every later request sends it. The steps must therefore run in this order.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.NewPhoneBean;
import com.norvetra.app.wode.loader.ChangePhoneNumCodeLoader;
import com.norvetra.app.wode.loader.NewPhoneNumCodeLoader;
import com.norvetra.app.wode.loader.NewPhoneNumber;
import com.norvetra.app.wode.loader.OldPhoneLoader;

/**
 * 修改手机号
 */
public class ChangeTelActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private TextView mTvOldPhoneNumber;
    private TextView mEtRigisterPhoneNumber;
    private TextView mTvRigisterOauthCode;
    private Button mBtnGetOauthCode;
    private EditText mEt_oauth_code;
    private Button mBtnRigister;
    private EditText mEtNewPhoneNumber;
    private TextView mTvNewOauthCode;
    private Button mBtnNewOauthCode;
    private EditText mEtNewOauthCode;
    private Button mBtnChangePhoneNum;
    private LinearLayout old_phoneNumber;
    private LinearLayout new_phoneNumber;
    /**
     * Null until the first code request succeeds. It is replaced by the replies of
     * oAuthCodeCallback, oldPhoneNumber and newPhoneCallback, and each later request carries the
     * latest value.
     */
    private String lsToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_change_tel, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
        // Set after initView, which assigns the field. It shows the phone number stored in
        // preferences as the one being verified.
        mEtRigisterPhoneNumber.setText(SharePreManager.getInstance().getUsrephone());
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.title);
        mTvOldPhoneNumber = (TextView) findViewById(R.id.tv_old_phoneNumber);
        mEtRigisterPhoneNumber = (TextView) findViewById(R.id.et_rigister_phoneNumber);
        mTvRigisterOauthCode = (TextView) findViewById(R.id.tv_rigister_oauth_code);
        mBtnGetOauthCode = (Button) findViewById(R.id.btn_get_oauth_code);
        mBtnGetOauthCode.setOnClickListener(this);
        mEt_oauth_code = (EditText) findViewById(R.id.et_oauth_code);
        mBtnRigister = (Button) findViewById(R.id.btn_rigister);
        mBtnRigister.setOnClickListener(this);
        mEtNewPhoneNumber = (EditText) findViewById(R.id.et_new_phoneNumber);
        mTvNewOauthCode = (TextView) findViewById(R.id.tv_new_oauth_code);
        mBtnNewOauthCode = (Button) findViewById(R.id.btn_new_oauth_code);
        mBtnNewOauthCode.setOnClickListener(this);
        mEtNewOauthCode = (EditText) findViewById(R.id.et_new_oauth_code);
        mBtnChangePhoneNum = (Button) findViewById(R.id.btn_Change_phoneNum);
        mBtnChangePhoneNum.setOnClickListener(this);
        old_phoneNumber = (LinearLayout) findViewById(R.id.old_phoneNumber);
        new_phoneNumber = (LinearLayout) findViewById(R.id.new_phoneNumber);


    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {

            @Override
            public void clickedRightButton() {
            }

            @Override
            public void clickedLeftButton() {
                ChangeTelActivity.this.finish();
            }
        });
    }

    /**
     * Handles the check of the old number's code. Success is what unlocks stage two.
     */
    LoaderManager.LoaderCallbacks<String> oldPhoneNumber = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new OldPhoneLoader(ChangeTelActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    NewPhoneBean bean = new Gson().fromJson(result, NewPhoneBean.class);
                    // Success swaps the panels and stores the token that the new-number requests
                    // must carry. Any other code leaves the user on stage one with the server's
                    // message.
                    if (bean.code == 10000) {
                        old_phoneNumber.setVisibility(View.GONE);
                        new_phoneNumber.setVisibility(View.VISIBLE);
                        lsToken = bean.resultObject.lsToken;
                    }else {
                        ToastUtil.ToastShortShow(bean.message);
                    }
                } catch (Exception e) {

                }

            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Only calls super; this activity registers nothing that needs releasing here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    LoaderManager.LoaderCallbacks<String> newPhoneNumber = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new NewPhoneNumber(ChangeTelActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // Only a reply with code 10000 is taken as completion; other codes show the server
            // message.
            if (!TextUtils.isEmpty(result)) {
                try {
                    NewPhoneBean bean = new Gson().fromJson(result, NewPhoneBean.class);
                    // A null bean is skipped without feedback, and any exception in parsing is
                    // swallowed, so the screen stays open.
                    if (bean != null) {
                        if (bean.code == 10000) {
                            ToastUtil.showToast("更换成功");
                            finish();
                        } else {
                            ToastUtil.showToast(bean.message);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No phone number is sent for the old-number code. The request is identified only by
            // ptype "ophone" and the stored user id.
            case R.id.btn_get_oauth_code:
                Bundle bundle = new Bundle();
                bundle.putString("ptype", "ophone");
                bundle.putString("userId", SharePreManager.getInstance().getUserId());
                getSupportLoaderManager().restartLoader(oAuthCodeCallback.hashCode(), bundle, oAuthCodeCallback);
                break;
            case R.id.btn_rigister:
                String code = mEt_oauth_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.ToastShortShow("验证码不能为空!");
                    return;
                }
                // If no code was requested first, lsToken is still null here and is sent as such.
                Bundle checkOldPhoneArgs = new Bundle();
                checkOldPhoneArgs.putString("ptype", "ophone");
                checkOldPhoneArgs.putString("userId", SharePreManager.getInstance().getUserId());
                checkOldPhoneArgs.putString("lsToken", lsToken);
                checkOldPhoneArgs.putString("captcha", mEt_oauth_code.getText().toString().trim());
                // Each callback's hashCode is its loader id, so the four requests never share a
                // loader slot.
                getSupportLoaderManager().restartLoader(oldPhoneNumber.hashCode(), checkOldPhoneArgs, oldPhoneNumber);
                break;
            case R.id.btn_new_oauth_code:

                String newphone = mEtNewPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(newphone)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                // Format is checked only after emptiness, so an empty field gets the dedicated
                // "not empty" message rather than the format one.
                if (!Utils.isMobile(newphone)) {
                    ToastUtil.showToast("请输入正确的手机号格式");
                    return;
                }
                Bundle newCodeArgs = new Bundle();
                newCodeArgs.putString("ptype", "nphone");
                newCodeArgs.putString("userId", SharePreManager.getInstance().getUserId());
                // The number is read again from the field rather than reused from newphone; the
                // value is the same trimmed text.
                newCodeArgs.putString("phoneNum", mEtNewPhoneNumber.getText().toString().trim());
                newCodeArgs.putString("lsToken", lsToken);
                getSupportLoaderManager().restartLoader(newPhoneCallback.hashCode(), newCodeArgs, newPhoneCallback);
                break;
            case R.id.btn_Change_phoneNum:
                String newcode = mEtNewOauthCode.getText().toString().trim();
                if (TextUtils.isEmpty(newcode)) {
                    ToastUtil.ToastShortShow("验证码不能为空!");
                    return;
                }
                Bundle changePhoneArgs = new Bundle();
                changePhoneArgs.putString("ptype", "nphone");
                changePhoneArgs.putString("userId", SharePreManager.getInstance().getUserId());
                // The new number is read from the field again at submission, so an edit made after
                // requesting the code is what gets sent.
                changePhoneArgs.putString("phoneNum", mEtNewPhoneNumber.getText().toString().trim());
                changePhoneArgs.putString("lsToken", lsToken);
                changePhoneArgs.putString("captcha", mEtNewOauthCode.getText().toString().trim());
                getSupportLoaderManager().restartLoader(newPhoneNumber.hashCode(), changePhoneArgs, newPhoneNumber);
                break;
        }
    }


    /**
     * Handles the reply to the old-number code request. Success stores the first lsToken of the
     * flow.
     */
    LoaderManager.LoaderCallbacks<String> oAuthCodeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ChangePhoneNumCodeLoader(ChangeTelActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    NewPhoneBean bean = new Gson().fromJson(result, NewPhoneBean.class);
                    if (bean != null) {
                        if (bean.code == 10000) {
                            ToastUtil.showToast("验证码已发送,请注意查收");
                            lsToken = bean.resultObject.lsToken;
                            // A CountDownTimerUtils is created on the old-number code button with
                            // the values 60000 and 1000, and a new one is created on each
                            // successful send.
                            new CountDownTimerUtils(mBtnGetOauthCode, 60000, 1000).start();
                        } else {
                            ToastUtil.showToast(bean.message);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Handles the reply to the new-number code request. It mirrors oAuthCodeCallback but runs the
     * countdown on the new-number code button.
     */
    LoaderManager.LoaderCallbacks<String> newPhoneCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new NewPhoneNumCodeLoader(ChangeTelActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    NewPhoneBean bean = new Gson().fromJson(result, NewPhoneBean.class);
                    if (bean != null) {
                        if (bean.code == 10000) {
                            ToastUtil.showToast("验证码已发送,请注意查收");
                            // The token from this reply replaces the one from stage one and is
                            // sent with the final change request.
                            lsToken = bean.resultObject.lsToken;
                            new CountDownTimerUtils(mBtnNewOauthCode, 60000, 1000).start();
                        } else {
                            ToastUtil.showToast(bean.message);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

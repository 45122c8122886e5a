/*
 * Runs the identity-confirmation step of changing the pay password. The user types a real name and
 * ID number, which are sent through AffirmUserLoader together with the stored user id and the
 * lsToken from the starting intent. A reply with code 10000 replaces lsToken with the server's one
 * and opens RegisterApplyPasswordActivity in "modify" mode with that token. The activity is
 * registered on the default EventBus for its whole lifetime. When an EventMyAccountToWithdrawal
 * with type "yes" arrives, it posts an EventBusChangePayPsdBean marked as changed and closes
 * itself.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.EventMyAccountToWithdrawal;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.EventBusChangePayPsdBean;
import com.norvetra.app.wode.bean.NewPhoneBean;
import com.norvetra.app.wode.loader.AffirmUserLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangePayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleView mTitleView;
    private EditText mEtName;
    private EditText mEtIDNumbe;
    private Button mBtnNext;
    /**
     * Starts as the "lsToken" intent extra and is overwritten by the token from a successful
     * AffirmUserLoader reply. That reply token is the one forwarded to the next screen.
     */
    private String lsToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_change_pay_password, null);
        AutoUtils.auto(view);
        setContentView(view);
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        addListener();
        // lsToken is read after the listeners are attached, but clicks are delivered only after
        // onCreate returns. A tap on Next therefore always sees this value.
        lsToken = getIntent().getStringExtra("lsToken");
    }

    @Override
    protected void initView() {
        mTitleView = (CustomTitleView) findViewById(R.id.title);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtIDNumbe = (EditText) findViewById(R.id.et_ID_numbe);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {

            @Override
            public void clickedRightButton() {
            }

            @Override
            public void clickedLeftButton() {
                ChangePayPasswordActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Both fields are trimmed, so input made only of whitespace is rejected by the
                // emptiness checks below.
                String realName = mEtName.getText().toString().trim();
                String identityNum = mEtIDNumbe.getText().toString().trim();

                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.ToastShortShow("姓名不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(identityNum)) {
                    ToastUtil.ToastShortShow("身份证号不能为空!");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("realName", realName);
                bundle.putString("identityNum", identityNum);
                bundle.putString("userId", SharePreManager.getInstance().getUserId());
                bundle.putString("lsToken", lsToken);
                // Using the callback's hashCode as the loader id means each tap restarts the same
                // loader slot with the new arguments.
                getSupportLoaderManager().restartLoader(affirmUserCallback.hashCode(), bundle, affirmUserCallback);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Listens for EventMyAccountToWithdrawal. Only the type "yes" triggers the relay of a change
     * flag to other subscribers and closes this screen; any other type is ignored.
     */
    @Subscribe
    public void onEventBus(EventMyAccountToWithdrawal withdrawal) {
        if ("yes".equals(withdrawal.getIsType())) {
            EventBusChangePayPsdBean psdBean = new EventBusChangePayPsdBean();
            psdBean.setChange(true);
            EventBus.getDefault().post(psdBean);
            finish();
        }
    }

    LoaderManager.LoaderCallbacks<String> affirmUserCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AffirmUserLoader(ChangePayPasswordActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    NewPhoneBean bean = new Gson().fromJson(result, NewPhoneBean.class);
                    // Only code 10000 counts as success; other codes show the server's message. A
                    // null bean or a missing resultObject throws inside the try and is silently
                    // ignored, so nothing happens on screen.
                    if (bean.code == 10000) {
                        lsToken = bean.resultObject.lsToken;
                        Intent intent = new Intent(ChangePayPasswordActivity.this, RegisterApplyPasswordActivity.class);
                        intent.putExtra("lsToken", lsToken);
                        // "modify" tells the next screen this is a change of an existing pay
                        // password, paired with the freshly issued lsToken.
                        intent.putExtra("isctype", "modify");
                        startActivity(intent);
                    } else {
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
}

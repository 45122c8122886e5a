/*
 * Provides the login-password change form. After checking that both fields are non-empty once
 * trimmed, it sends the old and new password through an UpdatePwdLoader. A reply with code 10000
 * shows a success toast and closes the screen; any other code shows the server's message and keeps
 * the form open for another try. The bundle carries only oldPass and newPass, so any user
 * identification is left to the loader.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.loader.UpdatePwdLoader;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private EditText et_oldPwd, et_newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_changepwd, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.title);
        et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
        et_newPwd = (EditText) findViewById(R.id.et_newPwd);
        findViewById(R.id.tv_sure).setOnClickListener(this);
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
                ChangePwdActivity.this.finish();
            }
        });
    }

    /**
     * Receives the result of the update request started from onClick. It reacts only to a
     * non-empty reply.
     */
    LoaderManager.LoaderCallbacks<String> updatePwdCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle bundle) {
            return new UpdatePwdLoader(ChangePwdActivity.this.getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // The try covers parsing and field access alike. Malformed JSON or a null bean ends
            // silently with no toast, and the form stays open.
            try {
                if (!TextUtils.isEmpty(result)) {
                    ReleaseReturnBean returnBean = new Gson().fromJson(result, ReleaseReturnBean.class);
                    if (returnBean.code == 10000) {
                        ToastUtil.showToast("密码修改成功");
                        finish();
                    } else {
                        ToastUtil.showToast(returnBean.message);
                    }
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                String oldpwd = et_oldPwd.getText().toString().trim();
                String newpwd = et_newPwd.getText().toString().trim();
                // Only emptiness is checked here; the two passwords are not compared with each
                // other. The trim means a password typed with surrounding spaces is sent without
                // them.
                if (TextUtils.isEmpty(oldpwd)) {
                    ToastUtil.showToast("请输入旧密码");
                    return;
                }

                if (TextUtils.isEmpty(newpwd)) {
                    ToastUtil.showToast("请输入新密码");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("oldPass", oldpwd);
                bundle.putString("newPass", newpwd);
                // The callback's hashCode is the loader id, so each tap on confirm restarts that
                // one loader with the latest pair of passwords.
                getSupportLoaderManager().restartLoader(updatePwdCallback.hashCode(), bundle, updatePwdCallback);

                break;
        }
    }
}

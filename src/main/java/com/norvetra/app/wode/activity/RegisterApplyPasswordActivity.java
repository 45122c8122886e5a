/*
 * Collects a new payment password and passes it on to the confirmation screen. start puts the
 * token and an add type in the intent, and onCreate reads them back. The keyboard view reports a
 * finished entry through setOnFinishInput, which marks the password complete on the UI thread. The
 * title's right button then forwards the password, the token and a type to
 * ConfirmRegisterApplyPasswordActivity and closes this screen, or shows a toast if no finished
 * entry has been reported yet.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.weight.RegisterApplyPasswordView;

public class RegisterApplyPasswordActivity extends BaseActivity {

    private CustomTitleViewWhite mTitleView;
    private RegisterApplyPasswordView mRegisterApplyPasswordView;

    private boolean isPwdComplete = false;
    private String mPassword;
    private String isctype;
    private String isToken;
    private String addType;

    /**
     * The caller's Context must be able to start activities; the two values travel as the
     * "lsToken" and "addType" extras that onCreate reads back.
     */
    public static void start(Context context,String lsToken,String addType) {
        Intent intent = new Intent(context, RegisterApplyPasswordActivity.class);
        intent.putExtra("lsToken",lsToken);
        intent.putExtra("addType",addType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View mContent = View.inflate(this, R.layout.activity_register_apply_password, null);
        AutoUtils.auto(mContent);
        setContentView(mContent);
        isctype = getIntent().getStringExtra("isctype");
        isToken = getIntent().getStringExtra("lsToken");
        addType = getIntent().getStringExtra("addType");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mTitleView=findViewById(R.id.titleView);
        mRegisterApplyPasswordView=findViewById(R.id.registerApplyPasswordView);
    }

    @Override
    protected void initData() {
        // Hides the virtual keyboard's own back image on this screen, leaving the title bar's left
        // button to leave it.
        mRegisterApplyPasswordView.getVirtualKeyboardView().getImgBack().setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                if (isPwdComplete){
                    Intent intent = new Intent(RegisterApplyPasswordActivity.this, ConfirmRegisterApplyPasswordActivity.class);
                    intent.putExtra("payPassword",mPassword);
                    // An empty or absent addType falls back to "modify", so the confirmation
                    // screen always receives some "isctype" value.
                    if (!TextUtils.isEmpty(addType)){
                        intent.putExtra("isctype",addType);
                    }else {
                        intent.putExtra("isctype","modify");
                    }
                    intent.putExtra("lsToken",isToken);
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack, so going back from
                    // the confirmation screen does not return to this entry.
                    finish();
                }else{
                    // Shown while no finished entry has been reported; the message says the
                    // password must be at least six characters long.
                    Toast.makeText(RegisterApplyPasswordActivity.this,"密码长度不能少于6位",Toast.LENGTH_SHORT).show();
                }

            }
        });
        mRegisterApplyPasswordView.setOnFinishInput(password -> {
        // The password is stored after a 100 ms pause on a worker thread and then written through
        // runOnUiThread, so isPwdComplete and mPassword are only changed on the main thread. A tap
        // on the right button within that pause still sees the earlier state.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                isPwdComplete = true;
                mPassword = password;
            });
        }).start();
    });
    }
}

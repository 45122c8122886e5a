/*
 * Shows the personal credit authorization page with a light status bar, and opens
 * ShowCreditAuthenticationActivity when the user taps the agree-authorization text. The back
 * button in the title closes it.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.widgets.CustomTitleViewWhite;

// 个人征信认证
public class CreditAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    CustomTitleViewWhite titleView;
    TextView mAgreeAuthorization;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colour can only be set from Lollipop on, and the flag to draw system bar
        // backgrounds is needed for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Update the app's status bar color.
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, available from Marshmallow, switches status bar icons
        // to dark so they suit a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //android6.0以后可以对状态栏文字颜色和图标进行修改
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_credit_authentication);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleViewWhite) findViewById(R.id.commtitle_white);
        mAgreeAuthorization = (TextView) findViewById(R.id.tv_agreeauthorization);
        // The agree text is the only view routed to onClick.
        mAgreeAuthorization.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreeauthorization:
                // This screen stays on the back stack, so returning from the detail page lands
                // here again.
                startActivity(new Intent(CreditAuthenticationActivity.this, ShowCreditAuthenticationActivity.class));
                break;
        }
    }
}

/*
 * Shows a screen whose save-button label is chosen from the "type" intent extra. The title bar's
 * left button finishes the activity.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.widgets.CustomTitleViewWhite;

public class GuaranteeGoldActivity extends BaseActivity {

    private CustomTitleViewWhite titleView;
    private TextView tv_money;
    private Button btn_save;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.acitvity_guarantee_gold);
        // This must be read before initView, because initView uses it to pick the button label.
        // Reading it later would leave the layout's default text.
        type = getIntent().getStringExtra("type");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
       btn_save = (Button) findViewById(R.id.btn_save);
       // Types "1" and "2" each pick their own label. A missing, empty or other value keeps the
       // text from the layout.
       if (!TextUtils.isEmpty(type)){
           if ("1".equals(type)){
               btn_save.setText("缴纳保证金");
           }else if ("2".equals(type)){
               btn_save.setText("补缴保证金");
           }
       }
        titleView = (CustomTitleViewWhite) findViewById(R.id.titleView);
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    @Override
    protected void initData() {
        // The back listener is attached here rather than in addListener, which is empty. Both
        // methods run once from onCreate after initView, so titleView is already assigned.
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
    protected void addListener() {

    }
}

/*
 * Shows the user's Zhima credit score and lets them refresh it. The score comes from the "zmScore"
 * intent extra, or, when that is empty, from a status loader run with the stored user id. That
 * status load also fills realName and idCardNum, which the update click needs. The click runs a
 * result loader: if the response says the user is already authorized, the status is reloaded;
 * otherwise MZhiMaWebViewActivity opens with an authorization page. A returned result code of 100
 * reloads the status and 102 shows a failure toast. updateRequested links the click to the success
 * toast in the status callback.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.ZhiMaCreditAuthBean;
import com.norvetra.app.wode.bean.ZhiMaCreditAuthStatuBean;
import com.norvetra.app.wode.loader.ZhiMaCreditAuthLoader;
import com.norvetra.app.wode.loader.ZhiMaCreditAuthResultLoader;

/**
 * 通过芝麻信用获取用户实名信息。
 */

public class ShowCreditAuthenticationActivity extends BaseActivity implements View.OnClickListener{


    CustomTitleViewWhite titleView;


    TextView mUpdateCriditNumber;
    /**
     * Shows the score, whether it came from the intent or from a status load.
     */
    TextView mShowCreditAuthZhiMaNum1;


    /**
     * Starts as the intent extra and is replaced by each status load.
     */
    String zmScore;
    /**
     * realName and idCardNum are set only in the status callback. While either is empty, the
     * update click does nothing.
     */
    private String realName;
    private String idCardNum;


    /**
     * Status callback. It is started from initData, from the result callback and from
     * onActivityResult, each time with the field bundle holding only userId.
     */
    LoaderManager.LoaderCallbacks<String> getZhiMaCreditAuthStatusCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int i, @Nullable Bundle bundle) {
            return new ZhiMaCreditAuthLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String s) {
            //将服务器返回的分数显示出来。
            if (!TextUtils.isEmpty(s)){
                // Kept in a field so the result callback can later pass the stored name and id
                // number to the web view screen.
                zhiMaCreditAuthStatuBean = new Gson().fromJson(s, ZhiMaCreditAuthStatuBean.class);
                zmScore = zhiMaCreditAuthStatuBean.getResultObject().getZmScore();
                realName = zhiMaCreditAuthStatuBean.getResultObject().getPersonName();
                idCardNum = zhiMaCreditAuthStatuBean.getResultObject().getIdentityNum();
                mShowCreditAuthZhiMaNum1.setText(zmScore);
                // updateRequested is set only by an update click and is cleared here, so the success toast
                // shows once per click. A plain status load shows no toast.
                if (updateRequested && zmScore.equals(mShowCreditAuthZhiMaNum1.getText().toString())){
                    Toast.makeText(ShowCreditAuthenticationActivity.this,"更新成功!",Toast.LENGTH_SHORT).show();
                    updateRequested = false;
                }
            }


        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {
        }
    };
    /**
     * Non-null once any status load has finished with a non-empty response.
     */
    private ZhiMaCreditAuthStatuBean zhiMaCreditAuthStatuBean;
    /**
     * Set by the update click. Cleared by the success toast or by a failed result parse.
     */
    private boolean updateRequested = false;
    /**
     * Request code for the web view screen; onActivityResult checks it against the literal 104.
     */
    private int requestCode = 104;
    /**
     * Built once in initData with the user id. Reused for every status reload and never changed by
     * onClick, which uses its own local bundle.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status bar on Android 5.0 and later.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.divideLine));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // On Android 6.0 and later, asks for dark status bar icons so they show against the
            // colored bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_show_credit_authentication);

        // initView must run first, because initData may write the score into a view it looks up.
        initView();
        initData();
        addListener();
    }



    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        mUpdateCriditNumber = findViewById(R.id.tv_updatecriditnumber);
        mShowCreditAuthZhiMaNum1 = findViewById(R.id.tv_wode_showcreditauthenticationzhimanumber1);
        mUpdateCriditNumber.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        zmScore = intent.getStringExtra("zmScore");
        bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        // When the extra is missing or empty, the status loader fetches the score. Otherwise the
        // passed score is shown and no status load runs, so realName and idCardNum stay empty and
        // the update click is ignored.
        if (TextUtils.isEmpty(zmScore)){
            // The callback's hashCode is the loader id. restartLoader drops any earlier loader
            // with that id and starts a new one.
            getSupportLoaderManager().restartLoader(
                    getZhiMaCreditAuthStatusCallback.hashCode()
                    ,bundle
                    ,getZhiMaCreditAuthStatusCallback);
        }else {
            mShowCreditAuthZhiMaNum1.setText(zmScore);
        }

    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                ShowCreditAuthenticationActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_updatecriditnumber){
            if (!TextUtils.isEmpty(realName)&&!TextUtils.isEmpty(idCardNum)){
                // This local bundle shadows the field. It carries the name, id number and userId
                // to the result loader.
                Bundle bundle = new Bundle();
                bundle.putString("personName",realName);
                bundle.putString("idCard",idCardNum);
                bundle.putString("userId", SharePreManager.getInstance().getUserId());
                // Set before the load so that the status reload, which may follow, shows the
                // success toast.
                updateRequested = true;
                getSupportLoaderManager().restartLoader(getZhiMaCreditAuthResultCallback.hashCode()
                        ,bundle
                        ,getZhiMaCreditAuthResultCallback);
            }
        }
    }

    /**
     * Result callback. It decides between reloading the status and opening the authorization web
     * page.
     */
    LoaderManager.LoaderCallbacks<String> getZhiMaCreditAuthResultCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int i, @Nullable Bundle bundle) {
            return new ZhiMaCreditAuthResultLoader(getContext(),bundle);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String s) {
            if (!TextUtils.isEmpty(s)){
                // Any exception while parsing or reading the result object lands in the catch,
                // which clears the flag and shows "更新失败".
                try {
                    ZhiMaCreditAuthBean zhiMaCreditAuthBean = new Gson().fromJson(s, ZhiMaCreditAuthBean.class);
                    // "Y" means already authorized. The status is reloaded with the field bundle,
                    // and because updateRequested is still true, that load shows the success
                    // toast.
                    if ("Y".equals(zhiMaCreditAuthBean.getResultObject().getIsAuth())){
                        getSupportLoaderManager().restartLoader(getZhiMaCreditAuthStatusCallback.hashCode()
                                ,bundle
                                ,getZhiMaCreditAuthStatusCallback);
                    }else {
                        // The user id is joined with '&', so it becomes an extra query parameter
                        // on the returned URL.
                        String pageAuthUrl = zhiMaCreditAuthBean.getResultObject().getPageAuthUrl()+
                                "&userId="+SharePreManager.getInstance().getUserId();
                        Intent intent = new Intent(ShowCreditAuthenticationActivity.this, MZhiMaWebViewActivity.class);
                        intent.putExtra("ZhiMaResultUrl", pageAuthUrl);
                        // The status bean is set here, because the click that led to this point
                        // needed fields that only a status load fills.
                        intent.putExtra("personName",zhiMaCreditAuthStatuBean.getResultObject().getPersonName());
                        intent.putExtra("idCard",zhiMaCreditAuthStatuBean.getResultObject().getIdentityNum());
                        // The outcome comes back through onActivityResult under request code 104.
                        startActivityForResult(intent,requestCode);
                    }
                }catch (Exception ex){
                    updateRequested = false;
                    Toast.makeText(ShowCreditAuthenticationActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                }

            }

        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104){
            switch (resultCode) {
                // Result codes other than 102 and 100 are ignored.
                case 102:
                    Toast.makeText(ShowCreditAuthenticationActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    // updateRequested may still be true from the click, so this reload can show
                    // the success toast.
                    getSupportLoaderManager().restartLoader(getZhiMaCreditAuthStatusCallback.hashCode()
                            ,bundle
                            ,getZhiMaCreditAuthStatusCallback);
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

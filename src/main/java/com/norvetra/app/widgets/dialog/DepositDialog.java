/*
 * Shows a rule or notice page in a WebView, chosen by the code in mParameter. FlagEnum maps that
 * code to a router path appended after the "#" of a fixed base URL. The same code sets the web
 * frame's height and which bottom controls appear. The base button, the action text and the
 * do-not-show text all close the dialog, destroy the WebView and report the code to
 * onActionClickListener; only the do-not-show path also saves a preference.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.utils.Utils;

import java.util.Arrays;

public class DepositDialog extends BaseDialog implements View.OnClickListener{

    public static final String FLAG_TRADE_CONFIRM = "trade_confirm";
    public static final String FLAG_STAMP_PUBLISH = "stamp_publish";
    public static final String MALL_FLAG_STAMP_PUBLISH="mall_stamp_publish";
    public static final String MALL_FLAG_TRADE_CONFIRM = "mall_trade_confirm";
    private View mBottomActionRootView;

    private TextView mActionView;//确认按钮
    private TextView mDoNotHintView;//不再提示
    private View mLine;//底部分界线

    private RelativeLayout webContainer;
    private WebView urlView;
    private ProgressBar loadingBar;

    public DepositDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_deposit_rule;
    }

    @Override
    protected void initView(View parentView) {
        webContainer = parentView.findViewById(R.id.rl_web_container);
        urlView = parentView.findViewById(R.id.webview);
        loadingBar = parentView.findViewById(R.id.pb_webview_loading);
        mLine = parentView.findViewById(R.id.v_line);
        mBottomActionRootView = parentView.findViewById(R.id.ll_bottom_action);
        mActionView = parentView.findViewById(R.id.tv_action);
        mDoNotHintView = parentView.findViewById(R.id.tv_action_do_not);
        mActionView.setOnClickListener(this);
        mDoNotHintView.setOnClickListener(this);
        // Sizes the frame and picks the buttons from the code, then loads the matching page.
        updateFrameViewAttr();
        loadWebView();
    }

    private void loadWebView(){
        WebSettings webSettings = urlView.getSettings();
        // JavaScript and DOM storage are turned on for the loaded page, and the wide viewport
        // makes it honour its own viewport width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // android 5.0以上 允许 http 和 https 混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The page is picked by the entry's router, e.g. code "spot" loads the "/spotGoods" route.
        // findFlagByValue yields null for a code no entry has.
        String url = "http://app.example/app/web/#"+ FlagEnum.findFlagByValue(mParameter.getCode()).router;
        urlView.loadUrl(url);
        urlView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued, so that
                // page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        urlView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 and otherwise shows the current progress.
                if (newProgress == 100){
                    loadingBar.setVisibility(View.GONE);
                }else {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingBar.setProgress(newProgress);
                }
            }
        });
    }
    
    private void updateFrameViewAttr() {
        mCloseView.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
        String code = mParameter.getCode();
        calcFrameHeight(code);

        // Codes "zero" and "deposit" use the base button with a red label, which differs between
        // the two codes, and hide the bottom action row.
        if (FlagEnum.ZERO.value.equals(code) || FlagEnum.DEPOSIT.value.equals(code)){
            //有保证金、0元保证金
            mButtonView.setVisibility(View.VISIBLE);
            mBottomActionRootView.setVisibility(View.GONE);
            mLine.setVisibility(View.VISIBLE);
            int resId = FlagEnum.ZERO.value.equals(code) ? R.string.str_forbid_know : R.string.str_agree_publish;
            mButtonView.setText(resId);
            mButtonView.setTextColor(mContext.getResources().getColor(R.color.color_d92f2d));
        }else if (FlagEnum.SHARE_RULE.value.equals(code)){
            //分享规则
            mButtonView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            // Share rule shows only the action text, relabelled, with the do-not-show text hidden.
            mBottomActionRootView.setVisibility(View.VISIBLE);
            mDoNotHintView.setVisibility(View.GONE);
            mActionView.setText(R.string.str_share_unlock_free_market);
        }else {
            mButtonView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mBottomActionRootView.setVisibility(View.VISIBLE);
            mDoNotHintView.setVisibility(View.GONE);
        }
    }
    
    private void calcFrameHeight(String code){//设置弹窗规则框的高度
        
        // Unlisted codes keep WRAP_CONTENT; listed codes get a fixed dp height. For example,
        // "zero" gets 130 dp and "help" 400 dp, while deposit, depositHelp, postage and shareRule
        // share 405 dp.
        int frameHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (FlagEnum.ZERO.value.equals(code)){
            //0元保证金
            frameHeight = Utils.dp2px(mContext,130);

        }else if (FlagEnum.SPOT.value.equals(code)){
            //现货
            frameHeight = Utils.dp2px(mContext,180);

        }else if (FlagEnum.INTRODUCE.value.equals(code)){
            //发货说明
            frameHeight = Utils.dp2px(mContext,400);

        }else if (FlagEnum.FUTURE.value.equals(code)){
            //期货
            frameHeight = Utils.dp2px(mContext,330);

        }else if (Arrays.asList(FlagEnum.DEPOSIT.value,FlagEnum.DEPOSIT_HELP.value,
                FlagEnum.POSTAGE.value,FlagEnum.SHARE_RULE.value).contains(code)){
            //有保证金
            //保证金说明
            //邮费说明
            //分享规则
            frameHeight = Utils.dp2px(mContext,405);
        }else if (FlagEnum.MALL_EXPLAIN.value.equals(code)){
            //商城说明
            frameHeight = Utils.dp2px(mContext,300);
        }

        // Replaces the container's params with full width and the chosen height.
        webContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,frameHeight));
    }

    @Override
    protected void clickConfirmButton() {
        // Reached through the base button, which updateFrameViewAttr shows only for the zero and
        // deposit codes.
        dismissDialog();
        if (onActionClickListener != null){
            onActionClickListener.onActionClick(mParameter.getCode(),null);
        }
    }

    private void dismissDialog() {
        mAlertDialog.dismiss();
        // The WebView is destroyed right after the dismiss. Every closing path in this class goes
        // through here.
        urlView.destroy();
    }

    public enum FlagEnum{
        /**
         * Each entry holds the code matched against mParameter.getCode(), a display title and the
         * route appended to the page URL. DEPOSIT_HELP and DEPOSIT share one route.
         */
        SPOT("spot","现货","/spotGoods"),
        FUTURE("future","预买/预售","/futures"),
        INTRODUCE("help","发货说明","/shipments"),
        DEPOSIT_HELP("depositHelp","保证金说明","/earnestMoney"),
        ZERO("zero","0元保证金","/nonEarnest"),
        DEPOSIT("deposit","有保证金","/earnestMoney"),
        POSTAGE("postage","邮费说明","/postage"),
        SHARE_RULE("shareRule","分享规则","/shareRule"),
        MALL_EXPLAIN("mallExplain ","商城说明","/mallExplain ");
        public String value;
        public String title;
        public String router;

        FlagEnum(String flag, String title, String router) {
            this.value = flag;
            this.title = title;
            this.router = router;
        }

        /**
         * A linear scan returning the first entry whose value equals the argument, or null when
         * none does. A null argument throws, because equals is called on it.
         */
        public static FlagEnum findFlagByValue(String value){
            for (FlagEnum type : FlagEnum.values()){
                if (value.equals(type.value)){
                    return type;
                }
            }
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_action:
                doAction(1);
                break;
            case R.id.tv_action_do_not:
                doAction(2);
                break;
        }
    }

    /**
     * which is 1 for the action text and 2 for do-not-show. Only 2 stores the preference, and both
     * report the code with null data.
     */
    private void doAction(int which){
        dismissDialog();
        if (which == 2){
            SharePreferenceUtils.getInstance().setDepositDontShow(true);
        }
        if (onActionClickListener != null){
            onActionClickListener.onActionClick(mParameter.getCode(),null);
        }
    }

    @Override
    protected WindowAttr createWindowAttr() {
        // Fixed 300 dp width, centred on screen.
        return new WindowAttr(Utils.dp2px(mContext,300),Gravity.CENTER,false);
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape_1_1;
    }

    @Override
    protected int getButtonBackgroundResId() {
        // The base button has a transparent background, so only its red label shows.
        return R.color.transparent;
    }
}

/*
 * Shows a web page inside an AlertDialog and turns the page's script calls and the dialog's own
 * buttons into string actions for one listener. initDialog picks one of two layouts and configures
 * the WebView. It then builds and shows the dialog and loads an address that createUrl builds from
 * the type and the passed value. The dialog, listener and context are shared by initDialog, the
 * button handlers and the HintInterface methods that page script reaches as "app". Each of those
 * handlers dismisses the dialog before notifying. setOnActionListener may be called before or
 * after initDialog, because the listener is read only when an action fires.
 */
package com.norvetra.app.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.wode.member.activity.SingleWebActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过H5 显示dialog
 */

public class H5Dialog {
    private Context mContext;
    /**
     * Replaced on each initDialog call and null until the first one, which is why the script
     * callbacks check it before dismissing.
     */
    private AlertDialog mHintDialog;
    private OnActionListener mListener;
    private String mTag;

    /**
     * Dialog type codes passed to initDialog. createUrl and isCanDismissWhenClickBackOrOutside
     * compare against them with equals, so an unknown code yields the bare base address and a
     * locked dialog.
     */
    public static final String DLG_TYPE_PUBLISH = "1";
    public static final String DLG_TYPE_WITHDRAW = "2";
    public static final String DLG_TYPE_MEMBER = "3";
    public static final String DLG_TYPE_PRIVACY = "4";//个人信息保护政策

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public H5Dialog(Context context) {
        mContext = context;
    }

    /**
     * Chooses the withdrawal layout or the plain web layout. Both must contain the progress bar
     * and WebView ids that initDialog looks up, while the title and button ids are looked up only
     * in the withdrawal case.
     */
    private View getLayoutView(boolean isWithDrawal) {
        View mLayout;
        if (isWithDrawal) {
            mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_withdrawal_h5, null);
        } else {
            mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_h5, null);
        }
        return mLayout;
    }

    /**
     * Builds, shows and loads the dialog in one call. The type selects the page and the cancel
     * rules, passValue fills the page's query value, and isWithDrawal selects the layout and the
     * button wiring. Each call replaces mHintDialog, so the script callbacks and getHintDialog
     * refer to the latest dialog.
     */
    public void initDialog(final String type, String passValue, boolean isWithDrawal) {
        View mLayout = getLayoutView(isWithDrawal);
        final ProgressBar loadingBar = mLayout.findViewById(R.id.pb_webview_loading);
        WebView urlView = mLayout.findViewById(R.id.wv_hint);

        //支持js和存储
        WebSettings settings = urlView.getSettings();
        // Script must be on for the page to reach the "app" interface added further down.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (isWithDrawal) {
            TextView dlgTitle = mLayout.findViewById(R.id.tv_dlg_title);
            Button btnCancel = mLayout.findViewById(R.id.btn_confirm);
            TextView btnConfirm = mLayout.findViewById(R.id.btn_refuse);
            mHintDialog = new AlertDialog.Builder(mContext).create();
            // The withdrawal dialog never closes on back press or outside touch; only its two
            // buttons or page script close it.
            mHintDialog.setCancelable(false);
            Window window = mHintDialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(R.drawable.bg_renzheng_shape);
            }
            // show() comes before setContentView because an AlertDialog installs its own content
            // when first shown, which would replace a layout set earlier.
            mHintDialog.show();
            mHintDialog.setContentView(mLayout);
            // btn_confirm dismisses and reports ACTION_WITHDRAWAL_RULE, while btn_refuse dismisses
            // and reports ACTION_CLOSE. With no listener the dialog still closes.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHintDialog.dismiss();
                    if (null != mListener) {
                        mListener.onActionClick(OnActionListener.ACTION_WITHDRAWAL_RULE);
                    }
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHintDialog.dismiss();
                    if (null != mListener) {
                        mListener.onActionClick(OnActionListener.ACTION_CLOSE);
                    }
                }
            });
            // For the privacy type the same layout becomes an agree prompt. The title is shown,
            // btn_confirm gets the agree text and red background, and btn_refuse is made visible
            // with underlined, anti-aliased text.
            if (DLG_TYPE_PRIVACY.equals(type)) {//展示的是个人信息保护政策
                dlgTitle.setVisibility(View.VISIBLE);
                dlgTitle.setText(R.string.str_warm_prompt);
                btnCancel.setText(R.string.str_agree);
                btnCancel.setBackgroundResource(R.drawable.btn_shape_red);
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                btnConfirm.getPaint().setAntiAlias(true);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 70% of the screen, multiplied before dividing so integer math keeps
            // precision: a 1080 px screen gives 1080*7/10 = 756 px.
            lp.width = ScreenUtil.getScreenWidth(mContext) * 7 / 10;
            window.setAttributes(lp);
        } else {
            urlView.setBackgroundColor(Color.parseColor("#00000000"));
            mHintDialog = new AlertDialog.Builder(mContext).create();
            // Only the withdraw type "2" can be cancelled by back press or outside touch. Every
            // other type stays open until page script dismisses it.
            if (!isCanDismissWhenClickBackOrOutside(type)) {
                mHintDialog.setCanceledOnTouchOutside(false);
                mHintDialog.setCancelable(false);
            }
            Window window = mHintDialog.getWindow();
            // The screen behind is dimmed to 0.8 and the window background made transparent, so
            // only the page's own content frames the dialog.
            window.setDimAmount(0.8f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            mHintDialog.show();
            mHintDialog.setContentView(mLayout);
        }
        // Added before loadUrl so the page being loaded can call these methods under the name
        // "app".
        urlView.addJavascriptInterface(new HintInterface(), "app");
        urlView.loadUrl(createUrl(type, passValue));
        urlView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler hadnler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                hadnler.cancel();
            }
        });
        urlView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown and set to the value, e.g. 40 shows 40; at 100 it is
                // hidden.
                if (newProgress == 100) {
                    loadingBar.setVisibility(View.GONE);
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingBar.setProgress(newProgress);
                }
            }
        });
    }

    public AlertDialog getHintDialog() {
        return mHintDialog;
    }

    /**
     * Methods callable from page script as app.<name>(). The first four each dismiss the dialog if
     * one exists and then report a fixed action, so page buttons and native buttons deliver the
     * same action strings.
     */
    class HintInterface {
        @JavascriptInterface
        public void androidClickAction() {
            if (null != mHintDialog) {
                mHintDialog.dismiss();
            }
            if (null != mListener) {
                mListener.onActionClick(OnActionListener.ACTION_PUBLISH);
            }

        }

        @JavascriptInterface
        public void androidCloseDialog() {
            if (null != mHintDialog) {
                mHintDialog.dismiss();
            }
            if (null != mListener) {
                mListener.onActionClick(OnActionListener.ACTION_CLOSE);
            }
        }

        @JavascriptInterface
        public void androidReadMore() {
            if (null != mHintDialog) {
                mHintDialog.dismiss();
            }
            if (null != mListener) {
                mListener.onActionClick(OnActionListener.ACTION_READ_MORE);
            }
        }

        @JavascriptInterface
        public void androidCloseWithdrawalRule() {
            if (null != mHintDialog) {
                mHintDialog.dismiss();
            }
            if (null != mListener) {
                mListener.onActionClick(OnActionListener.ACTION_WITHDRAWAL_RULE);
            }
        }

        //h5加载隐私政策
        @JavascriptInterface
        public void androidNativePrivacyAgreement(String dataJson) {
            // Opens the privacy page in a separate screen and leaves the dialog open. If dataJson
            // does not parse, the built-in address and the warm-prompt title are used. If it
            // parses, "url" falls back to the built-in address, but "title" is taken as is, so a
            // missing key gives an empty title.
            String url = "http://app.webhost.example/app/web/#/privacyRule";
            String title = mContext.getString(R.string.str_warm_prompt);
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                url = jsonObject.optString("url", url);
                title = jsonObject.optString("title");
            } catch (JSONException e) {
            }
            SingleWebActivity.startFromUrl(mContext, url,
                    title, null, false);
        }
    }

    /**
     * Receives one of the four ACTION_ strings, always after the dialog has been dismissed.
     */
    public interface OnActionListener {
        String ACTION_WITHDRAWAL_RULE = "WithdrawalRule";
        String ACTION_PUBLISH = "publish";
        String ACTION_CLOSE = "close";
        String ACTION_READ_MORE = "readMore";

        void onActionClick(String params);
    }

    /**
     * Appends a route to the base address by type. Types 1, 2 and 3 go to /releasecontent/<type>,
     * with day=<day> added for 1 and state=<day> for 3, and type 4 goes to /Bulletprivacy; other
     * types leave the base unchanged. For example, type "1" with "7" ends in
     * /releasecontent/1?day=7.
     */
    private String createUrl(String type, String day) {
        StringBuilder builder = new StringBuilder("http://app.webhost.example/app/web/#");
        if (DLG_TYPE_PUBLISH.equals(type) || DLG_TYPE_WITHDRAW.equals(type) || DLG_TYPE_MEMBER.equals(type)) {
            builder.append("/releasecontent/");
            builder.append(type);
            if (DLG_TYPE_PUBLISH.equals(type)) {
                builder.append("?");
                builder.append("day=");
                builder.append(day);
            } else if (DLG_TYPE_WITHDRAW.equals(type)) {
                // 提现类型不追加参数
            } else if (DLG_TYPE_MEMBER.equals(type)) {
                builder.append("?");
                builder.append("state=");
                builder.append(day);
            }
        } else if (DLG_TYPE_PRIVACY.equals(type)) {//加载隐私政策
            builder.append("/Bulletprivacy");
        }
        return builder.toString();
    }

    private boolean isCanDismissWhenClickBackOrOutside(String type) {
        // True only for the withdraw type; a null type gives false.
        List<String> list = Arrays.asList(DLG_TYPE_WITHDRAW);
        return list.contains(type);
    }
}

/*
 * A Dialog assembled through its nested Builder, which inflates a fixed layout holding optional
 * header, text and web sections plus one confirm button. The Builder creates the dialog in its
 * constructor, so the setters change views of a dialog that already exists, and show() can come
 * before or after them. Each section is hidden when its setter gets null or empty text. A section
 * whose setter is never called keeps the layout's own visibility. The confirm button only notifies
 * the listener, so closing is left to the caller through dismiss().
 */
package com.norvetra.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvetra.app.R;

/**
 * 提示对话框
 */

public class HintDialog extends Dialog {

    public HintDialog(Context context) {
        super(context);
    }

    public HintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;
        private HintDialog hintDialog;
        private View headerView;
        private TextView titleView;
        private TextView contentView;
        private View webRoot;
        private WebView urlView;
        private Button button;
        private OnActionListener mListener;
        private ProgressBar loadingBar;

        /**
         * Makes the dialog non-cancelable, so back press and outside touches never close it.
         * setContentView can come before show() here because a plain Dialog, unlike an
         * AlertDialog, installs no content of its own.
         */
        public Builder(Context context) {
            mContext = context;
            hintDialog = new HintDialog(mContext, R.style.dialog);
            hintDialog.setCanceledOnTouchOutside(false);
            hintDialog.setCancelable(false);
            View mLayout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_hint, null);
            headerView = mLayout.findViewById(R.id.ll_header);
            titleView = mLayout.findViewById(R.id.tv_dlg_title);
            contentView = mLayout.findViewById(R.id.tv_content);
            webRoot = mLayout.findViewById(R.id.rl_webview);
            loadingBar = mLayout.findViewById(R.id.pb_webview_loading);
            urlView = mLayout.findViewById(R.id.wv_hint);
            button = mLayout.findViewById(R.id.btn_confirm);
            hintDialog.setContentView(mLayout);
            Window dialogWindow = hintDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is fixed at 280 dp converted to pixels, e.g. 560 px at density 2.0 or 840 px
            // at 3.0.
            lp.width = dp2px(280);
            dialogWindow.setAttributes(lp);
            // The listener is read at click time, so setOnActionListener may follow construction.
            // A click with no listener does nothing, and the dialog stays open.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onConfirmClickListener();
                    }
                }
            });
        }

        /**
         * Both title overloads hide the whole header when the text is null or empty. A String
         * argument resolves to the String overload, and any other CharSequence to this one.
         */
        public Builder setTitle(CharSequence title) {
            if (TextUtils.isEmpty(title)) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            return this;
        }

        public Builder setTitle(String text) {
            if (TextUtils.isEmpty(text)) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
                titleView.setText(text);
            }
            return this;
        }

        /**
         * Null or empty content hides the text view rather than leaving a blank line.
         */
        public Builder setContent(String content) {
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }
            return this;
        }

        /**
         * Null or empty hides the whole web container. Otherwise the page is configured and loaded
         * at once, even before the dialog is shown, and a later call loads the new address into
         * the same WebView.
         */
        public Builder setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                webRoot.setVisibility(View.GONE);
            } else {
                webRoot.setVisibility(View.VISIBLE);
                //支持js和存储
                WebSettings settings = urlView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setBlockNetworkImage(false);
                settings.setDomStorageEnabled(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                if (Build.VERSION.SDK_INT >= 21) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                urlView.loadUrl(url);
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
                        // Below 100 the bar is shown and set to the value; at 100 it is hidden.
                        if (newProgress == 100) {
                            loadingBar.setVisibility(View.GONE);
                        } else {
                            loadingBar.setVisibility(View.VISIBLE);
                            loadingBar.setProgress(newProgress);
                        }
                    }
                });
            }
            return this;
        }

        /**
         * Returns the Builder so calls can chain, since the dialog instance itself is only
         * reachable through the Builder.
         */
        public Builder dismiss() {
            hintDialog.dismiss();
            return this;
        }

        public Builder show() {
            hintDialog.show();
            return this;
        }

        public Builder setOnActionListener(OnActionListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Converts using the display density and truncates toward zero, e.g. 280 dp at density
         * 2.625 gives 735.0 and so 735.
         */
        protected int dp2px(float dp) {
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources()
                            .getDisplayMetrics());
        }
    }

    /**
     * Implemented by the caller to react to the single confirm button.
     */
    public interface OnActionListener {
        void onConfirmClickListener();
    }
}

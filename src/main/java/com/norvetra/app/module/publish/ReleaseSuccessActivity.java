/*
 * Shows the page that follows a successful publish: a web view loads a fixed share page, and a
 * JavaScript bridge named "app" lets that page start sharing the goods. onCreate reads the intent
 * extras, and initData uses them to build the goods detail link and a share title and description
 * worded for buying or for selling. When the page calls androidPublishShare with a JSON object
 * holding a "type", a ShareOptions is built from those prepared fields. The finish button opens
 * the user's buy/sell goods list and closes this screen, and activity results are passed on to the
 * share SDK.
 */
package com.norvetra.app.module.publish;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareAPI;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.util.Map;

/**
 * @ClassName: ReleaseSuccessActivity
 * @Description: 发布成功页面
 */

public class ReleaseSuccessActivity extends BaseActivity {
  private String mShareContent;
  private String mShareTitle;
  private String mShareUrl;
  private String mGoodsId;
  private String mIsShop;
  private String mStampName;
  private String mStampCover;
  private String mStampType;
  private WebView mWebView;
  private String mDealCnt;
  private String mUnitName;
  private ProgressBar mLoadingBar;

  public static void start(Context context,
                           String goodsId,
                           String isShop,
                           String goodsName,
                           String img,
                           String type,
                           String dealCnt,
                           String unitName) {
    Intent intent = new Intent(context, ReleaseSuccessActivity.class);
    intent.putExtra("isShop", isShop);
    intent.putExtra("goodsId", goodsId);
    intent.putExtra("goodsName", goodsName);
    intent.putExtra("coverImg", img);
    intent.putExtra("type", type);
    intent.putExtra("dealCnt", dealCnt);
    intent.putExtra("unitName", unitName);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_release_success);

    // All extras must be read before initData, because initData builds the share texts and link
    // from these fields.
    mGoodsId = getIntent().getStringExtra("goodsId");
    mIsShop = getIntent().getStringExtra("isShop");
    mStampName = getIntent().getStringExtra("goodsName");
    mStampCover = getIntent().getStringExtra("coverImg");
    mStampType = getIntent().getStringExtra("type");
    mDealCnt = getIntent().getStringExtra("dealCnt");
    mUnitName = getIntent().getStringExtra("unitName");
    initView();
    initData();
    addListener();
  }

  @Override
  protected void initView() {
    mWebView = (WebView) findViewById(R.id.wv_webview);
    mLoadingBar = (ProgressBar) findViewById(R.id.pb_webview_loading);
  }

  @Override
  protected void initData() {
    initWebViewParameters();
    // Example: a goodsId of 42 gives H5URL followed by goodsDetail.html?oid=42. This value is
    // passed as the second URL to setShareUrl.
    mShareUrl = Constants.H5URL + "goodsDetail.html?oid=" + mGoodsId;
    String shareTitle;
    String shareDescription;
    // Utils.isBuyType selects the buying wording; any type for which it returns false gets the
    // selling wording.
    if (Utils.isBuyType(mStampType)) {
      // Example: dealCnt 3, unitName 枚 and stampName X give 急购3枚X!; a missing extra is formatted
      // as the text null.
      shareTitle = String.format("%s%s%s%s%s", "急购",mDealCnt, mUnitName, mStampName, "!");
      shareDescription = String.format("%s%s%s%s", "我正在邮宝App收购",mDealCnt, mUnitName, mStampName);
    } else {
      shareTitle = String.format("%s%s%s%s%s", "出售",mDealCnt,mUnitName, mStampName, "!");
      shareDescription = String.format("%s%s%s%s", "我正在邮宝App出售",mDealCnt, mUnitName, mStampName);
    }
    mShareTitle = shareTitle;
    mShareContent = shareDescription;
  }

  @Override
  protected void addListener() {
    findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewBuySellPage();
      }
    });
  }

  private void viewBuySellPage() {
    // finish follows, so pressing back from the goods list does not return to this page.
    MyBuySellGoodsActivity.start(this, mIsShop, false, "");
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded so the share SDK receives results from share apps launched from this page.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  private void initWebViewParameters() {
    // Cache and history are cleared so each visit fetches the share page fresh.
    mWebView.clearCache(true);
    mWebView.clearHistory();
    mWebView.setHorizontalScrollBarEnabled(false);//水平滚动条
    mWebView.setVerticalScrollBarEnabled(false);//垂直滚动条

    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true); //设置支持JS可用
    settings.setUseWideViewPort(true);

    // 设置图片可以加载
    settings.setBlockNetworkImage(false);

    settings.setDomStorageEnabled(true);
    settings.setPluginState(WebSettings.PluginState.ON);

    // The mixed content setting exists only from Lollipop on, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    try {
      // Loading starts before the web clients and the app bridge are attached.
      mWebView.loadUrl("https://app.share.example/app/web/#/share");
      mWebView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
          // 证书错误时取消加载
          super.onReceivedSslError(view, handler, error);
        }
      });

      mWebView.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
          if (newProgress == 100) {
            mLoadingBar.setVisibility(View.GONE);//加载完网页进度条消失

          } else {
            mLoadingBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
            mLoadingBar.setProgress(newProgress);//设置进度值
          }
        }
      });
      // Exposed to page scripts under the name "app"; only methods marked @JavascriptInterface can
      // be called from the page.
      mWebView.addJavascriptInterface(new ShareInterface(this, getSupportLoaderManager()), "app");
    } catch (Exception ignored) {
    }
  }

  /**
   * An inner class, so it reads the activity's prepared share title, texts, goods id and cover
   * directly when the page calls it.
   */
  class ShareInterface {
    private Context _context;
    private LoaderManager _loaderManager;

    ShareInterface(Context context, LoaderManager loaderManager) {
      _context = context;
      _loaderManager = loaderManager;
    }

    /**
     * Called from page JavaScript on a WebView background thread, not on the UI thread; empty or
     * null input is ignored.
     */
    @JavascriptInterface
    public void androidPublishShare(String value) {
      if (TextUtils.isEmpty(value)) {
        return;
      }
      try {
        // Expects a JSON object such as {"type": "..."}; input that is not an object, or a type
        // that is not a string, throws and ends in the data-error toast.
        Map map = JSON.parseObject(value);
        if (map.containsKey("type")) {
          String shareTo = (String) map.get("type");
          new ShareOptions.Builder(_context, _loaderManager)
              .setTitle(mShareTitle)
              .setDescription(mShareContent)
              .setShareUrl(ShareOptions.ShareModule.GOODS.link + "oid=" + mGoodsId, mShareUrl)
              .setShareModule(ShareOptions.ShareModule.GOODS.type)
              .setExecuteShareFunction(shareTo)
              .setImage(mStampCover)
              .build();
        }
      } catch (Exception e) {
        ToastUtil.showToast(_context.getString(R.string.str_data_error));
      }
    }
  }
}

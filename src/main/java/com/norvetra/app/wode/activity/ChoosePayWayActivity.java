/*
 * Lets the user pick Alipay or WeChat Pay, then asks the server for a signed order and hands it to
 * the chosen payment SDK. A tap on either row toggles that method and clears the other; the
 * confirm button builds request arguments from a fresh order number and the price extra and
 * restarts the matching loader. The Alipay callback runs the SDK's payV2 on a worker thread and
 * posts the result map back through mHandler, which only shows a toast; the WeChat callback sends
 * a PayReq through a shared API instance, and its outcome is not handled on this screen.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.pay.WXSDKPaySingleton;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.PayResult;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.AliPayBean;
import com.norvetra.app.wode.bean.WeChatPayBean;
import com.norvetra.app.wode.loader.AliPayLoader;
import com.norvetra.app.wode.loader.WeChatPayLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

// 选择支付方式
public class ChoosePayWayActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleView titleView;
    private ImageView iv_alipay;
    private ImageView iv_wechat;
    /**
     * At most one of these two flags is true after any click, because selecting one method always
     * clears the other.
     */
    private boolean aliSelect = false;
    private boolean weChatSelect = false;
    /**
     * Amount string taken as-is from the "price" extra and passed to the loaders unchanged.
     */
    private String mPrice;
    private String mUuid;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread as an activity field, so messages posted from the payment thread
     * are handled on the main thread, where toasts can be shown.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2; PayResult wraps it to read the
                    // status and result strings.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo;
                    resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepayway);
        mPrice = getIntent().getStringExtra("price");
        LogUtil.e("qc 支付金额", mPrice + ".............");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.commtitle);
        iv_alipay = findViewById(R.id.iv_alipay);
        // Both icons start unselected, matching both flags being false.
        iv_alipay.setBackgroundResource(R.drawable.weixuanzhong);
        iv_wechat = findViewById(R.id.iv_wechat);
        iv_wechat.setBackgroundResource(R.drawable.weixuanzhong);
        findViewById(R.id.rl_weChat).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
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
            case R.id.rl_weChat:
                // A new order number is generated on every tap, so only the one made by the
                // confirm button reaches the server.
                mUuid = getOrderNo();
                if (weChatSelect) {
                    iv_wechat.setBackgroundResource(R.drawable.zc_weixuanzhong);
                    weChatSelect = false;
                } else {
                    iv_wechat.setBackgroundResource(R.drawable.zc_xuanzhong);
                    weChatSelect = true;
                }
                aliSelect = false;
                iv_alipay.setBackgroundResource(R.drawable.zc_weixuanzhong);
                break;
            case R.id.rl_ali:
                mUuid = getOrderNo();
                if (aliSelect) {
                    iv_alipay.setBackgroundResource(R.drawable.zc_weixuanzhong);
                    aliSelect = false;
                } else {
                    iv_alipay.setBackgroundResource(R.drawable.zc_xuanzhong);
                    aliSelect = true;
                }
                weChatSelect = false;
                iv_wechat.setBackgroundResource(R.drawable.zc_weixuanzhong);
                break;
            case R.id.btn_sure:
                mUuid = getOrderNo();
                if (!aliSelect&&!weChatSelect) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                LogUtil.e("qc 选择了支付方式","。。。。。。。");
                if (aliSelect){
                    Bundle bundle = new Bundle();
                    bundle.putString("outTradeNo",mUuid);
                    bundle.putString("subject","金豆购买");
                    bundle.putString("body","金豆购买");
                    bundle.putString("totalAmount",mPrice);
                    // Using the callback's hashCode as loader id keeps the two payment requests
                    // apart, and restartLoader drops any earlier load with that id so each confirm
                    // press sends a new request.
                    getSupportLoaderManager().restartLoader(aliPayCallback.hashCode(), bundle, aliPayCallback);
                }else if (weChatSelect){
                    Bundle bundle = new Bundle();
                    bundle.putString("outTradeNo",mUuid);
                    bundle.putString("amount",mPrice);
                    bundle.putString("amount","0.01");
                    // Same restart-by-id pattern as the Alipay branch, using the WeChat loader.
                    getSupportLoaderManager().restartLoader(weChatPayCallback.hashCode(),bundle,weChatPayCallback);
                }
                break;
        }
    }

    /**
     * 获取订单号
     * @return  订单号
     */
    public static String getOrderNo() {
        // Math.random() is in [0, 1), so the value lies in [1000000, 10000000) and its decimal
        // string always starts with seven digits; e.g. 0.5 gives 5500000.0, whose first four
        // characters "5500" become the prefix.
        String random = String.valueOf((1 + Math.random() * 9) * 1000000);
        String nowDate = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        StringBuilder strRandom = new StringBuilder(random.toString().substring(0, 4));
        // Result is the four random digits followed by the 14-digit yyyyMMddHHmmss local time, 18
        // characters in all; calls within the same second differ only in the prefix.
        return strRandom.append(nowDate).toString();
    }

    /**
     * 支付宝支付
     */

    LoaderManager.LoaderCallbacks<String> aliPayCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AliPayLoader(ChoosePayWayActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                // Empty or null responses are ignored silently, leaving the screen as it was.
                if (!TextUtils.isEmpty(data)) {
                    LogUtil.e("qc 支付宝支付结果",data+"....");
                    AliPayBean aliPayBean = new Gson().fromJson(data, AliPayBean.class);
                    // Only code 10000 proceeds; any other code shows the server's message instead.
                    if (aliPayBean.code == 10000) {
                        // 服务端返回的订单信息
                        String resultObject = aliPayBean.resultObject;
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask(ChoosePayWayActivity.this);
                            // payV2 blocks until the payment flow returns, which is why it runs on
                            // its own thread and reports back through mHandler.
                            Map<String, String> result = alipay.payV2(resultObject, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtil.showToast(aliPayBean.message);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 微信支付
     */
    LoaderManager.LoaderCallbacks<String> weChatPayCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new WeChatPayLoader(ChoosePayWayActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    LogUtil.e("qc 微信支付结果",data+"....");
                    WeChatPayBean weChatPayBean = new Gson().fromJson(data, WeChatPayBean.class);
                    if (weChatPayBean.code == 10000) {
                        // Each PayReq field is copied from the server's prepay response;
                        // packageValue comes from the bean's packageS field.
                        PayReq request = new PayReq();
                        request.appId = weChatPayBean.resultObject.appid;
                        request.partnerId = weChatPayBean.resultObject.partnerid;
                        request.prepayId = weChatPayBean.resultObject.prepayid;
                        request.packageValue = weChatPayBean.resultObject.packageS;
                        request.nonceStr = weChatPayBean.resultObject.noncestr;
                        request.timeStamp = weChatPayBean.resultObject.timestamp;
                        request.sign = weChatPayBean.resultObject.sign;
                        // Sending only opens the WeChat payment; nothing here waits for or reads
                        // the payment result.
                        WXSDKPaySingleton.getInstance().getApi().sendReq(request);
                    } else {
                        ToastUtil.showToast(weChatPayBean.message);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

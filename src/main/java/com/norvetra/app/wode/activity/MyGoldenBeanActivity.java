/*
 * Shows the user's gold bean balance and a grid of purchasable bean packages, then runs a purchase
 * through one of several payment paths. On create it loads package data with GoldenBeanLoader.
 * Tapping a tile stores that tier's price, quantity and bonus in fields that every payment path
 * later reads. Buying opens PaymodeDialog, whose choice leads either to PayPresenter's Yizhifu
 * flow or to Alipay/WeChat order loaders whose responses launch the matching SDK. Outcomes come
 * back through the Alipay handler, an EventBus PayEvent or the result query in onResume. A success
 * reloads the balance, or closes the screen when it was opened with from="auction".
 */
package com.norvetra.app.wode.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.fabu.loader.FaAliPayLoader;
import com.norvetra.app.fabu.loader.FaWeChatPayLoader;
import com.norvetra.app.module.pay.WXSDKPaySingleton;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.PayResult;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.PaymodeDialog;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.adapter.PayRulesAdapter;
import com.norvetra.app.wode.bean.AliPayBean;
import com.norvetra.app.wode.bean.MyGoldenBean;
import com.norvetra.app.wode.bean.WeChatPayBean;
import com.norvetra.app.wode.loader.GoldenBeanLoader;
import com.norvetra.app.wode.member.PayTypeEnum;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for both buttons and as the PayContract.View that PayPresenter
 * reports Yizhifu outcomes to.
 */
public class MyGoldenBeanActivity extends BaseActivity implements View.OnClickListener, PayContract.View {
    /**
     * Holds the packages from the latest successful load; clickItem indexes into it, and each
     * reload replaces it together with the adapter.
     */
    private List<MyGoldenBean.ResultObjectBean.BuyGoldenBean> mBeanList;

    private TextView tv_count_today, tv_total;

    /**
     * These stay null until a non-empty list loads. buyGoldBean stops while mPrice is empty, and
     * otherwise needs mPrice to parse as a BigDecimal.
     */
    private String mPrice, mQuantity, mDonateQuantity;//对应购买地金豆的价格，数量，和赠送数量
    private RecyclerView recycler_view;
    /**
     * Intent extra "from"; the value "auction" makes payment outcomes finish the screen instead of
     * refreshing it.
     */
    private String mFrom;
    /**
     * Selection state read only by ConfirmChoosePayWayDialog; after a row tap there at most one is
     * true, and both may be false.
     */
    private boolean isAlipay = true;
    private boolean isWeixin = false;

    /**
     * Tags the Alipay result message so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private PayPresenter mPayPresenter;
    private LinearLayout ll_loading, ll_root;
    private ImageView iv_loading;
    private CustomTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_mygoldenbean, null);
        AutoUtils.auto(view);
        setContentView(view);
        EventBus.getDefault().register(this);
        // Read before any loader can finish, since the payment callbacks consult mFrom.
        mFrom = getIntent().getStringExtra("from");
        // The presenter receives this activity as its view, so Yizhifu outcomes arrive in
        // showPaySuccess and showPayError.
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        initView();
        initData();
        addListener();
        // The spinner shown in initData stays up until this first load finishes.
        getGoldbeanData();
    }

    @Override
    protected void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        titleView = findViewById(R.id.titleView);
        findViewById(R.id.btn_beanDeatilInfo).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        tv_count_today = findViewById(R.id.tv_count_today);
        tv_total = findViewById(R.id.tv_total);
        recycler_view = findViewById(R.id.recycler_view);
        ll_loading = findViewById(R.id.ll_loading);
        iv_loading = findViewById(R.id.iv_loading);


    }

    @Override
    protected void initData() {
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        // Loading overlay; onLoadFinished hides it again whatever the outcome.
        ll_loading.setVisibility(View.VISIBLE);

    }

    private void getGoldbeanData() {
        // The callback's hashCode serves as the loader id, so every refresh reuses one id, and
        // restartLoader discards any earlier load under it so the data is always fetched anew.
        getSupportLoaderManager().restartLoader(getGoldenBeanCallback.hashCode(), null, getGoldenBeanCallback);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after an external payment page hands
        // control back; a "SUCCESS" answer arrives in showPayResult and reloads the balance.
        searchPayResult();// 支付结果查询
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    LoaderManager.LoaderCallbacks<String> getGoldenBeanCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GoldenBeanLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Hidden before parsing, so the spinner disappears even on empty data or an error.
            ll_loading.setVisibility(View.GONE);

            try {
                // An empty response leaves the root hidden and shows no message.
                if (!TextUtils.isEmpty(data)) {
                    ll_root.setVisibility(View.VISIBLE);
                    MyGoldenBean myGoldenBean = new Gson().fromJson(data, MyGoldenBean.class);
                    // Only code 10000 is treated as usable data; any other code shows the server's
                    // message instead.
                    if (myGoldenBean.code == 10000) {
                        MyGoldenBean.ResultObjectBean resultObject = myGoldenBean.resultObject;
                        tv_count_today.setText(resultObject.beansToday + "");
                        tv_total.setText(resultObject.totalBeanQuantity + "");
                        mBeanList = resultObject.goldBeanBuy;
                        //给RecyclerView设置布局管理器和适配器
                        GridLayoutManager layoutManager = new GridLayoutManager(MyGoldenBeanActivity.this, 3);
                        // Three columns filled row by row: for example, seven tiers give rows of
                        // 3, 3 and 1.
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        recycler_view.setLayoutManager(layoutManager);
                        PayRulesAdapter payRulesAdapter = new PayRulesAdapter(MyGoldenBeanActivity.this, mBeanList);
                        recycler_view.setAdapter(payRulesAdapter);
                        //初始化点击位置，对应的开始默认金额和地金豆的数量
                        if (mBeanList.size() > 0) {
                            mPrice = mBeanList.get(0).price;
                            mQuantity = mBeanList.get(0).quantity;
                            mDonateQuantity = mBeanList.get(0).donateQuantity;
                        }
                        //recyclerView的点击监听
                        payRulesAdapter.setOnClickItemListener(new PayRulesAdapter.OnClickItemListener() {
                            @Override
                            public void clickItem(int position) {
                                // The position comes from the adapter built over this same list,
                                // so it indexes mBeanList directly.
                                MyGoldenBean.ResultObjectBean.BuyGoldenBean goldenBeanEntity = mBeanList.get(position);
                                mPrice = goldenBeanEntity.price;
                                mQuantity = goldenBeanEntity.quantity;
                                mDonateQuantity = goldenBeanEntity.donateQuantity;
                            }
                        });
                    } else {
                        ToastUtil.showToast(myGoldenBean.message);
                    }
                }
            } catch (Exception e) {
                // Any failure, including malformed JSON or a missing resultObject, lands here and
                // shows the generic network toast.
                ToastUtil.showToast("网络错误，请检查网络");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_beanDeatilInfo:
                Intent intent = new Intent(MyGoldenBeanActivity.this, DetailGoldenBeanActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_sure:
                buyGoldBean();
                break;

        }
    }

    /**
     * 购买金豆
     */
    public void buyGoldBean() {
        // 初始化支付信息
        PayParameter parameter = new PayParameter();
        // The dialog later returns this parameter with the chosen pay mode, channel and code
        // filled in.
        parameter.setCtype(PayTypeEnum.GOLDBEAN.getValue());
        if (TextUtils.isEmpty(mPrice)) {
            ToastUtil.showToast("请选择要购买的金豆");
            return;
        }
        // For example, mPrice "6.00" becomes an amount of 6.00; a string that is not a number
        // would throw here.
        parameter.setAmount(new BigDecimal(mPrice));
        parameter.setPayPattern("1");

        // 支付弹窗
        PaymodeDialog dialog = new PaymodeDialog(this);
        dialog.showDialog(parameter);
        dialog.updateTitleView("金豆购买");
        dialog.setOnPayItemSelectedListener(new PaymodeDialog.OnPayItemSelectedListener() {
            @Override
            public void onSelectedPaymode(PayParameter parameter) {
                // Moves to the UI thread before starting loaders or calling the presenter.
                runOnUiThread(() -> executePayProcess(parameter));
            }
        });
    }

    private void executePayProcess(PayParameter parameter) {
        // The channel picks the Yizhifu or the SDK flow, and the mode picks Alipay or WeChat
        // inside the SDK flow; a channel matching neither does nothing.
        String payMode = parameter.getPayMode();
        String payChannel = parameter.getPayChannel();

        Bundle bundle = new Bundle();
        if (YizhifuUtils.isYizhifuPay(payChannel)) {
            // 伊之付支付逻辑
            BigDecimal amount = parameter.getAmount();
            bundle.putString("payType", payMode);
            // A null amount is sent as "0".
            bundle.putString("amount", amount == null ? BigDecimal.ZERO.toString() : amount.toString());
            bundle.putString("ctype", PayModuleEnum.GOLDEN_BEAN.value);
            bundle.putString("productDetails", YizhifuUtils.getProductDetails("金豆", "1", mPrice));
            // Sends the selected quantity and bonus alongside the ctype as extra parameters.
            bundle.putString("jsonStr", YizhifuUtils.getGoldBeanExtraParams(parameter.getCtype(), mQuantity, mDonateQuantity));
            bundle.putString("paymentModeCode", parameter.getPayCode());
            mPayPresenter.payByYizhifu(bundle);

        } else if (YizhifuUtils.isSDKPay(payChannel)) {
            // 微信、支付宝支付逻辑
            bundle.putString("anonCount", "");
            bundle.putString("anonBeanCount", "");
            bundle.putString("highlightCount", "");
            bundle.putString("hlightBeanCount", "");
            bundle.putString("flashBuyCount", "");
            bundle.putString("fBuyBeanCount", "");
            bundle.putString("flashSellCount", "");
            bundle.putString("fSellBeanCount", "");
            bundle.putString("totalBeanCount", mQuantity);
            bundle.putString("amount", mPrice);
            // Here payType is the ctype from PaymodeDialog, while ConfirmChoosePayWayDialog sends
            // "2".
            bundle.putString("payType", parameter.getCtype());
            bundle.putString("donateQuantity", mDonateQuantity);
            // A mode that matches neither constant sends no request.
            if (PaymodeEnum.Wechat.getValue().equals(payMode)) {
                getSupportLoaderManager().restartLoader(weChatPayCallback.hashCode(), bundle, weChatPayCallback);
            } else if (PaymodeEnum.Alipay.getValue().equals(payMode)) {
                getSupportLoaderManager().restartLoader(aliPayCallback.hashCode(), bundle, aliPayCallback);
            }
        }
    }

    LoaderManager.LoaderCallbacks<String> aliPayCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args is the bundle passed to restartLoader in executePayProcess or
            // ConfirmChoosePayWayDialog.
            return new FaAliPayLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    LogUtil.e("qc 支付宝支付结果", data + "....");
                    AliPayBean aliPayBean = new Gson().fromJson(data, AliPayBean.class);
                    // On code 10000, resultObject is the order string handed to the Alipay SDK.
                    if (aliPayBean.code == 10000) {
                        final String orderInfo = aliPayBean.resultObject;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 blocks until the user finishes, so it runs on its own
                                // thread, and the result is posted through mHandler back to the
                                // main thread.
                                PayTask alipay = new PayTask(MyGoldenBeanActivity.this);// 构造PayTask 对象
                                Map<String, String> result = alipay.payV2(orderInfo, true);// 调用支付接口，获取支付结果
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtil.showToast(aliPayBean.message);
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast("网络错误，请检查网络");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


    /**
     * Created on the main thread while the activity is built, so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的信息
                // Any status other than "9000", including a cancellation, is reported as failure.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtil.showToast("支付成功");
                    // A payment started from an auction closes the screen. Otherwise the balance
                    // is reloaded under the same loader id that getGoldbeanData uses.
                    if (isFromAuction()) {
                        finish();
                    } else {
                        // 重新加载数据
                        getSupportLoaderManager().restartLoader(getGoldenBeanCallback.hashCode(), null, getGoldenBeanCallback);
                    }
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    ToastUtil.showToast("支付失败");
                    // Same test as isFromAuction; outside the auction case a failure keeps the
                    // screen open.
                    if ("auction".equals(mFrom)) {
                        finish();
                    }
                }
            }
        }
    };

    LoaderManager.LoaderCallbacks<String> weChatPayCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle bundle) {
            return new FaWeChatPayLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    LogUtil.e("qc 微信支付结果", data + "....");
                    WeChatPayBean weChatPayBean = new Gson().fromJson(data, WeChatPayBean.class);
                    // On code 10000, the server's fields are copied into a PayReq. sendReq only
                    // launches WeChat, so this callback learns nothing about the outcome.
                    if (weChatPayBean.code == 10000) {
                        PayReq req = new PayReq();
                        WeChatPayBean.ResultObjectBean resultObjectBean = weChatPayBean.resultObject;
                        req.appId = resultObjectBean.appid;//填应用AppId
                        req.partnerId = resultObjectBean.partnerid;
                        req.prepayId = resultObjectBean.prepayid;
                        // The response field packageS maps to the SDK's packageValue.
                        req.packageValue = resultObjectBean.packageS;
                        req.nonceStr = resultObjectBean.noncestr;
                        req.timeStamp = resultObjectBean.timestamp;
                        req.sign = resultObjectBean.sign;
                        WXSDKPaySingleton.getInstance().getApi().sendReq(req);
                    } else {
                        ToastUtil.showToast(weChatPayBean.message);
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast("网络错误，请检查网络");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 选择付款方式
     */

    public void ConfirmChoosePayWayDialog(final Double amount) {
        // Reset on each opening, so Alipay starts selected and highlighted.
        isAlipay = true;
        isWeixin = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(MyGoldenBeanActivity.this).inflate(R.layout.layout_confirm_now_pay, null);
        //支付方式
        RelativeLayout rl_potch_up_alipay = (RelativeLayout) dialogView.findViewById(R.id.rl_potch_up_alipay);
        ImageView iv_potch_up_alipay = (ImageView) dialogView.findViewById(R.id.iv_potch_up_alipay);
        RelativeLayout rl_potch_up_weixin = (RelativeLayout) dialogView.findViewById(R.id.rl_potch_up_weixin);
        ImageView iv_potch_up_weixin = (ImageView) dialogView.findViewById(R.id.iv_potch_up_weixin);
        ImageView iv_close_now_pay = (ImageView) dialogView.findViewById(R.id.iv_close_now_pay);
        Button btn_confirm_now_pay = (Button) dialogView.findViewById(R.id.btn_confirm_now_pay);

        // One colour marks the selected row and the other an unselected row.
        final int alipayOrWeixin = getResources().getColor(R.color.alipayOrWeixin);
        final int whiteMain = getResources().getColor(R.color.whiteMain);


        if (isAlipay) {
            rl_potch_up_alipay.setBackgroundColor(alipayOrWeixin);
        }

        // The dialog is shown before its window is adjusted; setContentView then puts the custom
        // layout into the dialog.
        final Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // Transparent background, full width, anchored to the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setContentView(dialogView);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        iv_close_now_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Tapping the selected row deselects it and leaves nothing chosen; tapping it while
        // unselected selects it and clears WeChat.
        rl_potch_up_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlipay) {
                    isAlipay = false;
                    iv_potch_up_alipay.setVisibility(View.GONE);
                    rl_potch_up_alipay.setBackgroundColor(whiteMain);
                } else {
                    isAlipay = true;
                    isWeixin = false;
                    rl_potch_up_alipay.setBackgroundColor(alipayOrWeixin);
                    iv_potch_up_alipay.setVisibility(View.VISIBLE);
                    iv_potch_up_weixin.setVisibility(View.GONE);
                    rl_potch_up_weixin.setBackgroundColor(whiteMain);
                }
            }
        });
        // Mirrors the Alipay row: it toggles its own selection and clears Alipay when selecting.
        rl_potch_up_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeixin) {
                    isWeixin = false;
                    iv_potch_up_weixin.setVisibility(View.GONE);
                    rl_potch_up_weixin.setBackgroundColor(whiteMain);
                } else {
                    isWeixin = true;
                    isAlipay = false;
                    rl_potch_up_weixin.setBackgroundColor(alipayOrWeixin);
                    iv_potch_up_weixin.setVisibility(View.VISIBLE);
                    iv_potch_up_alipay.setVisibility(View.GONE);
                    rl_potch_up_alipay.setBackgroundColor(whiteMain);
                }
            }
        });
        btn_confirm_now_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the check, so the dialog closes even when no method is chosen.
                dialog.dismiss();
                if (isAlipay || isWeixin) {
                    if (isAlipay) {
                        Bundle bundle = new Bundle();
                        bundle.putString("anonCount", "");
                        bundle.putString("anonBeanCount", "");
                        bundle.putString("highlightCount", "");
                        bundle.putString("hlightBeanCount", "");
                        bundle.putString("flashBuyCount", "");
                        bundle.putString("fBuyBeanCount", "");
                        bundle.putString("flashSellCount", "");
                        bundle.putString("fSellBeanCount", "");
                        bundle.putString("totalBeanCount", mQuantity);
                        bundle.putString("amount", mPrice);
                        // Both branches send payType "2" with identical bundles; only the loader
                        // started differs.
                        bundle.putString("payType", "2");
                        bundle.putString("donateQuantity", mDonateQuantity);
                        getSupportLoaderManager().restartLoader(aliPayCallback.hashCode(), bundle, aliPayCallback);
                    } else if (isWeixin) {
                        Bundle bundle = new Bundle();
                        bundle.putString("anonCount", "");
                        bundle.putString("anonBeanCount", "");
                        bundle.putString("highlightCount", "");
                        bundle.putString("hlightBeanCount", "");
                        bundle.putString("flashBuyCount", "");
                        bundle.putString("fBuyBeanCount", "");
                        bundle.putString("flashSellCount", "");
                        bundle.putString("fSellBeanCount", "");
                        bundle.putString("totalBeanCount", mQuantity);
                        bundle.putString("amount", mPrice);
                        bundle.putString("payType", "2");
                        bundle.putString("donateQuantity", mDonateQuantity);
                        getSupportLoaderManager().restartLoader(weChatPayCallback.hashCode(), bundle, weChatPayCallback);

                    }

                } else {
                    ToastUtil.showToast("你还没有选择支付方式");
                }
            }
        });

    }

    /**
     * Delivered on the main thread, so finish and the loader restart run there. The Object
     * parameter receives every event posted on the default bus, and only PayEvent has an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        // From an auction, any PayEvent closes the screen, success or not; otherwise only
        // "paySuccess" reloads the balance.
        if (isFromAuction() && obj instanceof PayEvent) {
            finish();
        } else {
            if (obj instanceof PayEvent) {
                PayEvent event = (PayEvent) obj;
                if ("paySuccess".equals(event.getPayResult())) {
                    getGoldbeanData();//刷新金豆数据
                }
            }
        }
    }

    private boolean isFromAuction() {
        // True only when the extra equals "auction"; a null or missing extra gives false.
        return !TextUtils.isEmpty(mFrom) && "auction".equals(mFrom);
    }


    /**
     * 伊之付支付调用成功
     */
    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean data) {
        // Stores the module and trade number from the response, then hands the data to
        // ActivityUtils to open the Yizhifu payment page.
        mPayModule = data.getCtype();
        mPayOutTradeNo = data.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, data);
    }

    @Override
    public void showPaySuccess(PayResultBean data) {
    }

    @Override
    public void showPayError(String error) {
        ToastUtil.showToast(error);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean data) {
        // The base handling runs first; the balance reloads only when the result is "SUCCESS".
        super.showPayResult(data);
        if ("SUCCESS".equals(data.getResult())) {
            getGoldbeanData();//刷新金豆数据
        }
    }
}

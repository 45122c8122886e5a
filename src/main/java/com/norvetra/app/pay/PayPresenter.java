/*
 * Turns each payment request from the view into a loader run, then maps the server's JSON reply to
 * a success or error call on the view. Each public pay method restarts the loader for one callback
 * object, using that object's hashCode as the loader id, so repeating a request replaces the
 * earlier run of the same kind. Bean and balance payments finish from the reply alone. WeChat and
 * Alipay replies instead go to invokeWeChatSDK or invokeAlipaySDK, which hand the signed order to
 * that SDK. Alipay runs on a worker thread and reports back through mHandler, which turns status
 * "9000" into showPaySuccess.
 */
package com.norvetra.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.FaGoldBean;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.fabu.loader.AuctionPayLoader;
import com.norvetra.app.fabu.loader.FaAliPayLoader;
import com.norvetra.app.fabu.loader.FaWeChatPayLoader;
import com.norvetra.app.fabu.loader.FunctionLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.coupon.loader.PayGoodsFuncByBeanLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.pay.WXSDKPaySingleton;
import com.norvetra.app.module.pay.bean.AlipayOrderBean;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.PayResult;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.wode.bean.AliPayBean;
import com.norvetra.app.wode.bean.WeChatPayBean;
import com.norvetra.app.wode.loader.BuyMemberByBeanLoader;
import com.norvetra.app.wode.loader.BuyPromotionByBeanLoader;
import com.norvetra.app.yizhifu.YizhifuPayLoader;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.loader.BalanceApplyLoader;
import com.norvetra.app.norvetra.loader.WXApplyLoader;
import com.norvetra.app.norvetra.loader.ZFBApplyLoader;

import java.util.Map;

public class PayPresenter implements PayContract.Presenter {

    /**
     * Runs every loader started by the pay methods below; it is supplied by the caller.
     */
    private LoaderManager mLoadManager;
    /**
     * Used for string resources and for building loaders; sendMessageToAlipay also casts it to
     * Activity, so Alipay flows need an Activity here.
     */
    private Context mContext;

    /**
     * Receives every outcome: showPaySuccess with a PayResultBean or null, or showPayError with a
     * message.
     */
    private PayContract.View mView;

    public PayPresenter(Context context, LoaderManager loaderManager, PayContract.View view) {
        this.mContext = context;
        this.mLoadManager = loaderManager;
        this.mView = view;
    }

    /**
     * 鱼豆支付成为会员
     */
    private LoaderManager.LoaderCallbacks<String> purMemberByBeanCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            // The bundle given to payMemberByBean reaches this loader unchanged as its request
            // arguments.
            return new BuyMemberByBeanLoader(mContext, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Starts as the generic resource hint and is replaced by the server message only when
            // the reply parses and its code is not 10000, so empty data or a parse failure both
            // show the hint.
            String str = mContext.getString(R.string.str_exception_hint);
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ReleaseReturnBean result = gson.fromJson(data, ReleaseReturnBean.class);
                    // 10000 is the success code checked throughout this class; success carries no
                    // result bean here.
                    if (10000 == result.code) {
                        mView.showPaySuccess((PayResultBean) null);
                        return;
                    }
                    str = result.message;
                }
            } catch (Exception ignored) {
            }
            // Reached on empty data, a non-success code, or any exception while parsing, for
            // example the body "null", which parses to a null result and throws on result.code.
            mView.showPayError(str);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 鱼豆购买功能
     */
    private YBLoaderCallbacks<String> purCouponByBeanCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new FunctionLoader(mContext, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Same flow as the member callback, except the reply is read as FaGoldBean and its
            // message is toasted before success is reported.
            String str = mContext.getString(R.string.str_exception_hint);
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    FaGoldBean result = gson.fromJson(data, FaGoldBean.class);
                    if (result.code == 10000) {
                        ToastUtil.showToast(result.message);

                        Bundle bundle = new Bundle();
                        bundle.putString("userId", SharePreManager.getInstance().getUserId());

                        mView.showPaySuccess((PayResultBean) null);
                        return;
                    }
                    str = result.message;
                }
            } catch (Exception ignored) {
            }
            mView.showPayError(str);
        }
    };


    /**
     * 鱼豆兑换商品功能
     */
    private YBLoaderCallbacks<String> purGoodsCouponByBeanCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new PayGoodsFuncByBeanLoader(mContext, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Handled exactly like purCouponByBeanCallback; only the loader differs.
            String str = mContext.getString(R.string.str_exception_hint);
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    FaGoldBean result = gson.fromJson(data, FaGoldBean.class);
                    if (result.code == 10000) {
                        ToastUtil.showToast(result.message);

                        Bundle bundle = new Bundle();
                        bundle.putString("userId", SharePreManager.getInstance().getUserId());

                        mView.showPaySuccess((PayResultBean) null);
                        return;
                    }
                    str = result.message;
                }
            } catch (Exception ignored) {
            }
            mView.showPayError(str);
        }
    };

    /**
     * 鱼豆置顶
     */
    private LoaderManager.LoaderCallbacks<String> purPromotionByBeanCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new BuyPromotionByBeanLoader(mContext, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Handled like the member purchase: a ReleaseReturnBean with code 10000 means success
            // with no result bean.
            String str = mContext.getString(R.string.str_exception_hint);
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ReleaseReturnBean result = gson.fromJson(data, ReleaseReturnBean.class);
                    if (10000 == result.code) {
                        mView.showPaySuccess((PayResultBean) null);
                        return;
                    }
                    str = result.message;
                }
            } catch (Exception ignored) {
            }
            mView.showPayError(str);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


    /**
     * 微信支付
     */
    private LoaderManager.LoaderCallbacks<String> wechatPayCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new FaWeChatPayLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Not an order payment, so no extData is attached to the WeChat request.
            invokeWeChatSDK(data, false);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    /**
     * 支付宝支付
     */
    private YBLoaderCallbacks<String> alipayCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new FaAliPayLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Not an order payment, so the reply is read as AliPayBean and its resultObject is
            // used directly as the order string.
            invokeAlipaySDK(data, false);
        }
    };

    /**
     * 拍卖微信支付
     */
    private YBLoaderCallbacks<String> auctionWechatCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The two auction callbacks build the same loader type and differ only in which SDK
            // receives the reply.
            return new AuctionPayLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            invokeWeChatSDK(data, false);
        }
    };

    /**
     * 拍卖支付宝支付
     */
    private YBLoaderCallbacks<String> auctionAlipayCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AuctionPayLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            invokeAlipaySDK(data, false);
        }
    };

    /**
     * 翼支付支付
     */
    private LoaderManager.LoaderCallbacks<String> mYizhifuPayCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new YizhifuPayLoader(mContext, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Uses a literal default message rather than the resource hint; empty data skips
            // parsing entirely.
            String str = "支付异常，请稍后再试";
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    YizhifuResultBean response = gson.fromJson(data, YizhifuResultBean.class);
                    if (response.code == 10000) {
                        // Unlike the bean payments, success passes the server's result object on
                        // to the view.
                        mView.showPaySuccess(response.getResultObject());
                        return;
                    }
                    str = response.message;
                } catch (Exception ignored) {
                }
            }
            mView.showPayError(str);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    /**
     * 余额支付
     */
    private YBLoaderCallbacks<String> mBalancePayCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new BalanceApplyLoader(mContext, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Empty data, a parse failure or a non-success code all end in showPayError with this
            // message or the server's.
            String str = "支付异常，请稍后再试";
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    SearchPayResultBean response = gson.fromJson(data, SearchPayResultBean.class);
                    if (response.code == 10000) {
                        // Copies ctype, oid and result from the reply into a fresh PayResultBean;
                        // a missing resultObject throws here and falls through to the error path.
                        PayResultBean resultBean = new PayResultBean();
                        resultBean.setCtype(response.getResultObject().getCtype());
                        resultBean.setOid(response.getResultObject().getOid());
                        resultBean.setResult(response.getResultObject().getResult());

                        mView.showPaySuccess(resultBean);
                        return;
                    }
                    str = response.message;
                } catch (Exception ignored) {
                }
            }
            mView.showPayError(str);
        }
    };


    /**
     * 微信支付生成订单
     */
    private YBLoaderCallbacks<String> mWechatPayOrderCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new WXApplyLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Order payments attach ctype and outTradeNo as extData so they travel with the WeChat
            // request.
            invokeWeChatSDK(data, true);
        }
    };

    /**
     * 支付宝支付生成订单
     */
    private YBLoaderCallbacks<String> mAlipayOrderCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ZFBApplyLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Order payments are parsed as AlipayOrderBean so ctype and outTradeNo are kept for
            // the result.
            invokeAlipaySDK(data, true);
        }
    };


    /**
     * 鱼豆支付成为会员
     */
    @Override
    public void payMemberByBean(Bundle args) {
        // Using the callback's hashCode as the id gives each callback its own loader slot;
        // restartLoader discards any run already in that slot, so a second request starts fresh
        // with the new args.
        mLoadManager.restartLoader(purMemberByBeanCallback.hashCode(), args, purMemberByBeanCallback);
    }

    @Override
    public void payFunctionByBean(Bundle bundle) {
        mLoadManager.restartLoader(purCouponByBeanCallback.hashCode(), bundle, purCouponByBeanCallback);
    }

    @Override
    public void payGoodsFuncByBean(Bundle bundle) {
        mLoadManager.restartLoader(purGoodsCouponByBeanCallback.hashCode(), bundle, purGoodsCouponByBeanCallback);
    }

    @Override
    public void payPromotionByBean(Bundle args) {
        mLoadManager.restartLoader(purPromotionByBeanCallback.hashCode(), args, purPromotionByBeanCallback);
    }

    @Override
    public void payWechatpay(Bundle bundle) {
        mLoadManager.restartLoader(wechatPayCallback.hashCode(), bundle, wechatPayCallback);
    }

    @Override
    public void payAlipay(Bundle bundle) {
        mLoadManager.restartLoader(alipayCallback.hashCode(), bundle, alipayCallback);
    }

    @Override
    public void payAuctionByWechat(Bundle args) {
        mLoadManager.restartLoader(auctionWechatCallback.hashCode(), args, auctionWechatCallback);
    }

    @Override
    public void payAuctionByAlipay(Bundle bundle) {
        mLoadManager.restartLoader(auctionAlipayCallback.hashCode(), bundle, auctionAlipayCallback);
    }

    @Override
    public void payByYizhifu(Bundle bundle) {
        mLoadManager.restartLoader(mYizhifuPayCallback.hashCode(), bundle, mYizhifuPayCallback);
    }

    /**
     * 余额支付
     */
    @Override
    public void payByBalance(Bundle bundle) {
        mLoadManager.restartLoader(mBalancePayCallback.hashCode(), bundle, mBalancePayCallback);
    }

    /**
     * 微信支付生成订单
     */
    @Override
    public void payOrderByWechat(Bundle bundle) {
        // Differs from payWechatpay only in the loader used and in attaching ctype and outTradeNo
        // as extData.
        mLoadManager.restartLoader(mWechatPayOrderCallback.hashCode(), bundle, mWechatPayOrderCallback);
    }

    /**
     * 支付宝支付生成订单
     */
    @Override
    public void payOrderByAlipay(Bundle bundle) {
        mLoadManager.restartLoader(mAlipayOrderCallback.hashCode(), bundle, mAlipayOrderCallback);
    }

    /**
     * 调起微信sdk支付，订单支付时在extData中附带ctype和outTradeNo
     */
    private void invokeWeChatSDK(String data, boolean isOrderPay) {
        // Default message for empty data or a thrown exception; replaced by the server message
        // when the code is not 10000.
        String str = mContext.getString(R.string.str_exception_hint);
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                WeChatPayBean result = gson.fromJson(data, WeChatPayBean.class);
                // On code 10000 each field of the prepay object is copied into the SDK request; a
                // null resultObject throws and ends in showPayError with the hint.
                if (result.code == 10000) {
                    PayReq payReq = new PayReq();
                    payReq.appId = result.resultObject.appid;
                    payReq.partnerId = result.resultObject.partnerid;
                    payReq.prepayId = result.resultObject.prepayid;
                    payReq.packageValue = result.resultObject.packageS;
                    payReq.nonceStr = result.resultObject.noncestr;
                    payReq.timeStamp = result.resultObject.timestamp;
                    payReq.sign = result.resultObject.sign;
                    if (isOrderPay) {
                        payReq.extData = recognizeJson(result.resultObject.ctype, result.resultObject.outTradeNo);
                    }
                    // Nothing is reported to the view after sending; only failures before the send
                    // reach it from this method.
                    WXSDKPaySingleton.getInstance().getApi().sendReq(payReq);
                    return;
                }
                str = result.message;
            }
        } catch (Exception ignored) {
        }
        mView.showPayError(str);
    }

    /**
     * 调起支付宝sdk支付
     */
    private void invokeAlipaySDK(String data, boolean isOrderPay) {
        String str = mContext.getString(R.string.str_exception_hint);
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();

                // Stays null unless the reply has code 10000; ctype and outTradeNo stay null for
                // non-order payments.
                String orderInfo = null;
                String ctype = null;
                String outTradeNo = null;
                if (isOrderPay) {
                    AlipayOrderBean alipayResult = gson.fromJson(data, AlipayOrderBean.class);
                    if (alipayResult.code == 10000) {
                        orderInfo = alipayResult.resultObject.repson;
                        ctype = alipayResult.resultObject.ctype;
                        outTradeNo = alipayResult.resultObject.outTradeNo;
                    } else {
                        str = alipayResult.message;
                    }
                } else {
                    AliPayBean alipayResult = gson.fromJson(data, AliPayBean.class);
                    if (alipayResult.code == 10000) {
                        orderInfo = alipayResult.resultObject;
                    } else {
                        str = alipayResult.message;
                    }
                }

                // A success code with an empty order string still ends in showPayError with the
                // default hint, because str was not replaced.
                if (!TextUtils.isEmpty(orderInfo)) {
                    sendMessageToAlipay(orderInfo, ctype, outTradeNo);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        mView.showPayError(str);
    }

    /**
     * 在子线程中调用支付宝sdk，结果通过mHandler回到主线程
     */
    private void sendMessageToAlipay(final String orderInfo, final String ctype, final String outTradeNo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in the Alipay UI, which is why this runs
                // off the main thread; the cast requires mContext to be an Activity.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Both keys are added only when both are non-empty, so direct payments carry no
                // ctype and convertJsonToBean later returns null.
                if (!TextUtils.isEmpty(ctype) && !TextUtils.isEmpty(outTradeNo)) {
                    result.put("ctype", ctype);
                    result.put("outTradeNo", outTradeNo);
                }

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler moves the result back to the handler's thread before
                // the view is touched.
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is started on each call; nothing joins or cancels it, so the result arrives
        // whenever the user leaves the Alipay screen.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" counts as success; any other status, including a
                    // missing one, shows the fixed failure message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // For order payments this yields a bean built from ctype and outTradeNo;
                        // for direct payments it yields null.
                        mView.showPaySuccess(convertJsonToBean(payResult.getCtype(), payResult.getOutTradeNo()));
                    } else {
                        mView.showPayError("支付失败，请您重试，或者联系我们");
                    }
                }
                default:
                    break;
            }
        }
    };


    /**
     * 生成包含ctype和outTradeNo的json字符串
     */
    private String recognizeJson(String ctype, String outTradeNo) {

        // Example: ctype "a" and outTradeNo "b" give the string {"ctype":"a","outTradeNo":"b"},
        // used both as WeChat extData and as input to convertJsonToBean.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ctype", ctype);
        jsonObject.put("outTradeNo", outTradeNo);
        return jsonObject.toString();
    }

    /**
     * json字符串转实体类
     */
    private PayResultBean convertJsonToBean(String ctype, String outTradeNo) {
        // Returns null when either value is empty, so the view must accept a null result on
        // success.
        if (TextUtils.isEmpty(ctype) || TextUtils.isEmpty(outTradeNo)) {
            return null;
        }
        PayResultBean result = null;
        try {
            // Round-trips through JSON so Gson fills whichever PayResultBean fields match the two
            // keys; a parse failure leaves the result null.
            String jsonStr = recognizeJson(ctype, outTradeNo);
            Gson gson = new Gson();
            result = gson.fromJson(jsonStr, PayResultBean.class);
        } catch (Exception ignored) {
        }
        return result;
    }
}

package com.norvetra.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvetra.app.event.PayEvent;
import com.norvetra.app.module.pay.WXSDKPaySingleton;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat SDK callback screen for payments: a PayResp is posted as PayEvent ("paySuccess", "payCancel" or "payFail")
 * with the request's extData (ctype and outTradeNo of an order payment); the screen then closes at once.
 * The paying screens still ask the server for the real result.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXSDKPaySingleton.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXSDKPaySingleton.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            String result;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = "paySuccess";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = "payCancel";
            } else {
                result = "payFail";
            }
            EventBus.getDefault().post(new PayEvent(result, ((PayResp) resp).extData));
        }
    }
}

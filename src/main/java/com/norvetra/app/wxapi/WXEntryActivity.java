/*
 * Receives WeChat's callback intent, hands it to the SDK api held by WXSDKPaySingleton to deliver
 * onReq or onResp on this activity, then finishes straight away. Only a granted sign-in answer is
 * passed on, on the default EventBus; failed or cancelled sign-ins and other response types post
 * nothing.
 */
package com.norvetra.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvetra.app.module.pay.WXSDKPaySingleton;
import com.norvetra.app.wode.bean.EventBusWxCodeBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat SDK callback screen for sign-in requests: a granted SendAuth answer posts its code
 * (EventBusWxCodeBean); the screen then closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXSDKPaySingleton.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new callback rather than the one that first started
        // the activity.
        setIntent(intent);
        WXSDKPaySingleton.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The type check comes first, so the cast below cannot fail.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventBusWxCodeBean(((SendAuth.Resp) resp).code));
        }
    }
}

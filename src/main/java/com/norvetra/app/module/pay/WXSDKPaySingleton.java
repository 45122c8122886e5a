/*
 * Holds one process-wide WeChat IWXAPI. It is created with the application instance and registered
 * the first time getInstance is called.
 */
package com.norvetra.app.module.pay;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvetra.app.MyApplication;

public class WXSDKPaySingleton {

    private static volatile WXSDKPaySingleton singleton;

    private IWXAPI _api;

    private WXSDKPaySingleton() {
        // 注册到微信
        if (_api == null) {
            _api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), null);
            _api.registerApp("YOUR_WECHAT_APP_ID");
        }

    }

    public static WXSDKPaySingleton getInstance() {
        if (singleton == null) {
            // Double-checked locking on the volatile field: the second null check inside the lock
            // stops two threads that both saw null from each building an instance.
            synchronized (WXSDKPaySingleton.class) {
                if (singleton == null) {
                    singleton = new WXSDKPaySingleton();
                }
            }
        }
        return singleton;
    }

    public IWXAPI getApi() {
        return _api;
    }
}

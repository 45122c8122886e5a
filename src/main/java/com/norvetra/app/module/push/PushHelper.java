package com.norvetra.app.module.push;

import android.app.Application;

import com.norvetra.app.MyApplication;
import com.norvetra.app.MyNotificationService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Push set-up: preInit names the service that shows incoming messages (safe before the privacy
 * consent); init registers the device and keeps its token for the server (MyApplication.mDevicetoken).
 */
public class PushHelper {

    public static void preInit(Application application) {
        PushAgent.getInstance(application).setPushIntentServiceClass(MyNotificationService.class);
    }

    public static void init(Application application) {
        PushAgent pushAgent = PushAgent.getInstance(application);
        pushAgent.setPushIntentServiceClass(MyNotificationService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                MyApplication.mDevicetoken = deviceToken;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
            }
        });
    }
}

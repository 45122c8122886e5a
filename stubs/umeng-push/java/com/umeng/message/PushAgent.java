// Stand-in for Umeng push (com.umeng.umsdk:push) PushAgent. There is no push service here: register answers a
// device token made once on this device and kept in SharedPreferences; deliverMessage hands a message (its JSON
// form, as UMessage reads it) to the registered UmengMessageService the way a push intent would.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context context;
    private Class<? extends UmengMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context);
        return sInstance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    /** Test hook: delivers one push message; returns false when no service class is set. */
    public boolean deliverMessage(String messageJson) {
        if (serviceClass == null) return false;
        context.startService(new Intent(context, serviceClass).putExtra("body", messageJson));
        return true;
    }
}

// Stand-in for Umeng push (com.umeng.umsdk:push) UmengMessageService: a plain Service that hands every
// delivered push intent (message JSON in the "body" extra) to onMessage on the main thread.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                onMessage(this, intent);
            } finally {
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

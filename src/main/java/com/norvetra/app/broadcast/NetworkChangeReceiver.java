/*
 * Listens for broadcasts and shows a toast whenever the device has no connected active network.
 */
package com.norvetra.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvetra.app.utils.ToastUtil;

/**
 * Tells the user when the device loses its network connection.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated the same as having no active network, so the toast
        // still appears instead of the code dereferencing null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtil.showToast("网络不可用，请检查网络设置");
        }
    }
}

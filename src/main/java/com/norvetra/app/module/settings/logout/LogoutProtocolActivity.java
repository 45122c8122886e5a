package com.norvetra.app.module.settings.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvetra.app.login.activity.WebActivity;
import com.norvetra.app.utils.Constants;

/**
 * The account cancellation agreement: the H5 agreement page shown in WebActivity.
 */
public class LogoutProtocolActivity extends WebActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LogoutProtocolActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "注销协议");
        getIntent().putExtra("url", Constants.H5URL + "logoutProtocol.html");
        super.onCreate(savedInstanceState);
    }
}

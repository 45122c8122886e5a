/*
 * Shows the shopping cart screen. start launches it, and onCreate sets the layout, then runs
 * initView, initData and addListener in that order. Only initView does work, by adding a
 * ShoppingCartFragment to the container.
 */
package com.norvetra.app.module.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the existing fragment, so this check
        // keeps a second cart fragment from being added over it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    protected void initData() {

    }
}

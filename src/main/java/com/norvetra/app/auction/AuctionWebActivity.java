/*
 * Hosts a single AuctionFragment in R.id.container, passing it the launch extras, and forwards key
 * presses and login, register and logout events to it. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and onEvent relies on initView having set
 * mAuctionFragment.
 */
package com.norvetra.app.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.AuctionEvent;
import com.norvetra.app.event.EventLoginOut;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionWebActivity extends BaseActivity {
    /**
     * Possible values for the from extra that start puts on the intent.
     */
    public static final String FROM_ME = "fromMe";
    public static final String FROM_HOME = "fromHome";
    public static final String FROM_FLOAT = "fromFloat";
    public static final String FROM_HOT_AUCTION = "hotAuction";
    public static final String FROM_COMPLAIN_ITEM = "complainItem";
    public static final String FROM_TODO_ITEM = "todoItem";
    public static final String FROM_PUBLISH = "publish";
    public static final String FROM_AUCTION_ORDER_BUY = "auctionBuy";
    public static final String FROM_AUCTION_ORDER_SELL = "auctionSell";
    public static final String FROM_AUCTION_ORDER_DISPUTE = "auctionDispute";
    public static final String FROM_MY_PUBLISH_GOODS = "myPublishGoods";
    public static final String FROM_BUYSELL = "buySell";

    private AuctionFragment mAuctionFragment;

    /**
     * Only builds the intent; callers must start it. AuctionFragment.newInstance receives
     * tradeType before the URL, unlike this parameter order.
     */
    public static Intent start(Context context, String from, String auctionUserId, String url,String tradeType) {
        Intent intent = new Intent(context, AuctionWebActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("auctionUserId", auctionUserId);
        intent.putExtra("auctionUrl", url);
        intent.putExtra("tradeType", tradeType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_auction_web);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the fragment, so it is looked up first
        // and a new one is added only when none exists, avoiding a second copy.
        mAuctionFragment = (AuctionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (mAuctionFragment == null) {
            mAuctionFragment = AuctionFragment.newInstance(getIntent().getStringExtra("from"), getIntent().getStringExtra("auctionUserId"), getIntent().getStringExtra("tradeType"), getIntent().getStringExtra("auctionUrl"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, mAuctionFragment).commit();
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to the fragment, and its return value is returned as is; super.onKeyDown
        // is never called.
        return mAuctionFragment.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event instanceof AuctionEvent) {
            String name = ((AuctionEvent) event).getType();
            if ("login".equals(name) || "register".equals(name)) {
                mAuctionFragment.loginEvent();
            } else if ("logout".equals(name)) {
                mAuctionFragment.logoutEvent();
            }
        } else if (event instanceof EventLoginOut) {
            mAuctionFragment.logoutEvent();
        }
    }
}

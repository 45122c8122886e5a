/*
 * Shows the screen after a payment completes and sends the user on according to a tag passed in
 * the launch intent. The static start methods pack the order id, tag and type into extras, and
 * onCreate reads them back under the same keys. onCreate maps the tag to a PayFinishEnum and then
 * runs initView, initData and addListener in that order, so the label and listeners see the
 * resolved enum. The title back button and the look-order button both close the activity, after
 * first opening an order screen if the enum calls for one.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.cart.bean.ShippingNoticeEvent;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.module.order.assure.DepositOrderListActivity;
import com.norvetra.app.module.order.assure.NewAssureListActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayFulfillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each constant pairs the tag string sent in the "tag" extra with the string resource used for
     * the look-order button. Only BOND uses a different label.
     */
    public enum PayFinishEnum {
        NONE("none", R.string.look_ordr),//无
        NORMAL("normal", R.string.look_ordr),//普通
        BOND("bond", R.string.str_view_pre_pay_order),//保证金
        BOND_ORDER_LIST("bondOrderList", R.string.look_ordr),//保证金订单列表
        BOND_ORDER_DETAILS("bondOrderDetails", R.string.look_ordr),//保证金订单
        SHOPPING_CART_ORDER("shoppingCartOrder", R.string.look_ordr),//购物车订单
        SHOPPING_CART_ORDER_BOND("shoppingCartOrderBon", R.string.look_ordr),//购物车中保证金
        SHOPPING_CART_ORDER_BOND_FIXED("shoppingCartOrderBondFixed", R.string.look_ordr);//购物车中固定金额

        public String value;
        public int titleId;

        PayFinishEnum(String value, int titleId) {
            this.value = value;
            this.titleId = titleId;
        }

        /**
         * Linear scan comparing each stored value with the argument. Returns null when nothing
         * matches, including a null argument since equals(null) is false, so callers must check
         * the result.
         */
        public static PayFinishEnum getPayFinishEnum(String value) {
            PayFinishEnum[] values = PayFinishEnum.values();
            for (PayFinishEnum payFinishEnum : values) {
                if (payFinishEnum.value.equals(value)) {
                    return payFinishEnum;
                }
            }
            return null;
        }
    }

    private String mOid;
    private String mType;
    /**
     * Starts as NONE, so an absent or unknown tag still leaves a non-null enum for initData and
     * the click handlers.
     */
    private PayFinishEnum mPayFinishEnum = PayFinishEnum.NONE;
    private TextView mLookOrderView;
    private String mPublishUserId;

    public static void start(Context context, String tag, String oid, String ctype) {
        Intent intent = new Intent(context, PayFulfillActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("tag", tag);
        intent.putExtra("ctype", ctype);
        context.startActivity(intent);
    }

    public static void start(Context context, String tag, String oid, String ctype, String userId) {
        Intent intent = new Intent(context, PayFulfillActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("tag", tag);
        intent.putExtra("ctype", ctype);
        intent.putExtra("publishUserId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fulfill);
        mOid = getIntent().getStringExtra("oid");
        mType = getIntent().getStringExtra("ctype");
        String tag = getIntent().getStringExtra("tag");
        // An empty tag, or one that matches no constant, leaves mPayFinishEnum at NONE instead of
        // null.
        if (!TextUtils.isEmpty(tag)) {
            PayFinishEnum payFinishEnum = PayFinishEnum.getPayFinishEnum(tag);
            if (payFinishEnum != null) {
                mPayFinishEnum = payFinishEnum;
            }
        }

        mPublishUserId = getIntent().getStringExtra("publishUserId");

        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mLookOrderView = findViewById(R.id.tv_look_order);
    }

    @Override
    protected void initData() {
        // setText with an int resolves the titleId string resource. For example, BOND shows
        // str_view_pre_pay_order and every other constant shows look_ordr.
        mLookOrderView.setText(mPayFinishEnum.titleId);
    }

    @Override
    protected void addListener() {
        CustomTitleView customTitleView = findViewById(R.id.mCustomTitleView);
        customTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // Leaving through the back button opens deposit order details only for BOND; every
                // other tag just closes the screen.
                entryBondOrderDetails();
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mLookOrderView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_look_order:
                // Both helpers run on each click, but their conditions never overlap. The first
                // acts only on BOND, and the second only on the two bond order tags and the three
                // shopping cart tags. NONE and NORMAL open nothing before finish.
                entryBondOrderDetails();
                entryNormalOrderDetails();
                finish();
                break;
        }
    }

    private void entryBondOrderDetails() {
        if (PayFinishEnum.BOND.value.equals(mPayFinishEnum.value)) {
            // Without an order id nothing is opened, but the caller still finishes the activity.
            if (!TextUtils.isEmpty(mOid)) {
                DepositOrderDetailsActivity.start(this, mOid);
            }
        }
    }

    private void entryNormalOrderDetails() {
        List<String> orderDetailsToken = Arrays.asList(PayFinishEnum.BOND_ORDER_LIST.value,
                PayFinishEnum.BOND_ORDER_DETAILS.value);
        // For example, a tag of "bondOrderDetails" maps to BOND_ORDER_DETAILS, whose value is in
        // this list, so order details open for mOid.
        if (orderDetailsToken.contains(mPayFinishEnum.value)) {
            OrderDetailsActivity.start(this, mOid, null, false);
        } else if (PayFinishEnum.SHOPPING_CART_ORDER.value.equals(mPayFinishEnum.value)) {
            NewAssureListActivity.start(this, "buy", TradeWayEnmu.ASSURE.value, null);
        } else if (PayFinishEnum.SHOPPING_CART_ORDER_BOND.value.equals(mPayFinishEnum.value)) {
            startActivity(new Intent(this, DepositOrderListActivity.class));
        } else if (PayFinishEnum.SHOPPING_CART_ORDER_BOND_FIXED.value.equals(mPayFinishEnum.value)) {
            // The fixed-amount cart case opens no screen here. It only posts a ShippingNoticeEvent
            // carrying "5" on the default EventBus for subscribers to handle.
            EventBus.getDefault().post(new ShippingNoticeEvent("5"));
        }
    }

}

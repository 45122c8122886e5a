/*
 * Shows the list of reasons for an order's refund or return. start() passes the order id and state
 * as extras, onCreate reads them, the title is chosen from the state code, and a loader fetches
 * the reasons for the stored user and order into the adapter. A server error shows the response
 * message, and an empty response shows a network-error toast.
 */
package com.norvetra.app.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.order.adapter.ReturnReasonAdapter;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.bean.ReturnReasonBean;
import com.norvetra.app.norvetra.loader.RefundReasonLoader;

public class ReturnReasonActivity extends BaseActivity {
    private CustomTitleView titleView;
    private ReturnReasonAdapter mReasonAdapter;
    private String mOrderState;
    private String mOrderId;

    /**
     * Callers launch the screen here; the two extras it sets are the only inputs getArguments
     * reads.
     */
    public static void start(Context context, String orderId, String orderState) {
        Intent intent = new Intent(context, ReturnReasonActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderState", orderState);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_reason);
        StatusBarUtils.with(this).init();
        getArguments();
        // Created before initView, because initView attaches it to the RecyclerView; the rows
        // arrive later through updateData.
        mReasonAdapter = new ReturnReasonAdapter(this);
        initView();
        initData();
        addListener();
    }

    private void getArguments() {
        mOrderState = getIntent().getStringExtra("orderState");
        mOrderId = getIntent().getStringExtra("orderId");
    }


    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        RecyclerView recyclerReason = findViewById(R.id.recycler_reason);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerReason.setLayoutManager(layoutManager);
        recyclerReason.setAdapter(mReasonAdapter);
    }

    @Override
    protected void initData() {
        // The title is set before the load starts, so it shows even when the request fails.
        getPageTitle();
        refundReason();
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

    private LoaderManager.LoaderCallbacks<String> refundReasonCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new RefundReasonLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Empty or null data is treated as a network failure.
            if (!TextUtils.isEmpty(data)) {
                ReturnReasonBean reasonBean = new Gson().fromJson(data, ReturnReasonBean.class);
                // Only code 10000 counts as success; for any other code the server's message is
                // shown and the list stays as it was.
                if (reasonBean.code == 10000) {
                    mReasonAdapter.updateData(reasonBean.resultList);
                } else {
                    ToastUtil.showToast(reasonBean.message);
                }
            } else {
                ToastUtil.showToast("网络错误");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    private void refundReason() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("ordersId", mOrderId);
        // The order id goes out under the ordersId key, together with the user id from
        // SharePreManager. Because the callbacks' hashCode is the loader id, a repeat call
        // restarts the same loader instead of adding another.
        getSupportLoaderManager().restartLoader(refundReasonCallback.hashCode(), bundle, refundReasonCallback);
    }

    private void getPageTitle() {
        // A switch on a String throws NullPointerException when mOrderState is null, so the
        // orderState extra is required. Codes that aren't listed leave the title unchanged; for
        // example, RGR gets the same title as AGW, RGY and RGW.
        switch (mOrderState) {
            case "RMN":
                titleView.setTitle("拒绝退款原因");
                break;
            case "RGN":
                titleView.setTitle("拒绝退货原因");
                break;
            case "AMW":
            case "RMY":
                titleView.setTitle("退款原因");
                break;
            case "AGW":
            case "RGY":
            case "RGR":
            case "RGW":
                titleView.setTitle("退货原因");
                break;
        }
    }
}

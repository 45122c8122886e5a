/*
 * Shows the failed purchase orders carried in mParameter as a vertical, divided RecyclerView in a
 * 300dp centered window, with the base confirm button hidden so closing is the only action.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.adapter.MyDealFailAdapter;

/**
 * OrderFailedDialog 买入失败
 */
public class OrderFailedDialog extends BaseDialog {

    public OrderFailedDialog(Context context) {
        super(context);
    }

    /**
     * Left empty since the confirm button is hidden in initView.
     */
    @Override
    protected void clickConfirmButton() {

    }

    @Override
    protected void initView(View view) {
        mButtonView.setVisibility(View.GONE);
        RecyclerView rvOrderFailed = (RecyclerView) view.findViewById(R.id.rv_orderfailed);

        MyDealFailAdapter myDealFailAdapter = new MyDealFailAdapter(mContext);
        rvOrderFailed.setLayoutManager(new LinearLayoutManager(mContext));
        rvOrderFailed.addItemDecoration(new RecycleViewDivider());
        rvOrderFailed.setAdapter(myDealFailAdapter);
        // Rows are handed over after the adapter is attached; getOrderFailedList supplies every
        // row shown.
        myDealFailAdapter.setList(mParameter.getOrderFailedList());
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_order_failed_reason;
    }

    @Override
    protected WindowAttr createWindowAttr() {
        return new WindowAttr(Utils.dp2px(mContext, 300), Gravity.CENTER, true);
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape_1_1;
    }
}

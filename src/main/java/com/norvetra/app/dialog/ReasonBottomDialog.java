/*
 * Shows a full-width list of refund reasons along the bottom of the screen. Builder() inflates the
 * layout, sizes the window and shows it, and the close button dismisses it. setListData then fills
 * the list, and tapping a row passes that reason to the registered listener and closes the dialog.
 * The setters depend on views found in Builder(), so they must be called after it.
 */
package com.norvetra.app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.adapter.ReasonBottomAdapter;
import com.norvetra.app.norvetra.bean.RefundReasonBean;

import java.util.List;

public class ReasonBottomDialog {

    // 上下文
    private Context mContext;
    private LayoutInflater mInflater;
    // 对话框
    private Dialog dialog;
    private ListView listReason;
    // 标题
    private TextView tvTitle;
    private ReasonBottomAdapter mAdapter;
    private OnClickListener mListener;

    public ReasonBottomDialog(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @SuppressLint({"InflateParams", "NewApi"})
    public ReasonBottomDialog Builder() {
        View view = mInflater.inflate(R.layout.dialog_reason, null);
        tvTitle = view.findViewById(R.id.tv_title);
        listReason = view.findViewById(R.id.list_reason);
        Button btnClose = view.findViewById(R.id.btn_close);
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding together with MATCH_PARENT width and a minimum width of the screen's
        // pixel width makes the panel span the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 获得window窗口的属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置窗口宽度为充满全屏
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 0.0f;
        // 将属性设置给窗口
        window.setAttributes(attributes);
        window.getDecorView().setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        dialog.show();
        btnClose.setOnClickListener(view1 -> dialog.dismiss());
        return this;
    }

    public ReasonBottomDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * A null list is ignored. The first non-null list creates the adapter, and later lists are
     * passed to setData. The item-click handler is replaced on every call, so a tap reads its
     * position from the most recently passed list.
     */
    public ReasonBottomDialog setListData(List<RefundReasonBean.ResultListBean> list) {
        if (list != null) {
            if (mAdapter == null) {
                mAdapter = new ReasonBottomAdapter(mContext, list);
                listReason.setAdapter(mAdapter);
            } else {
                mAdapter.setData(list);
            }
            mAdapter.setOnItemClick(position -> {
                RefundReasonBean.ResultListBean reasonBean = list.get(position);
                // Without a listener, tapping a row neither reports it nor closes the dialog.
                if (mListener != null) {
                    mListener.clickListener(reasonBean);
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * The listener can be set before or after setListData, because the click handler reads
     * mListener at tap time.
     */
    public ReasonBottomDialog setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnClickListener {
        void clickListener(RefundReasonBean.ResultListBean reasonBean);
    }
}

/*
 * Holds rows of people whose selection is stored in a SparseBooleanArray keyed by row position.
 * Each bind fills in the name, phone and address from the record and sets the icon from that
 * stored flag. A tap on ll_proxy_select flips the flag, updates the icon at once, and calls either
 * select or unSelect.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.bean.ProxyPersonBean;

import java.util.List;

/**
 * Lists people with a toggle on each row. The adapter remembers each row's selection by position
 * and reports taps through OnPicSelectListener.
 */
public class ProxyPersonAdapter extends RecyclerView.Adapter<ProxyPersonAdapter.ProxyPersonViewHoldr> {

    private List<ProxyPersonBean.ResultListBean> mResultList;
    private LayoutInflater mLayoutInflater;
    private OnPicSelectListener onPicSelectListener;
    /**
     * SparseBooleanArray returns false for a key it has never stored, so every row starts out
     * unselected. The keys are positions and not records, so if the list changes order, the
     * selections stay with the positions.
     */
    private final SparseBooleanArray mSelected = new SparseBooleanArray();

    /**
     * There is no null check where this listener is called, so it has to be set before any row is
     * tapped.
     */
    public void setOnPicSelectListener(OnPicSelectListener onPicSelectListener) {
        this.onPicSelectListener = onPicSelectListener;
    }

    // 选中状态回调
    public interface OnPicSelectListener {
        void select(int position, boolean isSelected);
        void unSelect(int position, boolean isSelected);
    }

    /**
     * 构造方法，传入数据
     */
    public ProxyPersonAdapter(Context context, List<ProxyPersonBean.ResultListBean> list) {
        this.mResultList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ProxyPersonViewHoldr onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = mLayoutInflater.inflate(R.layout.item_proxyperson, viewGroup, false);
        AutoUtils.auto(inflate);
        return new ProxyPersonViewHoldr(inflate);
    }

    @Override
    public void onBindViewHolder(final ProxyPersonViewHoldr holder, final int position) {
        ProxyPersonBean.ResultListBean resultListBean = mResultList.get(position);
        // Every bind sets the icon from the stored selection, in step with the isSelect flag below.
        holder.iv_select.setBackgroundResource(mSelected.get(position) ? R.drawable.xuanzhong : R.drawable.weixuanzhong);
        holder.tv_receiverName.setText(resultListBean.personName);
        holder.tv_receiverPhone.setText(resultListBean.phoneNum);
        // Province, city and detailed address are joined with single spaces. A null part shows up
        // as the text "null".
        holder.tv_receiverAddress.setText(resultListBean.addressProvibce + " " + resultListBean.addressCity + " " + resultListBean.detailedAddress);
        holder.ll_proxy_select.setFocusable(true);
        // The one-element array lets the lambda flip the flag. It starts from the stored selection,
        // so a rebound row keeps its state.
        final boolean[] isSelect = {mSelected.get(position)};
        // The first tap on an unselected row stores true and calls select(position, true). The
        // next tap stores false and calls unSelect(position, false). Either way the icon changes
        // right away, without a rebind.
        holder.ll_proxy_select.setOnClickListener(v -> {
            if (isSelect[0]) {
                isSelect[0] = !isSelect[0];
                mSelected.put(position, isSelect[0]);
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
                onPicSelectListener.unSelect(position, false);
            } else {
                isSelect[0] = true;
                mSelected.put(position, isSelect[0]);
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
                onPicSelectListener.select(position, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor has to be non-null, because size is called on it
        // directly.
        return mResultList.size();
    }

    public static class ProxyPersonViewHoldr extends RecyclerView.ViewHolder {
        public ImageView iv_select;
        public TextView tv_receiverName;
        TextView tv_receiverPhone;
        TextView tv_receiverAddress;
        LinearLayout ll_proxy_select;

        ProxyPersonViewHoldr(View view) {
            super(view);
            iv_select = view.findViewById(R.id.iv_select);
            tv_receiverName = view.findViewById(R.id.tv_receiverName);
            tv_receiverPhone = view.findViewById(R.id.tv_receiverPhone);
            tv_receiverAddress = view.findViewById(R.id.tv_receiverAddress);
            ll_proxy_select = view.findViewById(R.id.ll_proxy_select);
        }
    }
}

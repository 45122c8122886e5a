/*
 * Shows a list of advice types as rows with a selection icon, and lets each row be switched on and
 * off by tapping. The constructor's list feeds both the row count and each bind, while isSelect
 * keeps each row's on/off state by position across rebinds. A tap flips the row's flag, swaps its
 * icon at once and reports the change through OnClickOrNotListener, which has to be set before the
 * first tap.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.bean.ReturnAdviceBean;

import java.util.List;

public class AdviceTypeAdapter extends RecyclerView.Adapter<AdviceTypeAdapter.AdviceTypeViewHolder> {



    private final LayoutInflater mLayoutInflater;
    /**
     * Held as given; the adapter reads it by position and never changes it.
     */
    private List<ReturnAdviceBean.ResultListBean> mResultList;
    /**
     * One selected flag per row, by position, so a tap flips only the tapped row.
     */
    private final SparseBooleanArray isSelect = new SparseBooleanArray();
    /**
     * Every row tap calls this without a null check, so setOnClickOrNotListener has to run before
     * rows can be tapped.
     */
    private OnClickOrNotListener onClickOrNotListener;

    public void setOnClickOrNotListener(OnClickOrNotListener onClickOrNotListener) {
        this.onClickOrNotListener = onClickOrNotListener;
    }

    public AdviceTypeAdapter(Context context, List<ReturnAdviceBean.ResultListBean> resultList) {
        mResultList = resultList;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public AdviceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_advicetype, parent, false);
        AutoUtils.auto(view);
        return new AdviceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdviceTypeViewHolder holder, int position) {

        ReturnAdviceBean.ResultListBean adviceTypeBean = mResultList.get(position);
        // Every bind shows the icon from the row's own flag.
        holder.iv_select.setBackgroundResource(isSelect.get(position) ? R.drawable.xuanzhong : R.drawable.weixuanzhong);
        holder.tv_typeName.setText(adviceTypeBean.typeName);

        // Example: row 3 starts unset, so the first tap shows xuanzhong, stores true and calls
        // click(3); a second tap shows weixuanzhong, stores false and calls cancleClick(3).
        holder.itemView.setOnClickListener(v -> {
            // The tapped row's flag decides whether this tap reports cancleClick or click.
            if (isSelect.get(position)) {
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
                isSelect.put(position, false);
                onClickOrNotListener.cancleClick(position);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
                isSelect.put(position, true);
                onClickOrNotListener.click(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    /**
     * click is reported when a row turns on and cancleClick when it turns off, each with the row's
     * position.
     */
    public interface OnClickOrNotListener{
        void cancleClick(int position);
        void click(int postion);
    }


    public static class AdviceTypeViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_select;
        TextView tv_typeName;


        AdviceTypeViewHolder(View view) {
            super(view);
            iv_select = view.findViewById(R.id.iv_select);
            tv_typeName = view.findViewById(R.id.tv_typeName);
        }
    }
}

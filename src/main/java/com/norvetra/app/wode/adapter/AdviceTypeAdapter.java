package com.norvetra.app.wode.adapter;

import android.content.Context;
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

/**
 * Lists advice types, each row with a select icon, and reports every tap to the listener as a
 * select or a cancel.
 */
public class AdviceTypeAdapter extends RecyclerView.Adapter<AdviceTypeAdapter.AdviceTypeViewHolder> {



    private final LayoutInflater mLayoutInflater;
    private List<ReturnAdviceBean.ResultListBean> mResultList;
    /**
     * One selected flag for the whole adapter, not one per row, so a tap on any row flips it.
     */
    private boolean isSelect;
    private OnClickOrNotListener onClickOrNotListener;

    /**
     * Must be set before any row is tapped, since the click handler calls the listener with no
     * null check.
     */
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
        // Every bind resets the icon to the unselected image, whatever the flag holds.
        holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
        holder.tv_typeName.setText(adviceTypeBean.typeName);

        holder.itemView.setOnClickListener(v -> {
            // The shared flag, not the tapped row's icon, decides whether this tap reports
            // cancleClick or click.
            if (isSelect) {
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
                isSelect = false;
                onClickOrNotListener.cancleClick(position);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
                isSelect = true;
                onClickOrNotListener.click(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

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

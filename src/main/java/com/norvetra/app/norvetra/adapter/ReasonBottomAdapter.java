/*
 * Shows refund reasons as a single-choice list, keeping the selection in each bean's check flag
 * and not in the adapter. getView reuses converted views through the tagged ViewHolder and shows
 * the select or unselect icon from the flag. A tap first tells the optional listener the position,
 * then clears every bean's flag and schedules a redraw, then marks the tapped bean and sets its
 * icon at once. The listener therefore runs while the previous selection is still flagged.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.bean.RefundReasonBean;

import java.util.List;

public class ReasonBottomAdapter extends BaseAdapter {
    private Context mContext;
    private List<RefundReasonBean.ResultListBean> mList;
    private OnItemClickListener mListener;

    public ReasonBottomAdapter(Context context, List<RefundReasonBean.ResultListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list makes the list empty instead of failing.
        return mList != null? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated only when no convertView is offered. Otherwise the holder stored
        // in its tag is reused.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_reasonbuttom,null,false);
            holder = new ViewHolder();
            holder.tvReason = (TextView) view.findViewById(R.id.tv_reason);
            holder.imgCheck = (ImageView) view.findViewById(R.id.img_check);
            holder.rl = (RelativeLayout) view.findViewById(R.id.rl);
            view.setTag(holder);
        } else{
            holder = (ViewHolder)view.getTag();
        }
        final RefundReasonBean.ResultListBean resultListBean = mList.get(i);

        holder.tvReason.setText(resultListBean.getTypeName());

        // Both icons are set explicitly because a reused row may still show another bean's state.
        if(resultListBean.isCheck()){
            holder.imgCheck.setImageResource(R.mipmap.icon_refund_select);
        }else{
            holder.imgCheck.setImageResource(R.mipmap.icon_refund_unselect);
        }

        final ViewHolder finalHolder = holder;
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before any flag changes, so it sees the selection as it
                // was before the tap.
                if(mListener!=null){
                    mListener.ItemClick(i);
                }
                // notifyDataSetChanged only schedules the rebind, so the flag set on the next line
                // is what the redraw shows. For example, with A checked, tapping B clears A and B,
                // sets B, and the redraw shows only B selected.
                refreshAdapter();
                resultListBean.setCheck(true);
                // Updates the tapped row's icon at once, without waiting for the scheduled redraw.
                finalHolder.imgCheck.setImageResource(R.mipmap.icon_refund_select);
            }
        });
        return view;
    }

    static class ViewHolder{
        TextView tvReason;
        ImageView imgCheck;
        RelativeLayout rl;
    }
    public interface OnItemClickListener{
        public void ItemClick(int position);
    }
    public void setOnItemClick(OnItemClickListener listener){
        mListener = listener;
    }
    /**
     * Does nothing when no list is held, and otherwise unchecks every bean before the single
     * selected one is set.
     */
    private void refreshAdapter() {
        if(mList != null){
            for (RefundReasonBean.ResultListBean bean : mList){
                bean.setCheck(false);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the list reference, so each new bean's own check flag decides which row appears
     * selected.
     */
    public void setData(List<RefundReasonBean.ResultListBean> list){
        mList = list;
        notifyDataSetChanged();
    }
}

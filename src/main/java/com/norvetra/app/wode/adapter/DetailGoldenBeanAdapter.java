/*
 * Lists golden bean records as rows that show the rule name, the signed quantity and the creation
 * time. Rows are drawn from mNewList, which the constructor fills and setData replaces, and the
 * sign of the quantity picks its text color.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.wode.bean.DetailGoldenBean;

import java.util.List;

public class DetailGoldenBeanAdapter extends RecyclerView.Adapter<DetailGoldenBeanAdapter.DetailGoldenBeanViewholder> {


    private final LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<DetailGoldenBean.ResultListBean> mData;
    /**
     * Every bind and the row count read this list; it starts as the constructor's list and setData
     * swaps it.
     */
    private List<DetailGoldenBean.ResultListBean> mNewList;

    public DetailGoldenBeanAdapter(Context context, List<DetailGoldenBean.ResultListBean> data) {

        mNewList = data;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DetailGoldenBeanViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_detail_goldenbean, parent, false);
        return new DetailGoldenBeanViewholder(view);
    }

    @Override
    public void onBindViewHolder(DetailGoldenBeanViewholder viewholder, int position) {

        DetailGoldenBean.ResultListBean detailGoldenBean = mNewList.get(position);

        // The sign picks the color: quantity -5 gets priceDes, while 0 or 12 get redMain.
        if (detailGoldenBean.quantity < 0) {
            viewholder.tv_count.setTextColor(mContext.getResources().getColor(R.color.priceDes));
        } else {
            viewholder.tv_count.setTextColor(mContext.getResources().getColor(R.color.redMain));
        }
        viewholder.tv_orderNum.setText(detailGoldenBean.ruleName);
        // Concatenation turns the number into text as is, so -5 shows "-5" and 12 shows "12" with
        // no plus sign.
        viewholder.tv_count.setText(detailGoldenBean.quantity + "");
        viewholder.tv_date.setText(detailGoldenBean.createTime);
    }

    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    /**
     * Replaces the list reference and redraws every row, since notifyDataSetChanged gives no finer
     * detail about what changed.
     */
    public void setData(List<DetailGoldenBean.ResultListBean> newData) {
        this.mNewList = newData;
        notifyDataSetChanged();
    }


    /**
     * Holds the row's views, looked up once per inflated row so binds don't search the layout
     * again.
     */
    public static class DetailGoldenBeanViewholder extends RecyclerView.ViewHolder {

        public ImageView iv_portrait;
        public TextView tv_date;
        TextView tv_orderNum;
        TextView tv_count;

        DetailGoldenBeanViewholder(View view) {
            super(view);
            iv_portrait = view.findViewById(R.id.iv_portrait);
            tv_orderNum = view.findViewById(R.id.tv_orderNum);
            tv_date = view.findViewById(R.id.tv_date);
            tv_count = view.findViewById(R.id.tv_count);
        }
    }
}

/*
 * Shows a list of articles as rows with an optional thumbnail, a title and a creation time, and
 * opens InfosDetailActivity with the tapped row's link, id, title and share link. The list comes
 * in through setList, which keeps the caller's list and redraws every row. Until setList is called
 * the count is zero, so no row is ever bound against a null list.
 */
package com.norvetra.app.zixun.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.zixun.activity.InfosDetailActivity;
import com.norvetra.app.zixun.bean.ZiXunInfoBean;

import java.util.List;

public class ZiXunContentAdapter extends RecyclerView.Adapter<ZiXunContentAdapter.ZiXunViewHolder> {

    /**
     * Held by reference: the fragments keep changing their own list and then call setList again
     * with it to redraw.
     */
    private List<ZiXunInfoBean.ResultListBean> mList;
    /**
     * Used for the placeholder drawable and to start the detail screen.
     */
    private Context mContext;

    public ZiXunContentAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ZiXunViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_norvetra_zixun, null);
        AutoUtils.auto(itemView);
        return new ZiXunViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ZiXunViewHolder holder, final int position) {
        // A null or blank URL hides the thumbnail; for example "  " trims to "" and takes the GONE
        // branch. Rows are recycled, so VISIBLE is set again on the other branch, or a reused row
        // would keep a hidden image.
        String picUrl = mList.get(position).picUrl;
        if (picUrl != null) {
            picUrl = picUrl.trim();
        }
        if (!TextUtils.isEmpty(picUrl)) {
            holder.iv_goodsImg.setVisibility(View.VISIBLE);
            ImageUtils.asyncLoadImage(picUrl, holder.iv_goodsImg, mContext.getResources().getDrawable(R.drawable.morentupian));
        } else {
            holder.iv_goodsImg.setVisibility(View.GONE);
        }
        holder.tv_title.setText(mList.get(position).title);
        holder.tv_date.setText(mList.get(position).createTime);

        // Each bind sets a new listener, which replaces the one left from the row's earlier item.
        // The item is read from the list when the row is clicked.
        holder.mRl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfosDetailActivity.class);
                // The adapter holds only a Context, and starting an activity from a context that
                // is not an activity needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", mList.get(position).hrefUrl);
                intent.putExtra("artId", mList.get(position).artId);
                intent.putExtra("title", mList.get(position).title);
                intent.putExtra("shareUrl", mList.get(position).shareUrl);
                // Always "Y", whatever the item's own isShare field says.
                intent.putExtra("isShare","Y");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero before the first setList, while mList is still null.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Passing the same list again after changing it is how callers refresh; every row is redrawn,
     * not just the changed ones.
     */
    public void setList(List<ZiXunInfoBean.ResultListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Finds the four child views once per row, so binding does not search the view tree each time.
     */
    public static class ZiXunViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_goodsImg;
        public TextView tv_title;
        public TextView tv_date;
        public RelativeLayout mRl_item;

        public ZiXunViewHolder(View itemView) {
            super(itemView);
            iv_goodsImg = itemView.findViewById(R.id.iv_goodsImg);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            mRl_item = itemView.findViewById(R.id.rl_item);

        }
    }

}

/*
 * Lists activities as cards with a cover image, title, time and status strip, and a tap on a card
 * opens its detail page. setList supplies the entries and refreshes the list, and getItemCount
 * reports zero until then. Each bind fills the cover, the text, the status strip and the click
 * target from the entry at that position.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.zixun.activity.InfosDetailActivity;
import com.norvetra.app.zixun.bean.ZiXunInfoBean;

import java.util.List;

public class HuoDongAdapter extends RecyclerView.Adapter<HuoDongAdapter.ZiXunViewHolder> {

    /**
     * Null until setList runs, and getItemCount returns 0 while it is.
     */
    private List<ZiXunInfoBean.ResultListBean> mList;
    private Context mContext;

    public HuoDongAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ZiXunViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_activity, null);
        AutoUtils.auto(view);
        return new ZiXunViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZiXunViewHolder holder, int position) {

        // Trimming sends a blank address such as "  " to the default-image branch; picUrl must not
        // be null, because trim is called on it directly.
        String url = mList.get(position).picUrl.trim();
        // An empty URL cancels the row's earlier load and shows morentupian; otherwise morentupian
        // is passed as the default drawable.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.asyncLoadImage(url, holder.img_conver, mContext.getResources().getDrawable(R.drawable.morentupian));
        } else {
            Glide.with(mContext).clear(holder.img_conver);
            holder.img_conver.setImageDrawable(mContext.getResources().getDrawable(R.drawable.morentupian));
        }

        holder.tv_title1.setText(mList.get(position).title);
        holder.tv_time.setText(mList.get(position).timeStr);


        // The tag picks the status strip: "Y", "W" and "N" each set their own icon, label and
        // background color, and null or empty hides the strip. Any other value sets nothing, so
        // the strip stays as the reused view last had it.
        String tag = mList.get(position).tag;
        if (!TextUtils.isEmpty(tag)) {

            // tag.equals cannot throw here, because TextUtils.isEmpty above is true for null.
            if (tag.equals("Y")) {

                // Each branch sets visibility again, because an earlier bind may have hidden the
                // strip in a reused holder.
                holder.ll_effective.setVisibility(View.VISIBLE);
                holder.img_effective.setImageResource(R.mipmap.icon_activity_invalid);
                holder.tv_effective.setText("已结束");

                holder.ll_effective.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_invalid));
            } else if (tag.equals("W")) {
                holder.ll_effective.setVisibility(View.VISIBLE);
                holder.img_effective.setImageResource(R.mipmap.icon_activity_effective);
                holder.tv_effective.setText("进行中");
                holder.ll_effective.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_effective));

            } else if (tag.equals("N")) {
                holder.ll_effective.setVisibility(View.VISIBLE);
                holder.img_effective.setImageResource(R.mipmap.icon_activity_soonstart);
                holder.tv_effective.setText("即将开始");

                holder.ll_effective.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_soonstart));

            }
        } else {
            holder.ll_effective.setVisibility(View.GONE);
        }

        // Opens InfosDetailActivity with the entry's link, id, title, share link and share flag;
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
        holder.mRl_item.setOnClickListener(v -> {

            Intent intent = new Intent(mContext, InfosDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", mList.get(position).hrefUrl);
            intent.putExtra("artId", mList.get(position).artId);
            intent.putExtra("title", mList.get(position).title);
            intent.putExtra("shareUrl", mList.get(position).shareUrl);
            intent.putExtra("isShare", mList.get(position).isShare);
            mContext.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    /**
     * 资讯定义
     */
    public static class ZiXunViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_goodsImg;
        public TextView tv_title;
        public TextView tv_date;
        RelativeLayout mRl_item;
        TextView tv_title1;
        TextView tv_time;
        ImageView img_conver;
        LinearLayout ll_effective;
        ImageView img_effective;
        TextView tv_effective;

        /**
         * Looks up the card's views once per inflated card so that binds reuse them.
         */
        ZiXunViewHolder(View view) {
            super(view);
            mRl_item = view.findViewById(R.id.rl_item);
            tv_title1 = view.findViewById(R.id.tv_title1);
            tv_time = view.findViewById(R.id.tv_time);
            img_conver = view.findViewById(R.id.img_conver);
            ll_effective = view.findViewById(R.id.ll_effective);
            img_effective = view.findViewById(R.id.img_effective);
            tv_effective = view.findViewById(R.id.tv_effective);
        }
    }

    /**
     * Replaces the list and redraws every card; null leaves the adapter with zero rows.
     */
    public void setList(List<ZiXunInfoBean.ResultListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }


}

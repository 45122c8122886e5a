/*
 * Binds each complaint to a row with the user's round portrait, name, level and time, the
 * complaint text and a strip of photos. It uses the same review bean type as the appraisal list
 * but shows no star score. Photo views are built in code on every bind after the strip is cleared.
 * Tapping a photo opens ImageScaleActivity on that complaint's whole photo list at the tapped
 * index. setData replaces the list and rebinds every row.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;
import com.norvetra.app.norvetra.bean.AppraiseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部投诉
 */

public class AllComplainAdapter extends RecyclerView.Adapter<AllComplainAdapter.AllComplainViewHolder> {

    /**
     * Replaced by setData. getItemCount and onBindViewHolder read the current list.
     */
    private List<AppraiseBean.ResultObjectBean.DataListBean> mNewList;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    public AllComplainAdapter(Context context, List<AppraiseBean.ResultObjectBean.DataListBean> list) {
        this.mContext = context;
        this.mNewList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AllComplainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_goods_complaint_layout, parent, false);
        return new AllComplainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllComplainViewHolder holder, int position) {
        //一行数据
        AppraiseBean.ResultObjectBean.DataListBean appraiseBeanList = mNewList.get(position);
        // icon_user is the placeholder drawable shown for the portrait.
        ImageUtils.loadRoundImage(appraiseBeanList.portrait, holder.iv_complain_user_portrait, mContext.getResources().getDrawable(R.drawable.icon_user));
        holder.tv_complain_user_name.setText(appraiseBeanList.nickname);
        // A null or empty level is shown as 1.
        if (TextUtils.isEmpty(appraiseBeanList.level)) {
            holder.tv_complain_user_level.setText("1");
        } else {
            holder.tv_complain_user_level.setText(appraiseBeanList.level);
        }
        holder.tv_complain_user_time.setText(appraiseBeanList.createTimeStr);

        holder.tv_complain_goods_des.setText(appraiseBeanList.content);
        //设置图片
        List<String> picUrlList = appraiseBeanList.picUrlList;
        // Cleared first because the loop below appends one view per photo on every bind, and a
        // recycled row would otherwise keep the earlier item's photos.
        holder.ll_complain_goods_pic_container.removeAllViews();
        if (picUrlList.size() > 0) {
            holder.ll_complain_goods_pic_container.setVisibility(View.VISIBLE);
            for (int i = 0; i < picUrlList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                // Each photo is a 110 dp square with a 10 dp left margin. No scale type is set, so
                // ImageView's default FIT_CENTER applies.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(mContext, 110), Utils.dp2px(mContext, 110));
                layoutParams.leftMargin = Utils.dp2px(mContext, 10);
                imageView.setLayoutParams(layoutParams);
                ImageUtils.asyncLoadImage(picUrlList.get(i), imageView, mContext.getResources().getDrawable(R.drawable.morentupian));
                holder.ll_complain_goods_pic_container.addView(imageView);

                // The loop index is copied into an effectively final local for the click lambda.
                int position1 = i;
                imageView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ImageScaleActivity.class);
                    // Required because starting an activity from a context that is not an Activity
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The viewer receives every photo of this complaint plus the tapped index, so
                    // it opens on the tapped photo.
                    bundle.putSerializable("bannerlist", (Serializable) picUrlList);
                    intent.putExtras(bundle);
                    intent.putExtra("currentItem", position1);
                    mContext.startActivity(intent);
                });
            }
        } else {
            holder.ll_complain_goods_pic_container.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    static class AllComplainViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_complain_user_portrait;
        TextView tv_complain_user_name;
        TextView tv_complain_user_level;
        TextView tv_complain_user_time;
        TextView tv_complain_goods_des;
        LinearLayout ll_complain_goods_pic_container;


        AllComplainViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_complain_user_portrait = itemView.findViewById(R.id.iv_complain_user_portrait);
            tv_complain_user_name = itemView.findViewById(R.id.tv_complain_user_name);
            tv_complain_user_level = itemView.findViewById(R.id.tv_complain_user_level);
            tv_complain_user_time = itemView.findViewById(R.id.tv_complain_user_time);
            tv_complain_goods_des = itemView.findViewById(R.id.tv_complain_goods_des);
            ll_complain_goods_pic_container = itemView.findViewById(R.id.ll_complain_goods_pic_container);
        }
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setData(List<AppraiseBean.ResultObjectBean.DataListBean> list) {
        this.mNewList = list;
        notifyDataSetChanged();
    }
}

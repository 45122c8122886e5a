/*
 * Binds each review in the list to a row with the reviewer's round portrait, name, level and time,
 * a five-star score, the review text and a strip of photos. Star and photo views are built in code
 * on every bind, after the holder's containers are cleared, so a recycled row does not keep views
 * from an earlier item. Tapping a photo opens ImageScaleActivity on that review's whole photo
 * list, starting at the tapped photo. setData swaps in a new list and rebinds every row.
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
 * 全部评价
 */

public class AllAppraiseAdapter extends RecyclerView.Adapter<AllAppraiseAdapter.AllAppraiseViewHolder> {

    /**
     * Replaced by setData. getItemCount and onBindViewHolder always read the current list.
     */
    private List<AppraiseBean.ResultObjectBean.DataListBean> mNewList;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    public AllAppraiseAdapter(Context context, List<AppraiseBean.ResultObjectBean.DataListBean> list) {
        this.mContext = context;
        this.mNewList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AllAppraiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_goods_appraise_layout, parent, false);
        return new AllAppraiseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AllAppraiseViewHolder holder, int position) {
        //一行数据
        AppraiseBean.ResultObjectBean.DataListBean appraiseBeanList = mNewList.get(position);
        // icon_user is the placeholder passed to the loader for the round portrait.
        ImageUtils.loadRoundImage(appraiseBeanList.portrait, holder.iv_appraise_user_portrait, mContext.getResources().getDrawable(R.drawable.icon_user));
        holder.mTv_appraise_user_name.setText(appraiseBeanList.nickname);
        // A null or empty level is shown as 1.
        if (TextUtils.isEmpty(appraiseBeanList.level)) {
            holder.mTv_appraise_user_level.setText("1");
        } else {
            holder.mTv_appraise_user_level.setText(appraiseBeanList.level);
        }
        holder.mTv_appraise_user_time.setText(appraiseBeanList.createTimeStr);
        //设置星星
        int score = appraiseBeanList.score;
        // The container is cleared first because the loop below adds five new stars on every bind.
        // Without the clear, a recycled row would show ten or more stars.
        holder.mLl_appraise_goods_star.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = Utils.dp2px(mContext, 5);
            imageView.setLayoutParams(layoutParams);

            // The first score stars are filled. For example, a score of 3 fills i = 0, 1 and 2 and
            // leaves 3 and 4 empty. A score of 5 or more fills all five stars, and 0 or less fills
            // none.
            if (i < score) {
                imageView.setBackgroundResource(R.drawable.xingxing1);
            } else {
                imageView.setBackgroundResource(R.drawable.xingxing);
            }
            holder.mLl_appraise_goods_star.addView(imageView);
        }
        holder.mTv_appraise_goods_des.setText(appraiseBeanList.content);
        //设置图片
        List<String> picUrlList = appraiseBeanList.picUrlList;

        // Cleared for the same reason as the stars. The strip is hidden when the review has no
        // photos.
        holder.mLl_appraise_goods_pic_container.removeAllViews();
        if (picUrlList.size() > 0) {
            holder.mLl_appraise_goods_pic_container.setVisibility(View.VISIBLE);
            for (int i = 0; i < picUrlList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                // Each photo is a 110 dp square with a 10 dp left margin, and CENTER_CROP fills
                // the square by cropping the image.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(mContext, 110), Utils.dp2px(mContext, 110));
                layoutParams.leftMargin = Utils.dp2px(mContext, 10);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.asyncLoadImage(picUrlList.get(i), imageView, mContext.getResources().getDrawable(R.drawable.morentupian));
                holder.mLl_appraise_goods_pic_container.addView(imageView);

                // The index is copied to an effectively final local so the click lambda can
                // capture it.
                int position1 = i;
                imageView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ImageScaleActivity.class);
                    // mContext need not be an Activity, and starting an activity from a context
                    // that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // Puts the whole photo list under "bannerlist" and the tapped index under
                    // "currentItem", so the viewer opens on that photo and can page through the
                    // rest.
                    bundle.putSerializable("bannerlist", (Serializable) picUrlList);
                    intent.putExtras(bundle);
                    intent.putExtra("currentItem", position1);
                    mContext.startActivity(intent);
                });
            }
        } else {
            holder.mLl_appraise_goods_pic_container.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    static class AllAppraiseViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_appraise_user_portrait;
        TextView mTv_appraise_user_name;
        TextView mTv_appraise_user_level;
        TextView mTv_appraise_user_time;
        LinearLayout mLl_appraise_goods_star;
        TextView mTv_appraise_goods_des;
        LinearLayout mLl_appraise_goods_pic_container;


        AllAppraiseViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_appraise_user_portrait = itemView.findViewById(R.id.iv_appraise_user_portrait);
            mTv_appraise_user_name = itemView.findViewById(R.id.tv_appraise_user_name);
            mTv_appraise_user_level = itemView.findViewById(R.id.tv_appraise_user_level);
            mTv_appraise_user_time = itemView.findViewById(R.id.tv_appraise_user_time);
            mLl_appraise_goods_star = itemView.findViewById(R.id.ll_appraise_goods_star);
            mTv_appraise_goods_des = itemView.findViewById(R.id.tv_appraise_goods_des);
            mLl_appraise_goods_pic_container = itemView.findViewById(R.id.ll_appraise_goods_pic_container);
        }
    }

    /**
     * Stores the given list reference as it is and redraws all rows.
     */
    public void setData(List<AppraiseBean.ResultObjectBean.DataListBean> list) {
        this.mNewList = list;
        notifyDataSetChanged();
    }
}

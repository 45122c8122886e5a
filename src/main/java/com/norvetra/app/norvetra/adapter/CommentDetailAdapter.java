/*
 * Shows picture addresses as thumbnails, loading each through ImageUtils.asyncLoadImage with the
 * morentupian drawable passed along. A tap opens ImageScaleActivity with the whole list and the
 * tapped index.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;

import java.io.Serializable;
import java.util.List;

public class CommentDetailAdapter extends RecyclerView.Adapter<CommentDetailAdapter.CommentDetailViewHolder>{
    /**
     * Must be non-null, because getItemCount calls size() on it directly. It must also be
     * Serializable, for the cast made when a thumbnail is tapped.
     */
    private List<String> mPicList;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;

    static class CommentDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView im_takeup_pic1;

        CommentDetailViewHolder(View view) {
            super(view);
            im_takeup_pic1 = (ImageView) view.findViewById(R.id.im_takeup_pic1);
        }
    }

    public CommentDetailAdapter(List<String> list, Context context) {
        this.mPicList = list;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public CommentDetailAdapter.CommentDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_rl_add_photo, parent, false);
        AutoUtils.auto(view);
        return new CommentDetailAdapter.CommentDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentDetailAdapter.CommentDetailViewHolder holder, final int position) {
        // The drawable is resolved on every bind and handed to the loader together with the
        // address and target view.
        ImageUtils.asyncLoadImage(mPicList.get(position), holder.im_takeup_pic1, mContext.getResources().getDrawable(R.drawable.morentupian));
        holder.im_takeup_pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImageScaleActivity.class);
                // NEW_TASK lets startActivity succeed even when mContext is not an Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The whole list travels under "bannerlist"; the cast throws ClassCastException if
                // the list type is not Serializable.
                bundle.putSerializable("bannerlist", (Serializable) mPicList);
                intent.putExtras(bundle);
                // The index captured at bind time; for example, tapping the third thumbnail sends
                // 2.
                intent.putExtra("currentItem", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPicList.size();
    }
}

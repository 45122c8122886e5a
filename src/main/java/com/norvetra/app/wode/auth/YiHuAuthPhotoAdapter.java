/*
 * A variant of the photo adapter that hides each row's title and sample area and shows the cover
 * at a fixed height with side margins, loading images through Glide directly. It reuses the
 * parent's view holder, list, status, listener and status split. In NO_SUBMIT or FAIL status,
 * however, it looks only at coverHref and leaves the tag view alone.
 */
package com.norvetra.app.wode.auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.wode.auth.AuthPhoto.Status;

import java.util.List;

public class YiHuAuthPhotoAdapter extends AuthPhotoAdapter {

    /**
     * These initializers run after the superclass constructor, so mContext is already set when 38
     * dp and 170 dp are converted to pixels.
     */
    private int MARGIN = ScreenUtil.dp2px(mContext, 38);
    private int HEIGHT = ScreenUtil.dp2px(mContext, 170);

    public YiHuAuthPhotoAdapter(Context context, String status, List<AuthPhoto> photoList) {
        super(context, status, photoList);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuthPhoto photo = mPhotoList.get(position);
        holder.titleView.setVisibility(View.GONE);
        holder.stampRootView.setVisibility(View.GONE);

        if (Status.NO_SUBMIT.equals(status) || Status.FAIL.equals(status)) {
            //如果图片不为空
            if (!TextUtils.isEmpty(photo.coverHref)) {
                // RESOURCE caching writes the decoded, transformed image to disk rather than the
                // original download.
                Glide.with(mContext).load(photo.coverHref).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.coverView);
                holder.delView.setVisibility(View.VISIBLE);
            } else {
                holder.coverView.setImageResource(photo.defResId);
                holder.delView.setVisibility(View.GONE);
            }
        } else if (Status.OK.equals(status) || Status.WAIT.equals(status)) {
            // OK and WAIT show successHref, with a placeholder drawable while it loads.
            Glide.with(mContext).load(photo.successHref).placeholder(R.drawable.morentupian).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.coverView);
        } else {
            Glide.with(mContext).load(photo.coverHref).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.coverView);
        }

        // New params are built on every bind and replace the ones from the inflated layout: full
        // width, HEIGHT tall, with MARGIN on the left and right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT);
        layoutParams.leftMargin = MARGIN;
        layoutParams.rightMargin = MARGIN;
        holder.coverView.setLayoutParams(layoutParams);

        if (mListener != null) {
            holder.coverView.setOnClickListener(v -> mListener.onPhotoClick(position));
            holder.sampleView.setOnClickListener(v -> mListener.onSampleClick(photo.sampleImageId));
            holder.delView.setOnClickListener(v -> mListener.onDeleteClick(photo.type));
        }
    }
}

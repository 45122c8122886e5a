/*
 * Binds a list of AuthPhoto slots into RecyclerView rows, each with a title, a sample image and a
 * cover image. One status string, shared by every row, picks the cover source. In NO_SUBMIT or
 * FAIL status a row tries successHref, then coverHref, then the default resource, and shows the
 * tag and delete icons only when a URL is loaded. OK and WAIT load successHref, and any other
 * status loads coverHref. Taps go to an optional OnPhotoClickListener, and updatePhoto refills the
 * list and redraws every row.
 */
package com.norvetra.app.wode.auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.wode.auth.AuthPhoto.Status;

import java.util.ArrayList;
import java.util.List;

public class AuthPhotoAdapter extends RecyclerView.Adapter<AuthPhotoAdapter.ViewHolder> {

    protected Context mContext;
    /**
     * A single AuthPhoto.Status code for the whole list; the constructors set it and every bind
     * reads it.
     */
    protected String status;
    protected OnPhotoClickListener mListener;
    /**
     * Package-private so the subclass can read rows directly. It is the caller's own list object,
     * and updatePhoto clears and refills it in place.
     */
    List<AuthPhoto> mPhotoList;
    private String mAuthType;

    /**
     * Only rows bound after this call get click handlers; rows already bound keep none until they
     * bind again.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        mListener = listener;
    }

    public AuthPhotoAdapter(Context context, String status, List<AuthPhoto> photoList) {
        super();
        mContext = context;
        this.status = status;
        mPhotoList = photoList;
    }

    public AuthPhotoAdapter(Context context, String status, List<AuthPhoto> photoList, String authType) {
        super();
        mContext = context;
        this.status = status;
        mPhotoList = photoList;
        mAuthType = authType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_identity_auth_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuthPhoto photo = mPhotoList.get(position);
        // titleId is a string resource id, so the resource overload of setText is used.
        holder.titleView.setText(photo.titleId);
        holder.sampleView.setImageResource(photo.sampleImageId);

        if (Status.NO_SUBMIT.equals(status) || Status.FAIL.equals(status)) {
            //如果图片不为空
            if (!TextUtils.isEmpty(photo.successHref)) {
                GlideUtils.loadCenterCropImage(photo.successHref, holder.coverView);

                holder.tagView.setVisibility(View.VISIBLE);
                holder.delView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(photo.coverHref)) {
                GlideUtils.loadCenterCropImage(photo.coverHref, holder.coverView);

                holder.tagView.setVisibility(View.VISIBLE);
                holder.delView.setVisibility(View.VISIBLE);
            } else {
                // With no URL the default drawable is shown and both icons are hidden, so a
                // recycled row drops the icons from its earlier bind.
                holder.coverView.setImageResource(photo.defResId);

                holder.tagView.setVisibility(View.GONE);
                holder.delView.setVisibility(View.GONE);
            }
        } else if (Status.OK.equals(status) || Status.WAIT.equals(status)) {
            // This branch leaves tag and delete visibility as the layout or an earlier bind left
            // them.
            GlideUtils.loadImage(photo.successHref, holder.coverView);
        } else {
            GlideUtils.loadImage(photo.coverHref, holder.coverView);
        }
        if (mListener != null) {
            // The position is captured at bind time and passed to onPhotoClick unchanged.
            holder.coverView.setOnClickListener(v -> mListener.onPhotoClick(position));
            holder.sampleView.setOnClickListener(v -> mListener.onSampleClick(photo.sampleImageId));
            holder.delView.setOnClickListener(v -> mListener.onDeleteClick(photo.type));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mPhotoList != null ? mPhotoList.size() : 0;
    }

    /**
     * Clears the held list and copies in every element of list. A null argument throws. Passing
     * the held list itself leaves it empty, because clear runs before addAll.
     */
    public void updatePhoto(List<AuthPhoto> list) {
        if (mPhotoList != null) {
            mPhotoList.clear();
        } else {
            mPhotoList = new ArrayList<>();
        }
        mPhotoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Finds each child view once per inflated row. This class's bind never touches hintView or
     * stampRootView, and the subclass hides stampRootView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView hintView;
        ImageView coverView;
        ImageView delView;
        ImageView tagView;
        ImageView sampleView;
        View stampRootView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_auth_title);
            coverView = itemView.findViewById(R.id.iv_auth_cover);
            delView = itemView.findViewById(R.id.iv_delete);
            tagView = itemView.findViewById(R.id.iv_auth_tag);
            sampleView = itemView.findViewById(R.id.iv_sample_cover);
            hintView = itemView.findViewById(R.id.tv_sample_hint);
            stampRootView = itemView.findViewById(R.id.rl_sample);
        }
    }

    /**
     * Row callbacks: delete reports the photo type tag, a cover tap reports the row position, and
     * a sample tap reports the sample drawable id.
     */
    public interface OnPhotoClickListener {
        /**
         * 删除
         */
        void onDeleteClick(String type);

        /**
         * 拍照
         */
        void onPhotoClick(int position);

        /**
         * 预览
         */
        void onSampleClick(int sampleImageId);
    }

}

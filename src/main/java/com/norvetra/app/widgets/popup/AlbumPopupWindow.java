/*
 * Shows a drop-down list of photo albums that is 70% of the screen height and the full width, and
 * reports the album the user taps. The base class inflates the layout in its constructor, but the
 * list is wired only when initPopupWindow calls initView, so that call must come before showing.
 * Each row loads the album's cover and shows its name followed by a styled photo count. A tap
 * passes the bucket to the album listener stored on the base class.
 */
package com.norvetra.app.widgets.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.images.bean.Bucket;
import com.norvetra.app.utils.ScreenUtil;

import java.util.List;

public class AlbumPopupWindow extends BasePopupWindow {
    /**
     * Held by reference and read by the adapter. It is assigned only after super returns, which is
     * why list setup waits for initView instead of the constructor.
     */
    private List<Bucket> mBucketList;

    public AlbumPopupWindow(Context context, List<Bucket> buckets){
        super(context);
        this.mBucketList = buckets;
    }

    @Override
    protected void initView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_album);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        AlbumAdapter mAdapter = new AlbumAdapter(mContext, mBucketList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int calcHeight() {
        // Seven tenths of the screen height: for example, 2000 px gives 1400. Multiplying before
        // dividing keeps integer precision.
        return ScreenUtil.getScreenHeight(mContext) * 7 / 10;
    }

    @Override
    protected int calcWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_album_layout;
    }

    @Override
    public void onClick(View v) {

    }

    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder>{
        private Context _context;
        private List<Bucket> _albumList;
        
        AlbumAdapter(Context context, List<Bucket> albumList){
            this._context = context;
            this._albumList = albumList;
        }

        @NonNull
        @Override
        public AlbumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(_context).inflate(R.layout.item_album_layout, viewGroup, false);
            return new AlbumAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final AlbumAdapter.ViewHolder viewHolder, int i) {
            final Bucket bucket = _albumList.get(i);
            // thumbnail(0.1f) first shows a tenth-size version of the cover while the full image
            // loads, and no_pic fills the view until one arrives.
            Glide.with(_context).load(bucket.getImagePath()).placeholder(R.drawable.no_pic).thumbnail(0.1f).into(viewHolder._coverView);

            // The count resource is expected to hold one format placeholder for the image number.
            // The suffix is appended to the name and also passed on its own, with a 13sp size and
            // the hint color, to build the styled label.
            String albumSuffix = String.format(_context.getString(R.string.str_album_pic_count), bucket.getImageNum());
            viewHolder._nameView.setText(ScreenUtil.setTextAppearanceSpan(_context, bucket.getBucketName() + albumSuffix, albumSuffix, 0, R.dimen.sp_13, R.color.textHintColor));
            // The listener is read at tap time, so one set after binding still receives clicks;
            // the popup itself is not dismissed here.
            viewHolder.itemView.setOnClickListener(view -> {
                if(mAlbumListener != null){
                    mAlbumListener.onSelectedAlbumClick(bucket);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty popup instead of throwing.
            return (_albumList != null) ? _albumList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView _coverView;
            TextView _nameView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);

                _coverView =  itemView.findViewById(R.id.iv_album_cover);
                _nameView = itemView.findViewById(R.id.tv_album_name);
            }
        }
    }
}

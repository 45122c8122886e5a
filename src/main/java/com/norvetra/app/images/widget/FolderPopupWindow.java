/*
 * Shows the local photo albums as a vertical list inside a popup whose size and layout come from
 * the overrides below and whose lifecycle is run by BasePopupWindow. bindFolder fills mFolders,
 * and the adapter reads that same list on every bind. A tapped row hands its folder to
 * mFolderListener, the listener field inherited from the base class.
 */
package com.norvetra.app.images.widget;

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
import com.norvetra.app.images.entity.LocalMediaFolder;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.widgets.popup.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表弹窗；点击一行把它的 LocalMediaFolder 交给基类上设置的相册监听
 */
public class FolderPopupWindow extends BasePopupWindow {
    /**
     * The only copy of the albums that the adapter reads; bindFolder replaces its contents and
     * never swaps the list object.
     */
    private final List<LocalMediaFolder> mFolders = new ArrayList<>();
    /**
     * Stays null until initView runs, so bindFolder has to check it before notifying.
     */
    private FolderAdapter mAdapter;

    public FolderPopupWindow(Context context) {
        super(context);
    }

    /**
     * Copies the given albums so later changes to the caller's list do not reach the adapter, and
     * null only empties the popup. If this runs before initView, the new adapter simply reads the
     * already filled list when it is created.
     */
    public void bindFolder(List<LocalMediaFolder> folders) {
        mFolders.clear();
        if (folders != null) {
            mFolders.addAll(folders);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new FolderAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int calcHeight() {
        // The multiplication comes first, so integer division keeps the precision; a 1920 px
        // screen gives 1920 * 7 / 10 = 1344 px.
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

    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_album_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final LocalMediaFolder folder = mFolders.get(position);
            // The cover is the folder's first image, with no_pic shown while it loads and a 10%
            // size thumbnail loaded first.
            Glide.with(mContext).load(folder.getFirstImagePath()).placeholder(R.drawable.no_pic).thumbnail(0.1f).into(holder.coverView);
            // The count text is formatted from the folder's image number and is kept apart so it
            // can be passed both inside the full label and on its own to
            // ScreenUtil.setTextAppearanceSpan along with the size and color resources.
            String suffix = String.format(mContext.getString(R.string.str_album_pic_count), folder.getImageNum());
            holder.nameView.setText(ScreenUtil.setTextAppearanceSpan(mContext, folder.getName() + suffix, suffix, 0, R.dimen.sp_13, R.color.textHintColor));
            // The listener is read at tap time rather than at bind time, so a listener set after
            // the list is shown still receives clicks.
            holder.itemView.setOnClickListener(v -> {
                if (mFolderListener != null) {
                    mFolderListener.onSelectedFolderClick(folder);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFolders.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView coverView;
            TextView nameView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.iv_album_cover);
                nameView = itemView.findViewById(R.id.tv_album_name);
            }
        }
    }
}

/*
 * Lists help center entries in two forms: a title row that opens a help page, and an image row
 * that opens the help video screen. getItemViewType picks the form from each entry's tag,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it after checking
 * the holder's class. The list arrives through setList, and until then the adapter reports no
 * rows.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.login.activity.HelpCenterActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.activity.HelpCenterVideoActivity;
import com.norvetra.app.zixun.bean.ZiXunInfoBean;

import java.util.List;

public class HelpCenterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setList runs, and getItemCount reports zero rows while it is.
     */
    private List<ZiXunInfoBean.ResultListBean> mList;
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder matches.
     */
    private final int TEXT_TITLE = 1;
    private final int IMG_VIDEO = 2;
    private Context mContext;

    public HelpCenterListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        //根据不同类型创建相对应的ViewHolder
        if (viewType == TEXT_TITLE) {
            View view = View.inflate(parent.getContext(), R.layout.item_help_center, null);
            AutoUtils.auto(view);
            holder = new ZiXunViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_video_img, null);
            AutoUtils.auto(view);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class, set in onCreateViewHolder from the view type, decides which data
        // gets bound.
        if (holder instanceof ZiXunViewHolder) {
            ZiXunViewHolder viewHolder = (ZiXunViewHolder) holder;
            viewHolder.tv_name.setText(mList.get(position).title);
            // Opens HelpCenterActivity with the entry's link, id, title and share link, plus a
            // fixed huodong extra; FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is
            // not an Activity.
            viewHolder.mll_item.setOnClickListener(v -> {

                Intent intent = new Intent(mContext, HelpCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", mList.get(position).hrefUrl);
                intent.putExtra("artId", mList.get(position).artId);
                intent.putExtra("title", mList.get(position).title);
                intent.putExtra("shareUrl", mList.get(position).shareUrl);
                intent.putExtra("huodong", "huodong");
                mContext.startActivity(intent);

            });
        } else {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Glide loads the entry's picUrl into the image asynchronously.
            Glide.with(mContext)
                    .load(mList.get(position).picUrl)
                    .into(videoHolder.imgVideo);

            // Opens the video screen with no extras, so every image row leads to the same screen.
            videoHolder.imgVideo.setOnClickListener(v -> {

                Intent intent = new Intent(mContext, HelpCenterVideoActivity.class);
                mContext.startActivity(intent);

            });
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imgVideo;

        VideoViewHolder(View view) {
            super(view);
            imgVideo = view.findViewById(R.id.img_video);

        }
    }

    /**
     * 资讯定义
     */
    public static class ZiXunViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        LinearLayout mll_item;

        ZiXunViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            mll_item = view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Swaps in the new list and redraws every row; passing null leaves the adapter with zero rows.
     */
    public void setList(List<ZiXunInfoBean.ResultListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Only an exact, case-sensitive "showTitle" gives a title row, while a null tag or
        // "ShowTitle" gives an image row; calling equals on the literal keeps a null tag from
        // throwing.
        if ("showTitle".equals(mList.get(position).tag)) {
            return TEXT_TITLE;
        } else {
            return IMG_VIDEO;
        }
    }
}

/*
 * Renders the complaint and defence records of one complaint as a list, one row per
 * ComplainListBean. Each row shows the poster's portrait, nickname, time and text, plus an
 * optional grid of complaint photos. Only the last row also carries the call screenshot and the
 * chat screenshot grid. Photo grids are filled through setGridViewValue, and viewImage wires each
 * thumbnail or screenshot to open ImageScaleActivity on its whole list at the tapped index.
 * isLastRecord compares a position with the current list size, so the list given to the
 * constructor or setData decides which row is last.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.MyPleadBean;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;
import com.norvetra.app.norvetra.widget.ShowAllGridView;

import java.io.Serializable;
import java.util.List;

public class MyPleadAdapter extends RecyclerView.Adapter<MyPleadAdapter.MyPleadViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * getItemCount and isLastRecord call size() on it directly, so it must be non-null once the
     * adapter is attached.
     */
    private List<MyPleadBean.ResultObjectBean.ComplainListBean> mNewList;

    public MyPleadAdapter(Context context, List<MyPleadBean.ResultObjectBean.ComplainListBean> mData) {
        mContext = context;
        mNewList = mData;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyPleadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = mLayoutInflater.inflate(R.layout.item_plead_list, parent, false);
        return new MyPleadViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyPleadViewHolder holder, int position) {
        final MyPleadBean.ResultObjectBean.ComplainListBean itemData = mNewList.get(position);
        GlideUtils.loadPortraitCircleTransform(itemData.portrait,holder.avatarView);
        holder.nickNameView.setText(itemData.nickname);
        holder.timeView.setText(itemData.createTime);
        holder.contentView.setText(itemData.content);

        List<String> complainPhotoList = itemData.picUrlList;
        // The separator line and section title inside the complaint block show only on the last
        // row; with three records, only position 2 shows them.
        if (complainPhotoList != null && complainPhotoList.size() > 0) {
            holder.complainContainer.setVisibility(View.VISIBLE);
            setGridViewValue(holder.complainGridView, complainPhotoList);
            holder.complaintLineView.setVisibility(isLastRecord(position) ? View.VISIBLE : View.GONE);
            holder.complaintTitleView.setVisibility(isLastRecord(position) ? View.VISIBLE : View.GONE);
        } else {
            holder.complainContainer.setVisibility(View.GONE);
        }

        // Evidence sections belong to the last record only; other rows hide both containers so
        // recycled rows drop them.
        if (isLastRecord(position)) {
            List<String> callList = itemData.phonePicUrlsList;
            // The call screenshot needs a non-empty first URL; only that image is shown, but
            // tapping it opens the whole list starting at index 0.
            if (callList != null && callList.size() > 0 && !TextUtils.isEmpty(callList.get(0))) {
                GlideUtils.loadImage(callList.get(0), holder.callImageView, R.drawable.no_pic);
                holder.callContainer.setVisibility(View.VISIBLE);
                viewImage(holder.callImageView, callList,0);
            } else {
                holder.callContainer.setVisibility(View.GONE);
            }

            List<String> chatPicUrlsList = itemData.chatPicUrlsList;
            if (chatPicUrlsList != null && chatPicUrlsList.size() > 0) {
                holder.chatContainer.setVisibility(View.VISIBLE);
                setGridViewValue(holder.chatGridView, chatPicUrlsList);
            } else {
                holder.chatContainer.setVisibility(View.GONE);
            }
        } else {
            holder.chatContainer.setVisibility(View.GONE);
            holder.callContainer.setVisibility(View.GONE);
        }

        // Runs on every bind, so both grids keep nested scrolling off whatever state the recycled
        // holder had.
        setScrollAttr(holder.chatGridView);
        setScrollAttr(holder.complainGridView);
    }

    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    /**
     * Stores the list by reference and redraws every row, which also re-evaluates which row counts
     * as last.
     */
    public void setData(List<MyPleadBean.ResultObjectBean.ComplainListBean> list) {
        this.mNewList = list;
        notifyDataSetChanged();
    }

    /**
     * Each field is looked up once from the row layout; the containers are plain Views because
     * only their visibility is changed.
     */
    static class MyPleadViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nickNameView, timeView, contentView;
        View chatContainer;
        View callContainer;
        View complainContainer;
        ShowAllGridView chatGridView;
        ImageView callImageView;
        View complaintLineView;
        ShowAllGridView complainGridView;
        View complaintTitleView;

        MyPleadViewHolder(final View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_portrait);
            nickNameView = itemView.findViewById(R.id.tv_nickname);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            chatContainer = itemView.findViewById(R.id.ll_chat_container);
            callContainer = itemView.findViewById(R.id.ll_call_container);
            complainContainer = itemView.findViewById(R.id.ll_complain_container);
            chatGridView = itemView.findViewById(R.id.gv_chat_photo);
            callImageView = itemView.findViewById(R.id.iv_call_photo);
            complaintLineView = itemView.findViewById(R.id.line_complaint);
            complainGridView = itemView.findViewById(R.id.gv_complain_photo);
            complaintTitleView = itemView.findViewById(R.id.tv_complaint_title);
        }
    }


    /**
     * 用图片列表填充网格，点击缩略图可查看大图
     */
    private void setGridViewValue(ShowAllGridView gridView, final List<String> picList) {
        // A new BaseAdapter is created on each bind, reading from the given list, so the grid
        // shows this item's URLs.
        gridView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return picList != null ? picList.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return picList != null ? picList.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each cell is built as a new 72dp by 72dp ImageView, center-cropped, with the
                // image loaded using a 4f corner rounding.
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dp2px(mContext, 72f), Utils.dp2px(mContext, 72f)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadRoundImage(picList.get(position), imageView, 4f);
                // Tapping a cell opens the viewer on the full list at that cell's index.
                viewImage(imageView,picList,position);
                return imageView;
            }
        });
    }

    private void setScrollAttr(ShowAllGridView recyclerGv) {
        recyclerGv.setNestedScrollingEnabled(false);
    }

    /**
     * True only for the final index; for an empty list size()-1 is -1, which no bound position
     * equals.
     */
    private boolean isLastRecord(int position){
        return position == (mNewList.size()-1);
    }

    /**
     * The list goes into the intent as a Serializable under "bannerlist" and the index under
     * "currentItem". The cast requires a list implementation that is Serializable, such as
     * ArrayList, or the click throws ClassCastException. The list is captured when the listener is
     * set, so the viewer gets the list from bind time.
     */
    private void viewImage(View view,List<String> imageUrls,final int position){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(mContext, ImageScaleActivity.class);
                final Bundle bundle = new Bundle();
                bundle.putSerializable("bannerlist", (Serializable) imageUrls);
                intent.putExtra("currentItem", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

}

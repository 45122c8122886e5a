/*
 * Lists the home screen's activity entries, each with a title, optional cover image and first tag.
 * A tap reports the row position to the listener set with setOnItemClickListener.
 */
package com.norvetra.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.home.bean.BannerDataBean;

import java.util.List;

public class HomeActivityAdapter extends RecyclerView.Adapter<HomeActivityAdapter.ViewHolder> {
    private List<BannerDataBean.ResultObjectBean.ActListBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    public HomeActivityAdapter(Context context, List<BannerDataBean.ResultObjectBean.ActListBean> data) {
        mContext = context;
        mList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Public, so it can be assigned directly as well as through setOnItemClickListener. It is read
     * at click time, not at bind time.
     */
    public OnItemClickListener onItemClickListener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_homeactivity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BannerDataBean.ResultObjectBean.ActListBean actListBean=mList.get(position);
        holder.tvTitle.setText(actListBean.title);
        // Both branches are needed because holders are recycled. Without the GONE branch, a row
        // without an image would keep the previous row's visibility.
        if (!TextUtils.isEmpty(actListBean.showImg)){
            holder.imgConver.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(actListBean.showImg).into(holder.imgConver);
        }else {
            holder.imgConver.setVisibility(View.GONE);
        }

        // The second text line shows the entry's firstTag, not a description.
        holder.tvContent.setText(actListBean.firstTag);



        // The position is captured when the row is bound. It indexes the list given to the
        // constructor.
        holder.rl.setOnClickListener(v -> {
            if (onItemClickListener!=null){
                onItemClickListener.itemClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        TextView tvTitle;
        TextView tvContent;
        TextView tvInvalid;
        ImageView imgConver;

        public ViewHolder(View view) {
            super(view);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            imgConver= (ImageView) view.findViewById(R.id.img_conver);
            tvInvalid = (TextView) view.findViewById(R.id.tv_invalid);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callback receiving the tapped row's index in the adapter's list.
     */
    public interface OnItemClickListener {
        void itemClick(int position);
    }
}

/*
 * Shows a RecyclerView list of referral records, one row per BrListBean, each with a round
 * portrait, the referee name and a gold-bean count with a plus sign in front. The list is given
 * once to the constructor and read directly by onBindViewHolder and getItemCount. The adapter has
 * no method to replace the list, so a caller that changes its contents must notify the adapter
 * itself.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.wode.bean.MyReferwnceBean;

import java.util.List;

public class RecommandAdapter extends RecyclerView.Adapter<RecommandAdapter.RecommandViewHolder>{
    private final LayoutInflater mLayoutInflater;
    private List<MyReferwnceBean.ResultListBean.BrListBean> mBrList;
    private Context mContext;

    public RecommandAdapter(Context mContext, List<MyReferwnceBean.ResultListBean.BrListBean> brListBean) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mBrList = brListBean;
    }

    @Override
    public RecommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_mycommand, parent,false);
        // AutoUtils.auto runs once for each newly inflated row, before the holder looks up its
        // views, and not on every rebind.
        AutoUtils.auto(itemView);
        return new RecommandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecommandViewHolder holder, int position) {
        MyReferwnceBean.ResultListBean.BrListBean brListBean = mBrList.get(position);

        ImageUtils.loadRoundImage(brListBean.portrait,holder.iv_portrait,  mContext.getResources().getDrawable(R.drawable.icon_user_portrait));

        holder.tv_userName.setText(brListBean.byRefereeName);
        // A count of 5 is shown as +5.
        holder.tv_count.setText("+"+brListBean.goldBeanCount);

    }

    @Override
    public int getItemCount() {
        // Each call writes the list size to the log at error level, and RecyclerView calls this
        // method often, so the entry repeats many times.
        LogUtil.e("qc 推荐个数",mBrList.size()+".....");
        return mBrList.size();
    }

    public static class RecommandViewHolder extends RecyclerView.ViewHolder {



        public ImageView iv_portrait;
        TextView tv_userName;
        TextView tv_count;

        RecommandViewHolder(View itemView) {
            super(itemView);
            iv_portrait = itemView.findViewById(R.id.iv_portrait);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }
}

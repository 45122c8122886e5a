/*
 * Shows the reasons each party gave for a failed deal, one row per
 * DefeatedCauseBean.ResultListBean. setList stores the list, logs its size and redraws; until then
 * getItemCount reports 0. Each bound row shows the nickname, a role-prefixed explanation and a
 * circular portrait. The row's ll_item container is hidden when no explanation was given.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.utils.GlideCircleTransform;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.wode.bean.DefeatedCauseBean;

import java.util.List;

// 交易失败原因
public class MyDealFailAdapter extends RecyclerView.Adapter<MyDealFailAdapter.MyDealFailHolder> {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater layoutInflater;
    private List<DefeatedCauseBean.ResultListBean> list;
    private Context context;

    public MyDealFailAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyDealFailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.cause_recycleview_item, parent, false);
        return new MyDealFailHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDealFailHolder holder, int position) {
        DefeatedCauseBean.ResultListBean bean = list.get(position);
        holder.tv_publisher.setText(bean.nickName);
        // dealUser "1" and "2" each select their own role prefix; any other value, null included,
        // falls through to the publisher prefix.
        if("1".equals(bean.dealUser)){
            holder.et_reason.setText("代理人："+bean.dealExplain);
        }else if("2".equals(bean.dealUser)){
            holder.et_reason.setText("确认人："+bean.dealExplain);
        }else {
            holder.et_reason.setText("发布人："+bean.dealExplain);
        }

        // A non-empty URL is loaded cropped to a circle, with the default portrait as placeholder;
        // an empty one shows the default portrait.
        if (!TextUtils.isEmpty(bean.portrait)) {
            Glide.with(context).load(bean.portrait).placeholder(R.drawable.icon_user_portrait).fitCenter().transform(new GlideCircleTransform(context)).into(holder.iv_portrait);
        } else {
            Glide.with(context).load(R.drawable.icon_user_portrait).into(holder.iv_portrait);
        }
        // The prefixed text is set before this check, but an empty or null explanation hides the
        // whole ll_item container, so such a row collapses; the VISIBLE branch restores rows
        // recycled from a hidden one.
        if(TextUtils.isEmpty(bean.dealExplain)){
            holder.ll_item.setVisibility(View.GONE);
        }else {
            holder.ll_item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public void setList(List<DefeatedCauseBean.ResultListBean> list) {
        this.list = list;
        // Calls size() on the argument, so the list passed in must not be null.
        LogUtil.e("qc size",list.size()+"......");
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views of a row so binding does no lookups.
     */
    static class MyDealFailHolder extends RecyclerView.ViewHolder {
        private ImageView iv_portrait;
        private TextView tv_publisher,et_reason;
        private LinearLayout ll_item;

        MyDealFailHolder(View v) {
            super(v);
            iv_portrait = v.findViewById(R.id.iv_portrait);
            tv_publisher = v.findViewById(R.id.tv_publisher);
            et_reason = v.findViewById(R.id.et_reason);
            ll_item = v.findViewById(R.id.ll_item);
        }
    }

}

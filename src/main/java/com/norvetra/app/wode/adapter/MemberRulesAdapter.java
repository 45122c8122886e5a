/*
 * Shows a read-only list of member rules: each row binds one bean's functionTitle and
 * functionContent into the two text views of item_member_rule. The adapter holds the caller's list
 * by reference and has no click handling, so list changes appear only after the caller notifies
 * it.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.wode.bean.MemberRulsBean;

import java.util.List;

public class MemberRulesAdapter extends RecyclerView.Adapter<MemberRulesAdapter.MemberRulesViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final List<MemberRulsBean.ResultObjectBean.DataListBean> mRules;
    public MemberRulesAdapter(Context context, List<MemberRulsBean.ResultObjectBean.DataListBean> rules) {
        mContext = context;
        mRules = rules;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public MemberRulesViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_member_rule, parent, false);
        return new MemberRulesViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MemberRulesViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, which is the size of this same
        // list, so the get stays in range.
        MemberRulsBean.ResultObjectBean.DataListBean ruleBean = mRules.get(position);
        holder.tv_ruleTitle.setText(ruleBean.functionTitle);
        holder.tv_ruleContent.setText(ruleBean.functionContent);
    }
    @Override
    public int getItemCount() {
        return mRules.size();
    }
    static class MemberRulesViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ruleTitle;
        TextView tv_ruleContent;

        MemberRulesViewHolder(View view) {
            super(view);
            tv_ruleTitle = (TextView) view.findViewById(R.id.tv_ruleTitle);
            tv_ruleContent = (TextView) view.findViewById(R.id.tv_ruleContent);
        }
    }
}

/*
 * Lists the rules for earning golden beans, one row per rule with its name and the bean amount it
 * adds. The rule list is fixed at construction, and the activity is used only to obtain the
 * inflater.
 */
package com.norvetra.app.wode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.activity.GetGoldenBeanActivity;
import com.norvetra.app.wode.bean.GoldenInfoBean;

import java.util.List;

public class GoldenBeanRuleAdapter extends RecyclerView.Adapter<GoldenBeanRuleAdapter.GoldenBeanRuleViewHolder> {

    /**
     * Kept as given; with no setter, new rules reach the screen only through this same list
     * object.
     */
    private List<GoldenInfoBean.ResultObjectBean.GoldBeanRulesBean> mGoldBeanRules;
    private final LayoutInflater mLayoutInflater;

    public GoldenBeanRuleAdapter(GetGoldenBeanActivity context, List<GoldenInfoBean.ResultObjectBean.GoldBeanRulesBean> goldBeanRules) {
        mGoldBeanRules = goldBeanRules;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public GoldenBeanRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the row's layout params and
        // leaves attaching the row to the RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.item_goldenbeanrule, parent, false);
        AutoUtils.auto(view);
        return new GoldenBeanRuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoldenBeanRuleViewHolder holder, int position) {
        GoldenInfoBean.ResultObjectBean.GoldBeanRulesBean goldBeanRulesBean = mGoldBeanRules.get(position);
        holder.tv_ruleName.setText(goldBeanRulesBean.ruleName);
        // The amount gets a leading plus sign, so quantity 10 reads "+10".
        holder.tv_addBean.setText("+"+goldBeanRulesBean.quantity);
    }

    @Override
    public int getItemCount() {
        return mGoldBeanRules.size();
    }

    /**
     * Caches the two text views of a rule row.
     */
    static class GoldenBeanRuleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ruleName;
        TextView tv_addBean;

        GoldenBeanRuleViewHolder(View itemView) {
            super(itemView);
            tv_ruleName = itemView.findViewById(R.id.tv_ruleName);
            tv_addBean = itemView.findViewById(R.id.tv_addBean);
        }
    }
}

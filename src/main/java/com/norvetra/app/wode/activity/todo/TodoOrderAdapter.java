/*
 * Binds each pending-order row: it builds a spannable title from the name, type and grade options,
 * then formats the unit price, quantity, deal summary and bond line, and forwards row taps by
 * position to an optional listener. The adapter holds the same list reference its caller passes
 * in, and setList swaps that reference and redraws every row.
 */
package com.norvetra.app.wode.activity.todo;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.Utils;

import java.util.List;

public class TodoOrderAdapter extends RecyclerView.Adapter<TodoOrderAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read directly on each bind and count, so items the caller adds to this same list appear only
     * after a notify call such as the one in setList.
     */
    private List<TodoOrderListBean.ResultListBean> mOrderList;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    TodoOrderAdapter(Context context, List<TodoOrderListBean.ResultListBean> list) {
        this.mContext = context;
        this.mOrderList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters on the item layout's root are not
        // resolved against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_order_todo, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TodoOrderListBean.ResultListBean bean = mOrderList.get(position);
        // Also decides below whether the bond line is shown, so the title options and the bond
        // text always agree.
        boolean hasBond = Utils.hasBondAmount(bean.getTotalBond());
        String bondType = bean.getBondType();
        // Any nonzero bond forces bondType to "2" whatever the bean carried; for example "1" with
        // a bond present becomes "2", while without a bond the bean's value passes through
        // unchanged.
        if (hasBond && !"2".equals(bondType)) bondType = "2";
        IconTypeOptions options = new IconTypeOptions.Builder(mContext, bean.getName(),
                "0", bean.getType()).setBondType(bondType).setGradeType(bean.getGradeType())
                .setNumType(bean.getNumType()).build();
        holder.tvTitle.setText(options.createTextSpannable());//名称
        holder.tvMsg.setText(bean.getPromptMsg());//提示

        // Gives "¥price" when there is no unit name and "¥price/unit" otherwise.
        String unitPrice = TextUtils.isEmpty(bean.getUnitName()) ?
                String.format("¥%s", Utils.removeZeroAndDot(bean.getDealPrice())) : String.format("¥%s/%s", Utils.removeZeroAndDot(bean.getDealPrice()),
                bean.getUnitName());
        holder.tvUnitPrice.setText(unitPrice);
        // For example a count of 3 with unit "box" shows "X3box", and without a unit it shows
        // "X3".
        holder.tvNum.setText(String.format("X%s%s", bean.getDealCnt(),
                TextUtils.isEmpty(bean.getUnitName()) ? "" : bean.getUnitName()));
        // Html.fromHtml is used because the formatted deal-info template, filled with the deal
        // type and the total price, may carry markup.
        holder.tvDealInfo.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_todo_list_deal_info),
                bean.getDealType(), Utils.removeZeroAndDot(String.valueOf(bean.getTotalPrice())))));

        // Both branches set visibility because holders are recycled and could otherwise keep a
        // bond line from an earlier row.
        if (hasBond) {
            holder.tvBond.setVisibility(View.VISIBLE);
            holder.tvBond.setText(String.format(mContext.getString(R.string.str_total_bond),
                    Utils.removeZeroAndDot(bean.getTotalBond())));
        } else {
            holder.tvBond.setVisibility(View.GONE);
        }
        // The position is captured when the row is bound and is handed to the listener unchanged
        // when the row is tapped.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) mListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mOrderList != null ? mOrderList.size() : 0;
    }

    public void setList(List<TodoOrderListBean.ResultListBean> list) {
        this.mOrderList = list;
        // Redraws every row; there is no per-item change notification.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvMsg, tvUnitPrice, tvNum, tvDealInfo, tvHandle, tvBond;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            tvUnitPrice = itemView.findViewById(R.id.tv_unitprice);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvDealInfo = itemView.findViewById(R.id.tv_dealInfo);
            tvHandle = itemView.findViewById(R.id.tv_handle);
            tvBond = itemView.findViewById(R.id.tv_bond);
        }
    }
}

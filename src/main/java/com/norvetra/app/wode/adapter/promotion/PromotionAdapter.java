/*
 * Lists promotion adverts in a RecyclerView. Each row shows a title, a status icon, status text in
 * a colour set by the status, and three HTML-formatted lines for placement, jump target and
 * gold-bean cost. updateData swaps in a new list and redraws everything, and getItemCount is zero
 * until the first call. Each holder keeps the position it was last bound to through setIndex, and
 * a row click passes that index to the listener from setOnItemClickListener, if one is set.
 */
package com.norvetra.app.wode.adapter.promotion;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.xml.PromotionEnum;
import com.norvetra.app.wode.bean.PromotionBean;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private List<PromotionBean.ResultObjectBean.DataListBean> mPromoteList;

    public PromotionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root gives the row no layout parameters from the parent, so
        // RecyclerView gives it default ones.
        View view = View.inflate(parent.getContext(), R.layout.item_promotion_management_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromotionAdapter.ViewHolder holder, int position) {
        // The index is stored first, so a click on a reused holder reports this row and not the
        // one it showed before.
        holder.setIndex(position);
        PromotionBean.ResultObjectBean.DataListBean bean = mPromoteList.get(position);
        String verifyStatus = bean.getVerifyStatus();
        // The enum lookup gives only the icon and title. The text colour is chosen by the chain
        // below.
        PromotionEnum promotion = PromotionEnum.getPromotionByValue(verifyStatus);
        holder.titleView.setText(bean.getAdvtTitle());
        holder.statusIcon.setImageResource(promotion.getSelectedIconId());
        holder.statusTextView.setText(promotion.getTitle());

        // ALL's colour is the fallback, kept when verifyStatus matches none of the six values
        // below. For example, a verifyStatus equal to REJECTED's value takes REJECTED's text
        // colour.
        int stateColor = PromotionEnum.ALL.getTextColor();
        if (verifyStatus.equals(PromotionEnum.UNPAID.getValue())) {
            stateColor = PromotionEnum.UNPAID.getTextColor();
        } else if (verifyStatus.equals(PromotionEnum.PENDING.getValue())) {
            stateColor = PromotionEnum.PENDING.getTextColor();
        } else if (verifyStatus.equals(PromotionEnum.STAY_ONLINE.getValue())) {
            stateColor = PromotionEnum.STAY_ONLINE.getTextColor();
        } else if (verifyStatus.equals(PromotionEnum.ONGOING.getValue())) {
            stateColor = PromotionEnum.ONGOING.getTextColor();
        } else if (verifyStatus.equals(PromotionEnum.REJECTED.getValue())) {
            stateColor = PromotionEnum.REJECTED.getTextColor();
        } else if (verifyStatus.equals(PromotionEnum.FINISHED.getValue())) {
            stateColor = PromotionEnum.FINISHED.getTextColor();
        }

        // stateColor is a colour resource id that Context.getColor turns into a colour value. This
        // overload exists only from API level 23.
        holder.statusTextView.setTextColor(mContext.getColor(stateColor));

        // Each line fills a format string resource with one bean value and is parsed as HTML, so
        // markup in the resource is rendered and not shown as plain text.
        String location = String.format(mContext.getString(R.string.str_promote_place), bean.getPutPlaceName());
        holder.locationView.setText(Html.fromHtml(location));
        String type = String.format(mContext.getString(R.string.str_promote_type), bean.getSkipPlaceName());
        holder.typeView.setText(Html.fromHtml(type));
        String bill = String.format(mContext.getString(R.string.str_promote_gold_bean), bean.getGoldBean());
        holder.billView.setText(Html.fromHtml(bill));
    }

    @Override
    public int getItemCount() {
        return mPromoteList != null ? mPromoteList.size() : 0;
    }

    public void updateData(List<PromotionBean.ResultObjectBean.DataListBean> list) {
        mPromoteList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView statusIcon;
        TextView statusTextView;
        TextView typeView;
        TextView billView;
        TextView locationView;
        public TextView titleView;
        private int mPosition;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_tv_promote_title);
            statusIcon = itemView.findViewById(R.id.id_iv_status_icon_view);
            statusTextView = itemView.findViewById(R.id.id_tv_status_title_view);
            locationView = itemView.findViewById(R.id.id_tv_promote_location);
            typeView = itemView.findViewById(R.id.id_tv_promote_type_view);
            billView = itemView.findViewById(R.id.id_tv_promote_bill_view);

            itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemClick(mPosition);
                }
            });
        }

        public void setIndex(int position) {
            mPosition = position;
        }
    }
}

/*
 * Renders one module's tiles as a grid of icon, title and badge cells and reports taps to a single
 * listener. MeModuleAdapter creates one of these for each module row, passes it the GridEnum array
 * and forwards its clicks upward. updateGrid swaps the array and redraws all cells.
 */
package com.norvetra.app.wode.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;

public class MeFunctionAdapter extends RecyclerView.Adapter<MeFunctionAdapter.MeViewHolder> {

    private Context mContext;
    private GridEnum[] mGridEnums;
    private OnGridItemClickListener mListener;

    public interface OnGridItemClickListener {
        void onGridItemClick(GridEnum ge, int position);
    }

    /**
     * A null array is tolerated, because getItemCount then reports zero cells.
     */
    MeFunctionAdapter(Context context, GridEnum[] gridEnums) {
        this.mContext = context;
        this.mGridEnums = gridEnums;
    }

    @Override
    public MeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_me_grid_item, null);
        return new MeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeViewHolder holder, int position) {
        GridEnum ge = mGridEnums[position];
        holder.iconView.setImageResource(ge.getIconId());
        holder.titleView.setText(ge.getTitle());
        // Empty and "0" badges both hide the count and the hint, so a zero count leaves the tile
        // bare.
        if (TextUtils.isEmpty(ge.getBadge()) || "0".equals(ge.getBadge())) {
            holder.badgeView.setVisibility(View.GONE);
            holder.badgeHintView.setVisibility(View.GONE);
        } else {
            // the "not certified" badge is shown as a hint instead of a count
            if (ge.getBadge().equals(mContext.getString(R.string.str_not_certification))) {
                holder.badgeView.setVisibility(View.GONE);
                holder.badgeHintView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeHintView.setVisibility(View.GONE);
                holder.badgeView.setText(ge.getBadge());
            }
        }
        // The listener is looked up at tap time, so one set after binding still receives clicks.
        // The position passed is the tile's index within this module's array.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onGridItemClick(ge, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGridEnums != null ? mGridEnums.length : 0;
    }

    /**
     * Replaces the array reference and redraws every cell, since no per-item difference is
     * computed.
     */
    public void updateGrid(GridEnum[] gridEnums) {
        this.mGridEnums = gridEnums;
        notifyDataSetChanged();
    }

    void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Caches the four child views, found once per inflated cell, so binding does not repeat the
     * lookups.
     */
    static class MeViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        AppCompatTextView badgeView;
        TextView badgeHintView;


        MeViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            badgeView = view.findViewById(R.id.tv_badge);
            badgeHintView = view.findViewById(R.id.tv_badge_hint);
        }
    }

}

/*
 * Renders a list of bold titles and marks one of them with the select colour and a visible
 * divider. Until the first tap or setSelection call, hasChanged is false and position 0 is drawn
 * as selected; after that, clickPosition decides. A tap first notifies OnItemClickListener, then
 * marks the tapped row and rebinds every row. setSelection does the same without the callback, so
 * a host can move the highlight from outside. getSelectPOsition reports the same choice that the
 * rows display.
 */
package com.norvetra.app.marketsituation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;
    //标题
    private ArrayList<String> mTitles;

    public TitleAdapter(Context context, ArrayList<String> titles) {
        this.mContext = context;
        this.mTitles = titles;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setSelection(int position) {
        // Setting hasChanged makes clickPosition decide the highlight, even when it is 0. For
        // example, setSelection(2) highlights the third title and dims the rest.
        this.clickPosition = position;
        hasChanged = true;
        notifyDataSetChanged();
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The value -1 matches no row, but it is only read once hasChanged is true, and by then a tap
     * or setSelection has assigned it.
     */
    private int clickPosition = -1;

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        holder.tv_title.setText(mTitles.get(position));
        holder.tv_title.getPaint().setFakeBoldText(true);
        holder.itemView.setOnClickListener(view -> {
            // The callback runs before the selection state changes. The listener must therefore be
            // set, and calling getSelectPOsition inside it still returns the previous selection.
            onItemClickListener.itemClick(position);
            hasChanged = true;
            clickPosition = position;
            notifyDataSetChanged();
        });
        // Each branch sets both the colour and the divider visibility, because recycled holders
        // would otherwise keep the styling of the row they showed before.
        if (hasChanged) {
            if (position == clickPosition) {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.titleColorSelect));
                holder.view_divide.setVisibility(View.VISIBLE);
            } else {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.titleColorUnselect));
                holder.view_divide.setVisibility( View.INVISIBLE);
            }
        } else {
            // With no selection made yet, the first title is the one highlighted by default.
            if (position == 0) {
                holder.view_divide.setVisibility(View.VISIBLE);
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.titleColorSelect));
            } else {
                holder.view_divide.setVisibility(View.INVISIBLE);
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.titleColorUnselect));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTitles != null ? mTitles.size() : 0;
    }

    public void setData(ArrayList<String> titles) {
        this.mTitles = titles;
        notifyDataSetChanged();
    }

    public int getSelectPOsition() {
        if (hasChanged) {
            return clickPosition;
        }
        // Before any selection, 0 matches the row that the default branch of onBindViewHolder
        // draws as selected.
        return 0;
    }

    /**
     * Starts false, and no code in this adapter sets it back to false.
     */
    private boolean hasChanged = false;

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        View view_divide;

        TitleViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            this.view_divide = itemView.findViewById(R.id.view_divide);
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}

/*
 * Shows category names in a SwipeRecyclerView. The selected index is colored red, an item with
 * code "pm1857" blue, and the rest in the normal text color. In edit mode each row shows its img
 * icon, except at position 0 and on the item named "关注". The setters for selection, edit flag and
 * data redraw every row. startEditMode instead updates only the attached children, without
 * rebinding. Taps and long presses reach ClickListener with the current adapter position.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.FitTextView1;
import com.norvetra.app.widgets.SwipeRecyclerView;
import com.norvetra.app.norvetra.bean.ClassifySequenceBean;

import java.util.List;

/**
 * 分类的 RecyclerView 的适配器
 */

public class ClassifySwipeRecylerViewAdapter extends RecyclerView.Adapter<ClassifySwipeRecylerViewAdapter.ViewHolder> {

    /**
     * removeData and clearData change this list in place, so the caller's list changes too.
     */
    private List<ClassifySequenceBean.ResultListBean.ListBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private boolean isEdit;
    private ClickListener mClickListener;
    /**
     * Captured in onCreateViewHolder, so startEditMode needs at least one holder to have been
     * created first.
     */
    private SwipeRecyclerView mSwipeRecyclerView;
    /**
     * Only compared with each bound position; an index outside the list highlights nothing.
     */
    private int mSelectPOsition;

    public ClassifySwipeRecylerViewAdapter(List<ClassifySequenceBean.ResultListBean.ListBean> datas, Context context, boolean isEdit,  int selectposition) {
        this.datas = datas;
        this.mContext = context;
        this.mSelectPOsition = selectposition;
        this.mLiLayoutInflater = LayoutInflater.from(context);
        this.isEdit = isEdit;
    }

    public void setData(List<ClassifySequenceBean.ResultListBean.ListBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    /**
     * notifyItemRemoved rebinds only around the removed row; click handlers stay correct because
     * they read getAdapterPosition at tap time.
     */
    public void removeData(int position) {
        datas.remove(position);
        // recyclerView的删除方法
        notifyItemRemoved(position);
    }

    /**
     * Does nothing, and skips the redraw, when the list is null or already empty.
     */
    public void clearData() {
        if (datas != null && datas.size() > 0) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        this.mSelectPOsition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return mSelectPOsition;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent must be a SwipeRecyclerView, otherwise this cast throws ClassCastException.
        mSwipeRecyclerView = ((SwipeRecyclerView) parent);
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_swipe_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassifySequenceBean.ResultListBean.ListBean bean = datas.get(position);
        if (isEdit) {
            // For example, position 0 never shows the icon, and an item named "关注" hides it at any
            // position.
            if (!"关注".equals(bean.name)&&position != 0) {
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }
        holder.tv_title.setText(bean.getName());
        // The selection check comes first, so a selected "pm1857" item is red, not blue.
        if (mSelectPOsition == position) {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.redMain));
        }else if ("pm1857".equals(bean.code)){
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        }else {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public LinearLayout ll_hidden;
        FitTextView1 tv_title;
        ImageView img;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (FitTextView1) itemView.findViewById(R.id.tv_classtitle);
            img = (ImageView) itemView.findViewById(R.id.img);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ll_hidden = (LinearLayout) itemView.findViewById(R.id.ll_hidden);
            // The listeners are attached once per holder; the NO_POSITION check ignores taps while
            // the row has no adapter position, such as during a pending removal.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The long press is consumed only when a listener handled it; otherwise
                        // false lets the view treat it normally.
                        mClickListener.onItemLongClick(getAdapterPosition());
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Only views currently attached are updated; other rows pick up the new flag on their next
     * bind. These hide the icon with INVISIBLE, while onBindViewHolder uses GONE.
     */
    public void startEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        int childCount = mSwipeRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mSwipeRecyclerView.getChildAt(i);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            int position = mSwipeRecyclerView.getChildAdapterPosition(view);
            if (img != null && position != RecyclerView.NO_POSITION) {
                if (img.getTag() != null) {
                    ((Boolean) img.getTag()).booleanValue();
                }
                // Applies the same rule as onBindViewHolder to the child's current adapter
                // position.
                if (isEdit && !"关注".equals(datas.get(position).name) && position != 0) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}

/*
 * Shows classification names from a fixed ListBean list, one TextView per row, and passes each tap
 * to OnItemClickListener with the view, holder, position and bean. The adapter registers itself on
 * the default EventBus in its constructor and unregisters when detached from its RecyclerView. A
 * sticky EventSelectClassifyItem with code 200 sets code and rebinds, which switches every row to
 * a white background with dark text. Because the event is sticky, one posted before the adapter
 * existed is still delivered when it registers.
 */
package com.norvetra.app.marketsituation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.event.EventSelectClassifyItem;
import com.norvetra.app.login.bean.SelectClassifyBean.ResultListBean.ListBean;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectClassifyAdapter extends RecyclerView.Adapter<SelectClassifyAdapter.MViewHolder> {
    private final Context context;
    private final List<ListBean> list;
   /**
    * Holds -5 until a row is tapped, then holds the tapped position.
    */
   private int selectedPosition=-5;
    private OnItemClickListener onItemClickListener;
    private View inflate;
    /**
     * Stays 0 until the event arrives. Only the value 200 changes how rows are drawn.
     */
    private int code;

    public SelectClassifyAdapter(List<ListBean> list, Context context) {
        this.list = list;
        this.context = context;
        //注册
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied
        // against the RecyclerView. The inflate field keeps only the most recently created row.
        inflate = LayoutInflater.from(context).inflate(R.layout.selectclassify_item, null);
        AutoUtils.auto(inflate);
        return new MViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, final int position) {
        holder.mTextItem.setText(list.get(position).getName());
        // Once code becomes 200 it is never reset, and there is no else branch, so later binds
        // keep the white and dark styling.
        if (code==200){
            holder.mTextItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.mTextItem.setTextColor(Color.parseColor("#060204"));
        }
        holder.mTextItem.setOnClickListener(v -> {
            // The listener is called before selectedPosition is updated, so inside the callback
            // the field still holds the previous tap.
            onItemClickListener.OnItemClick(v, holder, position, list.get(position));
            selectedPosition=position;
        });
    }

    //粘性事件
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void  onEvent(Object object){
        // The subscriber takes Object, so any event posted on the bus reaches it, but only an
        // EventSelectClassifyItem with code 200 acts. Delivery on the MAIN thread lets it call
        // notifyDataSetChanged directly.
        if (object instanceof EventSelectClassifyItem&&((EventSelectClassifyItem) object).code==200){
            code=200;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, MViewHolder holder, int position, ListBean listBean);
    }


    public static class MViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextItem;
        MViewHolder(View itemView) {
            super(itemView);
            mTextItem = itemView.findViewById(R.id.text_item);
        }

        public TextView getmTextItem() {
            return mTextItem;
        }
    }

    //解绑
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Pairs with the register call in the constructor, so the bus stops holding this adapter
        // once it leaves its RecyclerView.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}

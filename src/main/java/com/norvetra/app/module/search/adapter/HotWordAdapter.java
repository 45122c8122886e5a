/*
 * Lists hot search words and passes a tapped word to the OnHotWordListener. The adapter keeps its
 * own copy of the words, which update replaces wholesale before redrawing every row.
 */
package com.norvetra.app.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search words; a tap hands the word to the listener.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder> {

    private final Context mContext;
    /**
     * Owned by the adapter and never handed out, so only update changes what is shown.
     */
    private final List<String> mList = new ArrayList<>();
    private OnHotWordListener mListener;

    public HotWordAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list clears the words; otherwise the given words are copied in order and duplicates
     * are kept.
     */
    public void update(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Rebinds every row because the new list has no diff against the old one.
        notifyDataSetChanged();
    }

    public void setOnHotWordListener(OnHotWordListener listener) {
        mListener = listener;
    }

    @Override
    public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_word, parent, false);
        return new HotWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotWordViewHolder holder, int position) {
        String word = mList.get(position);
        holder.tvWord.setText(word);
        // The word is captured per bind, so a recycled row reports the word it currently shows;
        // the listener is read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onHotWord(word);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class HotWordViewHolder extends RecyclerView.ViewHolder {
        TextView tvWord;

        HotWordViewHolder(View itemView) {
            super(itemView);
            tvWord = itemView.findViewById(R.id.tv_hot_word);
        }
    }

    public interface OnHotWordListener {
        void onHotWord(String word);
    }
}

/*
 * Splits a flat list of home-index entries into fixed-size pages, with each page shown as an inner
 * RecyclerView grid. The constructor does the split once. onBindViewHolder hands a page's sublist
 * and the shared click listener to that holder's GridItemAdapter.
 */
package com.norvetra.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.home.bean.IndexListBean;
import com.norvetra.app.home.listener.OnIndexGridItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GridPageAdapter extends RecyclerView.Adapter<GridPageAdapter.PageViewHolder> {
    /**
     * Column count of each inner grid. It is independent of the pageSize passed to the
     * constructor, so a page can wrap onto several rows.
     */
    public static final int PAGE_ITEM=5;
    private List<List<IndexListBean>> pages;
    private OnIndexGridItemClickListener mListener;
    private Context context;

    public GridPageAdapter(Context context, List<IndexListBean> allItems, int pageSize,OnIndexGridItemClickListener listener) {
        this.context=context;
        this.mListener=listener;
        this.pages = new ArrayList<>();
        // For example, 12 items with pageSize 10 give pages [0,10) and [10,12). An empty list
        // gives no pages. pageSize must be positive, because at zero the index never advances.
        // Pages are subList views backed by allItems, not copies.
        for (int i = 0; i < allItems.size(); i += pageSize) {
            pages.add(allItems.subList(i, Math.min(i + pageSize, allItems.size())));
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_index_item_page, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        List<IndexListBean> pageItems = pages.get(position);
        holder.bind(pageItems,mListener);

    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class PageViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView innerRv;
        private GridItemAdapter innerAdapter;

        /**
         * The inner grid and its adapter are created once per holder. Recycling a holder only
         * swaps the page data in bind.
         */
        PageViewHolder(@NonNull View itemView) {
            super(itemView);
            innerRv = itemView.findViewById(R.id.innerRv);
             innerAdapter = new GridItemAdapter();
            innerRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), PAGE_ITEM));
            innerRv.setAdapter(innerAdapter);
        }

        void bind(List<IndexListBean> pageItems, OnIndexGridItemClickListener listener) {
            innerAdapter.updateItems(pageItems);
            innerAdapter.setOnIndexGridItemClickListener(listener);
        }
    }

}

/*
 * Offers a single-choice filter as a three-column grid of titles from one string array, paired by
 * index with values from a second array. The adapter keeps the selected index, which starts at 0;
 * tapping a cell moves it and redraws every cell. Reset returns the choice to index 0 and then
 * confirms, while Sure confirms the current choice. Both dismiss the popup and report the index,
 * title and value through the action listener.
 */
package com.norvetra.app.widgets.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;

public class FundFilterPopupWindow extends BasePopupWindow {
    private ItemAdapter mFilterAdapter;

    private String[] mFilterTitles;
    private String[] mFilterValues;

    public FundFilterPopupWindow(Context context, int titleArrayId, int valueArrayId){
        super(context);

        // The two arrays must be the same length and in the same order, because clickResult
        // indexes both with the adapter's position.
        this.mFilterTitles = mContext.getResources().getStringArray(titleArrayId);
        this.mFilterValues = mContext.getResources().getStringArray(valueArrayId);
    }

    @Override
    protected void initView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_filter);
        this.initRecyclerView(mRecyclerView);
        // mFilterTitles is set only after the base constructor returns, which is why the adapter
        // is built here and not in the constructor.
        this.mFilterAdapter = new ItemAdapter(mContext, mFilterTitles);
        mRecyclerView.setAdapter(mFilterAdapter);

        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    private void initRecyclerView(RecyclerView mRecyclerView){
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        SpaceItemDecoration sd = new SpaceItemDecoration(10, 10);
        mRecyclerView.addItemDecoration(sd);
    }

    @Override
    protected int calcWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_fund_filter_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reset:
                // reset runs before clickResult, so a Reset tap always reports index 0 with the
                // first title and value.
                mFilterAdapter.reset();
                clickResult();
                break;
            case R.id.tv_sure:
                clickResult();
                break;
        }
    }

    private void clickResult(){
        this.dismiss();

        // Example: with the third cell chosen, position 2 sends mFilterTitles[2] and
        // mFilterValues[2].
        int position = mFilterAdapter.getSelected();
        String title = mFilterTitles[position];
        String value = mFilterValues[position];
        if(this.mListener!=null){
            this.mListener.onActionClick(position, title, value);
        }
    }

    static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder>{
        private Context _context;
        private String[] _filters;
        /**
         * Starts at 0, so confirming without any tap reports the first entry.
         */
        private int _selected = 0;

        ItemAdapter(Context context, String[] filters){
            this._context = context;
            this._filters = filters;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(_context).inflate(R.layout.item_fund_filter_layout, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

            viewHolder.textView.setText(_filters[i]);
            // Selected state and color are set in both cases because view holders are reused.
            // #D92F2D marks the chosen cell and #333333 marks the others.
            viewHolder.textView.setSelected(i == _selected);
            viewHolder.textView.setTextColor(Color.parseColor(i == _selected? "#D92F2D": "#333333"));
            // The lambda captures the index from this bind. Each change calls
            // notifyDataSetChanged, so every cell rebinds with a fresh listener and the captured
            // index stays current.
            viewHolder.itemView.setOnClickListener(view -> {
                this._selected = i;
                ItemAdapter.this.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty grid.
            return (_filters != null) ? _filters.length : 0;
        }

        int getSelected(){
            return this._selected;
        }

        public void reset(){
            this._selected = 0;
            ItemAdapter.this.notifyDataSetChanged();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_item);
            }
        }
    }
}

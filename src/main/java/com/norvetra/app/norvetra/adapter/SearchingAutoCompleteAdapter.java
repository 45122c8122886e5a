/*
 * Shows autocomplete suggestions as a RecyclerView list of names and passes the tapped name to a
 * DoClickListener. setDatas replaces the whole list and redraws it. Nothing is shown until
 * setDatas is called, because getItemCount counts a null list as zero.
 */
package com.norvetra.app.norvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.DoClickListener;
import com.norvetra.app.norvetra.bean.AutoCompleteBean;

import java.util.List;

public class SearchingAutoCompleteAdapter extends RecyclerView.Adapter<SearchingAutoCompleteAdapter.SearchingAutoCompleteHolder> {
    private List<AutoCompleteBean.AutoCompleteResultBean.AutoCompleteListBean> mDatas;

    public void setDatas(List<AutoCompleteBean.AutoCompleteResultBean.AutoCompleteListBean> dates){
        this.mDatas=dates;
        notifyDataSetChanged();
    }
    private DoClickListener doClickListener;

    public void setDoClickListener(DoClickListener listener) {
        this.doClickListener = listener;
    }

    @Override
    public SearchingAutoCompleteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so the row's layout params are built from
        // the RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_searching_auto_complete,parent,false);
        return new SearchingAutoCompleteHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchingAutoCompleteHolder holder, final int position) {
        holder.tv_searching_auto_complete.setText(mDatas.get(position).cname);
        // position is captured at bind time and the name is looked up again on click, so the tap
        // reads whatever the list holds at that index at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setDoClickListener is called are ignored.
                if(doClickListener != null){
                    doClickListener.onClick(mDatas.get(position).cname);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas==null?0:mDatas.size();
    }
    class SearchingAutoCompleteHolder extends  RecyclerView.ViewHolder{
        public TextView tv_searching_auto_complete;
        public SearchingAutoCompleteHolder(View itemView) {
            super(itemView);
            tv_searching_auto_complete= (TextView) itemView.findViewById(R.id.tv_searching_auto_complete);
        }
    }
}

/*
 * Lists the user's agents, each row showing a region and a name from a PlistBean. Tapping a row
 * opens PersonageDataActivity for that agent's userId. The delete button only reports the row
 * position to OnDelClickListener, leaving the removal and the setData refresh to the caller.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.bean.MyAgentBean;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;

import java.util.List;

public class MyAgentAdapter extends RecyclerView.Adapter<MyAgentAdapter.MyAgentViewHolder> {
    private Context mContext;
    private List<MyAgentBean.ResultObjectBean.PlistBean> mResultList;
    private final LayoutInflater mLayoutInflater;

    public MyAgentAdapter(Context context, List<MyAgentBean.ResultObjectBean.PlistBean> resultList) {
        mContext = context;
        mResultList = resultList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyAgentAdapter.MyAgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_myagent, parent, false);
        AutoUtils.auto(view);
        return new MyAgentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAgentAdapter.MyAgentViewHolder holder, int position) {
        final MyAgentBean.ResultObjectBean.PlistBean agentBean = mResultList.get(position);
        // Province and city are joined with no separator inside brackets, so "P" and "C" show as
        // "[PC]".
        holder.tv_city.setText("[" + agentBean.addressProvibce + agentBean.addressCity + "]");
        holder.tv_agentName.setText(agentBean.personName);
        // Passes the position captured at bind time. The listener is invoked without a check, so
        // setDelClickListener must have been called before any delete tap.
        holder.btn_del.setOnClickListener(v -> onDelClickListener.onDel(position));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PersonageDataActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an Activity,
            // such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", agentBean.userId);
            mContext.startActivity(intent);

        });
    }

    /**
     * Swaps the list reference and redraws every row; positions reported by earlier delete taps
     * refer to the old list.
     */
    public void setData(List<MyAgentBean.ResultObjectBean.PlistBean> resultList) {
        mResultList = resultList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    static class MyAgentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_city;
        TextView tv_agentName;
        Button btn_del;

        MyAgentViewHolder(View view) {
            super(view);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_agentName = (TextView) view.findViewById(R.id.tv_agentName);
            btn_del = (Button) view.findViewById(R.id.btn_del);
        }
    }

    public interface OnDelClickListener {
        void onDel(int position);

    }

    private OnDelClickListener onDelClickListener;

    public void setDelClickListener(OnDelClickListener listener) {
        onDelClickListener = listener;
    }
}

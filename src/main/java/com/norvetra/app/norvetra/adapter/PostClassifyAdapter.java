/*
 * Supplies the name cells of one category group's grid, one FitTextView1 per entry in mBeanList.
 * getView inflates a new cell on each call and colours the entry with code "pm1857" blue and the
 * others textColor. Tapping a name posts the entry on the default EventBus. When mType is 1 it
 * posts EventClassifySequence2, and otherwise EventClassifySequence, so subscribers of only one
 * event type see the tap.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvetra.app.R;
import com.norvetra.app.event.EventClassifySequence;
import com.norvetra.app.utils.FitTextView1;
import com.norvetra.app.norvetra.bean.ClassifySequenceBean;
import com.norvetra.app.norvetra.bean.EventClassifySequence2;
import com.norvetra.app.norvetra.widget.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private SpeechItemClickListener speechItemClickListener;
    //列表
    private List<ClassifySequenceBean.ResultListBean.ListBean> mFirstBeanList = new ArrayList<>();
    //集合
    private List<ClassifySequenceBean.ResultListBean.ListBean> mBeanList;
    private ShowAllGridView mShowAllGridView;

    /**
     * 1 selects EventClassifySequence2 on tap, and any other value, including the default 0,
     * selects EventClassifySequence. PostClassifyRecycleViewAdapter sets it before attaching this
     * adapter to a grid.
     */
    private int mType;

    public PostClassifyAdapter(Context context, List<ClassifySequenceBean.ResultListBean.ListBean> list) {
        mBeanList=list;
        mContext=context;
    }

    public void setSpeechItemClickListener(SpeechItemClickListener speechItemClickListener)
    {
        this.speechItemClickListener=speechItemClickListener;
    }

    /**
     * Replaces the list reference, and null is allowed. Every cell is then rebuilt.
     */
    public void setData(List<ClassifySequenceBean.ResultListBean.ListBean> list){
        this.mBeanList=list;
        notifyDataSetChanged();
    }

    public void setType(int type)
    {
        mType = type;
    }


    @Override
    public int getCount() {
        // A null list yields an empty grid instead of failing.
        return mBeanList == null ? 0 : mBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored, so each call inflates a fresh cell and a new holder. Nothing
        // from a previous entry can leak into a cell, at the cost of an inflate per cell.
        ViewHolder holder = new ViewHolder();
        // The cell is inflated with a null parent, so the layout root's own layout params are not
        // applied.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify_item_name, null);
        holder.tv_classify_name= (FitTextView1) convertView.findViewById(R.id.tv_classify_name);
        convertView.setTag(holder);

        final ClassifySequenceBean.ResultListBean.ListBean listBean = mBeanList.get(position);
        holder.tv_classify_name.setText(listBean.name);
        // The comparison is written with the literal first, so a null code takes the textColor
        // branch instead of throwing.
        if("pm1857".equals(listBean.code)){
            holder.tv_classify_name.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        }else{
            holder.tv_classify_name.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }
        holder.tv_classify_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                int x = location[0];//获取组件当前位置的横坐标
                int y = location[1];//获取组件当前位置的纵坐标
                // The choice between the two event classes is read when the tap happens, not when
                // the cell is built.
                if(mType == 1){
                    EventBus.getDefault().post(new EventClassifySequence2(listBean));
                }else {
                    EventBus.getDefault().post(new EventClassifySequence(listBean));
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        FitTextView1 tv_classify_name;
    }


    public interface SpeechItemClickListener{
        void onItemClick(String text);
    }
}

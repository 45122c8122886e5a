/*
 * Supplies a grid of category entry names, each shown with a leading "＋". getView inflates a new
 * FitTextView cell on each call and ignores convertView, so no state carries between cells.
 * Tapping a cell shows a toast with the cell's on-screen coordinates and posts an
 * EventClassifySequence for that entry on the default EventBus.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvetra.app.R;
import com.norvetra.app.event.EventClassifySequence;
import com.norvetra.app.utils.FitTextView;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.bean.ClassifySequenceBean;
import com.norvetra.app.norvetra.widget.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostClassifyAdapter2 extends BaseAdapter
{
    private Context mContext;
    private SpeechItemClickListener speechItemClickListener;
    //列表
    private List<ClassifySequenceBean.ResultListBean.ListBean> mFirstBeanList = new ArrayList<>();
    //集合
    private List<ClassifySequenceBean.ResultListBean.ListBean> mBeanList;
    private ShowAllGridView mShowAllGridView;

    public PostClassifyAdapter2(Context context,List<ClassifySequenceBean.ResultListBean.ListBean> list) {
        mBeanList=list;
        mContext=context;
    }

    public void setSpeechItemClickListener(SpeechItemClickListener speechItemClickListener)
    {
        this.speechItemClickListener=speechItemClickListener;
    }

    /**
     * Swaps the list reference, and null is allowed because getCount treats it as empty. The grid
     * is then redrawn.
     */
    public void setData(List<ClassifySequenceBean.ResultListBean.ListBean> list){
        this.mBeanList=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A fresh holder and view are made on every call, so recycling never reuses a cell here.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify_item_name, null);
        holder.tv_classify_name= (FitTextView) convertView.findViewById(R.id.tv_classify_name);
        convertView.setTag(holder);

        final ClassifySequenceBean.ResultListBean.ListBean listBean = mBeanList.get(position);
        // The fullwidth plus is prepended to every name, so an entry named "A" shows as "＋A".
        holder.tv_classify_name.setText("＋"+listBean.name);
        holder.tv_classify_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
                v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                int x = location[0];//获取组件当前位置的横坐标
                int y = location[1];//获取组件当前位置的纵坐标
                // The toast is shown before the event is posted, on every tap.
                ToastUtil.showToast("横向："+x+"  纵向："+y);
                EventBus.getDefault().post(new EventClassifySequence(listBean));
            }
        });
        return convertView;
    }

    class ViewHolder {
        FitTextView tv_classify_name;
    }


    public interface SpeechItemClickListener{
        void onItemClick(String text);
    }
}

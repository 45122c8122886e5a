/*
 * Shows one row per category group, with a name label and an icon above a ShowAllGridView of that
 * group's entries, and each grid gets a new PostClassifyAdapter carrying mType. Groups with no
 * entries hide their label and icon. Three flags record whether the groups whose types match the
 * stamp, coin and magcard icons had entries when they were last bound. After each bind, the
 * adapter posts EventClassifyVisible "1" if any flag is set and "2" otherwise. The flags persist
 * across binds and change only for the row being bound, so the posted value depends on which rows
 * have been bound and in what order.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.event.EventClassifyVisible;
import com.norvetra.app.norvetra.bean.ClassifySequenceBean;
import com.norvetra.app.norvetra.widget.ShowAllGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostClassifyRecycleViewAdapter extends RecyclerView.Adapter<PostClassifyRecycleViewAdapter.ViewHolder> {

    private List<ClassifySequenceBean.ResultListBean> mList;
    private Context mContext;
    private PostClassifyAdapter adapter = null;
    private boolean isType;

    /**
     * Forwarded to every grid adapter created in onBindViewHolder, so setType affects only rows
     * bound after the call.
     */
    private int mType;

    /**
     * Set true when the matching group binds with entries and false when it binds empty. These
     * flags are never reset on setList, so stale values from the old list remain until those types
     * are bound again.
     */
    private boolean isStampNum = false;
    private boolean isCoinNum = false;
    private boolean isMagcardNum = false;
    public PostClassifyRecycleViewAdapter(Context context, List<ClassifySequenceBean.ResultListBean> list) {
        mList = list;
        mContext = context;
    }


    /**
     * Replaces the list reference and rebinds every row, which rebuilds each grid adapter.
     */
    public void setList(List<ClassifySequenceBean.ResultListBean> list) {
        mList = list;
        isType = true;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_classify, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final ClassifySequenceBean.ResultListBean resultListBean = mList.get(i);
        // A non-empty group shows its label and icon, and the icon is chosen only for the three
        // known type labels.
        if (resultListBean.getList().size() > 0) {
            viewHolder.tv_classify_name.setText(resultListBean.getType());
            viewHolder.tv_classify_name.setVisibility(View.VISIBLE);
            viewHolder.img_classify.setVisibility(View.VISIBLE);
            if("邮票".equals(resultListBean.getType())){
                isStampNum = true;
                viewHolder.img_classify.setImageResource(R.mipmap.icon_stamp);
            }else if("钱币".equals(resultListBean.getType())){
                isCoinNum = true;
                viewHolder.img_classify.setImageResource(R.mipmap.icon_coin);
            }else if("磁卡".equals(resultListBean.getType())){
                isMagcardNum = true;
                viewHolder.img_classify.setImageResource(R.mipmap.icon_magcard);
            }
        } else {
            // An empty group clears only its own type's flag and hides the header views.
            if("邮票".equals(resultListBean.getType())){
                isStampNum = false;
            }else if("钱币".equals(resultListBean.getType())){
                isCoinNum = false;
            }else if("磁卡".equals(resultListBean.getType())){
                isMagcardNum = false;
            }
            viewHolder.tv_classify_name.setVisibility(View.GONE);
            viewHolder.img_classify.setVisibility(View.GONE);
        }
        // Posts on every bind. For example, binding a coin row with 4 entries sets isCoinNum and
        // posts "1". If the stamp and magcard flags are false, a later bind of an empty coin row
        // posts "2".
        if(isStampNum || isCoinNum || isMagcardNum){
            EventBus.getDefault().post(new EventClassifyVisible("1"));
        }else if(!isStampNum && !isCoinNum && !isMagcardNum){
            EventBus.getDefault().post(new EventClassifyVisible("2"));
        }
        List<ClassifySequenceBean.ResultListBean.ListBean> list = resultListBean.getList();

        // A new grid adapter is built per bind. The field keeps only the adapter of the row bound
        // most recently.
        adapter = new PostClassifyAdapter(mContext, list);
        adapter.setType(mType);
        viewHolder.gv_item.setAdapter(adapter);
    }

    @Override

    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_classify_name;
        ShowAllGridView gv_item;
        ImageView img_classify;

        public ViewHolder(View view) {
            super(view);
            tv_classify_name = view.findViewById(R.id.tv_classify_name);
            gv_item = view.findViewById(R.id.gv_item);
            img_classify = view.findViewById(R.id.img_classify);
        }
    }
    /**
     * Already bound rows keep the type they were given until they are bound again.
     */
    public void setType(int type)
    {
        mType = type;
    }
}

/*
 * Shows one filter group's options as selectable cells and applies clicks to the selection map it
 * was given. Each click changes mSelectedMap first, then reports CLEAR, ADD or REMOVE with the
 * group code through OnSelectedListener, and then rebinds every cell so its selected state follows
 * the map. Single-select groups clear before adding, while multi-select groups (select type "2")
 * only add. Subclasses can change cell sizing by overriding setTitleViewStyle.
 */
package com.norvetra.app.module.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;

import java.util.List;
import java.util.Map;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ViewHolder> {
    List<BuySellFilterBean.InnerListBean.ListDicBean> mItemList;
    /**
     * Maps an item key (data code) to its name; a cell is drawn as selected when its key is
     * present.
     */
    Map<String, String> mSelectedMap;
    protected Context mContext;
    protected OnSelectedListener mListener;
    boolean mIsMultiSelect;
    /**
     * 当前分组的字典类型
     */
    private String mDictionaryCode;
    /**
     * 宽
     */
    int itemWidth;
    /**
     * 高/框高度
     */
    int itemHeight;
    /**
     * 是否禁止取消评级
     */
    private boolean mIsForbidCancelGrade;

    /**
     * The cell size is fixed at 110 by 30 dp, converted to pixels once here.
     */
    FilterItemAdapter(Context context, List<BuySellFilterBean.InnerListBean.ListDicBean> listDic,
                      String dictionaryCode, String selectType, Map<String, String> selectedMap,
                      boolean isForbidCancelGrade) {
        mContext = context;
        mItemList = listDic;
        mDictionaryCode = dictionaryCode;
        mIsMultiSelect = ("2").equals(selectType);
        mSelectedMap = selectedMap;
        mIsForbidCancelGrade = isForbidCancelGrade;
        itemWidth = Utils.dp2px(mContext, 110);
        itemHeight = Utils.dp2px(mContext, 30);
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_quickly_filter, null);
        return new ViewHolder(view);
    }

    /**
     * 设置条目尺寸，子类可重写
     */
    protected void setTitleViewStyle(TextView titleView, int position) {
        // Gives every cell the width and height set in the constructor.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        titleView.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final BuySellFilterBean.InnerListBean.ListDicBean bean = mItemList.get(position);
        setTitleViewStyle(viewHolder.titleView, position);
        final String dataCode = bean.getDataCode();
        final String dataName = bean.getDataName();
        viewHolder.titleView.setText(dataName);
        viewHolder.titleView.setSelected(mSelectedMap.containsKey(dataCode));

        // The whole list is rebound after a click, because a single-select change can deselect
        // another cell.
        viewHolder.itemView.setOnClickListener(v -> {
            doSelectAction(dataCode, dataName);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    protected void doSelectAction(final String itemKey, final String itemValue) {
        //如果已经评级了，则不能再取消这个评级
        if (mSelectedMap.containsKey(itemKey)) {
            if (mIsForbidCancelGrade && "goodsTag".equals(mDictionaryCode) && "2".equals(itemKey)) {
                return;
            }
            mSelectedMap.remove(itemKey);
            doListener(Action.REMOVE, itemKey, itemValue);
        } else {
            // An empty key clears the group even in multi-select, so it ends up alone in the map.
            if (!mIsMultiSelect || TextUtils.isEmpty(itemKey)) {
                mSelectedMap.clear();
                doListener(Action.CLEAR, itemKey, itemValue);
            }
            mSelectedMap.put(itemKey, itemValue);
            doListener(Action.ADD, itemKey, itemValue);
        }
    }

    /**
     * Every event carries this group's code, so the shared listener knows which group changed.
     */
    void doListener(String action, String itemKey, String itemValue) {
        if (mListener != null) {
            mListener.onSelected(mDictionaryCode, action, itemKey, itemValue);
        }
    }

    public interface OnSelectedListener {
        void onSelected(String dictionaryCode, String action, String itemKey, String itemValue);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        ViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_filter);
        }
    }

    /**
     * Event names sent to OnSelectedListener; BuySellFilterAdapter matches them with equals.
     */
    public interface Action {
        String CLEAR = "clear";
        String ADD = "add";
        String REMOVE = "remove";
    }
}

/*
 * Drives a RecyclerView list that shows one of two data sets in the same row layout, chosen by the
 * search key. With a non-null, non-empty key it binds suggestion beans, showing the code and the
 * name with the key highlighted. Otherwise it binds buy-shop beans. getItemCount and
 * onBindViewHolder make the same key test, so the key given to the constructor or setList decides
 * which list is counted and read. The isSearchShop flag only affects the shop branch, and row taps
 * are forwarded by position to the listener set through setOnItemClickListener.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.bean.OnclickThinkSearchBean;
import com.norvetra.app.norvetra.bean.SearchBuyShopBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe ：联想词的适配器
 */

public class OnclickThinkSearchAdapter extends RecyclerView.Adapter<OnclickThinkSearchAdapter.AddChooseAgentViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Suggestion rows. They are read only while mSearchKey is non-null and non-empty.
     */
    private List<OnclickThinkSearchBean.ResultListBean> mNewList;
    /**
     * Shop rows. They are read only while mSearchKey is null or empty, and this stays null until
     * setBuyShopList is called.
     */
    private List<SearchBuyShopBean.ResultListBean> mSearchBuyShopList;
    /**
     * Chooses between the two lists and supplies the text that is highlighted inside each name.
     */
    private String mSearchKey = "";
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private Context mContext;
    private boolean isSearchShop = false;

    public OnclickThinkSearchAdapter(Context context, List<OnclickThinkSearchBean.ResultListBean> mNewList, String mSearchKey) {
        this.mContext = context;
        this.mNewList = mNewList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mSearchKey = mSearchKey;
    }

    /**
     * 添加事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the shop list and redraws. The new rows appear only while the current search key is
     * null or empty.
     */
    public void setBuyShopList(List<SearchBuyShopBean.ResultListBean> searchBuyShopList) {
        this.mSearchBuyShopList = searchBuyShopList;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list and the key together, so after the redraw the count and the binding refer to
     * the same list.
     */
    public void setList(List<OnclickThinkSearchBean.ResultListBean> newList, String mSearchKey) {
        this.mNewList = newList;
        this.mSearchKey = mSearchKey;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag without calling notifyDataSetChanged, so rows already on screen change only
     * when they are next bound.
     */
    public void isSearchShop(boolean isSearchShop) {
        this.isSearchShop = isSearchShop;
    }


    @Override
    public AddChooseAgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.think_search_item, parent, false);
        return new AddChooseAgentViewHolder(inflate);
    }

    /**
     * Makes the same key test as getItemCount. The two must agree, or position can run past the
     * end of the list being read.
     */
    @Override
    public void onBindViewHolder(AddChooseAgentViewHolder holder, final int position) {
        if (mSearchKey != null && !"".equals(mSearchKey)) {
            final OnclickThinkSearchBean.ResultListBean resultListBean = mNewList.get(position);

            // Hides the divider on the last row only. With 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (mNewList.size() - 1 == position) {
                holder.iv_line.setVisibility(View.GONE);
            } else {
                holder.iv_line.setVisibility(View.VISIBLE);
            }
            holder.tv_msgType.setVisibility(View.VISIBLE);
            holder.tv_time_name.setVisibility(View.VISIBLE);
            holder.tv_shopname.setVisibility(View.GONE);
            holder.tv_time_name.setText(resultListBean.code);
            // If building the highlight throws, the plain name is shown instead.
            try {
                SpannableString sp = matcherSearchText(resultListBean.name, mSearchKey);
                holder.tv_msgType.setText(sp);
            } catch (Exception e) {
                holder.tv_msgType.setText(resultListBean.name);

            }

            // The listener receives the position captured when this row was bound.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        } else {
            final SearchBuyShopBean.ResultListBean resultListBean = mSearchBuyShopList.get(position);
            if (mSearchBuyShopList.size() - 1 == position) {
                holder.iv_line.setVisibility(View.GONE);
            } else {
                holder.iv_line.setVisibility(View.VISIBLE);
            }
            // In shop mode only tv_shopname shows the name; otherwise only tv_time_name shows it.
            if (isSearchShop) {
                holder.tv_shopname.setText(resultListBean.name);
                holder.tv_msgType.setVisibility(View.GONE);
                holder.tv_time_name.setVisibility(View.GONE);
                holder.tv_shopname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_time_name.setText(resultListBean.name);
                holder.tv_msgType.setVisibility(View.GONE);
                holder.tv_time_name.setVisibility(View.VISIBLE);
                holder.tv_shopname.setVisibility(View.GONE);
            }

            // The highlighted name goes into tv_time_name, which is hidden in shop mode. An
            // exception here leaves the text that was set above.
            try {
                SpannableString sp = matcherSearchText(resultListBean.name, mSearchKey);
                holder.tv_time_name.setText(sp);
            } catch (Exception e) {

            }

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * 匹配搜索内容   并修改其字体颜色
     */
    private SpannableString matcherSearchText(String testString, String key) {
        // Colors every literal occurrence of key in testString with R.color.redMain. Pattern.quote
        // keeps regex characters literal, so the key "a.b" matches only the text "a.b". For
        // example, testString "apple" with key "p" gets spans at 1–2 and 2–3. If an exception
        // stops the loop, the string is returned with the spans already set.
        SpannableString spannableString = new SpannableString(testString);
        try {
            Pattern p = Pattern.compile(Pattern.quote(key));
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.redMain)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
        }
        return spannableString;
    }

    /**
     * Counts the shop list when the key is null or empty and the suggestion list otherwise. A null
     * list counts as 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if ("".equals(mSearchKey) || mSearchKey == null) {
            if (mSearchBuyShopList != null) {
                count = mSearchBuyShopList.size();
            }
        } else {
            if (mNewList != null) {
                count = mNewList.size();
            }
        }
        return count;
    }

    /**
     * Holds the row views used by both modes. Each bind sets the visibility of tv_msgType,
     * tv_time_name and tv_shopname, so a recycled row does not keep the other mode's layout.
     */
    public static class AddChooseAgentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_line;
        TextView tv_msgType;
        TextView tv_time_name;
        TextView tv_shopname;
        public LinearLayout ll_item;

        AddChooseAgentViewHolder(View itemView) {
            super(itemView);
            iv_line = itemView.findViewById(R.id.iv_line);
            tv_time_name = itemView.findViewById(R.id.tv_time_name);
            tv_msgType = itemView.findViewById(R.id.tv_msgType);
            tv_shopname = itemView.findViewById(R.id.tv_shopname);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Receives the adapter position of a tapped row. The caller must tell from the current search
     * key which list that index refers to.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

}

/*
 * Binds a list of deal records into home-page rows. Each row shows a title icon layout, a
 * price-or-time line, a quantity line and optional top and invalid badges. The code set through
 * setList (mCode) drives most of the layout: it chooses between a time line and a price-plus-count
 * line, it feeds the color lookup, and it is passed to the title builder. The color resource from
 * ScreenUtil.getDiscolor is applied to both text lines and to the title. Row taps are passed by
 * position to an optional OnClickItemListener.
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
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.bean.MainBuyAndSellNewBean;

import java.util.List;

/**
 * 用于首页展示买卖信息的adapter
 */
public class BuyAndSellNewVersionAdapter extends RecyclerView.Adapter<BuyAndSellNewVersionAdapter.MainBuyAndSellViewHolder> {
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows; the caller's list reference is
     * kept as is.
     */
    private List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> mDataList;
    private OnClickItemListener onClickItemListener;
    /**
     * Stays null until the two-argument setList runs; while it is null every "pm1857".equals check
     * is false, so rows show price and count.
     */
    private String mCode;
    /**
     * getItemViewType returns this value when it is 0 or 1, so while it stays 0 every row reports
     * type 0 and shares one layout.
     */
    private int ViewType = 0;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void clickItem(int position);
    }

    public BuyAndSellNewVersionAdapter(Context context,
                             List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> dataModels) {
        this.mContext = context;
        this.mDataList = dataModels;
    }

    /**
     * Replaces only the list and redraws all rows; mCode keeps its previous value.
     */
    public void setList(List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * The code is stored before notifyDataSetChanged so that the redraw already uses the new code.
     */
    public void setList(List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> list, String code) {
        this.mCode = code;
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public MainBuyAndSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing a null parent means the inflater does not apply the XML root's layout_*
        // attributes; AutoUtils.auto then adjusts the inflated view.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_mainbuyandsell, null);
        AutoUtils.auto(view);
        return new MainBuyAndSellViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (ViewType == 0) {
            return 0;
        } else if (ViewType == 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MainBuyAndSellViewHolder holder, int position) {
        MainBuyAndSellNewBean.ResultObjectBean.DataListBean mainBuyAndSellBean = mDataList.get(position);
        String priceAndUnit;
        // ytag 1 combined with a code other than "pm1857" is the only case that shows img_invalid;
        // with "pm1857" the row shows timeStr and hides the count, whatever the ytag.
        int ytag = mainBuyAndSellBean.ytag;
        if (ytag == 1) {
            if ("pm1857".equals(mCode)) {
                priceAndUnit = mainBuyAndSellBean.timeStr;
                holder.tv_num.setVisibility(View.GONE);
                holder.img_invalid.setVisibility(View.INVISIBLE);
            } else {
                holder.img_invalid.setVisibility(View.VISIBLE);
                // For example, dealPrice "12.5" and unitName "kg" give "¥12.5/kg".
                priceAndUnit = String.format("¥%s/%s", mainBuyAndSellBean.dealPrice, mainBuyAndSellBean.unitName);
                holder.tv_num.setVisibility(View.VISIBLE);
            }
        } else {
            holder.img_invalid.setVisibility(View.INVISIBLE);
            if ("pm1857".equals(mCode)) {
                priceAndUnit = mainBuyAndSellBean.timeStr;
                holder.tv_num.setVisibility(View.GONE);
            } else {
                priceAndUnit = String.format("¥%s/%s", mainBuyAndSellBean.dealPrice, mainBuyAndSellBean.unitName);
                holder.tv_num.setVisibility(View.VISIBLE);
            }
        }

        holder.tv_priceAndUnit.setText(priceAndUnit);
        // The count text is set even when tv_num is hidden; for example, dealCnt 30 with unitName
        // "kg" gives "30kg".
        String dealCnt = String.format("%s%s", mainBuyAndSellBean.dealCnt, mainBuyAndSellBean.unitName);
        holder.tv_num.setText(dealCnt);
        // getDiscolor returns a color resource id that is later resolved through getColor; it is
        // derived from the record color, mCode and ytag passed as a string.
        int color = ScreenUtil.getDiscolor(mainBuyAndSellBean.color, mCode, String.valueOf(ytag));
        assignTitleView(holder.iconLayout, color, mainBuyAndSellBean);
        holder.tv_num.setTextColor(mContext.getResources().getColor(color));
        holder.tv_priceAndUnit.setTextColor(mContext.getResources().getColor(color));
        // vtag 1 hides the top badge, and vtag 2 shows it in red when isRecommend is "Z" and in
        // yellow otherwise. Any other vtag, or the "pm1857" code, leaves imgTop as the recycled
        // holder last set it.
        if (!"pm1857".equals(mCode)) {
            if (mainBuyAndSellBean.vtag == 1) {
                holder.imgTop.setVisibility(View.GONE);
            } else if (mainBuyAndSellBean.vtag == 2) {
                holder.imgTop.setVisibility(View.VISIBLE);
                if (mainBuyAndSellBean.isRecommend.equals("Z")) {
                    holder.imgTop.setImageResource(R.mipmap.icon_top_red);
                } else {
                    holder.imgTop.setImageResource(R.mipmap.icon_top_yellow);
                }
            }
        }
        //添加详情跳转接口
        holder.itemView.setOnClickListener(view -> {
            // The position reported is the one captured at bind time, and the listener is read at
            // tap time, so it can be set after rows are bound.
            if (null != onClickItemListener) {
                onClickItemListener.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Caches the row's five child views so that binding does no view lookups.
     */
    static class MainBuyAndSellViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_num;
        public TextView tv_priceAndUnit;
        ImageView imgTop;
        ImageView img_invalid;
        YBIconLayout iconLayout;

        MainBuyAndSellViewHolder(View view) {
            super(view);
            iconLayout = (YBIconLayout) view.findViewById(R.id.tv_title_icon);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_priceAndUnit = (TextView) view.findViewById(R.id.tv_priceAndUnit);
            imgTop = (ImageView) view.findViewById(R.id.img_top);
            img_invalid = (ImageView) view.findViewById(R.id.img_invalid);
        }
    }

    /**
     * Builds the title from the record's title, type, bondType, gradeType and numType, using the
     * same color as the text lines. It also passes mCode and ytag as strings, then loads the
     * result into the given layout.
     */
    private void assignTitleView(YBIconLayout layout, int textcolor, MainBuyAndSellNewBean.ResultObjectBean.DataListBean data) {
        new TitleIconOptions.Builder(mContext, data.title, layout)
                //设置title的属性
                .setLayoutInfo(data.type, textcolor, data.bondType)
                //设置显示品级屏蔽的菜单类型
                .setGradeType(data.gradeType)
                //设置显示数量屏蔽的菜单类型
                .setNumType(data.numType)
                //设置当前页面的菜单类型
                .setAuctionInfo(mCode, String.valueOf(data.ytag))
                .build().load();
    }

}

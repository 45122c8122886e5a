/*
 * Binds shop goods or deal rows into a RecyclerView. Each row shows the category, the deal count
 * with its unit, the unit price, a title built by IconTypeOptions, an optional summary and an
 * optional colored alias. The tab type decides two things: on the deal tab a status image is shown
 * and a tap opens NewDealDetailsActivity; on any other tab the image is hidden and a tap opens
 * NewGoodsDetailActivity. The isRefresh flag from the constructor goes into every detail Intent.
 * setList swaps the data, optionally with a new tab type, and clear empties the current list in
 * place.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.module.shop.bean.ShopContentItemBean;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.List;

public class PersonalShopDataAdapter extends RecyclerView.Adapter<PersonalShopDataAdapter.PersonalShopDataViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, so clear empties the very list object the caller passed in.
     */
    private List<ShopContentItemBean.ResultListBean> mNewList;
    private Context mContext;
    /**
     * Compared with ShopInfoActivity.TabTypeEnum.DEAL.type both when a row is bound and when it is
     * tapped. It is set by the constructor or by the two-argument setList.
     */
    private String mTabType;

    /**
     * Used here only as the "isRefresh" extra in detail Intents.
     */
    private boolean mIsRefresh;

    public PersonalShopDataAdapter(Context context, List<ShopContentItemBean.ResultListBean> newList, String tabType, boolean isRefresh) {
        this.mContext = context;
        this.mNewList = newList;
        this.mIsRefresh = isRefresh;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mTabType = tabType;

    }

    @Override
    public PersonalShopDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_shop_goods_adapter, parent, false);
        AutoUtils.auto(view);
        return new PersonalShopDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonalShopDataViewHolder holder, int position) {
        final ShopContentItemBean.ResultListBean resultListBean = mNewList.get(position);

        holder.tv_category.setText(resultListBean.categoryName);

        // Joins count and unit with no space: dealCnt "20" and unitName "kg" give "20kg", and the
        // next line shows "/kg".
        holder.tv_dealCount.setText(String.format("%s%s",
                resultListBean.dealCnt, resultListBean.unitName));
        holder.tv_dealUnit.setText(String.format("/%s", resultListBean.unitName));
        holder.tv_dealSinglePrice.setText(resultListBean.dealPrice);

        // The title text comes from the IconTypeOptions builder, given the title, color and type
        // plus the bond, grade and number types.
        holder.tv_title.setText(new IconTypeOptions
                .Builder(mContext, resultListBean.title, resultListBean.color, resultListBean.type)
                .setBondType(resultListBean.bondType)
                .setGradeType(resultListBean.gradeType)
                .setNumType(resultListBean.numType)
                .build()
                .createTextSpannable());

        String summary = resultListBean.summary;
        String aliasName = resultListBean.aliasName;
        // Summary and alias are each hidden when empty and made visible otherwise, so a recycled
        // row does not keep showing the previous item's text.
        if (Utils.isEmpty(summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setText(summary);
            holder.summaryView.setVisibility(View.VISIBLE);
        }
        if (!Utils.isEmpty(aliasName)) {
            holder.aliasView.setVisibility(View.VISIBLE);
            holder.aliasView.setText(aliasName);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The
            // catch then uses garyMain, the same color used when aliasColor is empty.
            try {
                if (!Utils.isEmpty(resultListBean.aliasColor)) {
                    holder.aliasView.setTextColor(Color.parseColor(resultListBean.aliasColor));
                } else {
                    holder.aliasView.setTextColor(mContext.getResources().getColor(R.color.garyMain));
                }
            } catch (Exception e) {
                holder.aliasView.setTextColor(mContext.getResources().getColor(R.color.garyMain));
            }
        } else {
            holder.aliasView.setVisibility(View.GONE);
        }

        //如果是交易tab，则布局需要显示状态
        if (ShopInfoActivity.TabTypeEnum.DEAL.type.equals(mTabType)) {
            String dealStatus = resultListBean.dealStatus;
            if (!Utils.isEmpty(dealStatus)) {
                holder.stateView.setVisibility(View.VISIBLE);
                // Status codes "1", "2" and "3" each pick a drawable. Any other non-empty value
                // makes the view visible without setting a background in this bind.
                if ("1".equals(dealStatus)) {
                    holder.stateView.setBackgroundResource(R.drawable.jiaogezhong_new);
                } else if ("2".equals(dealStatus)) {
                    holder.stateView.setBackgroundResource(R.drawable.jiaogechenggong_new);
                } else if ("3".equals(dealStatus)) {
                    holder.stateView.setBackgroundResource(R.drawable.jiaogeshibai_new);
                }
            } else {
                holder.stateView.setVisibility(View.GONE);
            }
        } else {
            holder.stateView.setVisibility(View.GONE);
        }

        // The tab type is read at tap time, so a later setList with a new tab type changes where
        // rows that are already bound lead.
        holder.itemView.setOnClickListener(v -> {
            if (ShopInfoActivity.TabTypeEnum.DEAL.type.equals(mTabType)) {
                Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                intent.putExtra("goodsId", resultListBean.oid);
                intent.putExtra("ordersId", resultListBean.ordersId);
                intent.putExtra("isRefresh", mIsRefresh);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                // The goods screen gets the id under the key "goodsid", while the deal screen
                // above gets it under "goodsId" together with "ordersId".
                intent.putExtra("goodsid", resultListBean.oid);
                intent.putExtra("isRefresh", mIsRefresh);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mNewList.size();
    }


    public static class PersonalShopDataViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_category;
        public TextView tv_title;
        TextView tv_dealCount, tv_dealSinglePrice, tv_dealUnit;
        TextView summaryView;
        TextView aliasView;
        ImageView stateView;

        PersonalShopDataViewHolder(View itemView) {
            super(itemView);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_dealCount = (TextView) itemView.findViewById(R.id.tv_dealCount);
            tv_dealSinglePrice = (TextView) itemView.findViewById(R.id.tv_dealSinglePrice);
            tv_dealUnit = (TextView) itemView.findViewById(R.id.tv_dealUnit);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            aliasView = (TextView) itemView.findViewById(R.id.tv_alias);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            stateView = (ImageView) itemView.findViewById(R.id.iv_dealState);
        }
    }


    /**
     * Swaps only the data; the current tab type stays.
     */
    public void setList(List<ShopContentItemBean.ResultListBean> newList) {
        this.mNewList = newList;
        notifyDataSetChanged();
    }

    public void setList(List<ShopContentItemBean.ResultListBean> newList, String tabType) {
        this.mNewList = newList;
        this.mTabType = tabType;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the list is null. Otherwise it empties the shared list object and redraws.
     */
    public void clear() {
        if (mNewList != null) {
            mNewList.clear();
            notifyDataSetChanged();
        }
    }
}

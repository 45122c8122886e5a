/*
 * Lists the goods in the user's browsing history, one row per MyFootmarkBean.ResultListBean, from
 * a list given to the constructor and replaceable through setList. Binding fills the category,
 * unit price, unit and a Spannable title, then branches on the item's isAnon flag. A named
 * publisher gets a portrait, name, level, auth badge and a row area that opens their profile. An
 * anonymous one gets a fixed name with level and badge hidden. A tap on the row itself opens the
 * goods detail screen for the item's id.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.MyFootmarkBean;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;

import java.util.List;

// 我的足迹
public class MyFootMarkDataAdapter extends RecyclerView.Adapter<MyFootMarkDataAdapter.PersonalShopDataViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<MyFootmarkBean.ResultListBean> mNewList;

    /**
     * The given list is used as is and may be null, in which case getItemCount reports 0.
     */
    public MyFootMarkDataAdapter(Context context, List<MyFootmarkBean.ResultListBean> mData) {
        mContext = context;
        mNewList = mData;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PersonalShopDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_adapter_my, parent, false);
        AutoUtils.auto(view);
        return new PersonalShopDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonalShopDataViewHolder holder, int position) {
        final MyFootmarkBean.ResultListBean bean = mNewList.get(position);
        holder.tv_category.setText(bean.categoryName);
        // A unitCode of "kg" appears as "/kg", next to the formatted price.
        holder.tv_dealUnit.setText(String.format("/%s",bean.unitCode));
        holder.tv_dealSinglePrice.setText(Utils.formatAmount(bean.dealPrice));
        IconTypeOptions iconTypeOptions = new IconTypeOptions.Builder(mContext, bean.title, bean.color,bean.type).build();
        Spannable spannable = iconTypeOptions.createTextSpannable();
        holder.tv_title.setText(spannable);
        // Only the exact string "Y" marks an item as anonymous; null, "y" or "N" count as named.
        boolean isAnon = "Y".equals(bean.isAnon);
        // An anonymous item passes an empty URL, so the publisher's portrait is not loaded.
        GlideUtils.loadPortraitCircleTransform(isAnon?"":bean.portrait,holder.iv_portrait);
        if (!isAnon) {
            holder.tv_level.setVisibility(View.VISIBLE);
            holder.tv_name.setText(bean.pubUsername);
            holder.rl_item.setOnClickListener(v->{
                final Intent intent = new Intent(mContext, PersonageDataActivity.class);
                // NEW_TASK lets the profile screen start even when mContext is not an Activity
                // context; the goods detail intent below does not set it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", bean.pubUserid);
                mContext.startActivity(intent);
            });
        } else {
            holder.tv_level.setVisibility(View.GONE);
            holder.tv_name.setText("匿名交易");
            // An empty listener replaces the profile opener that a recycled row may still carry
            // from a named item.
            holder.rl_item.setOnClickListener(v->{});
        }
        // Set for every row, but only seen for named publishers, since the anonymous branch hid
        // the view.
        holder.tv_level.setText(String.format(mContext.getString(R.string.str_shop_grade_lv), bean.level));
        holder.itemView.setOnClickListener(v->{
            final Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
            intent.putExtra("goodsid", bean.id);
            mContext.startActivity(intent);
        });

        if (isAnon) {
            holder.mAuthTypeView.setVisibility(View.GONE);
        } else {
            // The badge drawable is the resId of the AuthTypeEnum entry found for the publisher's
            // authType, so bean.amap must be present for named items.
            holder.mAuthTypeView.setBackgroundResource(AuthTypeEnum.findOne(bean.amap.authType).resId);
            holder.mAuthTypeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mNewList != null ? mNewList.size() : 0;
    }

    public void setList(List<MyFootmarkBean.ResultListBean> list) {
        this.mNewList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, found once at creation; tv_level reads the tv_value id.
     */
    public static class PersonalShopDataViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_category,tv_dealSinglePrice,tv_title,tv_level, tv_dealUnit,tv_name, tv_dealCnt;
        public RelativeLayout rl_item;
        public ImageView iv_portrait;
        ImageView mAuthTypeView;

        PersonalShopDataViewHolder(View view) {
            super(view);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_dealSinglePrice = (TextView) view.findViewById(R.id.tv_dealSinglePrice);
            tv_dealUnit = (TextView) view.findViewById(R.id.tv_dealUnit);
            tv_title = (TextView) view.findViewById(R.id.tv_title);

            tv_level = (TextView) view.findViewById(R.id.tv_value);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            rl_item = view.findViewById(R.id.rl_item);
            tv_dealCnt = view.findViewById(R.id.tv_dealCnt);
            mAuthTypeView = view.findViewById(R.id.iv_auth_type);
        }


    }
}

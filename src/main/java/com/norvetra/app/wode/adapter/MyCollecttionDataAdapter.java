/*
 * Shows collected goods entries as rows with category, deal count, unit, price, a styled title,
 * deal way and a publisher block. onBindViewHolder fills each row from the entry at its position
 * and builds the title through IconTypeOptions from the entry's title, color and type. Depending
 * on the anonymity flag it either shows or hides the publisher's name, level and auth badge. Each
 * row gets two handlers: rl_item forwards the position to the enter-shop listener, and the row
 * itself opens NewGoodsDetailActivity. setList replaces the list and redraws every row.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.norvetra.app.wode.bean.MyCollectionBean;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.List;

public class MyCollecttionDataAdapter extends RecyclerView.Adapter<MyCollecttionDataAdapter.PersonalShopDataViewHolder> {
    private Context mContext;
    private List<MyCollectionBean.ResultListBean> mNewList;
    private OnClickEnterShopInterface onClickEnterShopInterface;
    private final LayoutInflater mLayoutInflater;

    public void setOnClickEnterShopInterface(OnClickEnterShopInterface onClickEnterShopInterface) {
        this.onClickEnterShopInterface = onClickEnterShopInterface;
    }


    public MyCollecttionDataAdapter(Context context, List<MyCollectionBean.ResultListBean> list) {
        this.mContext = context;
        this.mNewList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PersonalShopDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_adapter_main, parent, false);
        AutoUtils.auto(inflate);
        return new PersonalShopDataViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyCollecttionDataAdapter.PersonalShopDataViewHolder holder, int position) {
        MyCollectionBean.ResultListBean bean = mNewList.get(position);
        holder.tv_category.setText(bean.categoryName);
        // For example, dealCnt "5" and unitName "kg" give "5kg", and the next line gives "/kg". A
        // null field prints as "null" through %s.
        holder.tv_dealCount.setText(String.format("%s%s", bean.dealCnt, bean.unitName));
        holder.tv_dealUnit.setText(String.format("%s%s", "/", bean.unitName));
        holder.tv_dealSinglePrice.setText(Utils.formatAmount(bean.dealPrice));
        // The lambda captures the position at bind time and calls the listener without a null
        // check, so setOnClickEnterShopInterface must be called before rl_item can be tapped.
        holder.rl_item.setOnClickListener(view -> onClickEnterShopInterface.enterShop(position));

        IconTypeOptions.Builder builder = new IconTypeOptions.Builder(mContext, bean.title, bean.color, bean.type);
        CharSequence textSpannable = builder.build().createTextSpannable();

        holder.tv_title.setText(textSpannable);
        holder.tv_dealCity.setText(bean.dealWayName);
        String isAnon = bean.isAnon;
        // Only exactly "Y" counts as anonymous. Null or any other value shows the publisher.
        boolean anonynous = "Y".equals(isAnon);
        // An anonymous row passes an empty URL in place of the portrait.
        GlideUtils.loadPortraitCircleTransform(anonynous ? "" : bean.portrait,holder.iv_portrait);
        // Visibilities are set in both branches because recycled rows keep their earlier state.
        // The anonymous branch hides the auth badge and level but keeps tv_name with a fixed
        // label.
        if (!anonynous){
            holder.tv_level.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(bean.pubUsername);
            // The badge is the drawable id that AuthTypeEnum.findOne returns for the entry's
            // authType.
            holder.mAuthTypeView.setBackgroundResource(AuthTypeEnum.findOne(bean.authType).resId);
            holder.mAuthTypeView.setVisibility(View.VISIBLE);
            // The level is put into the str_shop_grade_lv format string resource.
            holder.tv_level.setText(String.format(mContext.getString(R.string.str_shop_grade_lv), bean.level));
        }else {
            holder.mAuthTypeView.setVisibility(View.GONE);
           holder.tv_level.setVisibility(View.GONE);
            holder.tv_name.setText("匿名交易");
        }

        // Opens the goods detail screen with the entry id under the "goodsid" key. A tap that
        // rl_item's own listener handles does not also reach this one.
        holder.itemView.setOnClickListener(v->{
            Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
            intent.putExtra("goodsid",bean.id);
            mContext.startActivity(intent);
        });


    }

    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    public void setList(List<MyCollectionBean.ResultListBean> list) {
        this.mNewList = list;
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds only view references found once per inflated row, which onBindViewHolder
     * then fills.
     */
    public static class PersonalShopDataViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_category;
        TextView tv_dealCount;
        TextView tv_dealSinglePrice;
        TextView tv_dealUnit;
        public TextView tv_title;
        TextView tv_dealCity;
        public TextView tv_level;
        public TextView tv_name;
        ImageView mAuthTypeView;
        public ImageView iv_portrait;
        public RelativeLayout rl_item;

        PersonalShopDataViewHolder(View view) {
            super(view);
            tv_category = view.findViewById(R.id.tv_category);
            tv_dealCount = view.findViewById(R.id.tv_dealCount);
            tv_dealSinglePrice = view.findViewById(R.id.tv_dealSinglePrice);
            tv_dealUnit = view.findViewById(R.id.tv_dealUnit);
            tv_title = view.findViewById(R.id.tv_title);
            tv_dealCity = view.findViewById(R.id.tv_dealCity);
            tv_level = view.findViewById(R.id.tv_level);
            tv_name = view.findViewById(R.id.tv_name);
            iv_portrait = view.findViewById(R.id.iv_portrait);
            mAuthTypeView = view.findViewById(R.id.img_rz_flag);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }


    /**
     * Implemented by the caller, and receives the bind-time row position when rl_item is tapped.
     */
    public interface OnClickEnterShopInterface {
        void enterShop(int position);
    }


}

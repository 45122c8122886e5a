/*
 * Binds shop item beans to recommendation rows in a RecyclerView, each showing a cover image sized
 * to a share of the screen height, a styled title, a category, a price and an optional alias
 * label. onBindViewHolder reads the bean at the position from mNewList and fills the holder's five
 * views, so every view is set on every bind and a recycled row keeps nothing from its last item.
 * Tapping a row opens NewGoodsDetailActivity with the bean's oid and the refresh flag given to the
 * constructor. setList swaps the list reference and clear empties the held list in place, and both
 * rebind all rows.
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
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.List;

public class PersonalShopRecommendAdapter extends RecyclerView.Adapter<PersonalShopRecommendAdapter.PersonalShopDataViewHolder> {


    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows. The list is held by reference,
     * not copied, so clear() also empties the list object the caller passed in.
     */
    private List<ShopContentItemBean.ResultListBean> mNewList;
    /**
     * Fixed at construction and sent unchanged as the "isRefresh" extra on every row tap.
     */
    private boolean mIsRefresh;
    private final LayoutInflater mLayoutInflater;

    public PersonalShopRecommendAdapter(Context context, List<ShopContentItemBean
            .ResultListBean> newList, boolean isRefresh) {
        mContext = context;
        mNewList = newList;
        mIsRefresh = isRefresh;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PersonalShopDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the layout's root params
        // are kept and RecyclerView does the attaching.
        View inflate = mLayoutInflater.inflate(R.layout.item_adapter_shop_recommend,
                parent, false);
        AutoUtils.auto(inflate);
        PersonalShopDataViewHolder personalShopDataViewHolder = new
                PersonalShopDataViewHolder(inflate);
        return personalShopDataViewHolder;
    }

    @Override
    public void onBindViewHolder(final PersonalShopDataViewHolder holder, int position) {
        ShopContentItemBean.ResultListBean listBean = mNewList.get(position);
        loadCover(holder.iv_portrait,listBean);
        // The title span is built from the bean's title, colour and type, plus its bond, grade and
        // num types, and replaces the whole title text.
        IconTypeOptions iconTypeOptions=new IconTypeOptions.Builder(mContext, listBean.title, listBean.color, listBean.type)
                .setBondType(listBean.bondType)
                .setGradeType(listBean.gradeType)
                .setNumType(listBean.numType)
                .build();
        holder.tv_title.setText(iconTypeOptions.createTextSpannable());

        holder.cateView.setText(listBean.categoryName);
        // The colour is derived from the bean's colour string and is used only for the price text
        // below.
        int color = ScreenUtil.getDiscolor(listBean.color, null,null);
        String dealPrice = listBean.dealPrice;
        // str_goods_price_unit is filled with dealPrice and then unitName. The full text is passed
        // to setTextAppearanceSpan together with dealPrice itself, R.dimen.sp_16 and the derived
        // colour.
        holder.tv_dealSinglePrice.setText(ScreenUtil.setTextAppearanceSpan(mContext, String
                        .format(mContext.getString(R.string.str_goods_price_unit),
                                dealPrice, listBean.unitName),
                dealPrice, 0, R.dimen.sp_16, color));

        String aliasName = listBean.aliasName;
        // Visibility is set in both branches because holders are reused, and a row with no alias
        // must hide a label left over from a previous item.
        if (!Utils.isEmpty(aliasName)){
            holder.aliasView.setVisibility(View.VISIBLE);
            holder.aliasView.setText(aliasName);
            // Color.parseColor throws on an unrecognised colour string, and then the alias falls
            // back to garyMain. An empty aliasColor sets garyMain too, so a recycled row does not
            // keep its last alias colour.
            try {
                if (!Utils.isEmpty(listBean.aliasColor)){
                    int alisColor = Color.parseColor(listBean.aliasColor);
                    holder.aliasView.setTextColor(alisColor);
                } else {
                    holder.aliasView.setTextColor(mContext.getResources().getColor(R.color.garyMain));
                }

            } catch (Exception e) {
                holder.aliasView.setTextColor(mContext.getResources().getColor(R.color.garyMain));
            }
        }else {
            holder.aliasView.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind and captures this bind's bean, so a recycled row
        // opens the item it shows now.
        holder.itemView.setOnClickListener(v-> {
            Intent intent=new Intent(mContext, NewGoodsDetailActivity.class);
            intent.putExtra("goodsid", listBean.oid);
            intent.putExtra("isRefresh", mIsRefresh);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mNewList != null ? mNewList.size() : 0;
    }


    /**
     * Ids equal the position, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class PersonalShopDataViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_portrait;
        public TextView tv_title;
        TextView cateView;
        TextView tv_dealSinglePrice;
        TextView aliasView;
        PersonalShopDataViewHolder(final View itemView) {
            super(itemView);
            iv_portrait = itemView.findViewById(R.id.item_adapter_main_copy2_image);
            tv_title = itemView.findViewById(R.id.item_adapter_main_copy2_text);
            cateView = itemView.findViewById(R.id.tv_catagory);
            tv_dealSinglePrice = itemView.findViewById(R.id.tv_dealSinglePrice);
            aliasView = itemView.findViewById(R.id.tv_alias);
        }
    }

    /**
     * Passing null is allowed and leaves the adapter with zero rows.
     */
    public void setList(List<ShopContentItemBean.ResultListBean> newList) {
        mNewList = newList;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no list is held, so no refresh is sent in that case.
     */
    public void clear() {
        if (mNewList != null) {
            mNewList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The cover height is 23% of the screen height, truncated. For example, 2000 px gives
     * (int)(460.0) = 460. It is written into the existing layout params before the image request
     * starts.
     */
    private void loadCover(ImageView ivFoot, ShopContentItemBean.ResultListBean listBean){
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        int height = (int) (screenHeight * 0.23);
        ViewGroup.LayoutParams layoutParams = ivFoot.getLayoutParams();
        layoutParams.height = height;
        GlideUtils.loadImage(listBean.picUrl, ivFoot, R.mipmap.not_upload_iamge);
    }
}

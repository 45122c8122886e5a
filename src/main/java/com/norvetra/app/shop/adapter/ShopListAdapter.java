/*
 * Binds shop rows from item_shop_list_layout in a plain RecyclerView.Adapter; ViewHolder looks up
 * the row's views once. onBindViewHolder loads a circular avatar and fills the name, level, badges
 * and trade statistics, then builds a nested three-column goods grid. initGotoShop routes both the
 * "go to shop" text and the whole row to startShop, which opens ShopInfoActivity only for a
 * logged-in user and shows LimitDialog otherwise. updateData replaces the list, while clear
 * empties the current list object in place.
 */
package com.norvetra.app.shop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.GlideCircleTransform;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.wode.bean.ShopBean;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.List;

/**
 * 商铺适配器
 */

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so clear() empties the very list the caller passed in, and updateData may
     * leave it null.
     */
    private List<ShopBean.ResultObjectBean.ShopListBean> mShopList;

    public ShopListAdapter(Context mContext, List<ShopBean.ResultObjectBean.ShopListBean> shopList) {
        this.mContext = mContext;
        this.mShopList = shopList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the root's XML layout_width and
        // layout_height are applied.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_shop_list_layout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Indexed directly by position; the list must match what the adapter last reported through
        // getItemCount.
        ShopBean.ResultObjectBean.ShopListBean item = mShopList.get(position);

        //商家头像
        Glide.with(mContext)
                .load(item.portrait)
                .placeholder(R.drawable.icon_user_portrait)
                .fitCenter()
                .transform(new GlideCircleTransform(mContext))
                .into(viewHolder.iconView);

        // Listeners are re-set on each bind and capture this item's userId and shopType, replacing
        // those left by the previous item on a recycled row.
        initGotoShop(viewHolder, item.userId, item.shopType);

        //商家昵称
        viewHolder.nameView.setText(item.nickName);

        //商家等级
        viewHolder.gradeView.setText(String.format(mContext.getString(R.string.str_shop_grade_lv),
                item.level));

        //商家是否认证
        viewHolder.typeView.setVisibility(!TextUtils.isEmpty(item.shopType) &&
                "2".equals(item.shopType) ? View.VISIBLE : View.GONE);

        //商家是否个人和个体
        int resId = !TextUtils.isEmpty(item.isBusiness) &&
                "Y".equals(item.isBusiness) ?
                R.drawable.ic_tag_shop_red2 : R.drawable.ic_tag_person_red2;
        // Example: isBusiness "Y" gives ic_tag_shop_red2; "N", empty or null gives
        // ic_tag_person_red2.
        viewHolder.tagView.setImageResource(resId);

        //交易信息为空时不显示
        if (TextUtils.isEmpty(item.totalPrice)) {
            // Visibility is set explicitly in both branches because holders are reused. A row
            // hidden for one shop must be shown again when bound to a shop that has totals.
            viewHolder.tradeInfoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.tradeInfoLayout.setVisibility(View.VISIBLE);
            //商家交易总额
            String tradeAmount = !TextUtils.isEmpty(item.totalPrice) ? item.totalPrice : "0.00";
            // Example: totalPrice "120.50" fills the amount template with "120.50" and passes
            // "¥120.50" as the second argument to setTextAppearanceSpan.
            setPlaceholderViewValue(viewHolder.tradeAmountView,
                    tradeAmount,
                    String.format("%s%s", "¥", tradeAmount),
                    R.string.str_shop_trade_amount,
                    R.color.orders_text_free);

            //商家完成的交易数
            setPlaceholderViewValue(viewHolder.tradeNumView,
                    item.dealCount,
                    item.dealCount,
                    R.string.str_shop_trade_num,
                    R.color.textColor);

            //被投诉订单数
            setPlaceholderViewValue(viewHolder.complainedNumView,
                    item.totalComplains,
                    item.totalComplains,
                    R.string.str_shop_complained_num,
                    R.color.textColor);
        }

        // A null or empty atdList hides the goods section for this row.
        initRecyclerView(viewHolder, item.atdList);
    }

    @Override
    public int getItemCount() {
        return mShopList != null ? mShopList.size() : 0;
    }

    /**
     * 步入店铺的单击事件
     */
    private void initGotoShop(ViewHolder viewHolder, String userId, String shopType) {
        // Both targets call the same startShop, so the text link and a tap anywhere else on the
        // row behave identically.
        viewHolder.gotoShopView.setOnClickListener(v ->
                startShop(userId, shopType));
        viewHolder.itemView.setOnClickListener(v ->
                startShop(userId, shopType));
    }

    /**
     * 用户步入店铺
     */
    private void startShop(String userId, String shopType) {
        // "2".equals(shopType) is false for null, so a missing shop type sends "N" without a null
        // check.
        if (SharePreManager.getInstance().getUserIsLogin()) {
            mContext.startActivity(ShopInfoActivity.start(mContext, userId,
                    false, "2".equals(shopType) ? "Y" : "N"));
        } else {
            new LimitDialog(mContext).Builder().show();
        }
    }

    /**
     * 设置占位View的值
     */
    private void setPlaceholderViewValue(TextView textView, String keyValue,
                                         String oriVal, int valueTemple, int textColor) {
        // An empty or null value shows "0" in the template, but oriVal is not replaced, so the
        // second argument to setTextAppearanceSpan can still be empty or null.
        keyValue = TextUtils.isEmpty(keyValue) ? "0" : keyValue;
        textView.setText(ScreenUtil.setTextAppearanceSpan(mContext,
                String.format(mContext.getString(valueTemple), keyValue), oriVal,
                Typeface.BOLD, R.dimen.sp_11, textColor));
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(ViewHolder viewHolder,
                                  List<ShopBean.ResultObjectBean.ShopListBean.AtdListBean> list) {
        // A fresh GridLayoutManager and ShopGoodsAdapter are made on each bind, so a recycled row
        // never keeps another shop's goods. Each thumbnail is sized for three columns, matching
        // the span count here.
        if (list != null && list.size() > 0) {
            viewHolder.goodsLayout.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            viewHolder.recyclerView.setFocusableInTouchMode(false);
            viewHolder.recyclerView.requestFocus();

            ShopGoodsAdapter adapter = new ShopGoodsAdapter(mContext, list);
            viewHolder.recyclerView.setAdapter(adapter);
        } else {
            viewHolder.goodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts null, which makes getItemCount return 0 and turns a later clear() into a no-op.
     */
    public void updateData(List<ShopBean.ResultObjectBean.ShopListBean> list) {
        this.mShopList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list object itself rather than swapping in a new one; with a null list
     * nothing is notified.
     */
    public void clear() {
        if (mShopList != null) {
            this.mShopList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up all twelve row views once at inflation, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View tradeInfoLayout;
        private View goodsLayout;
        private ImageView iconView;
        private TextView gotoShopView;
        private TextView nameView;
        private TextView gradeView;
        private ImageView typeView;
        private ImageView tagView;
        private TextView tradeAmountView;
        private TextView tradeNumView;
        private TextView complainedNumView;
        private RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            tradeInfoLayout = itemView.findViewById(R.id.ll_trade_info);
            goodsLayout = itemView.findViewById(R.id.ll_goods_view);
            iconView = itemView.findViewById(R.id.iv_shop_icon);
            gotoShopView = itemView.findViewById(R.id.tv_goto_shop);
            nameView = itemView.findViewById(R.id.tv_shop_name);
            gradeView = itemView.findViewById(R.id.tv_shop_grade);
            typeView = itemView.findViewById(R.id.iv_shop_IsAuthen);
            tagView = itemView.findViewById(R.id.iv_shop_tag);
            tradeAmountView = itemView.findViewById(R.id.tv_trade_amount);
            tradeNumView = itemView.findViewById(R.id.tv_trade_num);
            complainedNumView = itemView.findViewById(R.id.tv_complained_num);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}

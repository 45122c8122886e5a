/*
 * Builds the recommended-shop strip from the shop lists of a market result, a buy/sell result, or
 * both. The Builder collects the context, the root view and either result, and the constructor
 * copies every shop into a private list of Shop snapshots. load then hides the root when that list
 * is empty, or otherwise fills its horizontal RecyclerView with an adapter whose tapped item opens
 * that shop's page.
 */
package com.norvetra.app.module.search.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CalalogResulBuyAndSellBean;
import com.norvetra.app.catalog.bean.CatalogResulMarketBean;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐店铺: the shops that come with a market or buy/sell search result, shown in a horizontal
 * strip inside the given root view; a tap opens the shop.
 */
public class RecommendShopOptions {

    private final Context mContext;
    private final View mRootView;
    /**
     * Fixed at construction; changes to the source beans afterwards do not show up.
     */
    private final List<Shop> mShops = new ArrayList<>();

    private RecommendShopOptions(Builder builder) {
        mContext = builder.context;
        mRootView = builder.rootView;
        // Market shops come first and buy/sell shops follow. Either result or its shopList may be
        // null and is then skipped. A shop present in both results appears twice.
        if (builder.marketBean != null && builder.marketBean.shopList != null) {
            for (CatalogResulMarketBean.ResultObjectBean.ShopListBean s : builder.marketBean.shopList) {
                mShops.add(new Shop(s.userId, s.nickName, s.portrait, s.level));
            }
        }
        if (builder.buySellBean != null && builder.buySellBean.shopList != null) {
            for (CalalogResulBuyAndSellBean.ResultObjectBean.ShopListBean s : builder.buySellBean.shopList) {
                mShops.add(new Shop(s.userId, s.nickName, s.portrait, s.level));
            }
        }
    }

    /** Shows the shops, or hides the root when there are none. */
    public void load() {
        // With no shops the whole section is hidden, and the RecyclerView is never looked up.
        if (mShops.isEmpty()) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        // The root view must contain rv_recommend_shop; each call to load installs a new layout
        // manager and a new adapter.
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_recommend_shop);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new ShopAdapter());
    }

    /**
     * Keeps only the four fields the strip uses, so the adapter does not depend on either result
     * type.
     */
    private static class Shop {
        final String userId, nickName, portrait, level;

        Shop(String userId, String nickName, String portrait, String level) {
            this.userId = userId;
            this.nickName = nickName;
            this.portrait = portrait;
            this.level = level;
        }
    }

    private class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend_shop, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Shop shop = mShops.get(position);
            GlideUtils.loadImage(shop.portrait, holder.ivIcon, R.drawable.icon_user_portrait);
            holder.tvName.setText(shop.nickName);
            holder.tvGrade.setText(shop.level);
            // The activity is started from mContext with the intent built by
            // ShopInfoActivity.start from this shop's userId.
            holder.itemView.setOnClickListener(v ->
                    mContext.startActivity(ShopInfoActivity.start(mContext, shop.userId, false, "N")));
        }

        @Override
        public int getItemCount() {
            return mShops.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tvName;
            TextView tvGrade;

            ViewHolder(View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.iv_shop_icon);
                tvName = itemView.findViewById(R.id.tv_shop_name);
                tvGrade = itemView.findViewById(R.id.tv_shop_grade);
            }
        }
    }

    /**
     * Both result beans are optional; calling build with neither gives an empty strip that load
     * hides.
     */
    public static class Builder {
        private final Context context;
        private final View rootView;
        private CatalogResulMarketBean.ResultObjectBean marketBean;
        private CalalogResulBuyAndSellBean.ResultObjectBean buySellBean;

        public Builder(Context context, View rootView) {
            this.context = context;
            this.rootView = rootView;
        }

        public Builder setMarketBean(CatalogResulMarketBean.ResultObjectBean marketBean) {
            this.marketBean = marketBean;
            return this;
        }

        public Builder setBuySellBean(CalalogResulBuyAndSellBean.ResultObjectBean buySellBean) {
            this.buySellBean = buySellBean;
            return this;
        }

        public RecommendShopOptions build() {
            return new RecommendShopOptions(this);
        }
    }
}

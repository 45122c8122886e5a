/*
 * Shows a list of FlagShopBean entries as square image tiles with a title under each. The tile
 * side is computed once in the constructor from the screen width, and every bind applies it to the
 * image view. Tapping a tile opens ShopInfoActivity for that item if the user is logged in;
 * otherwise a LimitDialog is shown instead. update swaps in a new list and redraws every row.
 */
package com.norvetra.app.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.home.bean.FlagShopBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.List;

/**
 * 首页商铺适配器
 */

public class HomeShopAdapter extends RecyclerView.Adapter<HomeShopAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; a null list is treated as empty by getItemCount.
     */
    private List<FlagShopBean> mShopList;
    protected Context mContext;
    /**
     * Only decides the last argument to ShopInfoActivity.start: "2" sends "Y", and any other
     * value, null included, sends "N".
     */
    private String mShopType;
    private int mItemSize;

    public HomeShopAdapter(Context context, List<FlagShopBean> list, String shopType) {
        this.mContext = context;
        this.mShopList = list;
        this.mShopType = shopType;
        // Screen width minus eight 10dp gaps and one 16dp margin, split across four tiles with
        // integer division. Example: if the width is 1080 px, 10dp is 30 px and 16dp is 48 px,
        // then (1080 - 240 - 48) / 4 = 198 px. The value is computed only here, so later width
        // changes do not update it.
        this.mItemSize = (ScreenUtil.getScreenWidth(mContext) - Utils.dp2px(mContext, 10f) * 8 - Utils.dp2px(mContext, 16f)) / 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_home_shop_layout, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FlagShopBean item = mShopList.get(position);
        holder.titleView.setText(item.title);
        Glide.with(mContext)
                .load(item.showImg)
                .placeholder(R.drawable.morentupian)
                .into(holder.urlView);

        // New RelativeLayout params carry no rules or margins, so whatever the XML set on the
        // image view is replaced by a plain square of mItemSize.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mItemSize, mItemSize);
        holder.urlView.setLayoutParams(p);

        // Login is checked when the tile is tapped, not when it is bound, so a row bound while
        // logged out still opens the shop after a later login.
        holder.itemView.setOnClickListener(v -> {
            if (SharePreManager.getInstance().getUserIsLogin()) {
                mContext.startActivity(ShopInfoActivity.start(mContext, item.oid, false,
                        "2".equals(mShopType) ? "Y" : "N"));
            } else {
                new LimitDialog(mContext).Builder().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShopList != null ? mShopList.size() : 0;
    }

    /**
     * Passing null leaves zero rows; notifyDataSetChanged rebinds every visible row rather than
     * animating individual changes.
     */
    public void update(List<FlagShopBean> newShopList) {
        this.mShopList = newShopList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CustomRoundAngleImageView urlView;
        TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            urlView = itemView.findViewById(R.id.iv_shop_icon);
            titleView = itemView.findViewById(R.id.iv_shop_title);
        }
    }
}

/*
 * Fills a small grid of goods thumbnails, each showing an image and a formatted price.
 * ShopItemAdapter and ShopListAdapter in this package build one of these per shop row inside a
 * three-column GridLayoutManager. The thumbnail side is fixed in the constructor from the screen
 * width and applied on every bind. Tapping a thumbnail opens NewGoodsDetailActivity with the
 * item's oid under the "goodsid" extra, with no login check.
 */
package com.norvetra.app.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.ShopBean;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView;

import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.ViewHolder> {

    private List<ShopBean.ResultObjectBean.ShopListBean.AtdListBean> mShopGoodsList;
    private Context mContext;
    /**
     * Holds the square side in pixels; it stays 0 only until the constructor assigns it.
     */
    private int mThumbSize = 0;

    public ShopGoodsAdapter(Context context, List<ShopBean.ResultObjectBean.ShopListBean.AtdListBean> list) {
        this.mContext = context;
        this.mShopGoodsList = list;
        // Screen width minus two 10dp and two 20dp insets, divided among three columns. Example:
        // with a width of 1080 px, 10dp = 30 px and 20dp = 60 px, the result is (1080 - 60 - 120)
        // / 3 = 300 px.
        this.mThumbSize = (ScreenUtil.getScreenWidth(mContext) - Utils.dp2px(context, 10) * 2 - Utils.dp2px(context, 20) * 2) / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_shop_goods_layout, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is indexed directly, so it must not shrink behind the adapter without a notify
        // call.
        final ShopBean.ResultObjectBean.ShopListBean.AtdListBean item = mShopGoodsList.get(position);
        Glide.with(mContext)
                .load(item.img)
                .placeholder(R.mipmap.not_upload_iamge)
                .into(holder.iconView);

        holder.priceView.setText(String.format(mContext.getString(R.string.str_goods_price), item.price));

        // Overrides the XML size with a mThumbSize square, dropping any RelativeLayout rules or
        // margins the layout gave the image.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mThumbSize, mThumbSize);
        holder.iconView.setLayoutParams(p);

        // Unlike the shop rows, this tap is not gated on login.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
            intent.putExtra("goodsid", item.oid);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null goods list yields zero thumbnails.
        return mShopGoodsList != null ? mShopGoodsList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CustomRoundAngleImageView iconView;
        TextView priceView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_goods_icon);
            priceView = itemView.findViewById(R.id.tv_goods_price);
        }
    }
}

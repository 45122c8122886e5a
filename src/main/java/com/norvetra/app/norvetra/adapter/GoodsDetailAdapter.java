/*
 * Binds deal beans from the inherited mItemLists to rows showing the title, trade-way name, price,
 * set count and a goods picture. The list, the context and the item count come from
 * BaseRecyclerAdapter. This class only inflates and fills the rows.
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
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.widgets.recyclerview.BaseRecyclerAdapter;
import com.norvetra.app.norvetra.bean.DealSuccessBean;

public class GoodsDetailAdapter extends BaseRecyclerAdapter<DealSuccessBean.ResultListBean,GoodsDetailAdapter.GoodsDetailViewHolder> {

    public GoodsDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public GoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_detail, parent, false);
        return new GoodsDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsDetailViewHolder holder, int position) {
        holder.mTv_adapter_goods_name.setText(mItemLists.get(position).title);
        holder.mTv_adaper_goods_location.setText(mItemLists.get(position).dealWayName);
        // The price is the raw dealPrice after a full-width yen sign, with no formatting. For
        // example, dealPrice 12.5 shows "￥12.5".
        holder.tv_adapter_goods_price_unit.setText("￥"+mItemLists.get(position).dealPrice);
        // The count is wrapped in parentheses with the 套 suffix. For example, dealCnt 3 shows
        // "(3套)".
        holder.mTv_goodsNum.setText("("+mItemLists.get(position).dealCnt+"套)");
        // Loads the goods image asynchronously, with the default portrait drawable as the
        // placeholder.
        ImageUtils.asyncLoadImage(mItemLists.get(position).goodsImgUrl,holder.
                mIv_adapter_goods_icon,mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
    }

    /**
     * Caches the five views that are looked up once per inflated row.
     */
    public class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

      public   TextView mTv_adapter_goods_name;
      public   TextView mTv_adaper_goods_location;
      public   TextView tv_adapter_goods_price_unit;
      public   ImageView mIv_adapter_goods_icon;
        public   TextView mTv_goodsNum;

        public GoodsDetailViewHolder(View itemView) {
            super(itemView);
            mTv_adapter_goods_name = (TextView) itemView.findViewById(R.id.tv_adapter_goods_name);
            mTv_adaper_goods_location = itemView.findViewById(R.id.tv_adaper_goods_location);
            tv_adapter_goods_price_unit = itemView.findViewById(R.id.tv_adapter_goods_price_unit);
            mIv_adapter_goods_icon = itemView.findViewById(R.id.iv_adapter_goods_icon);
            mTv_goodsNum = ((TextView) itemView.findViewById(R.id.tv_goodsNum));
        }
    }
}

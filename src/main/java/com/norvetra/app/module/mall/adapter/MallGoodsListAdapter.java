/*
 * Binds each goods row: cover image with a placeholder, a new badge shown only when isNew is "Y",
 * a title split before its first bracket, the formatted price, change, percentage and volume. The
 * price, change and percentage text share one color resource picked from the fluctuation value. A
 * tap passes the row's item to the listener given in the constructor, or does nothing when that
 * listener is null.
 */
package com.norvetra.app.module.mall.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.mall.bean.MallGoodsBean;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.Utils;

import java.util.List;

/**
 * 商城商品列表Adapter
 */

public class MallGoodsListAdapter extends BaseQuickAdapter<MallGoodsBean.ResultListBean, BaseViewHolder> {
    private Context mContext;
    private OnGoodsItemClickListener mListener;

    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(MallGoodsBean.ResultListBean item);
    }

    public MallGoodsListAdapter(Context context, List<MallGoodsBean.ResultListBean> data, OnGoodsItemClickListener listener) {
        super(R.layout.mall_goods_list_item, data);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallGoodsBean.ResultListBean item) {
        ImageView image = helper.getView(R.id.iv_img);
        GlideUtils.loadImage(item.coverUrl, image, R.mipmap.not_upload_iamge);

        //new
        helper.setGone(R.id.iv_new_icon, "Y".equals(item.isNew));
        //title
        helper.setText(R.id.tv_goods_title, splitTitle(item.title));
        //price
        helper.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.str_goods_price), item.price));
        //涨跌
        helper.setText(R.id.tv_fluctuation, item.fluctuation);
        //涨跌幅度
        helper.setText(R.id.tv_percentage, String.format("%s%s", item.percentage, "%"));
        //成交量
        helper.setText(R.id.tv_amount, item.totalAmount);
        //颜色修改
        int colorId = Utils.getColorIdByFluctuation(item.fluctuation);
        // colorId is a resource id and is resolved to a color on every bind.
        helper.setTextColor(R.id.tv_goods_price, mContext.getResources().getColor(colorId));
        helper.setTextColor(R.id.tv_fluctuation, mContext.getResources().getColor(colorId));
        helper.setTextColor(R.id.tv_percentage, mContext.getResources().getColor(colorId));

        helper.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onGoodsItemClick(item);
            }
        });
    }

    /**
     * Puts a newline before the earlier of the ASCII '(' and the full-width '（', so the bracketed
     * part moves to a second line: "Tea(500g)" becomes "Tea\n(500g)". A null title throws inside
     * the try and comes back unchanged as null.
     */
    private String splitTitle(String title) {
        try {
            int start = title.indexOf('(');
            int fullWidthStart = title.indexOf('（');

            if (start != -1 && fullWidthStart != -1) {
                // 找到"("和"（"中较小的索引
                start = Math.min(start, fullWidthStart);
            } else if (start == -1) {
                // 没有"("时取"（"
                start = (fullWidthStart != -1) ? fullWidthStart : -1;
            }

            // A bracket at index 0 gives a leading newline, so "（A）B" becomes "\n（A）B", and a
            // title with no bracket is returned as it is.
            if (start != -1) {
                return title.substring(0, start) + "\n" + title.substring(start);
            }
        } catch (Exception ignored) {
        }
        return title;
    }
}

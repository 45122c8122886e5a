/*
 * Shows hot auction items in the shared goods-grid item layout via BaseQuickAdapter, which calls
 * convert for each bound row. Each cell shows a picture with a default drawable, the name and the
 * current price, and a tap passes the item to an optional listener.
 */
package com.norvetra.app.home.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.home.bean.HotAuctionBean;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;

import java.util.List;

public class HotAuctionAdapter extends BaseQuickAdapter<HotAuctionBean.ResultObjectBean, BaseViewHolder> {
    private Context mContext;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(HotAuctionBean.ResultObjectBean auctionBean);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public HotAuctionAdapter(Context context, @Nullable List<HotAuctionBean.ResultObjectBean> data) {
        super(R.layout.item_home_goods_grid, data);
        this.mContext=context;

    }

    /**
     * The grid layout is shared with other goods lists, so this sets its price colour and hides
     * its count and top views for auction cells.
     */
    @Override
    protected void convert(BaseViewHolder helper, HotAuctionBean.ResultObjectBean item) {
        GlideUtils.loadImage(item.picture, helper.getView(R.id.img_conver),R.drawable.morentupian);
        helper.setText(R.id.tv_title,item.pname);
        helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.orders_text_free));
        helper.setText(R.id.tv_price, ScreenUtil.setTextAppearanceSpan(mContext,
                String.format(mContext.getString(R.string.str_now_price), item.nowprice),
                item.nowprice,1,R.dimen.sp_14,R.color.orders_text_free));
        helper.setGone(R.id.tv_num,false);
        helper.setGone(R.id.img_top,false);

        // Listener is read at tap time, so one set after binding still works, and a null one
        // ignores taps.
        helper.itemView.setOnClickListener(v -> {
            if (mListener!=null){
                mListener.onItemClick(item);
            }
        });
    }


    /**
     * Empties the adapter's own list in place and then appends newData. If newData is that same
     * list, clearing it first leaves nothing to append.
     */
    public void updateData(List<HotAuctionBean.ResultObjectBean> newData) {
        this.getData().clear();
        this.addData(newData);
    }
}

/*
 * Binds trade listing rows with an optional 1-based rank, the deal price, count, time and an
 * action button labelled with the counterpart side of the listing. mRivalType, set through
 * setType, decides whether the button is styled as plain text or as a button with a click handler.
 * setType only stores the value, so rows bound before the call keep the old style until they are
 * bound again. A click reaches the listener only when the listing belongs to another user and sits
 * at position 0.
 */
package com.norvetra.app.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.RivalTabEnum;
import com.norvetra.app.module.mall.bean.MallGoodsRivalBean;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ToastUtil;

import java.util.List;

/**
 * 商城商品详情竞争Adapter
 */

public class MallGoodsRivalAdapter extends BaseQuickAdapter<MallGoodsRivalBean.ResultListBean, BaseViewHolder> {
    private Context mContext;
    private OnGoodsRivalItemClickListener mListener;
    private String mRivalType;
    /**
     * When true, rows show their rank. When false, the rank is hidden and the root and divider get
     * fixed background colors.
     */
    private boolean hasId;

    public interface OnGoodsRivalItemClickListener {
        void onGoodsRivalItemClick(int position, MallGoodsRivalBean.ResultListBean item);
    }

    public MallGoodsRivalAdapter(Context context, List<MallGoodsRivalBean.ResultListBean> data, boolean type, OnGoodsRivalItemClickListener listener) {
        super(R.layout.mall_adapter_goods_rival_item, data);
        this.mContext = context;
        this.hasId = type;
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallGoodsRivalBean.ResultListBean item) {
        // Captured at bind time and reused by the click handler below.
        int position = helper.getAdapterPosition();
        TextView tvId = helper.getView(R.id.tv_id);
        if (hasId) {
            tvId.setVisibility(View.VISIBLE);
            // Row 0 shows "1", row 4 shows "5".
            helper.setText(R.id.tv_id, String.valueOf(position + 1));
        } else {
            tvId.setVisibility(View.GONE);
            helper.setBackgroundColor(R.id.root, mContext.getResources().getColor(R.color.whiteMain));
            helper.setBackgroundColor(R.id.view_line, mContext.getResources().getColor(R.color.color_goods_spec_bg));
        }
        //货品成交价
        helper.setText(R.id.tv_goods_price, String.format(mContext.getString(R.string.str_goods_price), item.dealPrice));
        helper.setText(R.id.tv_num, String.format(mContext.getString(R.string.str_count), item.dealCnt));
        //成交时间
        helper.setText(R.id.tv_time, item.createdAt);

        // A BUY listing shows the sell label and any other type shows the buy label, since the
        // user acts on the opposite side.
        TextView tvAction = helper.itemView.findViewById(R.id.tv_action);
        //type sell:出售 buy：收购
        tvAction.setText(BuySellTypeEnum.BUY.getValue().equals(item.type) ? R.string.str_sell_title : R.string.str_buy_title);

        //权限校验
        if (!SharePreManager.getInstance().isShowMallFlag()) {
            // A disabled view does not perform clicks, so with the mall flag off the button is
            // dimmed to 0.2 alpha and the handler below never runs.
            tvAction.setEnabled(false);
            tvAction.setAlpha(0.2f);
        }
        // On the ORDER tab the button is drawn as plain text and no click handler is set in this
        // branch. The BUY tab uses the sell background and every other tab uses the buy
        // background.
        if (RivalTabEnum.ORDER.value.equals(mRivalType)) {
            tvAction.setBackground(null);
            tvAction.setTextColor(mContext.getResources().getColor(R.color.textColor));
        } else {
            tvAction.setBackground(mContext.getResources().getDrawable(RivalTabEnum.BUY.value.equals(mRivalType) ? R.drawable.selector_goods_sell_bg : R.drawable.selector_goods_buy_bg));
            tvAction.setTextColor(mContext.getResources().getColor(R.color.whiteMain));
            tvAction.setOnClickListener(v -> {
                if (mListener != null) {
                    if (!RivalTabEnum.ORDER.value.equals(mRivalType)) {
                        //不能成交自己的帖子
                        if (item.pubUserId.equals(SharePreManager.getInstance().getUserId())) {
                            ToastUtil.showToast("您不能成交自己的帖子");
                            return;
                        }
                        //只能优先成交第一个
                        if (position != 0) {
                            if (BuySellTypeEnum.isSell(item.type)) {
                                ToastUtil.showToast("请优先购买价格最低的帖子");
                            } else {
                                ToastUtil.showToast("请优先出售价格最高的帖子");
                            }
                            return;
                        }
                        mListener.onGoodsRivalItemClick(position, item);
                    }
                }
            });
        }
    }

    /**
     * Holds a RivalTabEnum value that convert compares against ORDER and BUY.
     */
    public void setType(String type) {
        this.mRivalType = type;
    }

}

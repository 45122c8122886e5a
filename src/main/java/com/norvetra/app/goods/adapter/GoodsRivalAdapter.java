/*
 * Binds rival goods and deal rows into the item_seemoregoods layout and opens the matching detail
 * screen when a row is tapped. For each row, convert fills the invalid marker, the coloured title
 * icons, the quantity, price, condition and summary, then attaches the click handler. A tap leads
 * to the deal page when the row carries an orderId and to the goods page otherwise. Either way it
 * is gated by a detail-limit flag from SharePreManager, the login state and Utils.isAuthedOrPost,
 * falling back to a LimitDialog.
 */
package com.norvetra.app.goods.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.goods.bean.RivalGoodsBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.List;

public class GoodsRivalAdapter extends BaseQuickAdapter<RivalGoodsBean.ResultListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Taken from the MyApplication static, and the limit flags and login state are read again on
     * every click, so a tap always uses their current values rather than those at bind time.
     */
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;
    private boolean mClickIntoDeal;

    public GoodsRivalAdapter(Context context, List<RivalGoodsBean.ResultListBean> rivalList, boolean clickIntoDeal) {
        super(R.layout.item_seemoregoods, rivalList);
        this.mContext = context;
        this.mClickIntoDeal = clickIntoDeal;
    }

    @Override
    protected void convert(BaseViewHolder holder, RivalGoodsBean.ResultListBean item) {
        // The marker shows only when vtag is exactly "1"; null, empty or any other value hides it,
        // which also resets recycled rows.
        holder.setVisible(R.id.img_invalid,!TextUtils.isEmpty(item.vtag) && "1".equals(item.vtag));

        // The colour string becomes an int that the title builder uses for its layout; no fallback
        // colours are passed.
        int discolor = ScreenUtil.getDiscolor(item.color, null, null);
        assignTitleView((YBIconLayout) holder.getView(R.id.tv_title_icon), discolor, item);

        // Concatenates count and unit, e.g. dealCnt "5" and unitName "t" give "5t"; a null field
        // is printed as "null" by String.format.
        holder.setText(R.id.tv_num, String.format("%s%s", item.dealCnt, item.unitName));
        // Produces "¥" + the Utils.formatAmount result + "/" + the unit, so the unit appears in
        // both this text and the quantity text.
        holder.setText(R.id.tv_priceAndUnit, String.format("¥%s/%s", Utils.formatAmount(item.dealPrice), item.unitName));
        TextView conditionName = holder.getView(R.id.tv_conditionname);
        if (!TextUtils.isEmpty(item.conditionName)) {
            conditionName.setVisibility(View.VISIBLE);
            conditionName.setText(String.format("【%s】", item.conditionName));
        } else {
            // INVISIBLE keeps the label's space so the row layout does not shift, unlike the
            // summary below, which uses GONE.
            conditionName.setVisibility(View.INVISIBLE);
        }

        TextView content = holder.getView(R.id.tv_summary);
        // The text is set only when it is shown, so a recycled row may hold old text, but it stays
        // hidden.
        if (TextUtils.isEmpty(item.summary)){
            content.setVisibility(View.GONE);
        }else {
            content.setText(item.summary);
            content.setVisibility(View.VISIBLE);
        }

        // 点击事件
        clickItemAction(holder.itemView, item);
    }

    /**
     * A new builder is made on every bind; load() draws the title and its icons from type, colour,
     * bondType, gradeType and numType into the YBIconLayout.
     */
    private void assignTitleView(YBIconLayout titleView, int discolor, RivalGoodsBean.ResultListBean item) {
        TitleIconOptions options = new TitleIconOptions.Builder(mContext, item.title, titleView)
                .setLayoutInfo(item.type, discolor, item.bondType)
                .setGradeType(item.gradeType)
                .setNumType(item.numType)
                .build();
        options.load();
    }

    /**
     * The listener is replaced on every bind so a recycled view always captures its current item
     * rather than a previous one.
     */
    private void clickItemAction(View itemView, RivalGoodsBean.ResultListBean item) {
        itemView.setOnClickListener(view -> {
            // A non-empty orderId marks the row as a deal; an empty one means plain goods.
            if (!Utils.isEmpty(item.orderId)) {// 订单
                // An empty or "N" orders-detail limit lets every user through; any other value
                // requires login plus Utils.isAuthedOrPost.
                if (TextUtils.isEmpty(mSharePreManager.getOrdersDetailLimit())
                        || "N".equals(mSharePreManager.getOrdersDetailLimit())) {// 点击放开
                    toDealDetailsPage(item);
                } else {// 控制点击
                    // Logged-out users and logged-in users who fail Utils.isAuthedOrPost get the
                    // same LimitDialog.
                    if (mSharePreManager.getUserIsLogin()) {
                        if (!Utils.isAuthedOrPost()) {
                            new LimitDialog(mContext).Builder().show();
                        } else {
                            toDealDetailsPage(item);
                        }
                    } else {// 未登录
                        new LimitDialog(mContext).Builder().show();
                    }
                }
            } else {// 商品
                // This mirrors the deal branch but reads the goods-detail limit instead.
                if (TextUtils.isEmpty(mSharePreManager.getGoodsDetailLimit())
                        || "N".equals(mSharePreManager.getGoodsDetailLimit())) {// 点击放开
                    toGoodsDetailsPage(item);
                } else {
                    if (mSharePreManager.getUserIsLogin()) {
                        if (!Utils.isAuthedOrPost()) {
                            new LimitDialog(mContext).Builder().show();
                        } else {
                            toGoodsDetailsPage(item);
                        }
                    } else {
                        new LimitDialog(mContext).Builder().show();
                    }
                }
            }
        });
    }

    /**
     * The extra keys must match those NewDealDetailsActivity reads: oid is sent as "goodsId" and
     * orderId as "ordersId".
     */
    private void toDealDetailsPage(RivalGoodsBean.ResultListBean item) {
        Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
        intent.putExtra("goodsId", item.oid);
        intent.putExtra("ordersId", item.orderId);
        mContext.startActivity(intent);
    }

    /**
     * Here oid is sent under the lowercase key "goodsid", unlike the deal page's "goodsId".
     */
    private void toGoodsDetailsPage(RivalGoodsBean.ResultListBean item) {
        Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
        intent.putExtra("goodsid", item.oid);
        mContext.startActivity(intent);
    }
}

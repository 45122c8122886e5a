/*
 * Binds buy and sell search results through BaseQuickAdapter's convert. Each row shows a
 * TitleIconOptions title, a count, a formatted unit price, an optional summary and an optional
 * alias in its own colour. The trade type set by updateTradeType is read when a row is tapped and
 * chooses between the deal-detail screen and the goods-detail screen. Until it is set it is null,
 * so every tap opens goods detail.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CalalogResulBuyAndSellBean;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.List;

/**
 * 搜索结果页面--求购和出售适配器
 */
public class SearchBuySellResultAdapter extends BaseQuickAdapter<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Null until updateTradeType is called; compared with "newQueryOrders" on each tap.
     */
    private String mTradeType;

    public SearchBuySellResultAdapter(Context context, List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> data) {
        super(R.layout.item_mainbuyandsell, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean item) {
        TitleIconOptions builder = new TitleIconOptions.Builder(mContext, item.title, (YBIconLayout) helper.getView(R.id.tv_title_icon))
                .setLayoutInfo(item.type, item.color, item.bondType)
                .setGradeType(item.gradeType)
                .setNumType(item.numType)
                .build();
        builder.load();
        helper.setText(R.id.tv_num, String.format("%s%s", item.dealCnt, item.unitName));
        // Unlike CatalogResultBuySellAdapter, the price goes through Utils.formatAmount before the
        // "¥%s/%s" pattern is filled.
        helper.setText(R.id.tv_priceAndUnit, String.format("¥%s/%s", Utils.formatAmount(item.dealPrice), item.unitName));
        TextView viewById = helper.getView(R.id.tv_summary);
        // Both branches set visibility, so a recycled row with no summary hides the text left by
        // an earlier row.
        if (TextUtils.isEmpty(item.summary)) {
            viewById.setVisibility(View.GONE);
        } else {
            viewById.setText(item.summary);
            viewById.setVisibility(View.VISIBLE);
        }
        TextView tv_alias = helper.getView(R.id.tv_alias);//展示别名
        if (!Utils.isEmpty(item.aliasName)) {//拓展字段 别名
            tv_alias.setVisibility(View.VISIBLE);
            tv_alias.setText(item.aliasName);
            // Color.parseColor throws for a string it cannot parse, and the catch then falls back
            // to garyMain. With an empty aliasColor the text colour is also set to garyMain, so a
            // recycled row does not keep a previous row's colour.
            try {
                if (!Utils.isEmpty(item.aliasColor)) {//别名颜色
                    tv_alias.setTextColor(Color.parseColor(item.aliasColor));
                } else {
                    tv_alias.setTextColor(mContext.getResources().getColor(R.color.garyMain));//启用默认颜色
                }
            } catch (Exception e) {
                tv_alias.setTextColor(mContext.getResources().getColor(R.color.garyMain));//启用默认颜色
            }
        } else {
            // A hidden alias keeps its old text and colour; both are set again whenever the alias
            // is shown.
            tv_alias.setVisibility(View.GONE);
        }
        clickItemAction(helper.itemView, item);
    }

    private void clickItemAction(View view, final CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean dataListBean) {
        view.setOnClickListener(view1 -> {
            if (TimeCommonUtils.isFastDoubleClick()) return;
            // Only an exact "newQueryOrders" opens the deal screen with the new-task flag; null or
            // any other value opens goods detail.
            if ("newQueryOrders".equals(mTradeType)) {
                Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                intent.putExtra("goodsId", dataListBean.oid);
                intent.putExtra("ordersId", dataListBean.ordersId);
                intent.putExtra("state", "deal");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                intent.putExtra("goodsid", dataListBean.oid);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Takes effect on the next tap without a rebind, because the click listeners read the field
     * when they run.
     */
    public void updateTradeType(String tradeType) {
        this.mTradeType = tradeType;
    }
}

/*
 * Binds each GoodsItemListBean to one row of the item_goods_list_icon layout for a
 * BaseQuickAdapter list. convert fills the image, title icons, quantity, unit price, summary and
 * alias for the row. It then calls clickItemAction, which attaches a click handler that opens
 * NewGoodsDetailActivity for that item's oid. Rows are recycled, so every optional view is set to
 * a definite state on each bind.
 */
package com.norvetra.app.module.goods.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.goods.bean.GoodsItemListBean;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.List;

public class PublisherGoodsListAdapter extends BaseQuickAdapter<GoodsItemListBean, BaseViewHolder> {

    public PublisherGoodsListAdapter(List<GoodsItemListBean> list) {
        super(R.layout.item_goods_list_icon, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItemListBean item) {
        GlideUtils.loadImage(item.picUrl, (ImageView) helper.getView(R.id.iv_image), R.mipmap.not_upload_iamge);

        // Title text and its icons come from the item's type, color, bondType, gradeType and
        // numType, and the built options are loaded into the row's YBIconLayout.
        new TitleIconOptions.Builder(mContext, item.title, (YBIconLayout) helper.getView(R.id.tv_title_icon))
                .setLayoutInfo(item.type, item.color, item.bondType)
                .setGradeType(item.gradeType)
                .setNumType(item.numType)
                .build().load();

        //规格
        helper.setText(R.id.tv_num, String.format("%s%s", item.dealCnt, item.unitName));
        // 单价
        helper.setText(R.id.tv_priceAndUnit, String.format("¥%s/%s", Utils.formatAmount(item.dealPrice), item.unitName));

        //描述
        TextView tvSummary = helper.getView(R.id.tv_summary);
        // Both branches set visibility because a recycled row may still show the previous item's
        // summary.
        if (TextUtils.isEmpty(item.summary)) {
            tvSummary.setVisibility(View.GONE);
        } else {
            tvSummary.setText(item.summary);
            tvSummary.setVisibility(View.VISIBLE);
        }

        //别名
        TextView tvAlias = helper.getView(R.id.tv_alias);
        if (!Utils.isEmpty(item.aliasName)) {
            tvAlias.setVisibility(View.VISIBLE);
            tvAlias.setText(item.aliasName);
            try {
                // An empty aliasColor uses the garyMain colour; a value that Color.parseColor
                // rejects, such as "blue-ish", throws, and the catch below applies the same grey.
                if(!Utils.isEmpty(item.aliasColor)) {
                    tvAlias.setTextColor(Color.parseColor(item.aliasColor));
                } else {
                    tvAlias.setTextColor(mContext.getResources().getColor(R.color.garyMain));
                }
            }catch (Exception e) {
                tvAlias.setTextColor(mContext.getResources().getColor(R.color.garyMain));
            }
        } else {
            tvAlias.setVisibility(View.GONE);
        }

        clickItemAction(helper.itemView, item);
    }

    /**
     * The listener is replaced on every bind, so it captures the item now shown in this recycled
     * row; a tap that TimeCommonUtils.isFastDoubleClick reports as a quick repeat is ignored.
     */
    private void clickItemAction(View itemView, final GoodsItemListBean item) {
        itemView.setOnClickListener(v -> {
            if (TimeCommonUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
            intent.putExtra("goodsid", item.oid);
            mContext.startActivity(intent);
        });
    }
}

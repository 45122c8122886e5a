/*
 * Binds category goods items to grid or list rows through BaseQuickAdapter, which inflates the
 * layout given to its constructor and calls convert for each item. Each row gets a cover image, a
 * styled title, a price, a deal count, a top badge, an optional summary and an optional colored
 * alias. The layout is fixed when the adapter is built, while convert reads the view type again on
 * every bind to decide whether the summary shows. Taps go to an optional listener along with the
 * bound item.
 */
package com.norvetra.app.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.home.bean.HotGoodsCategoryBean;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;

import java.util.List;

public class CategoryStampItemAdapter extends BaseQuickAdapter<HotGoodsCategoryBean.ResultListBean, BaseViewHolder> {

    private Context mContext;
    private String mCode;
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public CategoryStampItemAdapter(Context ctx, List<HotGoodsCategoryBean.ResultListBean> data) {
        // The view type is read only once here, so a later change to it does not switch the row
        // layout of this adapter.
        super("img".equals(Utils.getViewType()) ? R.layout.item_home_goods_grid : R.layout.item_home_goods_list, data);
        this.mContext = ctx;
    }

    @Override
    protected void convert(BaseViewHolder holder, HotGoodsCategoryBean.ResultListBean data) {
        // A fixed mipmap resource is passed along with the picture URL.
        GlideUtils.loadImage(data.picUrl, holder.getView(R.id.ix_cover), R.mipmap.not_upload_iamge);
        IconTypeOptions options = new IconTypeOptions.Builder(mContext, data.title, data.color, data.type)
                .setBondType(data.bondType)
                .setGradeType(data.gradeType)
                .setNumType(data.numType)
                .build();
        Spannable spannable = options.createTextSpannable();
        holder.setText(R.id.tv_title, spannable);

        // The amount is formatted first, and the same formatted string is styled inside the text.
        // For example, a formatted amount "12.50" with unit "g" gives "¥12.50/g", with "12.50" at
        // 14sp.
        String numString = Utils.formatAmount(data.dealPrice);
        String priceTxt = String.format("¥%s/%s", numString, data.unitName);
        holder.setText(R.id.tv_price, ScreenUtil.setTextAppearanceSpan(mContext, priceTxt
                , numString, 0, R.dimen.sp_14, R.color.textColor_title));
        String numTxt = String.format("%s%s",
                data.dealCnt, data.unitName);
        // Unlike the price, the count is set as plain text without a span.
        holder.setText(R.id.tv_num, numTxt);
        // With code "pm1857", or a vtag other than 1 or 2, the top icon stays hidden.
        holder.setGone(R.id.img_top, false);
        // A null mCode does not equal the literal, so the badge branch runs.
        if (!"pm1857".equals(mCode)) {
            ImageView topView = holder.getView(R.id.img_top);
            if (data.vtag == 1) {
                topView.setVisibility(View.GONE);
            } else if (data.vtag == 2) {
                topView.setVisibility(View.VISIBLE);
                if (data.isRecommend.equals("Z")) {//红
                    topView.setImageResource(R.mipmap.icon_top_red);
                } else {//黄
                    topView.setImageResource(R.mipmap.icon_top_yellow);
                }
            }
        }

        TextView tvSummary = holder.getView(R.id.tv_summary);
        // Read on each bind, so it can differ from the value that chose the layout at
        // construction.
        boolean isImg = "img".equals(Utils.getViewType());
        if (isImg) {
            tvSummary.setVisibility(View.GONE);
        } else {
            tvSummary.setText(data.summary);
            // In list mode the summary is hidden when it is null or empty.
            tvSummary.setVisibility(TextUtils.isEmpty(data.summary) ? View.GONE : View.VISIBLE);
        }

        TextView tvAlias = holder.getView(R.id.tv_alias);
        if (!Utils.isEmpty(data.aliasName)) {
            tvAlias.setVisibility(View.VISIBLE);
            tvAlias.setText(data.aliasName);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
            // as "blue1". The catch then falls back to the garyMain color, the same color an empty
            // aliasColor gets.
            try {
                if (!Utils.isEmpty(data.aliasColor)) {
                    tvAlias.setTextColor(Color.parseColor(data.aliasColor));
                } else {
                    tvAlias.setTextColor(mContext.getResources().getColor(R.color.garyMain));
                }
            } catch (Exception e) {
                tvAlias.setTextColor(mContext.getResources().getColor(R.color.garyMain));
            }
        } else {
            tvAlias.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> {
            if (onClickItemListener != null) {
                onClickItemListener.clickItem(data);
            }
        });
    }

    public interface OnClickItemListener {
        void clickItem(HotGoodsCategoryBean.ResultListBean resultList);
    }

    public void updateData(String code, String viewType) {

    }

}

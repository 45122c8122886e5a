/*
 * Binds buy-and-sell rows into item_mainbuyandsell views. setCode stores the code that convert
 * reads on every bind. convert chooses the price text, quantity and invalid badge from ytag and
 * whether the code is pm1857. It also builds the title icon row through TitleIconOptions, shows a
 * top badge from vtag and isRecommend, and fills the summary and alias views. A row tap reports
 * the holder's adapter position to the listener set through setOnClickItemListener.
 */
package com.norvetra.app.module.trade.dapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.bean.MainBuyAndSellNewBean;

import java.util.List;

public class BuySellItemAdapter extends BaseQuickAdapter<MainBuyAndSellNewBean.ResultObjectBean.DataListBean, BaseViewHolder> {


    /**
     * When null, row taps are ignored.
     */
    private OnClickItemListener onClickItemListener;
    private String mDataType;
    private String mCode;
    private Context mContext;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public BuySellItemAdapter(Context context, List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> data) {
        super(R.layout.item_mainbuyandsell, data);
        this.mContext = context;
    }

    /**
     * Rows already bound keep what they showed, so call this before binding or refresh the adapter
     * afterwards.
     */
    public void setCode(String code, String dataType) {
        this.mCode = code;
        this.mDataType = dataType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainBuyAndSellNewBean.ResultObjectBean.DataListBean item) {
        String price;
        // With ytag 1 and code pm1857, the price is timeStr and both tv_num and img_invalid are
        // hidden. With ytag 1 and another code, the price is "¥" + formatAmount(dealPrice) + "/kg"
        // for unitName kg, and the invalid badge and quantity are shown. setVisible(false) leaves
        // img_invalid INVISIBLE, keeping its space, while setGone(false) removes tv_num from the
        // layout.
        if (item.ytag == 1) {
            if ("pm1857".equals(mCode)) {
                price = item.timeStr;
                helper.setGone(R.id.tv_num, false);
                helper.setVisible(R.id.img_invalid, false);
            } else {
                price = "¥" + Utils.formatAmount(item.dealPrice) + "/" + item.unitName;
                helper.setVisible(R.id.img_invalid, true);
                helper.setGone(R.id.tv_num, true);
            }
        } else {
            helper.setVisible(R.id.img_invalid, false);//  隐藏
            if ("pm1857".equals(mCode)) {
                price = item.timeStr; //时间
                helper.setGone(R.id.tv_num, false);
            } else {
                price = "¥" + Utils.formatAmount(item.dealPrice) + "/" + item.unitName;
                helper.setGone(R.id.tv_num, true);
            }
        }
        helper.setText(R.id.tv_priceAndUnit, price);
        // Set on every row even when tv_num is hidden; dealCnt 3 with unitName kg gives "3kg", and
        // a null field prints as "null".
        helper.setText(R.id.tv_num, String.format("%s%s", item.dealCnt, item.unitName));

        // The title color depends on the item color, the code and ytag as a string; the same code
        // and ytag also go to setAuctionInfo in assignTitleView.
        final int color = ScreenUtil.getDiscolor(item.color, mCode, String.valueOf(item.ytag));
        YBIconLayout ybIconLayout = helper.getView(R.id.tv_title_icon);
        assignTitleView(ybIconLayout, color, item);

        // Reset first so a recycled row does not keep an earlier row's top badge.
        helper.setGone(R.id.img_top, false);
        if (!"pm1857".equals(mCode)) {

            // A vtag other than 1 or 2, or a pm1857 row, keeps img_top hidden.
            if (item.vtag == 1) {  // 1 普通，2 置顶
                helper.setGone(R.id.img_top, false);//隐藏置顶按钮
            } else if (item.vtag == 2) {
                helper.setVisible(R.id.img_top, true);//显示置顶按钮
                // isRecommend "Z" selects the red top icon and any other value the yellow one;
                // isRecommend must be non-null on vtag 2 rows, since equals is called on it.
                if (item.isRecommend.equals("Z")) {
                    helper.setImageResource(R.id.img_top, R.mipmap.icon_top_red);//红色置顶
                } else {
                    helper.setImageResource(R.id.img_top, R.mipmap.icon_top_yellow);//黄色置顶
                }
            }
        }
        TextView tvSummary = helper.getView(R.id.tv_summary);
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the summary.
        if(TextUtils.isEmpty(item.summary)){
            tvSummary.setVisibility(View.GONE);
        }else{
            tvSummary.setText(item.summary);
            tvSummary.setVisibility(View.VISIBLE);
        }
        TextView tvAlias = helper.getView(R.id.tv_alias);
        if (!Utils.isEmpty(item.aliasName)) {
            tvAlias.setVisibility(View.VISIBLE);
            tvAlias.setText(item.aliasName);
            // An unparsable aliasColor such as "red1" makes parseColor throw, and the row falls
            // back to garyMain. An empty aliasColor sets garyMain too, so a recycled row does not
            // keep a previous row's color.
            try{
                if (!Utils.isEmpty(item.aliasColor)) {
                    tvAlias.setTextColor(Color.parseColor(item.aliasColor));
                } else {
                    tvAlias.setTextColor(mContext.getResources().getColor(R.color.garyMain));
                }
            }catch (Exception e){
                tvAlias.setTextColor(mContext.getResources().getColor(R.color.garyMain));
            }
        } else {
            tvAlias.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind and reads the position at click time, so it stays
        // correct after items move; it can be NO_POSITION (-1) while the row is being removed.
        helper.itemView.setOnClickListener(v -> {
            if (null != onClickItemListener)
                onClickItemListener.clickItem(helper.getAdapterPosition());
        });
    }


    /**
     * A new builder is made on every bind. It combines title, type, color, bondType, gradeType,
     * numType and the auction info, and loads the result into the YBIconLayout.
     */
    private void assignTitleView(YBIconLayout ybIconLayout, int color, MainBuyAndSellNewBean.ResultObjectBean.DataListBean item) {
        new TitleIconOptions.Builder(mContext, item.title, ybIconLayout)
                .setLayoutInfo(item.type, color, item.bondType)
                .setGradeType(item.gradeType)
                .setNumType(item.numType)
                .setAuctionInfo(mCode, String.valueOf(item.ytag))
                .build()
                .load();
    }

    public interface OnClickItemListener {
        void clickItem(int position);
    }
}

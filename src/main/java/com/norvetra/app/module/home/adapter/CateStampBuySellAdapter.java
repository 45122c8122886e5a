/*
 * Renders goods rows in a RecyclerView, picking a grid or list item layout from a view-type
 * string, and binds each row's cover, styled title, price, deal count and top badge. The
 * constructor takes the view type from Utils.getViewType, and updateData can later replace it
 * along with the list and a code string. onCreateViewHolder reads the view type, while
 * onBindViewHolder reads the code to decide whether the badge logic runs. Row taps are passed to
 * an optional listener along with the bound item.
 */
package com.norvetra.app.module.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.home.bean.CateStampBean;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView;

import java.util.List;

public class CateStampBuySellAdapter extends RecyclerView.Adapter<CateStampBuySellAdapter.BuySellViewHolder> {

    /**
     * Held by reference, not copied; it may be null, in which case getItemCount reports no rows.
     */
    private List<CateStampBean.ResultObjectBean.GoodsListBean> mGoodsList;
    private Context mContext;

    /**
     * Null until updateData is called, and a null code still lets the badge logic in
     * onBindViewHolder run.
     */
    private String mCode;
    private String mViewType;//img是图片,其他是列表
    private CateStampBuySellAdapter.OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(CateStampBuySellAdapter.OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public CateStampBuySellAdapter(Context ctx, List<CateStampBean.ResultObjectBean.GoodsListBean> goodsList) {
        this.mContext = ctx;
        this.mGoodsList = goodsList;
        mViewType = Utils.getViewType();
    }

    @NonNull
    @Override
    public CateStampBuySellAdapter.BuySellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is not used. Only "img" selects the grid layout, and any other
        // value, null included, selects the list layout. Holders that already exist keep the
        // layout they were inflated with.
        int resid = "img".equals(mViewType) ? R.layout.item_home_goods_grid : R.layout.item_home_goods_list;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resid, parent, false);
        return new CateStampBuySellAdapter.BuySellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CateStampBuySellAdapter.BuySellViewHolder holder, int position) {
        CateStampBean.ResultObjectBean.GoodsListBean data = mGoodsList.get(position);
        GlideUtils.loadImage(data.picUrl, holder.coverView);
        IconTypeOptions options = new IconTypeOptions.Builder(mContext, data.title, data.color, data.type)
                .setBondType(data.bondType)
                .setGradeType(data.gradeType)
                .setNumType(data.numType)
                .build();
        Spannable spannable = options.createTextSpannable();
        holder.tvTitle.setText(spannable);

        // The item's color string yields the highlight color used for both the price and the
        // count.
        int discolor = ScreenUtil.getDiscolor(data.color, null, null);
        String template = mContext.getResources().getString(R.string.str_goods_price_unit);
        // The string resource is filled with dealPrice and then unitName, and the dealPrice part
        // is passed to the span helper with a 13sp size and the highlight color.
        String priceTxt = String.format(template, data.dealPrice, data.unitName);
        holder.tvPrice.setText(ScreenUtil.setTextAppearanceSpan(mContext, priceTxt
                , data.dealPrice, 0, R.dimen.sp_13, discolor));

        // Count and unit are joined with no separator, e.g. dealCnt "5" and unitName "box" give
        // "5box".
        String numTxt = String.format("%s%s", data.dealCnt, data.unitName);

        holder.tvNum.setText(ScreenUtil.setTextAppearanceSpan(mContext, numTxt
                , data.dealCnt, 0, R.dimen.sp_13, discolor));
        // With code "pm1857" the top icon is hidden.
        holder.topView.setVisibility(View.GONE);
        if (!"pm1857".equals(mCode)) {
            // A vtag of 1 hides the icon and 2 shows it. Any other value hides it.
            if (data.vtag == 1) {
                holder.topView.setVisibility(View.GONE);
            } else if (data.vtag == 2) {
                holder.topView.setVisibility(View.VISIBLE);
                // Only the exact value "Z" picks the red icon; every other value picks the yellow
                // one.
                if (data.isRecommend.equals("Z")) {//红
                    holder.topView.setImageResource(R.mipmap.icon_top_red);
                } else {//黄
                    holder.topView.setImageResource(R.mipmap.icon_top_yellow);
                }
            }
        }
        // The lambda captures this row's item, and the listener field is read at click time, so a
        // listener set after binding is still used.
        holder.itemView.setOnClickListener(view -> {
            if (onClickItemListener != null) {
                onClickItemListener.clickItem(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList != null ? mGoodsList.size() : 0;
    }

    /**
     * Swaps in the new list, code and view type, then redraws every row.
     */
    public void updateData(List<CateStampBean.ResultObjectBean.GoodsListBean> goodsList, String code, String viewType) {
        this.mCode = code;
        mGoodsList = goodsList;
        mViewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the new code and view type show only when rows are next
     * bound or created.
     */
    public void updateData(String code, String viewType) {
        this.mCode = code;
        mViewType = viewType;
    }

    /**
     * All five views are looked up once per holder, so both item layouts must contain these ids.
     */
    static class BuySellViewHolder extends RecyclerView.ViewHolder {
        CustomRoundAngleImageView coverView;/*封面*/
        TextView tvTitle;/*文本*/
        TextView tvPrice;
        ImageView topView;/*置顶icon*/
        TextView tvNum;/*数量*/


        BuySellViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.ix_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            topView = itemView.findViewById(R.id.img_top);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }

    public interface OnClickItemListener {
        void clickItem(CateStampBean.ResultObjectBean.GoodsListBean resultList);
    }
}

/*
 * Fills a caller-supplied container with a two-column grid of recommended goods, or hides the
 * container when the list is null or empty. The Builder collects the context, the container, an
 * optional module string and the list. build() runs the constructor, which at once inflates the
 * merge layout into the container and attaches a grid layout manager and the inner adapter. The
 * adapter binds each GoodsItemListBean to a cell showing cover, decorated title, unit price, deal
 * count and pinned badge. Tapping a cell opens the goods detail screen with the item's oid.
 */
package com.norvetra.app.module.options;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.goods.bean.GoodsItemListBean;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView;

import java.util.List;

/**
 *  推荐商品列表
 */
public class RecommendGoodsOptions {

    /**
     * Used for inflation, string lookup and span styling; the same object is handed to the adapter
     * as its own context.
     */
    private Context mContext;

    /**
     * Receives the inflated merge layout; its visibility shows whether there is anything to list.
     */
    private ViewGroup mRootView;

    private String mModule;

    /**
     * Taken by reference from the Builder, and the adapter reads this same list object.
     */
    private List<GoodsItemListBean> mRecomList;

    /**
     * Inflation and adapter setup run inside the constructor, so each build attaches another copy
     * of the merge layout to the container.
     */
    private RecommendGoodsOptions(Builder options) {
        mContext = options.context;
        mRootView = options.rootView;
        mModule = options.module;
        mRecomList = options.recomList;
        // A null or empty list takes the else branch and only hides the container; nothing is
        // inflated and no adapter is set.
        if(mRecomList != null && mRecomList.size() > 0){
            mRootView.setVisibility(View.VISIBLE);
            // Inflation must come before show(), which looks up the RecyclerView that the merged
            // layout supplies.
            mergeRecommendLayout();
            show();
        }else{
            mRootView.setVisibility(View.GONE);
        }
    }

    private void mergeRecommendLayout(){
        // With attachToRoot true, the layout's children go straight into mRootView, so show() can
        // find them through the container.
        LayoutInflater.from(mContext).inflate(R.layout.merge_recommend_goods, mRootView, true);
    }

    private void show(){
        RecyclerView recyclerView = mRootView.findViewById(R.id.xRecyclerView);
        // Two columns: items 0 and 1 fill the first row, items 2 and 3 the second, and so on.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        GoodsAdapter adapter = new GoodsAdapter(mContext, mRecomList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A non-static inner class, so binding can use the outer mContext; _context holds the same
     * object, passed in by show().
     */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

        private Context _context;

        private List<GoodsItemListBean> _goodsList;

        GoodsAdapter(Context context, List<GoodsItemListBean> goodsList) {
            _context = context;
            _goodsList = goodsList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches each cell itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_grid, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsAdapter.ViewHolder holder, int position) {
            // The position indexes straight into the list, and getItemCount bounds it.
            final GoodsItemListBean goodsInfo = _goodsList.get(position);
            //商品图片
            GlideUtils.loadImage(goodsInfo.picUrl, holder.coverView, R.mipmap.not_upload_iamge);
            //商品标题
            IconTypeOptions.Builder options = new IconTypeOptions.Builder(mContext, goodsInfo.title, goodsInfo.color, goodsInfo.type);
            // The icon decorations on the title come from the item's bond, grade and number types;
            // createTextSpannable turns the built options into the styled text.
            options.setBondType(goodsInfo.bondType).setGradeType(goodsInfo.gradeType).setNumType(goodsInfo.numType);
            holder.tvTitle.setText(options.build().createTextSpannable());
            //单价 数量
            int color = ScreenUtil.getDiscolor(goodsInfo.color, null, null);
            //单价
            String goodsPriceStr = Utils.formatAmount(goodsInfo.dealPrice);
            String priceFmt = mContext.getString(R.string.str_goods_price_unit);
            // The format fills the amount first and the unit name second.
            String goodsPriceFmt = String.format(priceFmt, goodsPriceStr, goodsInfo.unitName);
            // The span helper gets the full string, the amount part, a 13sp dimension and the
            // color derived from the item's color value.
            holder.tvPrice.setText(ScreenUtil.setTextAppearanceSpan(mContext, goodsPriceFmt, goodsPriceStr, 0, R.dimen.sp_13, color));
            //数量
            String goodsNumStr = String.format("%s%s", goodsInfo.dealCnt, goodsInfo.unitName);
            // Count and unit are joined with no separator, so dealCnt "3" with unitName "kg" gives
            // "3kg"; only the count part is passed as the styled section.
            holder.tvNum.setText(ScreenUtil.setTextAppearanceSpan(mContext, goodsNumStr, goodsInfo.dealCnt, 0, R.dimen.sp_13, color));
            // vtag 2置顶 1无
            String vtag = goodsInfo.vtag;
            // Only "2" shows the badge. Any other vtag, including "1" or a missing one, hides it.
            if (!"2".equals(vtag)) {
                holder.topView.setVisibility(View.GONE);
            } else if ("2".equals(vtag)) {
                holder.topView.setVisibility(View.VISIBLE);
                // A pinned item gets the red badge when isRecommend is "Z", and the yellow one
                // otherwise.
                if (goodsInfo.isRecommend.equals("Z")) {
                    holder.topView.setImageResource(R.mipmap.icon_top_red);
                } else {
                    holder.topView.setImageResource(R.mipmap.icon_top_yellow);
                }
            }

            // The listener captures this bind's bean, so a recycled holder reports the item it
            // currently shows; the detail screen receives the id under the "goodsid" key.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(_context, NewGoodsDetailActivity.class);
                intent.putExtra("goodsid", goodsInfo.oid);
                _context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return _goodsList != null ? _goodsList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            CustomRoundAngleImageView coverView;

            TextView tvTitle;

            TextView tvPrice;

            ImageView topView;

            TextView tvNum;

            /**
             * Looks up each cell view once per holder, so binding does not search the view tree
             * for every item.
             */
            ViewHolder(@NonNull View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.iv_goods_cover);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvPrice = itemView.findViewById(R.id.tv_price);
                topView = itemView.findViewById(R.id.img_top);
                tvNum = itemView.findViewById(R.id.tv_num);
            }
        }
    }

    /**
     * Context and container are required; module and list are optional setters that return this
     * for chaining.
     */
    public static class Builder {

        private Context context;

        private ViewGroup rootView;

        private String module;

        private List<GoodsItemListBean> recomList;

        public Builder(Context context, ViewGroup rootView) {
            this.context = context;
            this.rootView = rootView;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setRecommendGoodsList(List<GoodsItemListBean> recomList) {
            this.recomList = recomList;
            return this;
        }

        /**
         * Building does all inflation and binding at once, so set the list first; without one, the
         * container is hidden.
         */
        public RecommendGoodsOptions build() {
            return new RecommendGoodsOptions(this);
        }
    }

}

/*
 * Builds the outer list of the purchase screen, where each row is one section: a coupon grid, a
 * gift-bag grid, or a single placeholder row. The section order comes from mModuleList, which only
 * updateAdapterUI fills, adding "coupon" and then "giftbag" for each non-empty list. Until that
 * call runs, the adapter shows one placeholder row. Each section row gets a two-column
 * GridLayoutManager and a new inner adapter (CouponAdapter or GiftBagAdapter) over the stored
 * lists. The click listener from setOnCouponItemClickListener is passed down, so a tap on any cell
 * reaches it as a PayParameter.
 */
package com.norvetra.app.wode.member.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.widgets.GridItemDecoration;
import com.norvetra.app.wode.member.bean.CouponGiftBean;
import com.norvetra.app.wode.member.viewholder.EmptyDataViewHolder;
import com.norvetra.app.wode.member.viewholder.FunctionCouponViewHolder;
import com.norvetra.app.wode.member.viewholder.GiftBagViewHolder;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.ArrayList;
import java.util.List;

/**我的模块界面的功能列表显示界面*/
public class FunctionCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the purchase details of a tapped coupon or gift bag from the inner adapters.
     */
    public interface OnCouponItemClickListener {
        void onCouponClick(PayParameter pp);
    }

    private Context mContext;

    /**
     * getItemViewType assigns these by module name: "coupon" is the coupon section, "giftbag" is
     * the gift-bag section, and anything else is the empty row.
     */
    private static final int EMPTY_VIEW = 0;
    private static final int FUNCTION_COUPON_LIST = 1;
    private static final int GIFT_BAG_LIST = 2;

    private static final int COLUMN_NUM = 2;    //列表一行显示两个内容

    private OnCouponItemClickListener mCouponListener;

    private List<String> mModuleList = new ArrayList<>();

    private List<CouponGiftBean.ResultObjectBean.CouponListBean> mCouponList;
    private List<CouponGiftBean.ResultObjectBean.PackListBean> mGiftbagList;


    /**
     * Only stores the two lists and leaves mModuleList empty, so getItemCount reports one
     * placeholder row until updateAdapterUI runs. A null couponGift leaves both lists null.
     */
    public FunctionCouponAdapter(Context context, CouponGiftBean.ResultObjectBean couponGift) {
        this.mContext = context;

        if(couponGift != null) {
            mCouponList = couponGift.getCouponList();
            mGiftbagList = couponGift.getPackList();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Coupon and gift-bag sections inflate the same section layout and differ only in the
        // holder class, which onBindViewHolder uses to decide what to bind.
        if (i == FUNCTION_COUPON_LIST) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.item_function_coupon_buy, null);
            return new FunctionCouponViewHolder(itemView);
        } else if(i == GIFT_BAG_LIST) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.item_function_coupon_buy, null);
            return new GiftBagViewHolder(itemView);
        } else {
            // The placeholder is inflated against the parent with attachToRoot false, so the
            // layout params in its XML are applied, unlike the two section layouts.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itme_member_network_error, viewGroup, false);
            return new EmptyDataViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Branches on the holder class rather than the view type. This works because
        // onCreateViewHolder creates each holder class for exactly one view type.
        if(viewHolder instanceof FunctionCouponViewHolder) {
            final FunctionCouponViewHolder holder = (FunctionCouponViewHolder) viewHolder;
            holder.mTitleView.setText(R.string.str_text_function_coupon);
            final GridLayoutManager manager = new GridLayoutManager(mContext, COLUMN_NUM);

            // Holders are recycled, so the spacing decoration is added only on the first bind of
            // each inner RecyclerView. Without this check, another decoration would be added on
            // every rebind.
            if (holder.mRecyclerView.getItemDecorationCount() == 0) {
                holder.mRecyclerView.addItemDecoration(new GridItemDecoration(COLUMN_NUM, dp2px(8), false));
            }
            holder.mRecyclerView.setLayoutManager(manager);
            // A new inner adapter is built on every bind, so it picks up the lists and listener
            // current at that moment. A listener set after a section has bound reaches its grid
            // only on the next bind.
            CouponAdapter adapter = new CouponAdapter(mContext,mCouponListener, mCouponList);
            holder.mRecyclerView.setAdapter(adapter);
        } else if(viewHolder instanceof GiftBagViewHolder) {
            final GiftBagViewHolder bagHolder = (GiftBagViewHolder) viewHolder;
            bagHolder.mTitleView.setText(R.string.str_buy_coupon_gift_bag);
            final GridLayoutManager manager = new GridLayoutManager(mContext, COLUMN_NUM);

            if (bagHolder.mRecyclerView.getItemDecorationCount() == 0) {
                bagHolder.mRecyclerView.addItemDecoration(new GridItemDecoration(COLUMN_NUM, dp2px(8), false));
            }
            bagHolder.mRecyclerView.setLayoutManager(manager);

            GiftBagAdapter adapter = new GiftBagAdapter(mContext, mCouponListener, mGiftbagList);
            bagHolder.mRecyclerView.setAdapter(adapter);
        } else if (viewHolder instanceof EmptyDataViewHolder) {
            final ImageView messageView = ((EmptyDataViewHolder) viewHolder).messageView;
            // Loads the loading drawable into the placeholder's image view through Glide.
            Glide.with(mContext).load(R.drawable.loading).into(messageView);
        }
    }

    /**
     * Converts density-independent pixels to pixels for this screen by multiplying by the display
     * density, then truncating. For example, dp2px(8) at density 2.0 gives 16, and dp2px(3) at
     * density 1.5 gives 4.5, truncated to 4.
     */
    protected int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {

        // Never returns zero: with no modules, one placeholder row is shown. Only coupons gives 1
        // row, coupons and gift bags give 2, and neither gives 1 placeholder.
        return (mModuleList != null && mModuleList.size() > 0) ? mModuleList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping goes by the names stored in mModuleList at each position.
        return (mModuleList != null && position < mModuleList.size()) ? ("coupon".equals(mModuleList.get(position))? FUNCTION_COUPON_LIST
                : ("giftbag".equals(mModuleList.get(position))? GIFT_BAG_LIST : EMPTY_VIEW)) : EMPTY_VIEW;
    }

    /**
     * Set this before the sections bind, because each bind hands the listener current at that
     * moment to a new inner adapter.
     */
    public void setOnCouponItemClickListener(OnCouponItemClickListener cl) {
        this.mCouponListener = cl;
    }

    /**
     * Rebuilds the sections from a new result, and couponGift must not be null because its getters
     * are called without a check. The previous lists are emptied before being replaced, which also
     * empties them for any inner adapter still holding them. A section is listed only if its new
     * list is non-empty, always coupons before gift bags. For example, 3 coupons and 0 gift bags
     * give ["coupon"], which is one grid row.
     */
    public void updateAdapterUI(CouponGiftBean.ResultObjectBean couponGift) {
        if(mCouponList != null) {
            mCouponList.clear();
        }

        if(mGiftbagList != null) {
            mGiftbagList.clear();
        }

        mModuleList.clear();

        mCouponList = couponGift.getCouponList();
        mGiftbagList = couponGift.getPackList();

        if(mCouponList != null && mCouponList.size() > 0) {
            mModuleList.add("coupon");
        }

        if(mGiftbagList != null && mGiftbagList.size() > 0) {
            mModuleList.add("giftbag");
        }

        // Uses a full refresh because the number and kinds of rows may all change at once.
        notifyDataSetChanged();
    }

}

/*
 * Shows a bill grouped by shop. Each row has the seller header, a nested CartBillGoodsAdapter for
 * that shop's items, postage, bond, goods amount, total, an editable remark and an anonymous tick.
 * Anonymous choices are kept per position in mAnonArrays. Each choice uses up one unit of
 * mCouponNum, which updateCoupon sets. When no units are left, a tap opens FunctionStampActivity
 * instead. Remarks and isAnon are written back into the DataListBean objects, so the caller reads
 * them from the list it passed in. The "confirm" type shows the shipping and anonymous sections
 * and takes the item count from goodsNumExt.
 */
package com.norvetra.app.module.cart.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.module.cart.bean.DataListBean;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.member.activity.FunctionStampActivity;

import java.util.ArrayList;
import java.util.List;

public class CartBillAdapter extends RecyclerView.Adapter<CartBillAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount and updateCoupon work before updateList is called.
     */
    private List<DataListBean> mSelectedList = new ArrayList<>();
    private Context mContext;
    private PayPresenter mPayPresenter;
    private SparseBooleanArray mAnonArrays;

    private boolean isConfirmCart;

    /**
     * isConfirmCart is true only for exactly "confirm", and a null type gives false. The
     * list-taking constructor leaves it false.
     */
    public CartBillAdapter(Context context, PayPresenter presenter, String type) {
        mContext = context;
        mPayPresenter = presenter;
        isConfirmCart = "confirm".equals(type);

        mAnonArrays = new SparseBooleanArray();
    }

    public CartBillAdapter(Context context, List<DataListBean> list,
               PayPresenter presenter) {
        mContext = context;
        mSelectedList = list;
        mPayPresenter = presenter;

        mAnonArrays = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.adapter_shopping_cart_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DataListBean cartBean = mSelectedList.get(position);

        GlideUtils.loadPortraitCircleTransform(cartBean.portrait, holder.portraitView);
        holder.shopNameView.setText(cartBean.nickName);
        holder.levelView.setText(String.format(mContext.getString(R.string.str_shop_grade_lv), cartBean.level));
        Utils.convertUserTag(holder.tagView, cartBean.isPersonal, cartBean.isBusiness);

        // A new nested adapter and layout manager are created on every bind, one pair per shop
        // row.
        CartBillGoodsAdapter adapter = new CartBillGoodsAdapter(mContext, cartBean.carList);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(adapter);

        setCouponView(holder.anonRestView);
        holder.postageView.setText(Utils.createSpanned(mContext.getString(R.string.str_params_1_color_999999),
                mContext.getString(R.string.str_expressage), cartBean.postage));
        holder.bondView.setText(Utils.createSpanned(mContext.getString(R.string.str_params_1_color_999999),
                mContext.getString(R.string.str_deposit), cartBean.totalBond));
        holder.goodsAmountView.setText(Utils.createSpanned(mContext.getString(R.string.str_params_1_color_999999),
                mContext.getString(R.string.str_goods_amount_only), cartBean.totalGoodsPrice));
        // In confirm mode the count comes from the goodsNumExt string. Otherwise it is the size of
        // this shop's item list.
        String goodsNum = isConfirmCart ? cartBean.goodsNumExt : String.valueOf(cartBean.carList.size());
        holder.goodsNumView.setText(String.format(mContext.getString(R.string.str_cart_item_total_goods), goodsNum));
        holder.amountView.setText(ScreenUtil.setTextAppearanceSpan(mContext, String.format(
                mContext.getString(R.string.str_goods_price), cartBean.totalPrice), cartBean.totalPrice, 1, R.dimen.sp_15, R.color.color_d92f2d));
        setRemark(holder.orderNoteView, cartBean);

        // SparseBooleanArray.get returns false for an unset position, so rows start out not
        // anonymous. isAnon is rewritten on every bind from the same array.
        holder.anonCheckView.setSelected(mAnonArrays.get(position));
        cartBean.isAnon = mAnonArrays.get(position) ? "Y" : "N";
        selectAnonView(holder.anonCheckView, position);

        changeViewStatus(holder);
    }

    /**
     * The shipping and anonymous sections appear only on a confirm cart.
     */
    private void changeViewStatus(ViewHolder holder) {
        holder.shippingTitleView.setVisibility(isConfirmCart ? View.VISIBLE : View.GONE);
        holder.shippingWayView.setVisibility(isConfirmCart ? View.VISIBLE : View.GONE);
        holder.anonTitleView.setVisibility(isConfirmCart ? View.VISIBLE : View.GONE);
        holder.anonRestView.setVisibility(isConfirmCart ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mSelectedList != null ? mSelectedList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView portraitView;
        TextView shopNameView;
        TextView levelView;
        ImageView tagView;
        RecyclerView recyclerView;
        EditText orderNoteView;
        TextView postageView;
        CheckedTextView anonCheckView;
        TextView anonRestView;
        TextView bondView;
        TextView goodsAmountView;
        TextView amountView;
        TextView goodsNumView;
        View remarkContainer;
        View shippingTitleView;
        View shippingWayView;
        View anonTitleView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            portraitView = itemView.findViewById(R.id.iv_portrait);
            shopNameView = itemView.findViewById(R.id.tv_publisher);
            levelView = itemView.findViewById(R.id.tv_publisher_lv);
            tagView = itemView.findViewById(R.id.iv_publisher_tag);
            recyclerView = itemView.findViewById(R.id.rv_items);
            orderNoteView = itemView.findViewById(R.id.tv_order_remark);
            postageView = itemView.findViewById(R.id.tv_postage);
            anonCheckView = itemView.findViewById(R.id.ctv_anon);
            anonRestView = itemView.findViewById(R.id.tv_anon_rest);
            bondView = itemView.findViewById(R.id.tv_bond);
            goodsAmountView = itemView.findViewById(R.id.tv_goods_amount);
            amountView = itemView.findViewById(R.id.tv_amount);
            goodsNumView = itemView.findViewById(R.id.tv_goods_num);
            remarkContainer = itemView.findViewById(R.id.ll_remark_container);
            shippingTitleView = itemView.findViewById(R.id.tv_shipping_title);
            shippingWayView = itemView.findViewById(R.id.tv_shipping_way);
            anonTitleView = itemView.findViewById(R.id.rl_anon_title);
        }
    }

    /**
     * A count of 10000 or more is shown as a fixed label instead of the number.
     */
    private void setCouponView(TextView view) {
        String count = String.valueOf(mCouponNum);
        if (mCouponNum >= 10000) {
            count = "不限";
        }
        view.setText(Utils.createSpanned(mContext.getString(R.string.str_coupon_anon_rest), count));
    }

    private ResidueNextBean.ResultObjectBean.DataListBean mCouponBean;
    private String mBeanPrice;
    private String mTotalBean;
    private int mCouponNum;
    private String mUserType;

    public void updateCoupon(ResidueNextBean.ResultObjectBean.DataListBean bean, String beanPrice,
                             String totalBean, String userType) {
        mCouponBean = bean;
        mBeanPrice = beanPrice;
        mTotalBean = totalBean;
        mUserType = userType;

        // An empty or non-digit count gives 0. The rows already ticked anonymous are then
        // subtracted. For example, a count of "3" with rows 0 and 2 ticked leaves 1, and a count
        // of "0" with one ticked row gives -1.
        mCouponNum = Integer.parseInt(!TextUtils.isEmpty(mCouponBean.count) &&
                Utils.isDigit(mCouponBean.count) ? mCouponBean.count : "0");
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mAnonArrays.get(i)) {
                --mCouponNum;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * mAnonArrays is kept by position, so earlier anonymous ticks carry over onto whatever rows
     * now sit at those positions.
     */
    public void updateList(List<DataListBean> list) {
        mSelectedList = list;

        notifyDataSetChanged();
    }

    /**
     * A recycled EditText still holds the previous row's watcher in its tag. Removing it before
     * setText keeps this row's text from being written into the previous row's bean.
     */
    private void setRemark(TextView view, final DataListBean cartBean) {
        if (view.getTag() instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) view.getTag());
        }
        view.setText(cartBean.remarks);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cartBean.remarks = s.toString().trim();
            }
        };
        // The watcher is added after setText, so filling in the stored remark does not write a
        // trimmed copy back into the bean.
        view.addTextChangedListener(watcher);
        view.setTag(watcher);
    }

    /**
     * Unticking gives a unit back. Ticking needs mCouponNum of at least 1, so at 0 the check 0 - 1
     * < 0 opens the purchase screen and the tick stays unchanged. A change refreshes all rows so
     * each one shows the new remaining count.
     */
    private void selectAnonView(CheckedTextView view, int position) {
        view.setOnClickListener(v -> {
            boolean isNotifyDataSet = false;

            if (v.isSelected()) {
                v.setSelected(false);
                ++mCouponNum;
                mAnonArrays.put(position, false);
                isNotifyDataSet = true;
            } else {
                if (mCouponNum - 1 < 0) {
                    buyAnonCoupon();
                } else {
                    v.setSelected(true);
                    --mCouponNum;
                    mAnonArrays.put(position, true);
                    isNotifyDataSet = true;
                }
            }
            if (isNotifyDataSet) {
                notifyDataSetChanged();
            }
        });
    }

    private void buyAnonCoupon() {
        FunctionStampActivity.start(mContext);
    }
}

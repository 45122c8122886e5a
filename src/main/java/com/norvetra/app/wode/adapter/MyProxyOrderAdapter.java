/*
 * Turns a list of proxy order records into rows. Each row shows a goods title tagged with a buy or
 * sell icon, the price, quantity and unit, two parties with avatar, level and certification
 * badges, and a delivery state. setData hands the list in and rebinds every row, and getItemCount
 * reports zero until then. Tapping a row opens NewDealDetailsActivity for that order. Tapping
 * either party area sends the row position to the listener given through setOnButtonClickListener,
 * so that listener has to be set before those areas can be tapped.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.bean.ProxyOrderBean;

import java.util.List;

public class MyProxyOrderAdapter extends RecyclerView.Adapter<MyProxyOrderAdapter.DataHasImgHolder> {

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Receives taps on the two party areas of a row. It is called without a null check, so a tap
     * on either area throws NullPointerException until a listener is set.
     */
    private OnButtonClickListsner mOnButtonClickListsner;
    /**
     * Stays null until setData is called. The caller's list object is kept as is, so any later
     * change to it only shows after setData is called again or the adapter is notified.
     */
    private List<ProxyOrderBean.ResultListBean> mNewList;

    private int ViewType = 0;

    public MyProxyOrderAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnButtonClickListener(OnButtonClickListsner listener) {
        mOnButtonClickListsner = listener;
    }

    /**
     * Stores the value and rebinds every visible row through notifyDataSetChanged.
     */
    public void changeViewType(int type) {
        ViewType = type;
        notifyDataSetChanged();
    }

    @Override
    public DataHasImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_adapter_proxyorder_new, parent, false);
        AutoUtils.auto(view);
        return new DataHasImgHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHasImgHolder holder, int position) {
        ProxyOrderBean.ResultListBean newBean = mNewList.get(position);
        // The first of the two leading spaces is later covered by the buy or sell ImageSpan, and
        // the second one keeps the icon apart from the text. For example, title "Rice" becomes "
        // Rice", with the icon drawn over index 0. A null title comes out as "  null".
        String goodsName = "  " + newBean.title;
        SpannableString spannableString = new SpannableString(goodsName);
        String color = newBean.color;
        LogUtil.e("qc color", color + ".......");
        // The color codes "0", "1" and "2" each tint the whole string, icon slot included. Any
        // other value, null included, adds no span, so the TextView's own color applies. Calling
        // equals on the literal keeps a null code from throwing.
        if ("0".equals(color)) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if ("1".equals(color)) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff5151"));
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if ("2".equals(color)) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#248cce"));
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        Drawable typeDrawable;
        String type = newBean.type;
        // Only type "1" picks ic_buy. Every other value, null included, falls through to ic_sell.
        if ("1".equals(type)) {
            typeDrawable = mContext.getResources().getDrawable(R.drawable.ic_buy);
        } else {
            typeDrawable = mContext.getResources().getDrawable(R.drawable.ic_sell);
        }
        // An ImageSpan draws within the drawable's bounds, and a freshly fetched drawable has
        // empty bounds, so without this step the icon would take up no space.
        typeDrawable.setBounds(0, 0, typeDrawable.getIntrinsicWidth(), typeDrawable.getIntrinsicHeight());
        // The span covers only index 0, which is the first padding space added above.
        spannableString.setSpan(new ImageSpan(typeDrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_goodsName.setText(spannableString);
        holder.tv_dealPrice.setText(newBean.dealPrice);
        holder.tv_category.setText(newBean.categoryName);
        // For example, dealCnt "3" is shown as "x3".
        holder.tv_dealCnt.setText("x" + newBean.dealCnt);
        holder.tv_unit.setText(newBean.unitName);
        holder.tv_single_unit.setText("/" + newBean.unitName);
        holder.tv_unit.setText(newBean.unitName);
        holder.tv_totalPrice.setText(newBean.totalPrice);
        // For example, dealCnt "3" with unitName "kg" gives "共 3 kg 商品 合计：¥". The amount itself
        // goes into tv_totalPrice.
        holder.tv_total_cunt.setText("共 " + newBean.dealCnt + " " + newBean.unitName + " 商品 合计：¥");
        // The mapA fields fill the first party area and the mapB fields fill the second. Both
        // objects are dereferenced directly, so each record needs both of them.
        ProxyOrderBean.ResultListBean.MapABean mapA = newBean.mapA;
        holder.tv_name.setText(mapA.nickName);
        // An empty or null portrait shows the bundled default avatar. Otherwise the URL goes to
        // ImageUtils.loadRoundImage together with that same default drawable.
        if (TextUtils.isEmpty(mapA.portrait)) {
            holder.iv_portrait.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        } else {
            ImageUtils.loadRoundImage(mapA.portrait, holder.iv_portrait, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        }
        // A non-null level makes rl_level visible and shows the level. A null level writes "1" and
        // leaves rl_level's visibility as it already was, either from the layout or from the
        // record this recycled holder showed last.
        if (mapA.level != null) {
            holder.rl_level.setVisibility(View.VISIBLE);
            holder.tv_level.setText(mapA.level);
        } else {
            holder.tv_level.setText("1");
        }
        ProxyOrderBean.ResultListBean.MapBBean mapB = newBean.mapB;
        holder.tv_name_deal.setText(mapB.nickName);
        if (TextUtils.isEmpty(mapB.portrait)) {
            holder.iv_portrait_deal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        } else {
            ImageUtils.loadRoundImage(mapB.portrait, holder.iv_portrait_deal, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        }
        if (mapB.level != null) {
            holder.rl_level_deal.setVisibility(View.VISIBLE);
            holder.tv_level_deal.setText(mapB.level);
        } else {
            holder.tv_level_deal.setText("1");
        }

        // finalDealStatus "1" defaults to the in-progress image and v_ll_item_up. The two per-side
        // statuses can then swap that for a text state. "2" and "3" always show their own image.
        // Any other value leaves all three views as the recycled holder last had them.
        String finalDealStatus = newBean.finalDealStatus;
        String proxyWho = newBean.proxyWho;
        if ("1".equals(finalDealStatus)) { //交割中
            holder.iv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setVisibility(View.GONE);
            holder.iv_state.setBackgroundResource(R.drawable.jiaogezhong_new);
            holder.v_ll_item_up.setVisibility(View.VISIBLE);
            // proxyWho decides which side's status is checked against "1". With proxyWho "1" the
            // pairs are read as (A, B), and with any other value as (B, A). For example, proxyWho
            // "1", dealStatusA "2" and dealStatusB "1" show "等待对方确认" and hide both the image and
            // v_ll_item_up. A pair that matches no branch, such as both "1", keeps the image.
            if ("1".equals(proxyWho)) {
                if ("1".equals(newBean.dealStatusA) && "2".equals(newBean.dealStatusB)) {
                    holder.tv_state.setText("对方已确认成功");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                } else if ("1".equals(newBean.dealStatusA) && "3".equals(newBean.dealStatusB)) {
                    holder.tv_state.setText("对方已确认失败");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                } else if ("2".equals(newBean.dealStatusA) && "1".equals(newBean.dealStatusB)) {
                    holder.tv_state.setText("等待对方确认");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                } else if ("3".equals(newBean.dealStatusA) && "1".equals(newBean.dealStatusB)) {
                    holder.tv_state.setText("等待对方确认");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                }
            } else {
                if ("2".equals(newBean.dealStatusB) && "1".equals(newBean.dealStatusA)) {
                    holder.tv_state.setText("等待对方确认");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                } else if ("3".equals(newBean.dealStatusB) && "1".equals(newBean.dealStatusA)) {
                    holder.tv_state.setText("等待对方确认");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                } else if ("1".equals(newBean.dealStatusB) && "2".equals(newBean.dealStatusA)) {
                    holder.tv_state.setText("对方已确认成功");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                } else if ("1".equals(newBean.dealStatusB) && "3".equals(newBean.dealStatusA)) {
                    holder.tv_state.setText("对方已确认失败");
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.v_ll_item_up.setVisibility(View.GONE);
                    holder.iv_state.setVisibility(View.GONE);
                }
            }
        } else if ("2".equals(finalDealStatus)) { //交割成功
            // A finished delivery never shows text, so tv_state is hidden and v_ll_item_up is
            // shown again. A recycled holder may have had those two views switched the other way.
            holder.iv_state.setVisibility(View.VISIBLE);
            holder.iv_state.setBackgroundResource(R.drawable.jiaogechenggong_new);
            holder.tv_state.setVisibility(View.GONE);
            holder.v_ll_item_up.setVisibility(View.VISIBLE);
        } else if ("3".equals(finalDealStatus)) { //交割失败
            holder.iv_state.setVisibility(View.VISIBLE);
            holder.iv_state.setBackgroundResource(R.drawable.jiaogeshibai_new);
            holder.tv_state.setVisibility(View.GONE);
            holder.v_ll_item_up.setVisibility(View.VISIBLE);
        }
        holder.tv_totalPrice.setText(newBean.totalPrice);
        // The lambda captures this bind's newBean and finalDealStatus. A tap starts
        // NewDealDetailsActivity from mContext, passing oid as "goodsId" and ordersId as
        // "ordersId".
        holder.ll_item.setOnClickListener(view -> {
            if ("1".equals(finalDealStatus)) {
                Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                intent.putExtra("goodsId", newBean.oid);
                intent.putExtra("ordersId", newBean.ordersId);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                intent.putExtra("goodsId", newBean.oid);
                intent.putExtra("ordersId", newBean.ordersId);
                mContext.startActivity(intent);
            }
        });
        // Both area listeners hand over the position captured at bind time, not a position looked
        // up at the moment of the tap.
        holder.ll_publisher.setOnClickListener(v -> mOnButtonClickListsner.publisherPersonData(position));
        holder.ll_doDealUser.setOnClickListener(v -> mOnButtonClickListsner.doDealUserPersonData(position));
        // 认证状态控制
        if ("Y".equals(mapA.isPersonal)) {
            // ll_auth_a is only ever set to VISIBLE, here or in the business check. No branch
            // hides it, so it keeps whatever state it already had when both flags are something
            // other than "Y".
            holder.iv_person_red_a.setVisibility(View.VISIBLE);
            holder.ll_auth_a.setVisibility(View.VISIBLE);
        } else {
            holder.iv_person_red_a.setVisibility(View.GONE);
        }
        if ("Y".equals(mapA.isBusiness)) {
            holder.ll_auth_a.setVisibility(View.VISIBLE);
            holder.iv_shop_red_a.setVisibility(View.VISIBLE);
        } else {
            holder.iv_shop_red_a.setVisibility(View.GONE);
        }
        // When a party is both personal and business, the person badge shown a few lines up is
        // hidden again, so only the shop badge remains. For example, isPersonal "Y" and isBusiness
        // "Y" leave iv_shop_red_a visible and iv_person_red_a gone.
        if ("Y".equals(mapA.isBusiness) && "Y".equals(mapA.isPersonal)) {
            holder.iv_person_red_a.setVisibility(View.GONE);
        }
        // The YCW and HDW badges do not depend on the other flags. Any value other than "Y", null
        // included, hides them.
        if ("Y".equals(mapA.isYCW)) {
            holder.iv_yichen_red_a.setVisibility(View.VISIBLE);
        } else {
            holder.iv_yichen_red_a.setVisibility(View.GONE);
        }
        if ("Y".equals(mapA.isHDW)) {
            holder.iv_hudong_red_a.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hudong_red_a.setVisibility(View.GONE);
        }
        // 认证状态控制
        if ("Y".equals(mapB.isPersonal)) {
            // The second party follows the same badge rules as the first, using mapB's flags and
            // the _b views.
            holder.iv_person_red_b.setVisibility(View.VISIBLE);
            holder.ll_auth_b.setVisibility(View.VISIBLE);
        } else {
            holder.iv_person_red_b.setVisibility(View.GONE);
        }
        if ("Y".equals(mapB.isBusiness)) {
            holder.ll_auth_b.setVisibility(View.VISIBLE);
            holder.iv_shop_red_b.setVisibility(View.VISIBLE);
        } else {
            holder.iv_shop_red_b.setVisibility(View.GONE);
        }
        if ("Y".equals(mapB.isBusiness) && "Y".equals(mapB.isPersonal)) {
            holder.iv_person_red_b.setVisibility(View.GONE);
        }
        if ("Y".equals(mapB.isYCW)) {
            holder.iv_yichen_red_b.setVisibility(View.VISIBLE);
        } else {
            holder.iv_yichen_red_b.setVisibility(View.GONE);
        }
        if ("Y".equals(mapB.isHDW)) {
            holder.iv_hudong_red_b.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hudong_red_b.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returning zero until setData runs means onBindViewHolder is never called while mNewList
        // is still null.
        if (mNewList != null) {
            return mNewList.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up every child view once for each inflated row, so binding only sets values and does
     * no searching.
     */
    static class DataHasImgHolder extends RecyclerView.ViewHolder {

        public TextView tv_goodsName;
        public TextView tv_dealPrice;
        public TextView tv_category;
        public RelativeLayout rl_level;
        public TextView tv_dealCnt;
        public TextView tv_unit;
        public TextView tv_totalPrice;
        public ImageView iv_portrait;
        ImageView iv_portrait_deal;
        public TextView tv_name;
        public TextView tv_level;
        TextView tv_name_deal;
        TextView tv_level_deal;
        RelativeLayout rl_level_deal;
        ImageView iv_state;
        private LinearLayout ll_publisher;
        private LinearLayout ll_doDealUser;
        public LinearLayout ll_item;
        private TextView tv_single_unit;
        private TextView tv_total_cunt;
        private TextView tv_state;
        View v_ll_item_up;

        ImageView iv_person_red_a, iv_shop_red_a, iv_yichen_red_a, iv_hudong_red_a;
        ImageView iv_person_red_b, iv_shop_red_b, iv_yichen_red_b, iv_hudong_red_b;
        LinearLayout ll_auth_a, ll_auth_b;

        /**
         * Every id is looked up in the item_adapter_proxyorder_new layout. findViewById returns
         * null for an id the layout lacks, and the bind would then throw the first time it used
         * that field.
         */
        DataHasImgHolder(View itemView) {
            super(itemView);
            tv_goodsName = itemView.findViewById(R.id.tv_goodsName);
            tv_dealPrice = itemView.findViewById(R.id.tv_dealPrice);
            tv_category = itemView.findViewById(R.id.tv_category);
            iv_state = itemView.findViewById(R.id.iv_state);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_dealCnt = itemView.findViewById(R.id.tv_dealCnt);
            iv_portrait = itemView.findViewById(R.id.iv_portrait);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_level = itemView.findViewById(R.id.tv_level);
            iv_portrait_deal = itemView.findViewById(R.id.iv_portrait_deal);
            tv_level_deal = itemView.findViewById(R.id.tv_level_deal);
            rl_level = itemView.findViewById(R.id.rl_level);
            rl_level_deal = itemView.findViewById(R.id.rl_level_deal);
            tv_name_deal = itemView.findViewById(R.id.tv_name_deal);
            tv_totalPrice = itemView.findViewById(R.id.tv_totalPrice);
            ll_publisher = itemView.findViewById(R.id.ll_publisher);
            ll_doDealUser = itemView.findViewById(R.id.ll_doDealUser);
            tv_single_unit = itemView.findViewById(R.id.tv_single_unit);
            tv_total_cunt = itemView.findViewById(R.id.tv_total_cunt);
            tv_state = itemView.findViewById(R.id.tv_state);
            v_ll_item_up = itemView.findViewById(R.id.v_ll_item_up);

            iv_person_red_a = itemView.findViewById(R.id.iv_person_red_a);
            iv_shop_red_a = itemView.findViewById(R.id.iv_shop_red_a);
            iv_yichen_red_a = itemView.findViewById(R.id.iv_yichen_red_a);
            iv_hudong_red_a = itemView.findViewById(R.id.iv_hudong_red_a);
            ll_auth_a = itemView.findViewById(R.id.ll_auth_a);

            iv_person_red_b = itemView.findViewById(R.id.iv_person_red_b);
            iv_shop_red_b = itemView.findViewById(R.id.iv_shop_red_b);
            iv_yichen_red_b = itemView.findViewById(R.id.iv_yichen_red_b);
            iv_hudong_red_b = itemView.findViewById(R.id.iv_hudong_red_b);
            ll_auth_b = itemView.findViewById(R.id.ll_auth_b);
            tv_unit = itemView.findViewById(R.id.tv_unit);
        }
    }

    /**
     * Keeps the caller's list object itself, without copying it, and rebinds all rows.
     */
    public void setData(List<ProxyOrderBean.ResultListBean> newList) {
        mNewList = newList;
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the bind-time position of the row whose party area was tapped. The
     * caller maps that position back to its own list.
     */
    public interface OnButtonClickListsner {
        void publisherPersonData(int position);

        void doDealUserPersonData(int position);
    }

}

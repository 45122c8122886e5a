/*
 * Renders one shop row from item_shop_list_layout through BaseQuickAdapter, which owns the data
 * list and creates the holders. convert fills the avatar, name, level, authentication badge and
 * shop or person tag. It then fills the trade statistics through setPlaceholderViewValue and
 * builds a nested goods grid through initRecyclerView. A tap on the row opens ShopInfoActivity
 * keyed by userId when the user is logged in, and shows LimitDialog otherwise. It binds the same
 * layout and fields as ShopListAdapter, using the base class's holder helpers.
 */
package com.norvetra.app.shop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.wode.bean.ShopBean;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.List;

/**
 * 店铺列表的适配器
 */
public class ShopItemAdapter extends BaseQuickAdapter<ShopBean.ResultObjectBean.ShopListBean, BaseViewHolder> {

    /**
     * Kept for string lookups, the nested ShopGoodsAdapter and starting activities from click
     * handlers.
     */
    private Context mContext;

    public ShopItemAdapter(Context context, List<ShopBean.ResultObjectBean.ShopListBean> shopList) {
        super(R.layout.item_shop_list_layout, shopList);
        this.mContext = context;
    }

    /**
     * shopType "2" both shows the authentication badge and makes the shop open with "Y".
     * isBusiness "Y" picks the shop tag; any other value, null included, picks the person tag.
     */
    @Override
    protected void convert(BaseViewHolder holder, ShopBean.ResultObjectBean.ShopListBean item) {
        //商家头像
        GlideUtils.loadImage(item.portrait,
                holder.getView(R.id.iv_shop_icon),
                R.drawable.icon_user_portrait);

        //商家昵称
        holder.setText(R.id.tv_shop_name, item.nickName);

        //商家等级
        holder.setText(R.id.tv_shop_grade, item.level);

        //商家是否认证
        holder.setGone(R.id.iv_shop_IsAuthen,
                !TextUtils.isEmpty(item.shopType) && "2".equals(item.shopType));

        //商家是否个人和个体
        holder.setImageResource(R.id.iv_shop_tag,
                !TextUtils.isEmpty(item.isBusiness) && "Y".equals(item.isBusiness) ?
                        R.drawable.ic_tag_shop_red2 : R.drawable.ic_tag_person_red2);

        //交易信息为空时不显示
        if (TextUtils.isEmpty(item.totalPrice)) {
            // An empty or null totalPrice passes false. This is the same case in which
            // ShopListAdapter sets the trade layout GONE.
            holder.setGone(R.id.ll_trade_info, false);
        } else {
            holder.setGone(R.id.ll_trade_info, true);
            //商家交易总额
            String tradeAmount = !TextUtils.isEmpty(item.totalPrice) ? item.totalPrice : "0.00";
            // The amount is passed twice: plain as the template value, and with a "¥" prefix as
            // the second argument to setTextAppearanceSpan. Example: totalPrice "120.50" gives
            // "¥120.50".
            setPlaceholderViewValue(holder,
                    R.id.tv_trade_amount,
                    tradeAmount,
                    String.format("%s%s", "¥", tradeAmount),
                    R.string.str_shop_trade_amount,
                    R.color.orders_text_free);

            //商家完成的交易数
            setPlaceholderViewValue(holder,
                    R.id.tv_trade_num,
                    item.dealCount,
                    item.dealCount,
                    R.string.str_shop_trade_num,
                    R.color.textColor);

            //被投诉订单数
            setPlaceholderViewValue(holder,
                    R.id.tv_complained_num,
                    item.totalComplains,
                    item.totalComplains,
                    R.string.str_shop_complained_num,
                    R.color.textColor);
        }

        // Runs on every bind, so a recycled row always gets the current shop's goods or has the
        // goods section hidden.
        initRecyclerView(holder, item.atdList);

        holder.itemView.setOnClickListener(v -> {
            if (SharePreManager.getInstance().getUserIsLogin()) {
                // The shop is identified by userId here, whereas HomeShopAdapter passes the bean's
                // oid.
                mContext.startActivity(ShopInfoActivity.start(mContext, item.userId,
                        false, "2".equals(item.shopType) ? "Y" : "N"));
            } else {
                new LimitDialog(mContext).Builder().show();
            }
        });
    }

    /**
     * 设置占位View的值
     */
    private void setPlaceholderViewValue(BaseViewHolder holder, int viewId, String value,
                                         String oriVal, int valueTemple, int textColor) {
        // Only the template value falls back to "0"; oriVal is passed on unchanged, so for an
        // empty dealCount the shown text reads 0 while oriVal stays empty or null.
        value = TextUtils.isEmpty(value) ? "0" : value;
        // The formatted template text, oriVal, bold style, the sp_11 size and the colour resource
        // all go to ScreenUtil.setTextAppearanceSpan, and its result becomes the view text.
        holder.setText(viewId,
                ScreenUtil.setTextAppearanceSpan(mContext,
                        String.format(mContext.getString(valueTemple), value), oriVal,
                        Typeface.BOLD, R.dimen.sp_11, textColor));
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(BaseViewHolder holder,
                                  List<ShopBean.ResultObjectBean.ShopListBean.AtdListBean> list) {
        // A null or empty list hides the goods section. Otherwise a new GridLayoutManager and a
        // new ShopGoodsAdapter are created on each bind, replacing whatever the recycled row held
        // before.
        if (list != null && list.size() > 0) {
            holder.setGone(R.id.ll_goods_view, true);
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            ShopGoodsAdapter adapter = new ShopGoodsAdapter(mContext, list);
            recyclerView.setAdapter(adapter);
        } else {
            holder.setGone(R.id.ll_goods_view, false);
        }
    }
}

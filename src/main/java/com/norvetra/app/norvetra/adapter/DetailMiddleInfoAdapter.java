/*
 * Shows deal or goods rows. Each row has an icon-decorated title, count and unit, price per unit,
 * an optional trade condition, an optional summary and an invalid marker. Data arrives through
 * setMiddleData; until then the list is null and the adapter reports no rows. On a tap, the from
 * tag, the click mode and the limit flags stored in preferences decide between a toast, a deal
 * detail screen, a goods detail screen and a LimitDialog. setmClickIntoDeal switches the click
 * mode.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.bean.DealSuccessBean;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.List;

public class DetailMiddleInfoAdapter extends RecyclerView.Adapter<DetailMiddleInfoAdapter.DetailMiddleInfoViewHolder> {

    private List<DealSuccessBean.ResultListBean> mMiddleData;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * True sends taps to the deal detail screen and false to the goods detail screen. The click
     * handler reads this field at click time.
     */
    private boolean mClickIntoDeal;
    /**
     * Set only by the three-argument constructor. The value "PH" blocks all navigation from row
     * taps.
     */
    private String mFrom;

    /**
     * Taken from the application-wide field when the adapter is created. The limit flags and login
     * state are read from it on each tap, not at bind time.
     */
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;

    public DetailMiddleInfoAdapter(Context mContext, boolean mClickIntoDeal) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mClickIntoDeal = mClickIntoDeal;
    }

    public DetailMiddleInfoAdapter(Context context, boolean clickIntoDeal, String from) {
        this(context, clickIntoDeal);
        mFrom = from;
    }

    @Override
    public DetailMiddleInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mainbuyandsell, parent, false);
        AutoUtils.auto(view);
        return new DetailMiddleInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailMiddleInfoViewHolder holder, int position) {

        DealSuccessBean.ResultListBean resultListBean = mMiddleData.get(position);
        //商品失效标识
        holder.img_invalid.setVisibility(!TextUtils.isEmpty(resultListBean.vtag) && "1".equals(resultListBean.vtag) ? View.VISIBLE : View.INVISIBLE);
        //1、标题颜色
        int tColor = ScreenUtil.getDiscolor(resultListBean.color, null, null);
        // The colour code is turned into a colour int. That colour, together with type, bondType,
        // gradeType and numType, goes to TitleIconOptions, which fills the YBIconLayout.
        assignTitleView(holder.iconLayout, tColor, resultListBean);
        //2、价格数量取值
        holder.tv_num.setText(String.format("%s%s", resultListBean.dealCnt, resultListBean.unitName));
        //3、价格单位
        holder.tv_priceAndUnit.setText(String.format("¥%s/%s", Utils.formatAmount(resultListBean.dealPrice), resultListBean.unitName));

        // 4.交易方式
        if (!TextUtils.isEmpty(resultListBean.conditionName)) {
            // The condition name is wrapped in 【】. Without a condition the view is INVISIBLE,
            // which keeps its space so the row layout does not shift.
            holder.tv_condition.setVisibility(View.VISIBLE);
            holder.tv_condition.setText(String.format("【%s】", resultListBean.conditionName));
        } else {
            holder.tv_condition.setVisibility(View.INVISIBLE);
        }
        //列表点击条目事件响应
        clickItemAction(holder.itemView, resultListBean);

        // The summary uses GONE rather than INVISIBLE, so rows without a summary collapse that
        // line.
        if (TextUtils.isEmpty(resultListBean.summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setText(resultListBean.summary);
            holder.summaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMiddleData != null ? mMiddleData.size() : 0;
    }


    /**
     * 点击条目
     */

    private void clickItemAction(View itemView, DealSuccessBean.ResultListBean resultListBean) {
        // Attached on every bind with the current bean, so a recycled row always opens its own
        // item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check runs first and returns after the toast, so a "PH" source opens
                // neither detail screen nor the dialog.
                if ("PH".equals(mFrom)) {
                    ToastUtil.showToast(mContext.getString(R.string.str_cannt_view_rival_hint));
                    return;
                }
                if (mClickIntoDeal) {  //进入成交确认界面
                    // An empty or "N" limit flag opens the screen for anyone. Any other value
                    // requires a logged-in user for whom Utils.isAuthedOrPost() is true; otherwise
                    // the LimitDialog shows. For example, flag "Y" with a logged-in user and
                    // isAuthedOrPost false shows the dialog.
                    if (TextUtils.isEmpty(mSharePreManager.getOrdersDetailLimit()) || "N".equals(mSharePreManager.getOrdersDetailLimit())) {//什么都不做，让进入下一个界面
                        Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                        // The deal screen gets the bean's oid under "goodsId" and its ordersId
                        // under "ordersId".
                        intent.putExtra("goodsId", resultListBean.oid);
                        intent.putExtra("ordersId", resultListBean.ordersId);
                        mContext.startActivity(intent);
                    } else {
                        if (mSharePreManager.getUserIsLogin()) {

                            if (!Utils.isAuthedOrPost()) {
                                new LimitDialog(mContext).Builder().show();
                            } else {
                                Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                                intent.putExtra("goodsId", resultListBean.oid);
                                intent.putExtra("ordersId", resultListBean.ordersId);
                                mContext.startActivity(intent);
                            }
                        } else {
                            new LimitDialog(mContext).Builder().show();
                        }
                    }
                } else { //进入商品详情界面
                    // Same gate as the deal branch, but it reads the goods-detail limit flag.
                    if (TextUtils.isEmpty(mSharePreManager.getGoodsDetailLimit()) || "N".equals(mSharePreManager.getGoodsDetailLimit())) {//什么都不做，让进入下一个界面
                        Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                        // The goods screen gets only the oid, under the lower-case key "goodsid".
                        intent.putExtra("goodsid", resultListBean.oid);
                        mContext.startActivity(intent);
                    } else {
                        if (mSharePreManager.getUserIsLogin()) {

                            if (!Utils.isAuthedOrPost()) {
                                new LimitDialog(mContext).Builder().show();
                            } else {
                                Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                                intent.putExtra("goodsid", resultListBean.oid);
                                mContext.startActivity(intent);
                            }
                        } else {
                            new LimitDialog(mContext).Builder().show();
                        }
                    }
                }
            }
        });
    }

    private void assignTitleView(YBIconLayout tvTitle, int titleColor, DealSuccessBean.ResultListBean resultListBean) {

        new TitleIconOptions.Builder(mContext, resultListBean.title, tvTitle).setLayoutInfo(resultListBean.type, titleColor, resultListBean.bondType).setGradeType(resultListBean.gradeType).setNumType(resultListBean.numType).build().load();
    }

    private void setTextViewColor(TextView textView, int color) {
        // Expects a colour resource id and resolves it through the context's resources. It does
        // not take a colour int.
        textView.setTextColor(mContext.getResources().getColor(color));
    }

    public void setMiddleData(List<DealSuccessBean.ResultListBean> dataList) {
        // Keeps the caller's list by reference and redraws all rows. A null list shows no rows.
        mMiddleData = dataList;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears the stored list in place, so the list the caller passed to setMiddleData is
        // emptied too.
        mMiddleData.clear();
        notifyDataSetChanged();
    }

    public void setmClickIntoDeal(boolean clickIntoDeal) {
        mClickIntoDeal = clickIntoDeal;
        // Rows are redrawn after the change. Tap behaviour already follows the field at click
        // time.
        notifyDataSetChanged();
    }

    public static class DetailMiddleInfoViewHolder extends RecyclerView.ViewHolder {

        YBIconLayout iconLayout;
        public TextView tv_num;
        public TextView tv_priceAndUnit;
        public TextView tv_condition;
        ImageView img_invalid;
        TextView summaryView;

        DetailMiddleInfoViewHolder(View view) {
            super(view);
            iconLayout = view.findViewById(R.id.tv_title_icon);
            tv_num = view.findViewById(R.id.tv_num);
            tv_priceAndUnit = view.findViewById(R.id.tv_priceAndUnit);
            tv_condition = view.findViewById(R.id.tv_condition);
            img_invalid = view.findViewById(R.id.img_invalid);
            summaryView = view.findViewById(R.id.tv_summary);
        }
    }
}

/*
 * Fills RecyclerView rows with related goods: a title drawn in an icon layout, a marker shown when
 * vtag is "1", the quantity with its unit, a formatted price per unit and an optional summary.
 * Tapping a row opens NewGoodsDetailActivity with the item's oid. onBindViewHolder derives the
 * title bar color from ScreenUtil.getDiscolor and passes it, with the item's type, grade, number
 * and auction fields, to TitleIconOptions. setList swaps the list reference, while clearList
 * empties the current list in place.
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

import com.norvetra.app.R;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.bean.SeeMoreGoodsBean;

import java.util.List;

/**
 * 更多相关产品adapter
 */

public class SeeMoreGoodsAdapter extends RecyclerView.Adapter<SeeMoreGoodsAdapter.SeeMoreGoodsViewHolder>{
    private Context mContext;
    /**
     * Held by reference, so clearList empties the same list object that was passed to the
     * constructor or to setList.
     */
    private List<SeeMoreGoodsBean.ResultObjectBean.DataListBean> mList;

    public SeeMoreGoodsAdapter(Context context,List<SeeMoreGoodsBean.ResultObjectBean.DataListBean> list){
        this.mContext=context;
        this.mList=list;
    }

    public void setList(List<SeeMoreGoodsBean.ResultObjectBean.DataListBean> list){
        this.mList=list;
        notifyDataSetChanged();
    }
    /**
     * Needs a non-null list, because it calls clear directly, unlike getItemCount, which tolerates
     * null.
     */
    public void clearList(){
        mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public SeeMoreGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_mainbuyandsell,null,false);
        return new SeeMoreGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeeMoreGoodsViewHolder holder, int position) {
        final SeeMoreGoodsBean.ResultObjectBean.DataListBean dataListBean = mList.get(position);
        final String mOid = dataListBean.oid;
        final String goodsType = dataListBean.vtag;
        // 废标图标
        holder.invalidView.setVisibility("1".equals(goodsType) ? View.VISIBLE : View.INVISIBLE);
        // The color is derived from the item's color and vtag, with null as the middle argument,
        // and is used as the title bar color.
        int colorRes = ScreenUtil.getDiscolor(dataListBean.color, null, goodsType);
        assignTitleView(holder.iconLayout, colorRes, dataListBean);
        // E.g. dealCnt 5 and unitName t give "5t"; %s prints a null field as "null".
        holder.tv_num.setText(String.format("%s%s",dataListBean.dealCnt, dataListBean.unitName));
        // The price goes through Utils.formatAmount first and is then framed as ¥amount/unit.
        holder.tv_priceAndUnit.setText(String.format("¥%s/%s", Utils.formatAmount(dataListBean.dealPrice),
                dataListBean.unitName));
        //   点击事件 跳转至详情
        clickItemAction(holder.itemView, mOid);

        // Both branches set visibility because holders are recycled; without the VISIBLE reset, a
        // row that once hid its summary would stay hidden for a later item that has one.
        if (TextUtils.isEmpty(dataListBean.summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setText(dataListBean.summary);
            holder.summaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }
    /**
     * Static, so holders keep no reference to the adapter; fields are found once per inflated row.
     */
    static class SeeMoreGoodsViewHolder extends RecyclerView.ViewHolder {
        YBIconLayout iconLayout;
        TextView tv_num;
        TextView tv_priceAndUnit;
        TextView tv_condition;
        ImageView invalidView;
        TextView summaryView;

        SeeMoreGoodsViewHolder(View itemView){
            super(itemView);
            iconLayout = itemView.findViewById(R.id.tv_title_icon);
            tv_num= (TextView) itemView.findViewById(R.id.tv_num);
            tv_priceAndUnit= (TextView) itemView.findViewById(R.id.tv_priceAndUnit);
            tv_condition= itemView.findViewById(R.id.tv_condition);
            invalidView = itemView.findViewById(R.id.img_invalid);
            summaryView = itemView.findViewById(R.id.tv_summary);
        }
    }

    /**
     * 设置标题Icon
     *
     * @param barColor      货币颜色
     * @param dataListBean  货物对象
     */
    private void assignTitleView(YBIconLayout view, int barColor, SeeMoreGoodsBean.ResultObjectBean.DataListBean dataListBean) {
        // The builder gathers layout, grade, number and auction settings, and load applies them to
        // the given YBIconLayout.
        new TitleIconOptions.Builder(mContext, dataListBean.title, view)
                .setLayoutInfo(dataListBean.type, barColor, dataListBean.bondType)
                .setGradeType(dataListBean.gradeType)
                .setNumType(dataListBean.numType)
                .setAuctionInfo(null, dataListBean.vtag)
                .build()
                .load();

    }

    /**
     * 设置Text文本内容及颜色
     */
    private void setViewTextAndColor(TextView view, int color, String string) {
        // An empty or null string hides the view and leaves its text and color unchanged; a
        // non-empty string sets both but does not restore visibility.
        if (!TextUtils.isEmpty(string)) {
            view.setTextColor(mContext.getResources().getColor(color));
            view.setText(string);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called on every bind with that item's oid, so the new listener replaces the old one and a
     * recycled row opens the item it currently shows.
     */
    private void clickItemAction(View v, final String mOid) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                intent.putExtra("goodsid", mOid);
                mContext.startActivity(intent);
            }
        });
    }
}

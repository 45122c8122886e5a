/*
 * Binds search results into RecyclerView rows that show a title with a type icon, the quantity
 * with its unit, and the price per unit, and opens a detail screen when a row is tapped. setList
 * swaps in a new list together with a mode string, and the click handler reads that string: "成交"
 * opens the deal-detail screen, and any other value opens the goods-detail screen. changeViewType
 * sets an adapter-wide flag that only getItemViewType reads. A tap does nothing when
 * TimeCommonUtils.isFastDoubleClick returns true.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.bean.SearchContentResultBean;

import java.util.List;

/**
 * 搜索结果页面
 */

public class SearchContentResultAdapter extends RecyclerView.Adapter<SearchContentResultAdapter.MainBuyAndSellViewHolder> {
    private List<SearchContentResultBean.ResultObjectBean.DataListBean> mDataList;
    private Context mContext;
    /**
     * Set only by setList, so it is null after construction and rows tapped before setList take
     * the goods-detail branch.
     */
    private String mType;
    private OnEnterShopInterface onEnterShopInterface;
    /**
     * Starts at 0 and is shared by every row, so all rows report the same view type at any time.
     */
    private int ViewType=0;
    private String mPubUserid;

    public SearchContentResultAdapter(Context context,List<SearchContentResultBean.ResultObjectBean.DataListBean> dataList){
        this.mContext=context;
        this.mDataList=dataList;
    }
    public void setOnEnterShopInterface(OnEnterShopInterface interfaces){
        this.onEnterShopInterface=interfaces;
    }
    /**
     * Keeps the given list reference and redraws every row; type decides the click target for all
     * rows at once.
     */
    public void setList(List<SearchContentResultBean.ResultObjectBean.DataListBean> dataList, String type){
        this.mDataList = dataList;
        this.mType=type;
        notifyDataSetChanged();
    }
    /**
     * @param type =0 未选中
     *  type =1 选中
     */
    public void changeViewType(int type) {
        this.ViewType=type;
        notifyDataSetChanged();
    }
    @Override
    public MainBuyAndSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row layout's own layout_ attributes are not resolved against the
        // RecyclerView, which then supplies its default layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainbuyandsell,null);
        return new MainBuyAndSellViewHolder(view);
    }
    @Override
    public int getItemViewType(int position) {
        // Maps 0 and 1 straight through; any other flag value falls back to the default type.
        if(ViewType == 0){
            return 0;
        }else if(ViewType == 1){
            return 1;
        }else{
            return super.getItemViewType(position);
        }
    }
    @Override
    public void onBindViewHolder(MainBuyAndSellViewHolder holder, int position) {
        // The item and its oid are captured as finals so the anonymous click listener below reads
        // the values of this bind.
        final SearchContentResultBean.ResultObjectBean.DataListBean dataListBean= mDataList.get(position);
        final String oid=dataListBean.oid;
        // Plain concatenation, e.g. dealCnt 5 and unitName t give "5t"; a null field prints as
        // "null".
        holder.tv_num.setText(dataListBean.dealCnt+dataListBean.unitName);//数量
        // E.g. dealPrice 120 and unitName t give "¥120/t".
        holder.tv_priceAndUnit.setText("¥"+dataListBean.dealPrice+"/"+dataListBean.unitName);//价格
        //标题
        holder.tv_name.setText(new IconTypeOptions.Builder(mContext,dataListBean.title, dataListBean.color, dataListBean.type)
                .build()
                .createTextSpannable());
        // Each bind sets a new listener that replaces the one from the row's previous item, so a
        // tap acts on the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TimeCommonUtils.isFastDoubleClick()){
                    // Codes 1 to 4 each start an activity; any other code, including null, starts
                    // nothing.
                    String type=dataListBean.type;
                    // In deal mode both code groups open NewDealDetailsActivity with the same
                    // goodsId and ordersId extras.
                    if("成交".equals(mType)){
                        if("1".equals(type)||"2".equals(type)){
                            Intent intent=new Intent(mContext,NewDealDetailsActivity.class);
                            intent.putExtra("goodsId",dataListBean.oid);
                            intent.putExtra("ordersId",dataListBean.ordersId);
                            mContext.startActivity(intent);
                        }else if("3".equals(type)||"4".equals(type)){

                            Intent i = new Intent(mContext, NewDealDetailsActivity.class);
                            i.putExtra("goodsId",dataListBean.oid);
                            i.putExtra("ordersId",dataListBean.ordersId);
                            mContext.startActivity(i);
                        }
                    }else {
                        LogUtil.e("qc 意见反馈","执行意见反馈");
                        // Outside deal mode only the oid is passed, under the lowercase key
                        // goodsid.
                        if("1".equals(type)||"2".equals(type)){
                            Intent intent=new Intent(mContext,NewGoodsDetailActivity.class);
                            intent.putExtra("goodsid", oid);
                            mContext.startActivity(intent);
                        }else if("3".equals(type)||"4".equals(type)){
                            Intent i = new Intent(mContext, NewGoodsDetailActivity.class);
                            i.putExtra("goodsid", oid);
                            mContext.startActivity(i);
                        }
                    }
                }else {
                    LogUtil.e("qc 意见反馈","不执行意见反馈");
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder does not run until the constructor or
        // setList has supplied a list.
        return mDataList!=null?mDataList.size():0;
    }
    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    class MainBuyAndSellViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_num;
        public TextView tv_priceAndUnit;

        public MainBuyAndSellViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_priceAndUnit = (TextView) view.findViewById(R.id.tv_priceAndUnit);
        }
    }
    /**
     * 进入店铺点击事件监听
     */
    public interface OnEnterShopInterface{
        void enterShop(int position);

    }
}

/*
 * Supplies the newest-goods rows of a ListView, showing an image, a decorated title, a price and a
 * deal count per item. It uses the classic convertView/tag holder pattern. Price and count are
 * styled with a colour derived from each item's color field.
 */
package com.norvetra.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.home.bean.NewestDataBean;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView;

import java.util.List;

public class HomeGoodsAdapter extends BaseAdapter {
    private List<NewestDataBean.ResultListBean> mList;
    private Context mContext;
    public HomeGoodsAdapter(Context context, List<NewestDataBean.ResultListBean> data) {
        mContext =context;
        mList =data;
    }

    @Override
    public int getCount() {
        return  mList!=null?mList.size():0;
    }

    @Override
    public Object getItem( int position) {
        return mList.get(position);
    }

    /**
     * Replaces the list reference and redraws. Passing null leaves an empty list, since getCount
     * treats null as zero rows.
     */
    public void setData(List<NewestDataBean.ResultListBean> list){
        mList=list;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId( int position) {
        return position;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates its layout and caches its views in a tag. A recycled row reuses the
        // cached holder, so every field below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homegoods, null, false);
            holder = new ViewHolder();
            holder.imgCover = convertView.findViewById(R.id.img_conver);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       NewestDataBean.ResultListBean goodsBean =mList.get(position);
        GlideUtils.loadImage(goodsBean.picUrls, holder.imgCover);
        // The title is built from the item's title, color and type, plus its bond, grade and
        // number types, into one spannable.
        holder.tvTitle.setText(new IconTypeOptions.Builder(mContext,
                goodsBean.title,goodsBean.color,goodsBean.type)
                .setBondType(goodsBean.bondType)
                .setGradeType(goodsBean.gradeType)
                .setNumType(goodsBean.numType)
                .build()
                .createTextSpannable());
        // One emphasis colour is derived from the item's color and applied to both the price and
        // the count.
        int discolor= ScreenUtil.getDiscolor(goodsBean.color,null,null);
        // The resource string is filled with dealPrice and unitName. Then the dealPrice part is
        // restyled at sp_15 in the derived colour.
        holder.tvPrice.setText(ScreenUtil.setTextAppearanceSpan(mContext,
                String.format(mContext.getString(R.string.str_goods_price_unit), goodsBean.dealPrice, goodsBean.unitName),
                goodsBean.dealPrice, 0,R.dimen.sp_15,discolor));

        // For example, dealCnt 20 and unitName kg give "20kg", with "20" styled.
        String numPrice = String.format("%s%s",goodsBean.dealCnt, goodsBean.unitName);
        holder.tvNum.setText(ScreenUtil.setTextAppearanceSpan(mContext,
                numPrice, goodsBean.dealCnt, 0,R.dimen.sp_15,discolor));

        return convertView;
    }


    static class ViewHolder {
        CustomRoundAngleImageView imgCover;
        TextView tvTitle,tvPrice,tvNum;

    }
}

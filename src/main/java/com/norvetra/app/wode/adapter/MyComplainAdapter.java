/*
 * Binds the current user's complaint records into a RecyclerView list, one row per
 * MyComplainBean.ResultListBean. The list stays empty until setList hands over the data, because
 * getItemCount reports 0 while the list is null. setList keeps the caller's list and redraws every
 * row. onCreateViewHolder inflates a row and its holder caches the child views. onBindViewHolder
 * then fills them through the private helpers updateTagView and setValidTime, and forwards row
 * taps to the listener registered with setOnClickListener.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.complaint.ComplaintTypeEnum;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.wode.bean.MyComplainBean;

import java.util.List;

// 我的投诉列表
public class MyComplainAdapter extends RecyclerView.Adapter<MyComplainAdapter.ComplaintViewHolder> {

    private Context context;
    private List<MyComplainBean.ResultListBean> list;

    public MyComplainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyComplainAdapter.ComplaintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView while leaving attachment to the adapter machinery.
        View view = LayoutInflater.from(context).inflate(R.layout.item_complain_1, viewGroup,false);
        AutoUtils.auto(view);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyComplainAdapter.ComplaintViewHolder viewHolder, int i) {
        MyComplainBean.ResultListBean resultBean = list.get(i);
        updateTagView(viewHolder.tagView, resultBean.getTag());
        setValidTime(viewHolder.validView, resultBean.getValideTime());
        // Both branches set the view so a recycled row does not keep the image or visibility from
        // the item it showed before.
        if(!TextUtils.isEmpty(resultBean.getGoodsImgUrl())){
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(resultBean.getGoodsImgUrl(),viewHolder.iv_icon, R.drawable.pictures_no);
        }else {
            viewHolder.iv_icon.setVisibility(View.GONE);
        }
        viewHolder.complaintContentView.setText(resultBean.getContent());
        viewHolder.tv_msgType.setText(resultBean.getCategoryName());
        if(!TextUtils.isEmpty(resultBean.getDealPrice())){
            // For dealPrice "12.5" and dealCnt 3 this shows "¥12.5" and "x3"; with an empty price
            // both texts are cleared, whatever the count holds.
            viewHolder.tv_dealPrice.setText(String.format("%s%s","¥",resultBean.getDealPrice()));
            viewHolder.tv_dealCnt.setText(String.format("%s%s","x",resultBean.getDealCnt()));
        }else {
            viewHolder.tv_dealPrice.setText("");
            viewHolder.tv_dealCnt.setText("");
        }

        // The title is rendered as a Spannable built from the item's title, color and type rather
        // than as plain text.
        IconTypeOptions iconTypeOptions = new IconTypeOptions.Builder(context, resultBean.getTitle(), resultBean.getColor(),resultBean.getType()).build();
        Spannable spannable = iconTypeOptions.createTextSpannable();
        viewHolder.stampTitleView.setText(spannable);
        GlideUtils.loadPortraitCircleTransform(resultBean.getPortrait(),viewHolder.iv_portrait);
        viewHolder.tv_name.setText(resultBean.getNickName());
        viewHolder.levelView.setText(String.format(context.getString(R.string.str_shop_grade_lv), resultBean.getLevel()));
        // The listener field is read when the tap happens, so one registered after binding still
        // receives taps; it is given the position the row was bound at.
        viewHolder.itemView.setOnClickListener(v->{if(mListener!=null){mListener.OnComplainDetails(i);}});
    }

    @Override
    public int getItemCount() {
        return list!=null? list.size():0;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show only
     * after another notify call.
     */
    public void setList(List<MyComplainBean.ResultListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * The tag icon shows only when the tag equals the auction type's value; any other tag hides
     * it.
     */
    private void updateTagView(ImageView tagView, String tag) {
        tagView.setVisibility(ComplaintTypeEnum.AUCTION.type.equals(tag) ? View.VISIBLE : View.GONE);
    }
    /**
     * Parses the value as a whole number of days and shows what is left of a five-day window. For
     * example, "2" shows 5 − 2 = 3 followed by the period suffix, and "0" shows 5. Values such as
     * "5", "9" or "-1" fall outside 0..4 and show the out-of-period text. A value that does not
     * parse, null included, throws NumberFormatException, and the view turns INVISIBLE while
     * keeping its space in the layout.
     */
    private void setValidTime(TextView v,String time){
        try {
            // Made visible first so a row recycled after a parse failure shows again.
            v.setVisibility(View.VISIBLE);
            int days = Integer.parseInt(time);
            if (0 <= days && days < 5) {
                v.setText(String.format("%d%s", 5 - days, "天辩护期"));
            } else {
                v.setText("不在辩护期");
            }
        }catch (Exception e){
            v.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Looks up each child view once per inflated row; levelView comes from the tv_value id and
     * tagView from iv_tag.
     */
    static class ComplaintViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_icon;
        TextView validView, complaintContentView,stampTitleView,tv_msgType,tv_dealPrice,tv_dealCnt,tv_name; // 卖家误导 5天辩护期
        ImageView iv_portrait,tagView;
        TextView levelView;
        ComplaintViewHolder(View v) {
            super(v);
            iv_icon = v.findViewById(R.id.iv_icon);
            validView = v.findViewById(R.id.tv_bianhu_result);
            complaintContentView = v.findViewById(R.id.tv_tousu_content);
            stampTitleView = v.findViewById(R.id.tv_stamp_title);
            tv_msgType = v.findViewById(R.id.tv_msgType);
            tv_dealPrice = v.findViewById(R.id.tv_dealPrice);
            tv_dealCnt = v.findViewById(R.id.tv_dealCnt);
            iv_portrait = v.findViewById(R.id.iv_portrait);
            tv_name = v.findViewById(R.id.tv_name);
            levelView = v.findViewById(R.id.tv_value);
            tagView = v.findViewById(R.id.iv_tag);
        }
    }

    /**
     * Holds at most one listener; a later setOnClickListener call replaces it, and null stops taps
     * from being forwarded.
     */
    private ComplainDetailsListener mListener;
    public void setOnClickListener(ComplainDetailsListener listener) {
        this.mListener = listener;
    }
    public interface ComplainDetailsListener {
        void OnComplainDetails(int position);
    }
}

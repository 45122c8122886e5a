/*
 * Fills RecyclerView rows from order beans. Each row shows a coloured title with an optional
 * order-type icon, the deal count, price and unit, the nickname, portrait and level, and an
 * optional goods picture. The list is kept by reference from the constructor and has no setter, so
 * rows change only through that list. A tap on a row's comment button passes the row's position to
 * the listener set through setOnBtnClickListener.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.norvetra.bean.CommentSuccessBean;

import java.util.List;

public class CommentSuccessAdapter extends RecyclerView.Adapter<CommentSuccessAdapter.CommentSuccessViewHolder> {

    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must be
     * non-null.
     */
    private List<CommentSuccessBean.ResultObjectBean.OrdersListBean> mNewList;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Called without a null check when a comment button is tapped, so it must be set before rows
     * can be clicked.
     */
    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public CommentSuccessAdapter(Context context, List<CommentSuccessBean.ResultObjectBean.OrdersListBean> ordersListBeans) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mNewList = ordersListBeans;
    }

    @Override
    public CommentSuccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_other_comment, parent, false);
        return new CommentSuccessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentSuccessViewHolder holder, final int position) {
        CommentSuccessBean.ResultObjectBean.OrdersListBean resultListBean = mNewList.get(position);

        // The two leading spaces give the icon span below a character to replace. The span covers
        // index 0 to 1, so the icon takes the first space and the second space separates it from
        // the title. For title "Cards" the text is "  Cards" with length 7: the colour span covers
        // 0 to 7 and the icon covers 0 to 1.
        SpannableString ss = new SpannableString("  " + resultListBean.title);
        String color = resultListBean.color;
        LogUtil.e("qc color", color + "" + ".......");
        // Codes "0", "1" and "2" each colour the whole text, spaces included. Any other code, or
        // null, adds no span, so the TextView's own colour shows.
        if ("0".equals(color)) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if ("1".equals(color)) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#d9302e")), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if ("2".equals(color)) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2D72D9")), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        Drawable img = null;
        // Type codes "1" to "4" each pick one drawable. Any other value leaves img null, so no
        // icon is drawn and the title keeps both leading spaces.
        String type = resultListBean.type;
        if ("1".equals(type)) {
            img = mContext.getResources().getDrawable(R.drawable.ic_buy);
        } else if ("2".equals(type)) {
            img = mContext.getResources().getDrawable(R.drawable.ic_sell);
        } else if ("3".equals(type)) {
            img = mContext.getResources().getDrawable(R.drawable.ic_flash_buy);
        } else if ("4".equals(type)) {
            img = mContext.getResources().getDrawable(R.drawable.ic_flash_sell);
        }
        if (img != null) {
            // An ImageSpan needs bounds before it can measure the drawable. The intrinsic size
            // draws the icon at its natural size.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            ss.setSpan(new ImageSpan(img), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_title.setText(ss);

        holder.tv_dealCnt.setText(resultListBean.dealCnt);
        // Both unit views get the same text, a slash followed by the unit. For example, unit "kg"
        // shows "/kg".
        holder.tv_total_unit.setText("/" + resultListBean.unit);
        holder.tv_unit.setText("/" + resultListBean.unit);
        holder.tv_name.setText(resultListBean.nickName);

        // Only an exactly empty portrait sets the default drawable directly. A null or non-empty
        // value goes to loadRoundImage, with that same drawable as the placeholder.
        if ("".equals(resultListBean.portrait)) {
            holder.iv_portrait.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        } else {
            ImageUtils.loadRoundImage(resultListBean.portrait, holder.iv_portrait, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        }

        // The picture view is set to VISIBLE or GONE on every bind, so a recycled row never keeps
        // an earlier row's visibility.
        if (!TextUtils.isEmpty(resultListBean.picUrl)) {
            holder.iv_goods_img.setVisibility(View.VISIBLE);
            // Appends processing parameters to the picture URL, with width 200, height 200 and
            // quality 75, followed by "|imageslim".
            String goodsPic = resultListBean.picUrl + "?imageView2/2/w/" + 200 + "/h/" + 200 + "/q/" + 75 + "|imageslim";
            ImageUtils.asyncLoadImage(goodsPic, holder.iv_goods_img, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        } else {
            holder.iv_goods_img.setVisibility(View.GONE);
        }

        // An empty or null level is shown as "1".
        if (TextUtils.isEmpty(resultListBean.level)) {
            holder.tv_level.setText("1");
        } else {
            holder.tv_level.setText(resultListBean.level);
        }
        holder.tv_dealPrice.setText(resultListBean.dealPrice);

        // A new listener is attached on each bind. It reports the position this row had when it
        // was bound, not a value read at click time.
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.clickPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    public static class CommentSuccessViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_dealCnt;
        public TextView tv_dealPrice;
        Button btn_comment;
        public ImageView iv_portrait;
        ImageView iv_goods_img;
        public TextView tv_total_unit;
        public TextView tv_unit;
        public TextView tv_name;
        public TextView tv_level;

        CommentSuccessViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_dealCnt = view.findViewById(R.id.tv_dealCnt);
            tv_dealPrice = view.findViewById(R.id.tv_dealPrice);
            btn_comment = view.findViewById(R.id.btn_comment);
            iv_portrait = view.findViewById(R.id.iv_portrait);
            iv_goods_img = view.findViewById(R.id.iv_goods_img);
            tv_total_unit = view.findViewById(R.id.tv_total_unit);
            tv_unit = view.findViewById(R.id.tv_unit);
            tv_name = view.findViewById(R.id.tv_name);
            tv_level = view.findViewById(R.id.tv_level);
        }
    }

    /**
     * 跳转评价页面回调
     */

    public interface OnBtnClickListener {
        void clickPosition(int position);
    }
}

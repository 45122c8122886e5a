/*
 * Shows collected deal records as rows, each with a title styled by color and type, a deal status
 * badge and two person blocks. The first block is the publisher and the second is the person who
 * made the deal. Each block shows a name, portrait, level and tag badges, or a fixed label and a
 * single text tag when that person is anonymous. onBindViewHolder builds all of this per row and
 * clears both tag containers first, because recycled rows keep their old child views. Taps on
 * either person block forward the position to one of two caller-set listeners, and a tap elsewhere
 * opens NewDealDetailsActivity.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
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
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.MyCollectionDeliveryBean;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;

import java.util.List;

public class MyCollecttionDeliveAdapter extends RecyclerView.Adapter<MyCollecttionDeliveAdapter.DataHasImgHolder> {
    /**
     * Selects what getItemViewType returns. onCreateViewHolder ignores the view type and always
     * builds the same holder.
     */
    private int ViewType = 0;
    private Context mContext;
    private List<MyCollectionDeliveryBean.ResultListBean> mNewList;
    private OnClickIntoShopInterface onClickIntoShopInterface;
    private boolean publisherIsAnon;
    private String mPubUserid;
    private OnDealClickIntoShopInterface onDealClickIntoShopInterface;

    public MyCollecttionDeliveAdapter(Context context, List<MyCollectionDeliveryBean.ResultListBean> List) {
        this.mContext = context;
        this.mNewList = List;
    }

    public void setOnDealClickIntoShopInterface(OnDealClickIntoShopInterface onDealClickIntoShopInterface) {
        this.onDealClickIntoShopInterface = onDealClickIntoShopInterface;
    }

    public void setOnClickIntoShopInterface(OnClickIntoShopInterface onClickIntoShopInterface) {
        this.onClickIntoShopInterface = onClickIntoShopInterface;
    }
    @Override
    public DataHasImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the XML root's layout size attributes are not
        // turned into params. RecyclerView then gives the row default params from its layout
        // manager.
        DataHasImgHolder dataHasImgHolder = new DataHasImgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_main_data, null));
        AutoUtils.auto(dataHasImgHolder.itemView);
        return dataHasImgHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A ViewType of 0 or 1 is returned as it is, and any other value falls back to the base
        // type 0.
        if (ViewType == 0) {
            return 0;
        } else if (ViewType == 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(DataHasImgHolder holder, final int position) {
        MyCollectionDeliveryBean.ResultListBean bean = mNewList.get(position);
        holder.tv_category.setText(bean.getCategoryName());
        holder.tv_dealCount.setText(String.format("%s%s", bean.getDealCnt(), bean.getUnitName()));
        holder.tv_dealUnit.setText(String.format("%s%s", "/", bean.getUnitName()));
        holder.tv_dealSinglePrice.setText(Utils.formatAmount(bean.getDealPrice()));
        String content = bean.getTitle();
        // Two leading spaces let the type icon span replace index 0 without covering the title.
        // For example, "Wheat" becomes "  Wheat" with the icon on the first space. A null title
        // becomes "  null".
        content = "  " + content;
        SpannableString spannableString = new SpannableString(content);
        String color = bean.getColor();
        // Colors "0", "1" and "2" each set one fixed color over the whole text. Any other value,
        // including null, keeps the view's default text color.
        if ("0".equals(color)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("1".equals(color)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d9302e")), 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("2".equals(color)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2D72D9")), 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Types "1" to "4" each pick one of four icons. Any other type leaves drawbale null and
        // the title without an icon.
        Drawable drawbale = null;
        String type = bean.getType();
        if ("1".equals(type)) {
            drawbale = mContext.getResources().getDrawable(R.drawable.ic_buy);
        } else if ("2".equals(type)) {
            drawbale = mContext.getResources().getDrawable(R.drawable.ic_sell);
        } else if ("3".equals(type)) {
            drawbale = mContext.getResources().getDrawable(R.drawable.ic_flash_buy);
        } else if ("4".equals(type)) {
            drawbale = mContext.getResources().getDrawable(R.drawable.ic_flash_sell);
        }
        if (drawbale != null) {
            // The bounds are set to the intrinsic size because ImageSpan draws within the
            // drawable's bounds, which start out empty.
            drawbale.setBounds(0, 0, drawbale.getIntrinsicWidth(), drawbale.getIntrinsicHeight());
            spannableString.setSpan(new ImageSpan(drawbale), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_title.setText(spannableString);

        holder.tv_dealCity.setText(bean.getDealWayName());
        // The badge is always made visible, but only statuses "1" to "3" set its image. An empty
        // or other status leaves it without an image.
        holder.iv_dealState.setVisibility(View.VISIBLE);
        holder.iv_dealState.setBackgroundResource(0);
        String dealStatus = bean.getDealStatus();
        if (!TextUtils.isEmpty(dealStatus)) {
            if ("1".equals(dealStatus)) {
                holder.iv_dealState.setBackgroundResource(R.drawable.jiaogezhong);
            } else if ("2".equals(dealStatus)) {
                holder.iv_dealState.setBackgroundResource(R.drawable.jiaogechenggong);
            } else if ("3".equals(dealStatus)) {
                holder.iv_dealState.setBackgroundResource(R.drawable.jiaogeshibai);
            }
        }

        mPubUserid = bean.pubUserid;
        // Both lambdas capture the bind-time position and call their listener without a null
        // check. Both setters must therefore be called before a person block can be tapped.
        holder.ll_publisher.setOnClickListener(v -> onClickIntoShopInterface.enterShop(position));
        holder.ll_doDealUser.setOnClickListener(v -> onDealClickIntoShopInterface.dealEnterShop(position));
        String isAnonB = bean.isAnonB;
        // The tags are added as new child views on each bind. Without this clear they would pile
        // up every time a holder is reused.
        holder.ll_tag.removeAllViews();
        // Only exactly "N" shows the publisher. Null or any other value takes the anonymous
        // branch.
        if ("N".equals(isAnonB)) {
            holder.rl_level.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.ll_tag.setVisibility(View.VISIBLE);
            holder.tv_name.setText(bean.pubUsername);
            ImageUtils.loadRoundImage(bean.portrait, holder.iv_portrait, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
            List<String> users = bean.userTag;
            // The tag list is read directly, so it must be non-null. An empty list adds no tags.
            for (int i = 0; i < users.size(); i++) {
                // Each tag is a 71 by 26 dp TextView with a 2 dp left margin and no text, so only
                // its background shows which tag it is.
                TextView name = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                name.setGravity(Gravity.CENTER);
                params.leftMargin = Utils.dp2px(mContext, 2);
                name.setHeight(Utils.dp2px(mContext, 26));
                name.setWidth(Utils.dp2px(mContext, 71));
                name.setLayoutParams(params);
                // Four fixed strings each pick a badge. Any other string still adds the view but
                // with no background, which leaves a blank 71 by 26 dp gap.
                if ("个人".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_person_red2);
                } else if ("商家".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_shop_red2);
                } else if ("一尘".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_yichen_red2);
                } else if ("互动".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_hudong_red2);
                }
                holder.ll_tag.addView(name);
            }
            String level = bean.level;
            // An empty or null level is shown as "1".
            if (TextUtils.isEmpty(level)) {
                holder.tv_level.setText("1");
            } else {
                holder.tv_level.setText(level);
            }
            publisherIsAnon = false;
        } else {
            // The anonymous publisher gets the default portrait through an empty URL, a hidden
            // level and a fixed name label. It also gets one text tag with 8 sp red text, 3 by 1
            // dp padding and a shaped background.
            publisherIsAnon = true;
            ImageUtils.loadRoundImage("", holder.iv_portrait, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
            holder.ll_tag.setVisibility(View.VISIBLE);
            TextView name = new TextView(mContext);
            name.setText("发布人");
            name.setTextSize(8);
            name.setTextColor(Color.parseColor("#ff5150"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            name.setGravity(Gravity.CENTER);
            params.leftMargin = Utils.dp2px(mContext, 2);
            name.setPadding(Utils.dp2px(mContext, 3), Utils.dp2px(mContext, 1), Utils.dp2px(mContext, 3), Utils.dp2px(mContext, 1));
            name.setLayoutParams(params);
            name.setBackgroundResource(R.drawable.btn_bg_radius_red_white_unselected_shape);
            holder.ll_tag.addView(name);
            holder.rl_level.setVisibility(View.GONE);
            holder.tv_name.setText("匿名发布");
        }

        String isAnon = bean.isAnon;
        holder.ll_tag_deal.removeAllViews();
        // This block is gated by isAnon but reads the B-suffixed portrait, name, tags and level.
        // The publisher block above is gated by isAnonB and reads the unsuffixed fields. The same
        // "N" rule, tag loop and empty-level default of "1" apply here.
        if ("N".equals(isAnon)) {
            holder.rl_level_deal.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(bean.portraitB, holder.iv_portrait_deal, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
            holder.tv_name_deal.setVisibility(View.VISIBLE);
            holder.tv_name_deal.setText(bean.pubUsernameB);
            List<String> users = bean.userTagB;
            for (int i = 0; i < users.size(); i++) {
                TextView name = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                name.setGravity(Gravity.CENTER);
                params.leftMargin = Utils.dp2px(mContext, 2);
                name.setHeight(Utils.dp2px(mContext, 26));
                name.setWidth(Utils.dp2px(mContext, 71));
                name.setLayoutParams(params);
                if ("个人".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_person_red2);
                } else if ("商家".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_shop_red2);
                } else if ("一尘".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_yichen_red2);
                } else if ("互动".equals(users.get(i))) {
                    name.setBackgroundResource(R.drawable.ic_tag_hudong_red2);
                }
                holder.ll_tag_deal.addView(name);
            }
            String levelB = bean.levelB;
            if (TextUtils.isEmpty(levelB)) {
                holder.tv_level_deal.setText("1");
            } else {
                holder.tv_level_deal.setText(levelB);
            }
        } else {
            // The anonymous deal person gets a hidden level, the default portrait, a fixed name
            // label and one styled text tag built like the publisher's.
            holder.rl_level_deal.setVisibility(View.GONE);
            ImageUtils.loadRoundImage("", holder.iv_portrait_deal, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
            holder.tv_name_deal.setText("匿名确认");
            holder.ll_tag_deal.setVisibility(View.VISIBLE);
            TextView name = new TextView(mContext);
            name.setText("交易人");
            name.setTextSize(8);
            name.setTextColor(Color.parseColor("#ff5150"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            name.setGravity(Gravity.CENTER);
            params.leftMargin = Utils.dp2px(mContext, 2);
            name.setPadding(Utils.dp2px(mContext, 3), Utils.dp2px(mContext, 1), Utils.dp2px(mContext, 3), Utils.dp2px(mContext, 1));
            name.setLayoutParams(params);
            name.setBackgroundResource(R.drawable.btn_bg_radius_red_white_unselected_shape);
            holder.ll_tag_deal.addView(name);
        }

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
            // The record's oid goes under "goodsId" and ordersId under "ordersId". A tap that
            // ll_publisher or ll_doDealUser handles does not also reach this listener.
            intent.putExtra("goodsId", bean.oid);
            intent.putExtra("ordersId", bean.ordersId);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    public void setList(List<MyCollectionDeliveryBean.ResultListBean> list) {
        this.mNewList = list;
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds only the view references found once per inflated row. The tag containers
     * inside it are refilled on each bind.
     */
    static
    class DataHasImgHolder extends RecyclerView.ViewHolder {
        public TextView tv_category;
        TextView tv_dealCount;
        TextView tv_dealSinglePrice;
        TextView tv_dealUnit;
        public TextView tv_title;
        TextView tv_dealCity;
        public TextView tv_level;
        TextView tv_level_deal;
        public TextView tv_name;
        TextView tv_name_deal;
        public ImageView iv_portrait;
        LinearLayout ll_tag;
        LinearLayout ll_tag_deal;
        public RelativeLayout rl_level;
        RelativeLayout rl_level_deal;
        ImageView iv_dealState;
        private ImageView iv_portrait_deal;
        LinearLayout ll_publisher;
        LinearLayout ll_doDealUser;

        DataHasImgHolder(View view) {
            super(view);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_dealCount = (TextView) view.findViewById(R.id.tv_dealCount);
            tv_dealSinglePrice = (TextView) view.findViewById(R.id.tv_dealSinglePrice);
            tv_dealUnit = (TextView) view.findViewById(R.id.tv_dealUnit);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_dealCity = (TextView) view.findViewById(R.id.tv_dealCity);
            tv_level = (TextView) view.findViewById(R.id.tv_level);
            tv_level_deal = (TextView) view.findViewById(R.id.tv_level_deal);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name_deal = (TextView) view.findViewById(R.id.tv_name_deal);
            iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
            ll_tag_deal = (LinearLayout) view.findViewById(R.id.ll_tag_deal);
            rl_level = (RelativeLayout) view.findViewById(R.id.rl_level);
            rl_level_deal = (RelativeLayout) view.findViewById(R.id.rl_level_deal);
            iv_dealState =(ImageView) view.findViewById(R.id.iv_dealState);
            iv_portrait_deal =(ImageView) view.findViewById(R.id.iv_portrait_deal);
            ll_publisher = (LinearLayout) view.findViewById(R.id.ll_publisher);
            ll_doDealUser = (LinearLayout) view.findViewById(R.id.ll_doDealUser);
        }
    }

    /**
     * Receives the bind-time row position when the publisher block is tapped.
     */
    public interface OnClickIntoShopInterface {
        void enterShop(int position);
    }

    /**
     * Receives the bind-time row position when the deal-person block is tapped.
     */
    public interface OnDealClickIntoShopInterface {
        void dealEnterShop(int position);
    }

}

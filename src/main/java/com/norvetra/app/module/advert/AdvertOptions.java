/*
 * Binds one advert slot inside a caller-supplied root view. The constructor finds the slot's child
 * views. load() either asks an AdvertPresenter to fetch the advert for a placement or, for the
 * bsCate source, shows a category goods bean passed in directly. Both kinds of input are copied
 * into a private AdvertBean, whose putForm selects the image, text or goods layout. The bsCate
 * source also fixes the slot height and shows a divider line, and a click opens the advert through
 * AdvertUtils.
 */
package com.norvetra.app.module.advert;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import com.norvetra.app.R;
import com.norvetra.app.marketsituation.bean.BuyAndSellHomeBannerReturnBean;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.norvetra.bean.AdvertPlaceBean;

public class AdvertOptions implements AdvertContract.View {

    private Context mContext;
    /**
     * Stays null for the bsCate source; load() checks it before fetching.
     */
    private AdvertPresenter mPresenter;


    private RelativeLayout mTxtImgContainer;
    private View mLineView;
    private ImageView mAdvertImageView;
    private RelativeLayout mTxtContainer;
    private ImageView mAvatarView;
    private TextView mTitleView;
    private TextView mContentView;
    private RelativeLayout mGoodsViewContainer;
    private YBIconLayout mGoodsIconTitleView;
    private TextView mGoodsTagView;
    private TextView mGoodsNumView;
    private TextView mGoodsPriceView;
    private View mGoodsInvalidView;


    /**
     * Hidden when there is no advert or a goods advert lacks map data; made visible after any
     * other render.
     */
    private View mRootView;

    private String mPutPlace;
    private String source;
    /**
     * Read only on the bsCate path, where load() shows it without a fetch.
     */
    private BuyAndSellHomeBannerReturnBean.ResultObjectBean.CateDownListBean cateGoodsBean;

    /**
     * When true, the click uses the longer AdvertUtils.start call, and only that call passes
     * intentFlags.
     */
    private boolean isShare;
    private int intentFlags;

    private AdvertOptions(Builder builder) {
        this.mContext = builder.context;
        this.mPutPlace = builder.putPlace;
        this.isShare = builder.isShare;
        this.intentFlags = builder.intentFlags;
        this.mRootView = builder.rootView;
        this.source = builder.source;
        this.cateGoodsBean = builder.cateGoodsBean;
        // A null source is also not bsCate, so it gets a presenter built from the builder's
        // LoaderManager.
        if (!SourceEnum.BS_CATE.value.equals(source)) {
            this.mPresenter = new AdvertPresenter(mContext, builder.loaderManager, this);
        }
        // Runs after mRootView is assigned, because every child lookup goes through it.
        initView();
    }

    private void initView() {
        mTxtImgContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_txt_img);
        mLineView = mRootView.findViewById(R.id.view_line);
        mAdvertImageView = (ImageView) mRootView.findViewById(R.id.img_advert);
        mTxtContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_advert_text);
        mAvatarView = (ImageView) mRootView.findViewById(R.id.img_advert_avatar);
        mTitleView = (TextView) mRootView.findViewById(R.id.tv_advert_title);
        mContentView = (TextView) mRootView.findViewById(R.id.tv_advert_content);
        mGoodsViewContainer = (RelativeLayout) mRootView.findViewById(R.id.ll_goods);
        mGoodsIconTitleView = (YBIconLayout) mRootView.findViewById(R.id.tv_title_icon);
        mGoodsTagView = (TextView) mRootView.findViewById(R.id.tv_tag);
        mGoodsNumView = (TextView) mRootView.findViewById(R.id.tv_num);
        mGoodsPriceView = (TextView) mRootView.findViewById(R.id.tv_priceAndUnit);
        mGoodsInvalidView = mRootView.findViewById(R.id.img_invalid);
    }

    /**
     * With a presenter, the result arrives later through showAdvertInfo. On the bsCate path, the
     * bean is shown at once, and the root is hidden if no bean was set.
     */
    public void load() {
        if (mPresenter != null) {
            mPresenter.getAdvertData(mPutPlace);
        } else if (SourceEnum.BS_CATE.value.equals(source)) {
            showAdvertInfo(cateGoodsBean);
        }
    }

    @Override
    public void showAdvertInfo(AdvertPlaceBean.ResultObjectBean.AdvertListBean advert) {
        AdvertBean bean = null;
        if (advert != null) {
            bean = new AdvertBean();
            bean.putForm = advert.getPutForm();
            bean.picUrl = advert.getPicUrl();
            bean.portrait = advert.getPortrait();
            bean.advtTitle = advert.getAdvtTitle();
            bean.advtSubtitle = advert.getAdvtSubtitle();
            bean.skipPlace = advert.getSkipPlace();
            bean.oid = advert.getOid();
            bean.hrefUrl = advert.getHrefUrl();
            bean.mapBean = null;
        }
        showAdvertInfo(bean);

    }

    /**
     * Same conversion for a category goods bean, which also copies its map data for the goods
     * layout.
     */
    private void showAdvertInfo(BuyAndSellHomeBannerReturnBean.ResultObjectBean.CateDownListBean advert) {
        AdvertBean bean = null;
        if (advert != null) {
            bean = new AdvertBean();
            bean.putForm = advert.getPutForm();
            bean.picUrl = advert.getPicUrl();
            bean.portrait = advert.getPortrait();
            bean.advtTitle = advert.getAdvtTitle();
            bean.advtSubtitle = advert.getAdvtSubtitle();
            bean.skipPlace = advert.getSkipPlace();
            bean.oid = advert.getOid();
            bean.hrefUrl = advert.getHrefUrl();
            bean.mapBean = advert.getMap();
        }
        showAdvertInfo(bean);
    }

    /**
     * Renders one AdvertBean: a null advert hides the slot; otherwise the putForm decides which
     * container is shown.
     */
    private void showAdvertInfo( AdvertBean advert) {
        if (advert == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        String putForm = advert.putForm;
        // Sizing runs before the branches, so the chosen container already has its fixed height
        // when it becomes visible.
        setContainerHeight(putForm);

        // Each branch shows its own container and hides the others. A putForm matching none of
        // them leaves the earlier visibility as it was and still makes the root visible.
        if (PutForm.IMG.equals(putForm)) {
            mTxtImgContainer.setVisibility(View.VISIBLE);
            mAdvertImageView.setVisibility(View.VISIBLE);
            mTxtContainer.setVisibility(View.GONE);
            mGoodsViewContainer.setVisibility(View.GONE);
            GlideUtils.loadRoundImage(advert.picUrl, mAdvertImageView, 7f);
            clickView(mAdvertImageView, advert);
        } else if (PutForm.TXT.equals(putForm)) {
            mTxtImgContainer.setVisibility(View.VISIBLE);
            mTxtContainer.setVisibility(View.VISIBLE);
            mAdvertImageView.setVisibility(View.GONE);
            mGoodsViewContainer.setVisibility(View.GONE);
            GlideUtils.loadPortraitCircleTransform(advert.portrait, mAvatarView);
            mTitleView.setText(advert.advtTitle);
            mContentView.setText(advert.advtSubtitle);
            clickView(mTxtContainer, advert);
        } else if (PutForm.GOODS.equals(putForm)) {
            mGoodsViewContainer.setVisibility(View.VISIBLE);
            mTxtImgContainer.setVisibility(View.GONE);
            mTxtContainer.setVisibility(View.GONE);
            mAdvertImageView.setVisibility(View.GONE);

            BuyAndSellHomeBannerReturnBean.ResultObjectBean.CateDownListBean.MapBean mapBean = advert.mapBean;
            if (mapBean == null) {
                mRootView.setVisibility(View.GONE);
                return;
            }
            // The result is passed to getResources().getColor below, so it is handled as a color
            // resource id.
            int discolor = ScreenUtil.getDiscolor(mapBean.getColor(), null, null);
            new TitleIconOptions
                    .Builder(mContext, mapBean.getTitle(), mGoodsIconTitleView)
                    .setLayoutInfo(mapBean.getType(), discolor, null)
                    .build().load();
            // An empty tag leaves the tag view at whatever visibility it already had.
            if (!TextUtils.isEmpty(mapBean.getTag())) {
                mGoodsTagView.setVisibility(View.VISIBLE);
                mGoodsTagView.setText(mapBean.getTag());
            }
            // For a dealPrice of "12.5", a dealCnt of "3" and a unitName of "kg", this shows
            // "¥12.5/kg", and the line after it shows "3kg".
            mGoodsPriceView.setText(String.format("¥%s/%s", mapBean.getDealPrice(), mapBean.getUnitName()));
            mGoodsNumView.setText(String.format("%s%s", mapBean.getDealCnt(), mapBean.getUnitName()));
            mGoodsPriceView.setTextColor(mContext.getResources().getColor(discolor));
            mGoodsNumView.setTextColor(mContext.getResources().getColor(discolor));
            // INVISIBLE keeps the marker's space in the layout, while GONE would not.
            mGoodsInvalidView.setVisibility(View.INVISIBLE);
            clickView(mGoodsViewContainer, advert);
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener on the view; the lambda keeps this advert for the click.
     */
    private void clickView(View view, AdvertBean advert) {
        view.setOnClickListener(view1 -> viewAdvert(advert));
    }

    /**
     * Sharing mode passes hrefUrl twice, along with "Y" and the caller's intent flags; otherwise
     * only the basic five arguments are passed.
     */
    private void viewAdvert(AdvertBean advert) {
        if (isShare) {
            AdvertUtils.start(mContext, advert.skipPlace, advert.oid, advert.advtTitle,
                    advert.hrefUrl, advert.hrefUrl, "Y", intentFlags);
        } else {
            AdvertUtils.start(mContext, advert.skipPlace, advert.oid, advert.advtTitle, advert.hrefUrl);
        }
    }

    /**
     * Common shape for both advert sources, so that one render method serves both.
     */
    private static class AdvertBean {
        public String oid;
        public String advtTitle;           // 广告标题
        public String advtSubtitle;        // 副标题
        public String picUrl;               // 图片地址
        public String portrait;             // 头像地址
        public String hrefUrl;              // 跳转链接
        public String putForm;              // 发布形式
        public String skipPlace;            // 跳转地址
        /**
         * Filled only from a category goods bean; the fetched adverts leave it null.
         */
        BuyAndSellHomeBannerReturnBean.ResultObjectBean.CateDownListBean.MapBean mapBean;
    }

    /**
     * 发布形式:txt文本,img图片,goods无图商品
     */
    public interface PutForm {
        String TXT = "txt";
        String IMG = "img";
        String GOODS = "goods";
    }

    /**
     * value is compared with the builder's source string; viewHeight in dp is read only for
     * BS_CATE, by setContainerHeight.
     */
    public enum SourceEnum {
        NORMAL("normal", 0),
        BS_CATE("bsCate", 42);
        public String value;
        public int viewHeight;//dp

        SourceEnum(String value, int viewHeight) {
            this.value = value;
            this.viewHeight = viewHeight;
        }
    }

    /**
     * Gathers the slot settings. A root view must be set before build(), and a LoaderManager is
     * needed unless the source is bsCate.
     */
    public static class Builder {

        private Context context;
        private LoaderManager loaderManager;

        private String putPlace;
        private boolean isShare;
        private int intentFlags;
        private View rootView;

        private String source;
        private BuyAndSellHomeBannerReturnBean.ResultObjectBean.CateDownListBean cateGoodsBean;

        public Builder(Context context, LoaderManager loaderManager) {
            this.context = context;
            this.loaderManager = loaderManager;
        }

        public Builder setPutPlace(String putPlace) {
            this.putPlace = putPlace;
            return this;
        }

        public Builder setCanShare(boolean isShare) {
            this.isShare = isShare;
            return this;
        }

        public Builder setIntentFlags(int intentFlags) {
            this.intentFlags = intentFlags;
            return this;
        }

        public Builder setAdvertRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        /**
         * Only "bsCate" changes behaviour: it skips the presenter, fixes the height and shows the
         * divider line.
         */
        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setCateGoodsBean(
                BuyAndSellHomeBannerReturnBean.ResultObjectBean.CateDownListBean cateGoodsBean) {
            this.cateGoodsBean = cateGoodsBean;
            return this;
        }

        public AdvertOptions build() {
            return new AdvertOptions(this);
        }
    }

    /**
     * Only the bsCate source changes sizes: the shown container gets a fixed 42 dp height, and the
     * text and image forms get 8 dp side and 2 dp top and bottom padding.
     */
    private void setContainerHeight(String putForm) {
        if (SourceEnum.BS_CATE.value.equals(source)) {
            if (PutForm.IMG.equals(putForm)) {
                mAdvertImageView.setLayoutParams(
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                convertSize(SourceEnum.BS_CATE.viewHeight)));
                mTxtImgContainer.setPadding(convertSize(8),convertSize(2),convertSize(8),convertSize(2));
            } else if (PutForm.TXT.equals(putForm)) {
                mTxtContainer.setLayoutParams(
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                convertSize(SourceEnum.BS_CATE.viewHeight)));
                mTxtImgContainer.setPadding(convertSize(8),convertSize(2),convertSize(8),convertSize(2));
            } else if (PutForm.GOODS.equals(putForm)) {
                // A view's LayoutParams class has to suit its parent ViewGroup, so this container
                // gets LinearLayout params while the others get RelativeLayout params.
                mGoodsViewContainer.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                convertSize(SourceEnum.BS_CATE.viewHeight)));
            }

            // The divider line is shown for bsCate and hidden for every other source.
            mLineView.setVisibility(View.VISIBLE);
        } else {
            mLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts a dp size to pixels with ScreenUtil.dp2px, using the slot's context.
     */
    private int convertSize(int size) {
        return ScreenUtil.dp2px(mContext, size);
    }
}

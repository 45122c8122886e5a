/*
 * Opens the screen that a promotion or advert points to, chosen by its skip-place code. The public
 * start methods ask newIntent for an Intent, decorate it and launch it, swallowing any exception;
 * newIntent compares the code with PromoteType values in a fixed order and returns null when
 * nothing is left to launch. showAdvertCashInfo binds an image advert to an ImageView whose click
 * runs this same path.
 */
package com.norvetra.app.wode.activity.promotion.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.number.NumberQueryActivity;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.wode.activity.HuoDongActivity;
import com.norvetra.app.wode.activity.MyInformationActivity;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.bean.AdvertPlaceBean;
import com.norvetra.app.zixun.activity.InfosDetailActivity;

//广告
public class AdvertUtils {

    /**
     * A null intent means the code matched nothing, was LIVE, or named a screen newIntent already
     * started itself, so nothing more is launched; launch failures are swallowed with no feedback.
     */
    public static void start(Context context, String skipPlace, String insideId, String title, String url) {
        try {
            Intent intent = newIntent(context, skipPlace, insideId, title, url);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Extras set here come after newIntent's own, so a non-empty shareUrl or isShare replaces the
     * ACTIVITY defaults; flags of -1 leave flags untouched, while any other value, including 0,
     * replaces them through setFlags.
     */
    public static void start(Context context, String skipPlace, String insideId, String title, String url,
                             String shareUrl, String isShare, int flags) {
        try {
            Intent intent = newIntent(context, skipPlace, insideId, title, url);
            if (intent != null) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    intent.putExtra("shareUrl", shareUrl);
                }
                if (!TextUtils.isEmpty(isShare)) {
                    intent.putExtra("isShare", isShare);
                }
                if (flags != -1) {
                    intent.setFlags(flags);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * skipPlace is the argument of equals on the enum side, so a null or unknown code falls
     * through every branch to null.
     */
    private static Intent newIntent(Context context, String skipPlace, String insideId, String title, String url) {
        //资讯
        if (PromoteType.CONSULT.getType().equals(skipPlace)) {
            return new Intent(context, MyInformationActivity.class);
        }
        //内部活动
        if (PromoteType.ACTIVITY_INNER.getType().equals(skipPlace)) {
            // Users who are not logged in get the login screen instead of the activity screen.
            if (SharePreManager.getInstance().getUserIsLogin()) {
                return new Intent(context, HuoDongActivity.class);
            } else {
                return new Intent(context, LoginActivity.class);
            }

        }
        //公告
        if (PromoteType.NOTICE.getType().equals(skipPlace)) {
            Intent intent = new Intent(context, MyInformationActivity.class);
            intent.putExtra("startNum", "3");
            return intent;
        }
        //活动
        if (PromoteType.ACTIVITY.getType().equals(skipPlace)) {
            Intent intent = new Intent(context, InfosDetailActivity.class);
            intent.putExtra("title",title);
            intent.putExtra("url",url);
            intent.putExtra("shareUrl", url);
            intent.putExtra("isShare", "Y");
            return intent;
        }
        //商品
        if (PromoteType.GOODS.getType().equals(skipPlace)) {
            Intent intent = new Intent(context, NewGoodsDetailActivity.class);
            intent.putExtra("goodsid", insideId);
            return intent;
        }
        //店铺
        if (PromoteType.SHOP.getType().equals(skipPlace)) {
            return ShopInfoActivity.start(context, insideId, false, "Y");
        }
        //个人店铺
        if (PromoteType.SHOP_PERSONAL.getType().equals(skipPlace)) {
            return ShopInfoActivity.start(context, insideId, false, "N");
        }
        //外部活动
        if (PromoteType.ACTIVITY_OUTTER.getType().equals(skipPlace)) {
            // Implicit VIEW intent for the url; if no app handles it, the start methods swallow
            // the exception.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            return intent;
        }
        if (PromoteType.AUCTION.getType().equals(skipPlace)) {
            return AuctionWebActivity.start(context, "fromFloat", SharePreManager.getInstance().getAuctionUserId(), url, null);
        }
        // These three branches return null: LIVE launches nothing, and the other two start their
        // screens directly, so callers' extras and flags never reach them.
        if (PromoteType.LIVE.getType().equals(skipPlace)) {
            //直播不跳转
        } else if (PromoteType.VIP_SHOP.getType().equals(skipPlace)) {
            context.startActivity(new Intent(context, MyMemberInfoActivity.class));
        } else if (PromoteType.QUERY_NUMBER.getType().equals(skipPlace)) {
            NumberQueryActivity.start(context, url);
        }
        return null;
    }


    /**
     * Only the "img" form is handled; a missing put form or picture url returns without touching
     * the view's visibility or click listener.
     */
    public static void showAdvertCashInfo(final Context context, final AdvertPlaceBean.ResultObjectBean.AdvertListBean advertBean, ImageView iv) {
        String putForm = advertBean.getPutForm();
        if (TextUtils.isEmpty(putForm)){
            return;
        }
        if ("img".equals(putForm)) {
            if (!TextUtils.isEmpty(advertBean.getPicUrl())) {
                iv.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundImage(advertBean.getPicUrl(), iv, 7.0F);
            } else {
                return;
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes an empty insideId, so GOODS and SHOP targets get an empty id, reuses
                    // hrefUrl as both url and shareUrl, and flags 0 replaces whatever flags the
                    // returned intent carried.
                    start(context, advertBean.getSkipPlace(), "", advertBean.getAdvtTitle(), advertBean.getHrefUrl(), advertBean.getHrefUrl(), "Y", 0);
                }
            });
        }
    }
}

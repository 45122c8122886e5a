/*
 * Turns a home-screen entry (IndexListBean) into navigation. start calls newIntent, which first
 * applies the entry's actAuth gate, then a login gate for a fixed set of ctype values, then
 * switches on ctype. Some cases build an Intent for start to launch. Others start an activity
 * themselves, post an EventBus event or show a LimitDialog, and then return null so start does
 * nothing more. Login state, authentication and the per-feature limit flags are read fresh from
 * SharePreManager and Utils on every call.
 */
package com.norvetra.app.module.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.catalog.activity.CatalogNewActivity;
import com.norvetra.app.fabu.bean.EventReleaseSuccessIntentBean;
import com.norvetra.app.home.bean.IndexListBean;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.login.activity.RigisterActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.match.MatchNumActivity;
import com.norvetra.app.module.cart.ShoppingCartActivity;
import com.norvetra.app.module.mall.MallGoodsListActivity;
import com.norvetra.app.module.market.RealTimeMarketActivity;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.number.NumberQueryActivity;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.shop.ShopListActivity;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.GetGoldenBeanActivity;
import com.norvetra.app.wode.activity.HelpCenterListActivity;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.MyCollectionActivity;
import com.norvetra.app.wode.activity.MyFootmarkActivity;
import com.norvetra.app.wode.activity.MyInformationActivity;
import com.norvetra.app.wode.activity.MyIntentActivity;
import com.norvetra.app.wode.activity.PersonalDataActivity;
import com.norvetra.app.wode.member.activity.FunctionStampActivity;
import com.norvetra.app.wode.member.activity.SingleWebActivity;
import com.norvetra.app.norvetra.activity.MyCouponActivity;
import com.norvetra.app.norvetra.widget.LimitDialog;
import com.norvetra.app.zixun.activity.InfosDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexActionUtils {

    /**
     * String keys compared with IndexListBean.ctype in newIntent. Some switch cases ("gold",
     * "query", "live", "h5", "hot") match bare literals that have no constant here.
     */
    public interface IndexFunc {
        String MARKET="market";
         String MY_DEAL="mydeal";
         String SIGN="sign";
         String ATTENTION="attention";
         String COUPON="coupon";
         String AUTH="auth";
         String NEWDEAL="newdeal";
         String LOGIN="login";
         String INTENTION="intention";  //想要
         String PERSONAL="personal";
         String CATALOG="catalog";
         String NEWS="news";
         String HELP="help";
         String SPOOR="spoor";
         String PSHOP="pshop";
         String SHOP_CAR="shopCar";

         String AUCTION="auction";  //拍卖
        String AUCTION_HOT="auctionHot";
         String FUNC_COUPON="funcCoupon";
         String REGISTER="register";
         String SBUY="sbuy";
         String GFSHOP="gfshop";


         String AUCTION_SEND="auctionSend";  //拍卖送评

         String PEIHAO="peihao";  //配号

         String FLAG_SHOP="flagShop";  //旗舰店

         String CHECK_NUMBER="checkNumber"; // 验号

         String QUERY_PRICE="queryPrice";  //询报价

        String MALL = "mall"; //商城
    }

    /**
     * Any exception thrown while building or launching the Intent is caught and discarded, so a
     * failing entry just does nothing on tap.
     */
    public static void start(Context context, IndexListBean item) {
        try {
            Intent i = newIntent(context, item);
            if (i != null) {
                context.startActivity(i);
            }
        } catch (Exception e) { }
    }


    /**
     * Returns the Intent that start should launch. It returns null when the chosen case already
     * acted by itself (direct start, event, dialog) or when ctype matches no case.
     */
    private static Intent newIntent(Context context, IndexListBean item) {

        boolean isLogin=SharePreManager.getInstance().getUserIsLogin();

        // actAuth is checked before ctype: "2" sends logged-out users to login, and "3" sends
        // users who fail Utils.isAuthedOrPost to identity authentication. The "3" branch does not
        // check login itself, and any other actAuth value, including null, skips this gate.
        if ("2".equals(item.actAuth)) { //2.登录后可见, 3认证后可见
            if (!isLogin) {
                return new Intent(context, LoginActivity.class);
            }
        } else if ("3".equals(item.actAuth)) {
            if (!Utils.isAuthedOrPost()) {
                return new Intent(context, IdentityAuthenticationActivity.class);
            }
        }

        String url = item.ctype;


        // ctype values that need login whatever actAuth says. For example, ctype "coupon" with
        // actAuth "1" still goes to LoginActivity when logged out. The literals equal the matching
        // IndexFunc constants, so both spellings must be kept in step.
        String[] urls = new String[]{"mydeal", "auth", "sign", "personal", "pshop"
                , "attention", "coupon", "login", "intention", "catalog",
                "spoor", "shopCar", IndexFunc.FUNC_COUPON, IndexFunc.MALL};
        List<String> list = Arrays.asList(urls);
        if (!isLogin && list.contains(url)) {//是否登录
            return new Intent(context, LoginActivity.class);
        }

        Intent intent = null;
        // A switch on a null String throws NullPointerException; start catches it and nothing
        // opens.
        switch (url) {
            case IndexFunc.MARKET://实时行情//可能出现未登录
                // Launches on its own or shows a dialog, so intent stays null here.
                startRealTimeMarket(context, isLogin);
                break;
            case IndexFunc.MY_DEAL://我的交易
                MyBuySellGoodsActivity.start(context, "N", false, "");
                break;
            case IndexFunc.SHOP_CAR://购物车
                ShoppingCartActivity.start(context);
                break;
            case IndexFunc.AUCTION_SEND://拍卖送评
                SingleWebActivity.startFromUrl(context, item.hrefUrl,
                        "送拍送评", item.hrefUrl, true);

                break;
            // All five types open the same InfosDetailActivity page for hrefUrl, marked shareable,
            // with hrefUrl also used as the share link.
            case "gold":
            case "query":
            case "live"://直播
            case "h5"://直接跳转
            case "hot"://专题
                intent = new Intent(context, InfosDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", item.hrefUrl);
                intent.putExtra("title", item.title);
                intent.putExtra("shareUrl", item.hrefUrl);
                intent.putExtra("isShare", "Y");
                break;
            case IndexFunc.REGISTER://注册
                intent = new Intent(context, RigisterActivity.class);
                break;
            case IndexFunc.AUTH://认证
                intent = new Intent(context, IdentityAuthenticationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case IndexFunc.HELP://帮助中心
                intent = new Intent(context, HelpCenterListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", Constants.H5URL + "helpCenter.html");
                intent.putExtra("title", "帮助中心");
                break;
            case IndexFunc.NEWS://新闻
                intent = new Intent(context, MyInformationActivity.class);
                break;
            case IndexFunc.SIGN://积分签到
                intent = new Intent(context, GetGoldenBeanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case IndexFunc.PERSONAL://我的资料
                intent = new Intent(context, PersonalDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case IndexFunc.PSHOP://商店
                // Opens the current user's own shop with flag "N"; GFSHOP below opens item.oid
                // with "Y".
                intent = ShopInfoActivity.start(context, SharePreManager.getInstance().getUserId(), false, "N");
                break;
            case IndexFunc.ATTENTION://关注
                intent = new Intent(context, MyIntentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case IndexFunc.AUCTION://拍卖
                // No activity is started here; the auction switch is left to whatever subscribes
                // to EventReleaseSuccessIntentBean.
                EventBus.getDefault().post(new EventReleaseSuccessIntentBean("type", "auction"));
                break;
            case IndexFunc.AUCTION_HOT://拍卖-热销
                intent=AuctionWebActivity.start(context, "fromHome",SharePreManager.getInstance().getAuctionUserId(),item.hrefUrl,null);

                break;

            // NEWDEAL and SBUY share one path. When sBuyLimit is empty or "N", the "deal" event is
            // posted for every user. For any other value it is posted only for authenticated
            // users, and others get LimitDialog.
            case IndexFunc.NEWDEAL://最新交易  //可能需要登录
            case IndexFunc.SBUY:
                if (TextUtils.isEmpty(SharePreManager.getInstance().getsBuyLimit())
                        || "N".equals(SharePreManager.getInstance().getsBuyLimit())) {
                    EventBus.getDefault().post(new EventReleaseSuccessIntentBean("type", "deal"));
                } else {
                    if (!Utils.isAuthedOrPost()) {
                        LimitDialog limitDialog = new LimitDialog(context);
                        limitDialog.Builder().show();
                    } else {
                        EventBus.getDefault().post(new EventReleaseSuccessIntentBean("type", "deal"));
                    }

                }

                break;
            case IndexFunc.COUPON://抵用券
                intent = new Intent(context, MyCouponActivity.class);
                intent.putExtra("userId", SharePreManager.getInstance().getUserId());
                intent.putExtra("type", 0);
                break;
            case IndexFunc.FUNC_COUPON://功能性印花
                intent = new Intent(context, FunctionStampActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case IndexFunc.INTENTION://我的收藏
                intent = new Intent(context, MyCollectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case IndexFunc.GFSHOP://官方商店
                // Same limit pattern as deals: an empty or "N" shopLimit opens shop item.oid for
                // anyone; otherwise only authenticated users get it.
                if (TextUtils.isEmpty(SharePreManager.getInstance().getShopLimit())
                        || "N".equals(SharePreManager.getInstance().getShopLimit())) {
                    intent = ShopInfoActivity.start(context, item.oid, false, "Y");

                } else {
                    if (!Utils.isAuthedOrPost()) {

                        LimitDialog limitDialog = new LimitDialog(context);
                        limitDialog.Builder().show();
                    } else {
                        intent = ShopInfoActivity.start(context, item.oid, false, "Y");
                    }

                }

                break;
            case IndexFunc.SPOOR://足迹
                intent = new Intent(context, MyFootmarkActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case IndexFunc.CATALOG://目录
                // Both branches apply the same Utils.isAuthedOrPost test. Whatever catalogLimit
                // holds, the catalog opens in accurate-search mode only for authenticated users,
                // and the rest see LimitDialog.
                if (TextUtils.isEmpty(SharePreManager.getInstance().getCatalogLimit())
                        || "N".equals(SharePreManager.getInstance().getCatalogLimit())) {
                    if (Utils.isAuthedOrPost()) {
                        intent = new Intent(context, CatalogNewActivity.class);
                        intent.putExtra("accurateSearch", "Y");

                    } else {
                        LimitDialog limitDialog = new LimitDialog(context);
                        limitDialog.Builder().show();
                    }
                } else {

                    if (!Utils.isAuthedOrPost()) {
                        LimitDialog limitDialog = new LimitDialog(context);
                        limitDialog.Builder().show();
                    } else {
                        intent = new Intent(context, CatalogNewActivity.class);
                        intent.putExtra("accurateSearch", "Y");

                    }
                }

                break;

            case IndexFunc.PEIHAO://配号
                intent = MatchNumActivity.start(context, "fromHome",item.hrefUrl,null,null);

                break;

            case IndexFunc.FLAG_SHOP://旗舰店
                intent = ShopListActivity.start(context, "2");
                break;

            case IndexFunc.CHECK_NUMBER://验号
                intent = NumberQueryActivity.startIntent(context,item.hrefUrl);
                break;

            case IndexFunc.QUERY_PRICE://询报价
                // Like AUCTION, this only posts an event (type "hotCategory") and returns no
                // Intent.
                EventBus.getDefault().post(new EventReleaseSuccessIntentBean("type", "hotCategory"));

                break;

            case IndexFunc.MALL:
                intent = new Intent(context, MallGoodsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }


        // Stays null for unmatched types. For example, ctype "foo" passes both gates (it is not in
        // the login list), matches no case and returns null.
        return intent;

    }

    /**
     * Logged-out users always get LimitDialog. For logged-in users, an empty or "N" marketLimit
     * opens the market directly; any other value also requires Utils.isAuthedOrPost.
     */
    private static void startRealTimeMarket(Context context, boolean isLogin) {
        if (!isLogin) {
            LimitDialog limitDialog = new LimitDialog(context);
            limitDialog.Builder().show();
        } else {

            if (TextUtils.isEmpty(SharePreManager.getInstance().getMarketLimit())
                    || "N".equals(SharePreManager.getInstance().getMarketLimit())) {
                RealTimeMarketActivity.start(context);
            } else {
                if (!Utils.isAuthedOrPost()) {

                    LimitDialog limitDialog = new LimitDialog(context);
                    limitDialog.Builder().show();
                } else {
                    RealTimeMarketActivity.start(context);
                }
            }


        }
    }
}

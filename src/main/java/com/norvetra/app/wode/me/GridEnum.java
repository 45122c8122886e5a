/*
 * Defines every tile of the user's personal page as an enum constant carrying its module, a key, a
 * display title, an icon resource, a badge text and a visibility flag. showGridEnums picks out the
 * visible tiles of one module. MeModuleEnum.showModules calls it once per visible module to build
 * the grouped sections. Titles and badges are mutable public fields on enum singletons, so a
 * setBadge or setTitle call changes what every later caller and adapter sees for that tile.
 */
package com.norvetra.app.wode.me;

import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;

import java.util.ArrayList;
import java.util.List;

public enum GridEnum {

    /**
     * Constants are grouped by module and listed in display order, because showGridEnums keeps
     * declaration order when it filters.
     */
    ASSURE_DEPOSIT(MeModuleEnum.ASSURE.module, "assureDeposit", "待支付保证金", R.mipmap.icon_deposit_order, "",true),
    ASSURE_BUY(MeModuleEnum.ASSURE.module, "assureBuy", "买单", R.mipmap.icon_assure_buy, "",true),
    ASSURE_SELL(MeModuleEnum.ASSURE.module, "assureSell", "卖单", R.mipmap.icon_assure_sell, "",true),
    ASSURE_DISPUTE(MeModuleEnum.ASSURE.module, "assureDispute", "退货/退款", R.mipmap.icon_assure_dispute, "",true),

    OFFLINE_BUY(MeModuleEnum.OFFLINE.module, "offlineBuy", "买单", R.mipmap.icon_offline_buy, "",true),
    OFFLINE_SELL(MeModuleEnum.OFFLINE.module, "offlineSell", "卖单", R.mipmap.icon_offline_sell, "",true),
    OFFLINE_DISPUTE(MeModuleEnum.OFFLINE.module, "offlineDispute", "纠纷订单", R.mipmap.icon_offline_dispute, "",true),

    MY_BUY_SELL(MeModuleEnum.MARKET.module, "myBuySell", "买卖帖", R.mipmap.ic_me_my_buy_sell, "",true),
    MATCH_NUM(MeModuleEnum.MARKET.module, "matchNum", "我的配号", R.drawable.me_match_num, "",true),
    SHOP(MeModuleEnum.MARKET.module, "shop", "我的店铺", R.drawable.info_store, "",true),
    TODO(MeModuleEnum.MARKET.module, "todo", "待处理", R.mipmap.me_todo, "",true),
    /**
     * A false last argument hides the tile, because showGridEnums skips it whatever its module is.
     */
    VIP_SHOP(MeModuleEnum.MARKET.module, "vipShop", "旗舰店", R.drawable.me_vip_shop, "",false),

    AUCTION(MeModuleEnum.AUCTION.module, "auction", "我的拍卖", R.mipmap.me_auction, "",true),
    AUCTION_GOODS(MeModuleEnum.AUCTION.module, "auctionGoods", "竞拍订单", R.mipmap.me_auction_buy, "",true),
    AUCTION_PROXY(MeModuleEnum.AUCTION.module, "auctionProxy", "委托藏品", R.mipmap.me_auction_publish, "",true),

    MONEY_MANAGE(MeModuleEnum.WALLET.module, "money", "我的资金", R.drawable.me_money, "",true),
    MEMBER_SHIP(MeModuleEnum.WALLET.module, "membership", "会员续费", R.drawable.me_member, "",true),
    IDENTIFY(MeModuleEnum.WALLET.module, "identity", "身份认证", R.drawable.me_identification, "",true),
    MY_GOLD(MeModuleEnum.WALLET.module, "gold", "我的金豆", R.drawable.me_bean, "",true),
    FUNC_COUPON(MeModuleEnum.WALLET.module, "funcCoupon", "功能券", R.drawable.me_coupon, "",true),
    BOND(MeModuleEnum.WALLET.module, "bond", "店铺押金", R.mipmap.me_bond, "",true),
    COUPON(MeModuleEnum.WALLET.module, "coupon", "我的优惠券", R.drawable.me_coupon, "",false),
    CREDIT(MeModuleEnum.WALLET.module, "credit", "信用等级", R.drawable.me_credit, "",true),
    /**
     * This flag comes from a stored preference but is read only once, when the enum class is
     * initialized, so a later change to that preference does not alter isShow for the rest of the
     * process.
     */
    SHARE_EVENT(MeModuleEnum.WALLET.module, "shareEvent", "活动领奖励", R.drawable.me_share_event, "",SharePreManager.getInstance().isExecShareScreenshotEvent()),

    RECOMMEND(MeModuleEnum.ACCOUNT.module, "recommend", "我的推荐", R.drawable.me_recommend, "",false),

    COMPLAIN(MeModuleEnum.MORE.module, "complain", "投诉", R.drawable.me_complain, "",true),
    HELP(MeModuleEnum.MORE.module, "help", "帮助中心", R.drawable.me_help, "",true),
    INFO(MeModuleEnum.MORE.module, "information", "我的资讯", R.drawable.me_info, "",true),
    SHARE(MeModuleEnum.MORE.module, "share", "软件分享", R.drawable.me_share, "",true),
    PROMOTE(MeModuleEnum.MORE.module, "promote", "我的推广", R.mipmap.icon_me_extend, "",true),
    AGENT(MeModuleEnum.MORE.module, "agent", "代理人", R.drawable.me_agent, "",false),
    AGENT_ORDER(MeModuleEnum.MORE.module, "agentorder", "我代理的订单", R.drawable.me_agentorder, "",false),

    ;

    public String module;
    public String key;
    public String title;
    public int iconId;
    /**
     * Badge text for the tile. Empty or "0" means no badge, and the not-certified string resource
     * is drawn as a hint instead of a count (see MeFunctionAdapter).
     */
    public String badge;

    /**
     * Set only by the constructor, since no setter exists, so the declared argument alone decides
     * visibility.
     */
    public boolean isShow;

    GridEnum(String module, String key, String title, int iconId, String badge, boolean isShow) {
        this.module = module;
        this.key = key;
        this.title = title;
        this.iconId = iconId;
        this.badge = badge;
        this.isShow = isShow;
    }

    public String getModule() {
        return module;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns a new array of the visible constants whose module equals the argument, in
     * declaration order. For "offline" it yields OFFLINE_BUY, OFFLINE_SELL and OFFLINE_DISPUTE. An
     * unknown or null module matches nothing and yields an empty array, not null.
     */
    public static GridEnum[] showGridEnums(String module) {
        GridEnum[] ges = values();
        List<GridEnum> list = new ArrayList<>();
        for (GridEnum ge: ges) {
            if (ge.getModule().equals(module) && ge.isShow) {
                list.add(ge);
            }
        }
        GridEnum[] array = new GridEnum[list.size()];
        list.toArray(array);
        return array;
    }



}

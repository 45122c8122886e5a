/*
 * Maps each payment purpose to the text sent as ctype; callers read the public value field, not
 * the constant name.
 */
package com.norvetra.app.yizhifu;

/**
 * Business types a payment can be for; value is the ctype sent to the server.
 */
public enum PayModuleEnum {
    NORMAL_ORDER("normalOrder"),
    ORDER_BOND("orderBond"),
    ORDER_AMOUNT_BOND("orderAmountBond"),
    SHOP_ORDER("shopOrder"),
    SHOPPING_CART_ORDER_LOCK("shoppingCartOrderLock"),
    SHOPPING_CART_BOND_ORDER_BY_PUBLISHER("shoppingCartBondOrderByPublisher"),
    AUCTION_ORDER("auctionOrder"),
    AUCTION_BUY_DEPOSIT("auctionBuyDeposit"),
    AUCTION_SELL_DEPOSIT("auctionSellDeposit"),
    AUCTION_recharge_Pledge("auctionRechargePledge"),
    FUNCTION_STAMPS("functionStamps"),
    GOODS_FUNC("goodsFunc"),
    GOLDEN_BEAN("goldenBean"),
    MEMBER_V2("memberV2"),
    VIP_SHOP("vipShop"),
    PROMOTION("promotion");

    /**
     * Fixed per constant; valueOf matches constant names, not these texts, so turning a ctype back
     * into a constant needs a search over values().
     */
    public final String value;

    PayModuleEnum(String value) {
        this.value = value;
    }
}

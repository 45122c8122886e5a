/*
 * Describes each state of an offline deal as one fixed row. Each row holds a side ("buy", "sell"
 * or "all"), two status codes, three titles, two drawables and four arrays of OrderAction buttons.
 * Callers get a row from the side and both codes through findOfflineStatusEnum. They then read its
 * public fields directly to pick text, icons and buttons. Buy and sell rows with the same code
 * pair share titles and icons, and differ only in that INPUT_DELIVERY and VIEW_DELIVERY trade
 * places in every action array.
 */
package com.norvetra.app.module.order.assure;

import com.norvetra.app.R;

import static com.norvetra.app.module.order.assure.OrderAction.*;

/**
 * 线下交易状态枚举
 *
 */
public enum OfflineDealStatusEnum {

    /**
     * Rows come in buy/sell pairs with equal valueA/valueB codes drawn from "1", "2" and "3". No
     * two rows share a side and code pair, so a lookup matches at most one row. Within a row the
     * pub and conf arrays also swap the delivery buttons: here pub gets VIEW_DELIVERY and conf
     * gets INPUT_DELIVERY.
     */
    BUY_DOING("buy", "1", "1", "交割中", "交割中", "交割中",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_DELIVERY, TO_DEAL},
            new OrderAction[]{INPUT_DELIVERY, TO_DEAL},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY}
    ),

    SELL_DOING("sell", "1", "1", "交割中", "交割中", "交割中",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{INPUT_DELIVERY, TO_DEAL},
            new OrderAction[]{VIEW_DELIVERY, TO_DEAL},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY}),

    /**
     * When the codes differ, pubTitle and confTitle mirror each other. Here codes "2","1" give
     * pubTitle 等待对方确认 and confTitle 对方已确认成功, and BUY_DOING_SUCCESS with "1","2" holds the same two
     * titles the other way round.
     */
    BUY_SUCCESS_DOING("buy", "2", "1", "交割中", "等待对方确认", "对方已确认成功",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{INPUT_DELIVERY, TO_DEAL},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, VIEW_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY}),

    SELL_SUCCESS_DOING("sell", "2", "1", "交割中", "等待对方确认", "对方已确认成功",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{VIEW_DELIVERY, TO_DEAL},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, INPUT_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY}),

    BUY_FAILURE_DOING("buy", "3", "1", "交割中", "等待对方确认", "对方已确认失败",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{VIEW_FAIL_REASON, INPUT_DELIVERY, TO_DEAL},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY}),

    SELL_FAILURE_DOING("sell", "3", "1", "交割中", "等待对方确认", "对方已确认失败",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{VIEW_FAIL_REASON, VIEW_DELIVERY, TO_DEAL},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY}),

    /**
     * Codes "3","2" here, and "2","3" further down, give 纠纷订单 for both titles. These rows offer
     * VIEW_FAIL_REASON and VIEW_ORDER on both sides and no TO_DEAL.
     */
    BUY_FAILURE_SUCCESS("buy", "3", "2", "交割中", "纠纷订单", "纠纷订单",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_FAIL_REASON, VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{VIEW_FAIL_REASON, INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, INPUT_DELIVERY}),

    SELL_FAILURE_SUCCESS("sell", "3", "2", "交割中", "纠纷订单", "纠纷订单",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_FAIL_REASON, INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{VIEW_FAIL_REASON, VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, VIEW_DELIVERY}),

    BUY_DOING_FAILURE("buy", "1", "3", "交割中", "对方已确认失败", "等待对方确认",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_FAIL_REASON, VIEW_DELIVERY, TO_DEAL},
            new OrderAction[]{INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY}),

    SELL_DOING_FAILURE("sell", "1", "3", "交割中", "对方已确认失败", "等待对方确认",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_FAIL_REASON, INPUT_DELIVERY, TO_DEAL},
            new OrderAction[]{VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY}),

    BUY_DOING_SUCCESS("buy", "1", "2", "交割中", "对方已确认成功", "等待对方确认",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_DELIVERY, TO_DEAL},
            new OrderAction[]{INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, INPUT_DELIVERY}),

    SELL_DOING_SUCCESS("sell", "1", "2", "交割中", "对方已确认成功", "等待对方确认",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{INPUT_DELIVERY, TO_DEAL},
            new OrderAction[]{VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_SUCCESS, DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, VIEW_DELIVERY}),

    BUY_SUCCESS_FAILURE("buy", "2", "3", "交割中", "纠纷订单", "纠纷订单",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_FAIL_REASON, VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{VIEW_FAIL_REASON, INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, VIEW_DELIVERY},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, INPUT_DELIVERY}),

    SELL_SUCCESS_FAILURE("sell", "2", "3", "交割中", "纠纷订单", "纠纷订单",R.drawable.me_order_icon_jxz,R.drawable.jiaogezhong_new,
            new OrderAction[]{VIEW_FAIL_REASON, INPUT_DELIVERY, VIEW_ORDER},
            new OrderAction[]{VIEW_FAIL_REASON, VIEW_DELIVERY, VIEW_ORDER},
            new OrderAction[]{DEAL_SUCCESS, COMPLAIN, INPUT_DELIVERY},
            new OrderAction[]{DEAL_FAILURE, COMPLAIN, VIEW_DELIVERY}),

    /**
     * SUCCESS and FAILURE use side "all", so findOfflineStatusEnum reaches them only when the
     * caller passes "all". For example ("buy", "2", "2") matches no row and yields null.
     */
    SUCCESS("all", "2", "2", "交割成功", "交割成功", "交割成功",R.drawable.me_order_icon_cg,R.drawable.jiaogechenggong_new,
            new OrderAction[]{TO_COMMENT},
            new OrderAction[]{TO_COMMENT},
            new OrderAction[]{TO_COMMENT},
            new OrderAction[]{TO_COMMENT}),

    FAILURE("all", "3", "3", "交割失败", "交割失败", "交割失败",R.drawable.me_order_icon_sb,R.drawable.jiaogeshibai_new,
            new OrderAction[]{VIEW_FAIL_REASON},
            new OrderAction[]{VIEW_FAIL_REASON},
            new OrderAction[]{COMPLAIN},
            new OrderAction[]{COMPLAIN});


    /**
     * Compared with the lookup's first argument through equals, so matching is case-sensitive.
     */
    public String type;
    /**
     * valueA and valueB are compared as strings, so "1" and "01" count as different codes.
     */
    public String valueA;
    public String valueB;
    /**
     * deTitle takes only three values across the rows, 交割中, 交割成功 and 交割失败, and each goes with its
     * own pair of drawables.
     */
    public String deTitle;
    public String pubTitle;
    public String confTitle;
    public int tagIcon;
    public int statusIcon;
    /**
     * In every 交割中 row, dePubActions and deConfActions hold COMPLAIN plus at least one of
     * DEAL_SUCCESS or DEAL_FAILURE. In SUCCESS all four arrays are the same.
     */
    public OrderAction[] pubActions;
    public OrderAction[] confActions;
    public OrderAction[] dePubActions;
    public OrderAction[] deConfActions;

    /**
     * Stores each array reference as given, so a row's field points at the single array built in
     * its declaration, and any element change is seen by every reader of that row.
     */
    OfflineDealStatusEnum(String type, String valueA, String valueB, String deTitle, String pubTitle, String confTitle
            , int tagIcon,int statusIcon,OrderAction[] pubActions, OrderAction[] confActions, OrderAction[] dePubActions, OrderAction[] deConfActions) {
        this.type = type;
        this.valueA = valueA;
        this.valueB = valueB;
        this.deTitle = deTitle;
        this.pubTitle = pubTitle;
        this.tagIcon = tagIcon;
        this.statusIcon = statusIcon;
        this.confTitle = confTitle;
        this.pubActions = pubActions;
        this.confActions = confActions;
        this.dePubActions = dePubActions;
        this.deConfActions = deConfActions;
    }

    /**
     * Scans values() in declaration order and returns the first row whose side and both codes are
     * equal, or null when none match, so callers must check the result. A null type throws
     * NullPointerException at type.equals, while a null valueA or valueB just fails to match.
     */
    public static OfflineDealStatusEnum findOfflineStatusEnum(String type, String valueA, String valueB) {
        for (OfflineDealStatusEnum status : values()) {
            if (type.equals(status.type) && status.valueA.equals(valueA) && status.valueB.equals(valueB)) {
                return status;
            }
        }
        return null;
    }
}

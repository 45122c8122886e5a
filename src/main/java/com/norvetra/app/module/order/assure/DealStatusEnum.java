/*
 * Maps the deal status codes "1" to "3" to a title, a tag icon, a status icon and the order
 * actions shown for each side, and finds a constant by its code.
 */
package com.norvetra.app.module.order.assure;

import com.norvetra.app.R;

/**
 * 交易状态枚举：交割中，交割成功，交割失败
 */
public enum DealStatusEnum {
    /**
     * All four action arrays are null for this status, so code reading them must handle null.
     */
    DEAL_DOING("1", "交割中", R.drawable.me_order_icon_dd,
            R.drawable.jiaogezhong_new, null, null, null, null),
    /**
     * Both sides get VIEW_ORDER, and deBuyActions and deSellActions are null here.
     */
    DEAL_SUCCESS("2", "交割成功", R.drawable.me_order_icon_cg,
            R.drawable.jiaogechenggong_new, new OrderAction[]{OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.VIEW_ORDER}, null, null),
    /**
     * This is the only status that fills all four arrays. It adds COMPLAIN to the de- pair.
     */
    DEAL_FAILURE("3", "交割失败", R.drawable.me_order_icon_sb,
            R.drawable.jiaogeshibai_new, new OrderAction[]{OrderAction.VIEW_FAIL_REASON},
            new OrderAction[]{OrderAction.VIEW_FAIL_REASON}, new OrderAction[]{OrderAction.COMPLAIN}, new OrderAction[]{OrderAction.COMPLAIN});

    public String value;
    public String title;
    public int tagIcon;
    public int statusIcon;
    public OrderAction[] buyAction;
    public OrderAction[] sellAction;
    public OrderAction[] deBuyActions;
    public OrderAction[] deSellActions;

    DealStatusEnum(String value, String title,
                   int tagIcon, int statusIcon,
                   OrderAction[] buyAction, OrderAction[] sellAction,
                   OrderAction[] deBuyActions, OrderAction[] deSellActions) {
        this.value = value;
        this.title = title;
        this.tagIcon = tagIcon;
        this.statusIcon = statusIcon;
        this.buyAction = buyAction;
        this.sellAction = sellAction;
        this.deBuyActions = deBuyActions;
        this.deSellActions = deSellActions;
    }

    /**
     * 通过Status值查找相应的对象实例，找不到时返回null
     * status 交易状态：1-交割中，2-交割成功，3-交割失败
     */
    public static DealStatusEnum findDealStatusEnum(String status) {
        // This is a linear scan over the three constants. For example, "2" returns DEAL_SUCCESS.
        // "4" or null matches nothing and falls through to return null, since equals(null) is
        // false.
        for (DealStatusEnum du : DealStatusEnum.values()) {
            if (du.value.equals(status)) {
                return du;
            }
        }
        return null;
    }
}

/*
 * Maps each order status code to two display titles and four OrderAction arrays, made up of two
 * buyer/seller pairs. findOrderStatusEnum turns a status string into its constant. isRefundReturn
 * and isReturnGoods test a raw status string against fixed groups of codes without looking up a
 * constant.
 */
package com.norvetra.app.module.order.assure;

import java.util.Arrays;

public enum AssureOrderStatusEnum {

    /**
     * The arrays follow constructor order: buyActions, sellActions, deBuyActions, deSellActions.
     * Here deSellActions is null, so a caller reading it gets null rather than an empty array.
     */
    PW("PW", "请您前往支付", "等待对方支付",
            new OrderAction[]{OrderAction.CANCEL_ORDER, OrderAction.PAY_ORDER},
            new OrderAction[]{OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.CANCEL_ORDER, OrderAction.PAY_ORDER},
            null),


    PY("PY", "等待卖家发货", "买家已付款，请您尽快发货",
            new OrderAction[]{OrderAction.REMIND_DELIVERY, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.VIEW_ORDER, OrderAction.INPUT_DELIVERY},
            new OrderAction[]{OrderAction.EXTEND_DELIVERY_TIME, OrderAction.COMPLAIN, OrderAction.REMIND_DELIVERY},
            new OrderAction[]{OrderAction.EXTEND_DELIVERY_TIME, OrderAction.UPLOAD_SEND_VOUCHER, OrderAction.COMPLAIN, OrderAction.INPUT_DELIVERY}),


    SY("SY", "卖家已发货，待收货", "等待对方收货",
            new OrderAction[]{OrderAction.VIEW_DELIVERY, OrderAction.CONFIRM_RECEIPT},
            new OrderAction[]{OrderAction.VIEW_DELIVERY, OrderAction.MODIFY_DELIVERY},
            new OrderAction[]{OrderAction.UPLOAD_RECEIVE_VOUCHER, OrderAction.COMPLAIN, OrderAction.CONFIRM_RECEIPT},
            new OrderAction[]{OrderAction.VIEW_SEND_VOUCHER, OrderAction.COMPLAIN, OrderAction.MODIFY_DELIVERY}),


    AMW("AMW", "等待卖家确认退款", "买家申请退款，请您尽快操作",
            new OrderAction[]{OrderAction.REFUND_REASON, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.REFUND_REASON, OrderAction.AGREE_REFUND},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.REFUND_REASON, OrderAction.CANCEL_REFUND},
            new OrderAction[]{OrderAction.REFUND_REASON, OrderAction.REFUSE_REFUND, OrderAction.AGREE_REFUND}),


    RMY("RMY", "卖家同意退款，等待平台处理", "您已同意退款",
            new OrderAction[]{OrderAction.REFUND_REASON, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.REFUND_REASON, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.REFUND_REASON},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.REFUND_REASON}),


    RMN("RMN", "卖家拒绝退款", "您已拒绝买家退款",
            new OrderAction[]{OrderAction.REFUND_REASON, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.REFUND_REASON, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.REFUND_REASON, OrderAction.CONTACT_SERVICE, OrderAction.CANCEL_REFUND},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.REFUND_REASON}),

    AGW("AGW", "等待卖家确认退货", "买家申请退货，请您尽快操作",
            new OrderAction[]{OrderAction.RETURN_GOODS_REASON, OrderAction.VIEW_DELIVERY, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.RETURN_GOODS_REASON, OrderAction.VIEW_DELIVERY, OrderAction.AGREE_RETURN_GOODS},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.RETURN_GOODS_REASON, OrderAction.CANCEL_RETURN_GOODS},
            new OrderAction[]{OrderAction.RETURN_GOODS_REASON, OrderAction.REFUSE_RETURN_GOODS, OrderAction.AGREE_RETURN_GOODS}),


    RGY("RGY", "卖家同意退货，请您尽快操作", "等待买家录入退货物流信息",
            new OrderAction[]{OrderAction.RETURN_GOODS_REASON, OrderAction.INPUT_RETURN_DELIVERY},
            new OrderAction[]{OrderAction.RETURN_GOODS_REASON, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.RETURN_GOODS_REASON, OrderAction.INPUT_RETURN_DELIVERY},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.RETURN_GOODS_REASON}),


    RGW("RGW", "等待卖家确认收到退货", "买家已发退货，等待您确认收货",
            new OrderAction[]{OrderAction.VIEW_RETURN_DELIVERY, OrderAction.MODIFY_RETURN_DELIVERY},
            new OrderAction[]{OrderAction.VIEW_RETURN_DELIVERY, OrderAction.CONFIRM_RECEIPT_RETURN},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.RETURN_GOODS_REASON, OrderAction.MODIFY_RETURN_DELIVERY},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.RETURN_GOODS_REASON, OrderAction.CONFIRM_RECEIPT_RETURN}),


    /**
     * 卖家拒绝退货,买家可申述
     */
    RGN("RGN", "卖家拒绝退货", "您已拒绝买家退货",
            new OrderAction[]{OrderAction.RETURN_GOODS_REASON, OrderAction.VIEW_DELIVERY, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.RETURN_GOODS_REASON, OrderAction.VIEW_DELIVERY, OrderAction.VIEW_ORDER},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.RETURN_GOODS_REASON, OrderAction.CONTACT_SERVICE, OrderAction.CANCEL_RETURN_GOODS},
            new OrderAction[]{OrderAction.COMPLAIN, OrderAction.RETURN_GOODS_REASON, OrderAction.CONTACT_SERVICE}),

    /**
     * RGS and RMS carry null for all four action arrays and use the same text for both titles.
     */
    RGS("RGS", "退货成功", "退货成功", null, null, null, null),

    RMS("RMS", "退款成功", "退款成功", null, null, null, null);


    /**
     * Each constant's value equals its own name, so findOrderStatusEnum matches the same strings
     * as valueOf but returns null instead of throwing.
     */
    public String value;

    /**
     * One title per side; most statuses use different buyer and seller text, while RGS and RMS
     * repeat the same text.
     */
    public String buyTitle;
    public String sellTitle;

    public OrderAction[] buyActions;
    public OrderAction[] sellActions;

    /**
     * A second buyer/seller pair of action lists stored alongside the first. Most of these arrays
     * include COMPLAIN, which appears in none of the buyActions or sellActions arrays.
     */
    public OrderAction[] deBuyActions;
    public OrderAction[] deSellActions;


    AssureOrderStatusEnum(String value, String buyTitle, String sellTitle,
                          OrderAction[] buyActions, OrderAction[] sellActions,
                          OrderAction[] deBuyActions, OrderAction[] deSellActions) {
        this.value = value;
        this.buyTitle = buyTitle;
        this.sellTitle = sellTitle;

        this.buyActions = buyActions;
        this.sellActions = sellActions;

        this.deBuyActions = deBuyActions;
        this.deSellActions = deSellActions;
    }


    /**
     * Scans values() in declaration order and returns the first constant whose value equals the
     * argument. A null or unknown code falls through and returns null, so the result needs a null
     * check before use.
     */
    public static AssureOrderStatusEnum findOrderStatusEnum(String value) {
        for (AssureOrderStatusEnum statusEnum : values()) {
            if (statusEnum.value.equals(value)) return statusEnum;
        }

        return null;
    }

    /**
     * True only for AMW, RMN, AGW and RGN; a null or unknown status gives false because the list
     * holds no null.
     */
    public static boolean isRefundReturn(String status) {
        return Arrays.asList(AMW.value, RMN.value, AGW.value, RGN.value).contains(status);
    }

    /**
     * Covers AGW and RGN only, a subset of isRefundReturn, so any status that is true here is also
     * true there.
     */
    public static boolean isReturnGoods(String status) {
        return Arrays.asList(AGW.value, RGN.value).contains(status);
    }

}

/*
 * Lists batch order actions. Each pairs a lookup key with a selection value, a page title and an
 * action-button label, and findActionTypeEnumByKey maps a key string back to its constant.
 */
package com.norvetra.app.module.cart;

public enum BatchActionTypeEnum {
    /**
     * Values repeat, for example CONFIRM_PAY and CONFIRM_CANCEL both use "1", so only key
     * identifies a constant.
     */
    CONFIRM_PAY("confirmPay", "1", "批量支付订单", "立即支付"),
    CONFIRM_CANCEL("confirmCancel", "1", "批量取消订单", "取消"),
    PAY_PUBLISHER_BOND("publisherPay", "2", "批量支付订单", "支付保证金"),
    CANCEL_CONFIRM_PAID_BOND("confirmCancelPaidBond", "3", "批量取消订单", "取消"),
    DELIVER_GOODS("deliver", "4", "批量录入快递", "一键录入快递"),

    CONFIRM_RECEIPT("receipt", "5", "批量确认收货", "一键确认收货"),
    VIEW_ASSOCIATE_ORDER("viewAssociateOrder", "6", "批量订单", "");

    public String key;
    public String value; //选中项的value
    public String title;
    public String action;

    BatchActionTypeEnum(String key, String value, String title, String action) {
        this.key = key;
        this.value = value;
        this.title = title;
        this.action = action;
    }


    @SuppressWarnings("WeakerAccess")
    public static BatchActionTypeEnum findActionTypeEnumByKey(String key) {
        BatchActionTypeEnum type = null;
        for (BatchActionTypeEnum typeEnum : BatchActionTypeEnum.values()) {
            // key.equals throws on a null key, and a key matching no constant, such as "pay",
            // leaves type null.
            if (key.equals(typeEnum.key)) {
                type = typeEnum;
                break;
            }
        }
        return type;
    }
}

/*
 * Maps the complaint type codes "1", "2" and "3" to constants with display titles. findOneByType
 * scans them in order and returns null for an unknown or null code.
 */
package com.norvetra.app.module.complaint;

public enum ComplaintTypeEnum {
    NORMAL("1", "普通订单投诉"),
    AUCTION("2", "拍卖订单投诉"),
    BOND("3", "待支付保证金投诉");

    public String type;
    public String title;

    ComplaintTypeEnum(String type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * 通过投诉类型返回对应的枚举对象
     * @param typeValue 投诉类型值
     * @return 对应的枚举对象，未找到时返回 null
     */
    public static ComplaintTypeEnum findOneByType(String typeValue) {
        for (ComplaintTypeEnum type : values()) {
            if (type.type.equals(typeValue)) {
                return type;
            }
        }
        return null;
    }
}

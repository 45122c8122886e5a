/*
 * Bond payment modes keyed by a code string, with static checks that take the raw code.
 */
package com.norvetra.app.module.enumVal.goods;

import com.norvetra.app.utils.Utils;

public enum BondTypeEnum {
    AFTER("1", "保证金后支付"),
    NO_BOND("2", "不需要保证金"),
    BEFORE("3", "发帖时缴纳保证金");

    public String value;
    public String title;

    BondTypeEnum(String value, String title) {
        this.value = value;
        this.title = title;
    }

    /**
     * Null or empty input returns false before the loop; otherwise the input is compared with each
     * constant's value.
     */
    public static boolean contains(String bond) {
        if (Utils.isEmpty(bond)) {
            return false;
        }
        for (BondTypeEnum bondType : BondTypeEnum.values()) {
            if (bondType.value.equals(bond)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only AFTER and BEFORE need a bond; NO_BOND, any other string and null return false.
     */
    public static boolean isNeedBond(String bond){
        return AFTER.value.equals(bond) || BEFORE.value.equals(bond);
    }
}

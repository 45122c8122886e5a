/*
 * Maps a key string to the hint text shown when an action needs real-name authentication. The
 * three actions are withdrawal, buying a membership and paying from the balance.
 */
package com.norvetra.app.module.enumVal;

import com.norvetra.app.R;

public enum AuthMessageEnum {
    FUND_BANK("fundBank", R.string.str_withdrawall_auth_hint) // 提现需要去实名认证
    , BUY_MEMBER("buyMember", R.string.str_buy_member_auth_hint) // 购买会员需要去认证
    , BALANCE_PAY("balancePay", R.string.str_balance_pay_auth_hint) // 余额支付需要去认证
    ;

    public String value;
    public int textId; // R.string.xxx

    AuthMessageEnum (String value, int textId) {
        this.value = value;
        this.textId = textId;
    }

    /**
     * Linear search by exact, case-sensitive match. It returns null for an unknown or null key, so
     * check the result before reading textId.
     */
    public static AuthMessageEnum findOne(String keyStr) {
        AuthMessageEnum one = null;

        AuthMessageEnum[] enums = AuthMessageEnum.values();
        for (AuthMessageEnum message : enums) {
            if (message.value.equals(keyStr)) {
                one = message;
                break;
            }
        }

        return one;
    }
}

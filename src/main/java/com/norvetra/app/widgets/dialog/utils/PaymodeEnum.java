/*
 * Describes the three payment options a dialog can offer, pairing each with a lookup key, an icon
 * and title resource, and two further string codes that are empty for the balance. Callers can
 * take every option, take only those other than the balance, or resolve an option back from its
 * key string.
 */
package com.norvetra.app.widgets.dialog.utils;

import com.norvetra.app.R;

import java.util.ArrayList;
import java.util.List;

public enum PaymodeEnum {
    Balance("balance", R.drawable.me_wallet_icon_balance, R.string.str_balance, "", ""),
    Alipay("zfb", R.drawable.alipay_c, R.string.str_alipay, "ALIPAY-OFFICIAL", "zfbPay"),
    Wechat("wx", R.drawable.wei_xin_c, R.string.str_wechat, "MINIAPPS-WEIXIN_PAY", "wxPay");

    private String value;
    private int icon;
    private int title;
    private String code;
    private String channel;

    PaymodeEnum(String value, int icon, int title, String code, String channel) {
        this.value = value;
        this.icon = icon;
        this.title = title;
        this.code = code;
        this.channel = channel;
    }

    public String getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getChannel() {
        return channel;
    }

    public static PaymodeEnum[] allPaymodes() {
        return PaymodeEnum.values();
    }

    /**
     * Copies the constants in declaration order and skips Balance, so this yields Alipay then
     * Wechat; the target array is sized from the list before toArray fills it.
     */
    public static PaymodeEnum[] thirdPaymodes() {
        PaymodeEnum[] items = PaymodeEnum.values();
        List<PaymodeEnum> datas = new ArrayList<>();
        for (PaymodeEnum item : items) {
            if (item != Balance) {
                datas.add(item);
            }
        }

        PaymodeEnum[] result = new PaymodeEnum[datas.size()];
        return datas.toArray(result);
    }

    /**
     * Compares each constant's key by calling equals on the constant side, so a null or unknown
     * value returns null rather than throwing. The loop never stops early, so if two keys matched,
     * the later constant would win. Example: "wx" returns Wechat.
     */
    public static PaymodeEnum getPayModeByValue(String value) {
        PaymodeEnum[] items = PaymodeEnum.values();
        PaymodeEnum result = null;
        for (PaymodeEnum item : items) {
            if (item.getValue().equals(value)) {
                result = item;
            }
        }
        return result;
    }
}

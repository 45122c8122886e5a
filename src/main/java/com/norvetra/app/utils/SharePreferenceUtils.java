package com.norvetra.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvetra.app.MyApplication;

/**
 * App settings that outlive a login (privacy consent, splash advert, agreed trade rules, deposit
 * hints), kept apart from the account data in SharePreManager.
 */
public class SharePreferenceUtils {

    private static final String PREF_NAME = "sp_norvetra_settings";
    private static final String KEY_SHOW_GUIDE = "isShowGuide";
    private static final String KEY_VIEWED_PRIVACY = "isViewedPrivacy";
    private static final String KEY_ENTER_AD_TIME = "enterAdTime";
    private static final String KEY_ENTER_ADVERTISING = "enterAdvertising";
    private static final String KEY_RULE_PREFIX = "ruleRead_";
    private static final String KEY_DEPOSIT_DONT_SHOW = "depositDontShow";
    private static final String KEY_DEPOSIT_DLG_TIMES = "depositDlgShowTimes";
    private static final String KEY_DEAL_NOTICE = "dealNoticeChecked";

    private static volatile SharePreferenceUtils sInstance;

    private SharePreferenceUtils() {
    }

    public static SharePreferenceUtils getInstance() {
        if (sInstance == null) {
            synchronized (SharePreferenceUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharePreferenceUtils();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getPref() {
        return MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsShowGuide() {
        return getPref().getBoolean(KEY_SHOW_GUIDE, false);
    }

    public boolean getIsViewedPrivacy() {
        return getPref().getBoolean(KEY_VIEWED_PRIVACY, false);
    }

    public void setIsViewedPrivacy(boolean viewed) {
        getPref().edit().putBoolean(KEY_VIEWED_PRIVACY, viewed).apply();
    }

    public long getEnterAdTime() {
        return getPref().getLong(KEY_ENTER_AD_TIME, 0);
    }

    public void setEnterAdTime(long time) {
        getPref().edit().putLong(KEY_ENTER_AD_TIME, time).apply();
    }

    public boolean getEnterAdvertising() {
        return getPref().getBoolean(KEY_ENTER_ADVERTISING, false);
    }

    public void setEnterAdvertising(boolean entered) {
        getPref().edit().putBoolean(KEY_ENTER_ADVERTISING, entered).apply();
    }

    /** Whether the rule/agreement of this flag has been read before (its box then starts ticked). */
    public boolean isDefaultCheckedTradeRule(String flag) {
        return getPref().getBoolean(KEY_RULE_PREFIX + flag, false);
    }

    /**
     * Records the rule of this flag as read and tells whether its hint dialog may still be shown:
     * false once the user chose "don't show again".
     */
    public boolean isCanShowDepositRule(String flag) {
        SharedPreferences pref = getPref();
        pref.edit().putBoolean(KEY_RULE_PREFIX + flag, true).apply();
        return !pref.getBoolean(KEY_DEPOSIT_DONT_SHOW, false);
    }

    public void setDepositDontShow(boolean dontShow) {
        getPref().edit().putBoolean(KEY_DEPOSIT_DONT_SHOW, dontShow).apply();
    }

    public int getDepositDlgShowTimes() {
        return getPref().getInt(KEY_DEPOSIT_DLG_TIMES, 0);
    }

    public void setDepositDlgShowTimes(int times) {
        getPref().edit().putInt(KEY_DEPOSIT_DLG_TIMES, times).apply();
    }

    /** 1 = "notify on deal" was chosen last time, 0 = it was declined, -1 = never chosen. */
    public int isDefaultCheckedDealNotice() {
        return getPref().getInt(KEY_DEAL_NOTICE, -1);
    }

    public void saveDealNoticeCheckedValue(boolean checked) {
        getPref().edit().putInt(KEY_DEAL_NOTICE, checked ? 1 : 0).apply();
    }
}

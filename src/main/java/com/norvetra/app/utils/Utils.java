/*
 * Static helpers that turn stored account state, raw server strings and view inputs into
 * decisions, numbers and display text. Many methods read the SharePreManager singleton (user type,
 * chat function flag, member valid days, auth type) and combine those values into permission
 * checks for chat login, membership features and bank labels, so those values must be stored
 * before the checks mean anything. Money and count strings go through BigDecimal or Integer
 * parsing, which falls back to zero, a default or the input itself instead of throwing. Other
 * helpers pick string and drawable resource ids for order states, user tags and stamps, mask phone
 * numbers, nicknames and addresses, and check amount and identity-number formats. The class holds
 * no mutable state; its only fields are two amount patterns.
 */
package com.norvetra.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.enumVal.chat.ChatFuncEnum;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.order.assure.DealStatusEnum;
import com.norvetra.app.module.order.assure.OrderAction;
import com.norvetra.app.module.order.bean.DepositOrderStateBean;
import com.norvetra.app.module.order.bean.TitleContentVo;
import com.norvetra.app.module.order.utils.OrderStatusEnum;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.wode.me.UserTypeEnum;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Reads versionName from the package info and swallows any lookup failure. An empty or missing
     * name is replaced by a fixed fallback string, so callers never get null or an empty string.
     */
    public static String getAppMetaData(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    versionName = info.versionName;
                }
            }
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(versionName) ? "3.5.4" : versionName;
    }
    /**
     * Does the same lookup as getAppMetaData but reads versionCode. A failed lookup and a code of
     * 0 both give the fixed fallback code, so 0 is never returned.
     */
    public static int getAppVersionCode(Context context) {
        int code = 0;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    code = packageInfo.versionCode;
                }
            }
        } catch (Exception e) {

        }
        return code == 0 ? 107 : code;
    }

    /**
     * The regex must match the whole string: exactly 11 characters, a leading 1 and then ten
     * digits. "12345678901" passes, while a 10-character string or one with a plus sign fails.
     * Blank or null input gives false.
     */
    public static boolean isMobile(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches("[1]\\d{10}");
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest integer. With density
     * 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, which casts to 21. For negative inputs the cast
     * truncates toward zero.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素) 转成 dp
     */
    public static int px2dp(Context context, float pxValue) {
        // This is the inverse of dp2px with the same +0.5 rounding. At density 3.0, 50px gives
        // 16.67 + 0.5 = 17.17, so the result is 17dp.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only the characters at indexes 6 and 7 are colored, since the end index 8 is exclusive.
     * colorId goes straight into ForegroundColorSpan, so it must be a resolved color value.
     * btnName needs at least 8 characters or setSpan throws.
     */
    public static CharSequence setColor(Context context, String btnName, int colorId) {
        SpannableStringBuilder style = new SpannableStringBuilder(btnName);
        style.setSpan(
                new ForegroundColorSpan(colorId),
                6, 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Masks the size bits of screenLayout. Both the large and xlarge size buckets compare at or
     * above LARGE, so both count as a pad.
     */
    public static boolean isPad(Context mContext) {
        Configuration configuration = (mContext.getResources().getConfiguration());
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //调起系统拨号界面
    public static void invokeSystemCall(Context mContext, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Any failure to start, such
        // as no dialer being present, is silently ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 检查会员到期提示规则
     * 商家到期前30天开始提醒可进行续费，提醒频率为前20天每10天一次，后10天每日(8天以上)提醒
     * 前20天每10天一次，包含20天和10天 后10天每日提醒，但不包含20天
     * 低于1天不提醒(也有可能会员已到期)
     *
     * @return
     */
    public static boolean checkMemberExpireHint() {
        // Parses the stored days-left value. Blank text, non-numeric text, 30 or more days, and
        // fewer than 1 day all mean no reminder, and Integer.MIN_VALUE marks a failed parse. A
        // stored last-remind day of Integer.MIN_VALUE means no reminder was ever given.
        String validDay = SharePreManager.getInstance().getMemberValidDay();
        if (TextUtils.isEmpty(validDay)) {
            return false;
        }
        int day = Integer.MIN_VALUE;
        try {
            day = Integer.parseInt(validDay.trim());
        } catch (Exception e) {
        }
        if (day == Integer.MIN_VALUE) {
            return false;
        }
        if (day >= 30 || day < 1) {
            return false;
        }
        //上次提示距离会员到期的天数
        int lastRemindDay = SharePreManager.getInstance().getMemberHintLastRemindDay();
        //从未提醒过
        if (lastRemindDay == Integer.MIN_VALUE) {
            return true;
        }
        // Days left fall into the bands 20 to 29, 10 to 19, 8 to 9 and below 8, and a reminder is
        // due when the last one was given outside the current band. Day 25 with last 28 gives
        // false, day 19 with last 25 gives true, and below 8 any day that differs from the last
        // one triggers, which gives daily reminders. This method only reads the last-remind day
        // and stores nothing.
        if (day >= 20) {
            return lastRemindDay < 20 || lastRemindDay >= 30;
        } else if (day >= 10) {
            return lastRemindDay < 10 || lastRemindDay >= 20;
        } else if (day >= 8) {
            return lastRemindDay < 8 || lastRemindDay >= 10;
        } else {
            return day != lastRemindDay;
        }

    }

    /**
     * 是否可以登录环信账号
     *
     * @return
     */
    public static boolean canLoginHxAccount() {
        // When chat is gated by authentication, the user must be certified and also hold the chat
        // function flag. Otherwise the flag alone decides.
        if (SharePreManager.getInstance().isAuthedToChat()) {
            return isUserCertified() && hasUserChatFunc();
        } else {
            return hasUserChatFunc();
        }
    }

    /**
     * A blank argument falls back to the stored user type. The type must parse as an integer
     * strictly greater than the REGISTER type, so a register-level user is not authed. Unparsable
     * text gives false.
     */
    public static boolean isUserAuthedGrade(String userType) {
        if (isEmpty(userType)) {
            userType = SharePreManager.getInstance().getUserType();
        }
        boolean isAuthed = false;
        try {
            if (!TextUtils.isEmpty(userType)) {
                userType = userType.trim();
                if (!TextUtils.isEmpty(userType)) {
                    int type = Integer.parseInt(userType);
                    isAuthed = type > Integer.parseInt(UserTypeEnum.REGISTER.type);
                }
            }
        } catch (Exception e) {
        }
        return isAuthed;
    }

    /**
     * Applies the same numeric test as isUserAuthedGrade to the stored type, then ORs in the
     * stored OAuth flag. An OAuth user therefore counts as certified even with a register-level or
     * unparsable type.
     */
    public static boolean isUserCertified() {
        String userType = SharePreManager.getInstance().getUserType();
        boolean isCertified = false;
        try {
            if (!TextUtils.isEmpty(userType)) {
                userType = userType.trim();
                if (!TextUtils.isEmpty(userType)) {
                    int type = Integer.parseInt(userType);
                    isCertified = type > Integer.parseInt(UserTypeEnum.REGISTER.type);
                }
            }
        } catch (Exception ignored) {
        }
        boolean isOauth = SharePreManager.getInstance().getIsOauth();
        return isCertified || isOauth;
    }

    /**
     * The post-auth flag alone is enough. Only when it is off does certification decide.
     */
    public static boolean isAuthedOrPost() {
        boolean may = isPostAuth();
        if (!may) {
            return isUserCertified();
        } else {
            return may;
        }
    }

    public static boolean isPostAuth() {
        return SharePreManager.getInstance().isPostAuthWay();
    }

    /**
     * The stored chat function value must be exactly "Y". Null or any other value, including a
     * lowercase "y", means no chat.
     */
    public static boolean hasUserChatFunc() {
        return "Y".equals(SharePreManager.getInstance().getUserChatFunc());
    }


    /**
     * A new SimpleDateFormat on each call keeps formatter state out of shared fields. Output uses
     * the default locale, and the two formatByMillisecond overloads work the same way.
     */
    public static String formatByDate(Date date, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * datetime is epoch milliseconds and is rendered in the device's default time zone.
     */
    public static String formatByMillisecond(long datetime, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        Date date = new Date(datetime);
        return sdf.format(date);
    }

    public static String formatByMillisecond(long datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(datetime);
        return sdf.format(date);
    }


    /**
     * The result starts as the current time, so text that fails to parse returns "now" rather than
     * null, after the stack trace is printed. Input must follow "yyyy-MM-dd HH:mm:ss".
     */
    public static Date convertStringToDate(String dateString) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Formatting to "yyyy-MM-dd" and parsing back gives local midnight of overTime's day, so the
     * result is the milliseconds elapsed since that midnight. For example, 14:30:00 local time
     * gives 14.5 h = 52,200,000 ms. Only overTime is used, not the device clock, and 0 is returned
     * if the parse fails.
     */
    public static long getOverTimeByCurrentTime(long overTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String times = dateFormat.format(overTime);
        try {
            Date date = dateFormat.parse(times);
            return overTime - date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 使用java正则表达式去掉多余的.与0
     *
     * @param s
     * @return
     */
    public static String removeZeroAndDot(String s) {
        // Only strings with a dot after the first character are changed: trailing zeros are
        // removed first, then a trailing dot. So "12.500" becomes "12.5", and "12.000" becomes
        // "12." and then "12". "100" has no dot and stays "100", ".50" has its dot at index 0 and
        // is left as is, and blank or null becomes "0".
        if (TextUtils.isEmpty(s)) {
            s = "0";
        } else if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * Trims before parsing. Blank, null or unparsable text gives BigDecimal.ZERO;
     * convertToBigDecimal takes the same steps.
     */
    public static BigDecimal convertTextToBigDecimal(String value) {
        BigDecimal money = BigDecimal.ZERO;
        try {
            if (!Utils.isEmpty(value)) {
                value = value.trim();
                money = new BigDecimal(value);
            }
        } catch (Exception ignored) {
        }
        return money;
    }


    /**
     * @param list 获取用户标识
     * @return 0：不显示, 否则为第一个认证类型对应的图标
     */
    public static int getUserTag(List<MyBuyAndSellBean.ResultListBean.AuthlistBean> list) {
        // Only the first auth entry decides the icon. An empty list, a null list or a null first
        // entry gives 0, the no-icon value.
        if (list != null && list.size() > 0) {
            MyBuyAndSellBean.ResultListBean.AuthlistBean authType = list.get(0);
            if (authType != null) {
                return convertUserAuthTag(authType.authType);
            }
        }
        return 0;
    }

    /**
     * @param iv         视图
     * @param userFlag64 个人标识
     * @param userFlag32 公司标识
     */
    public static void convertUserTag(ImageView iv, String userFlag64, String userFlag32) {
        // INVISIBLE rather than GONE keeps the view's space in the layout when there is no tag.
        int flag = getUserTag(userFlag64, userFlag32);
        if (flag != 0) {
            iv.setImageResource(flag);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the flag the same way as the ImageView overload, but sets the icon as the
     * background.
     */
    public static void convertUserTag(TextView tv, String userFlag64, String userFlag32) {
        int flag = getUserTag(userFlag64, userFlag32);
        if (flag != 0) {
            tv.setBackgroundResource(flag);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon id comes straight from the enum entry that AuthTypeEnum.findOne returns for the
     * value.
     */
    public static int convertUserAuthTag(String authTypeValue) {
        AuthTypeEnum authTypeEnum = AuthTypeEnum.findOne(authTypeValue);
        return authTypeEnum.resId;
    }

    /**
     * The personal flag wins: when both flags are "Y", the person icon is returned. When neither
     * flag is "Y", the result is 0.
     */
    public static int getUserTag(String userFlag64, String userFlag32) {
        return "Y".equals(userFlag64) ? R.drawable.ic_tag_person_red2 : "Y".equals(userFlag32) ? R.drawable.ic_tag_shop_red2 : 0;
    }

    /**
     * Branches are tested in order: a failed order wins over a paid one, which wins over dealState
     * "4", and only then is the dealing role checked. For example, an order that is neither failed
     * nor PY, with dealState "4", role PUBLISHER and no bond paid, gives the
     * confirm-pay-order-bond text with null actions. A branch that sets no actions leaves them
     * null, and resId stays 0 for unmatched roles and for types outside the four buy/sell values.
     */
    public static DepositOrderStateBean findDepositOrderStateInfo(String dealRole, String type, String orderState, String dealState, boolean isPendingDeal, boolean isPayBond, boolean isFinalType) {
        int resId = 0;
        OrderAction[] actions = null;
        //交易失败
        if (Arrays.asList(OrderStatusEnum.SCO.value, OrderStatusEnum.ZCO.value, OrderStatusEnum.PZCO.value).contains(orderState)
                || DealStatusEnum.DEAL_FAILURE.value.equals(dealState)) {
            resId = R.string.str_trade_failure;
            // When a bond was paid, or the role is CONFIRM or PUBLISHER, the only action is
            // viewing the failure reason. Any other role without a bond gets null actions.
            if (isPayBond) {
                actions = new OrderAction[]{OrderAction.VIEW_FAIL_REASON};
            } else if (DealUserEnum.CONFIRM.value.equals(dealRole)) {
                actions = new OrderAction[]{OrderAction.VIEW_FAIL_REASON};
            } else if (DealUserEnum.PUBLISHER.value.equals(dealRole)) {
                actions = new OrderAction[]{OrderAction.VIEW_FAIL_REASON};
            }
            //已完成
        } else if (OrderStatusEnum.PY.value.equals(orderState)) {
            resId = R.string.str_have_paid_finished;
            //4.同意交易
        } else if ("4".equals(dealState)) {
            if (DealUserEnum.PUBLISHER.value.equals(dealRole)) {
                resId = R.string.str_deposit_confirm_pay_order_bond;
                if (isPayBond) {
                    actions = new OrderAction[]{OrderAction.VIEW_ORDER};
                }
            } else if (DealUserEnum.CONFIRM.value.equals(dealRole)) {
                resId = R.string.str_deposit_publisher_pay_order_bond;
                actions = new OrderAction[]{OrderAction.CANCEL_ORDER, OrderAction.PAY_ORDER};
            }
        } else if (DealUserEnum.PUBLISHER.value.equals(dealRole)) {
            resId = 0;
            if (isPayBond) {
                actions = new OrderAction[]{OrderAction.VIEW_ORDER, OrderAction.PAY_ORDER};
            } else {
                actions = new OrderAction[]{OrderAction.PAY_ORDER};
            }

            if (BuySellTypeEnum.BUY.getValue().equals(type) || BuySellTypeEnum.FLASH_BUY.getValue().equals(type)) {
                resId = R.string.str_deposit_publisher_pay_order_bond;
            } else if (BuySellTypeEnum.SELL.getValue().equals(type) || BuySellTypeEnum.FLASH_SELL.getValue().equals(type)) {
                resId = R.string.str_deposit_publisher_pay_bond;
            }

        } else if (DealUserEnum.CONFIRM.value.equals(dealRole)) {
            resId = 0;
            // isFinalType is consulted only for the confirming party. There it drops the cancel
            // action, leaving view-order when a bond was paid and no actions otherwise.
            if (isFinalType) {
                if (isPayBond) {
                    actions = new OrderAction[]{OrderAction.VIEW_ORDER};
                }
            } else if (isPayBond) {
                actions = new OrderAction[]{OrderAction.CANCEL_ORDER, OrderAction.VIEW_ORDER};
            } else {
                actions = new OrderAction[]{OrderAction.CANCEL_ORDER};
            }

            if (BuySellTypeEnum.BUY.getValue().equals(type) || BuySellTypeEnum.FLASH_BUY.getValue().equals(type)) {
                resId = R.string.str_deposit_confirm_pay_order_bond;
            } else if (BuySellTypeEnum.SELL.getValue().equals(type) || BuySellTypeEnum.FLASH_SELL.getValue().equals(type)) {
                resId = R.string.str_deposit_confirm_pay_bond;
            }
        }

        return new DepositOrderStateBean(resId, actions);
    }

    /**
     * Uses the application context, so it can be called without an Activity. An empty message
     * shows the default success toast. Any failure, including a missing clipboard service, is
     * printed and no toast appears.
     */
    public static void copy(String text, String message) {
        try {
            ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("data", text);
            cm.setPrimaryClip(cd);
            ToastUtil.showToast(TextUtils.isEmpty(message) ? "复制成功" : message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flash buy also counts as a buy type, so isBuyType and isFlashType can both be true for one
     * value.
     */
    public static boolean isBuyType(String type) {
        return BuySellTypeEnum.BUY.getValue().equals(type) || BuySellTypeEnum.FLASH_BUY.getValue().equals(type);
    }

    public static boolean isSellType(String type) {
        return BuySellTypeEnum.SELL.getValue().equals(type) || BuySellTypeEnum.FLASH_SELL.getValue().equals(type);
    }

    public static boolean isFlashType(String type) {
        return BuySellTypeEnum.FLASH_BUY.getValue().equals(type) || BuySellTypeEnum.FLASH_SELL.getValue().equals(type);
    }

    /**
     * "Normal" means plain BUY or SELL; together with isFlashType it covers the four buy/sell
     * values used in this class.
     */
    public static boolean isNormalType(String type) {
        return BuySellTypeEnum.BUY.getValue().equals(type) || BuySellTypeEnum.SELL.getValue().equals(type);
    }

    public static BigDecimal convertToBigDecimal(String value) {
        BigDecimal money = BigDecimal.ZERO;
        try {
            if (!Utils.isEmpty(value)) {
                value = value.trim();
                money = new BigDecimal(value);
            }
        } catch (Exception ignored) {
        }
        return money;
    }

    /**
     * Blank or unparsable text becomes zero, so the method returns false instead of throwing.
     */
    public static boolean isMoreThanZero(String value) {
        BigDecimal money = convertToBigDecimal(value);
        return money.compareTo(BigDecimal.ZERO) > 0;
    }


    /**
     * 将输入文本转为整数，非数字时返回1
     *
     * @param s
     * @return
     */
    public static int dealTextToInt(String s) {
        // isDigit accepts only digit characters, so text with a sign or a decimal point, such as
        // "-5" or "2.0", also gives 1.
        if (s != null && !TextUtils.isEmpty(s) && isDigit(s)) {
            // Digits beyond the int range, like non-numeric text, give 1.
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException ignored) {
            }
        }
        return 1;
    }

    /**
     * 交易方式转成对应汉字
     *
     * @param tradeWay
     * @return
     */
    public static String getTradeWayByValue(String tradeWay) {
        // An unmatched value yields the fixed "unknown" label, never null.
        TradeWayEnmu enmu = TradeWayEnmu.getTradeWayEnumByValue(tradeWay);
        return enmu != null ? enmu.title : "未知";
    }

    /**
     * A deposit counts only when it parses as greater than zero, but postage counts whenever it is
     * non-empty, even "0". The four templates take one to three values, each passed through
     * removeZeroAndDot, and the formatted text is parsed as HTML. For example, amount "100.00"
     * with deposit "0" and empty postage uses the amount-only template with "100".
     */
    public static Spanned getOrderAmountInfo(String amount, String deposit, String postage) {
        Spanned spanned;
        boolean hasDeposit = hasBondAmount(deposit);
        boolean hasPostage = !TextUtils.isEmpty(postage);
        if (hasDeposit && hasPostage) {
            spanned = Html.fromHtml(String.format(MyApplication.getInstance().getString(R.string.str_trade_amount_deposit_postage), Utils.removeZeroAndDot(amount), Utils.removeZeroAndDot(deposit), Utils.removeZeroAndDot(postage)));
        } else if (hasDeposit) {
            spanned = Html.fromHtml(String.format(MyApplication.getInstance().getString(R.string.str_trade_amount_deposit), Utils.removeZeroAndDot(amount), Utils.removeZeroAndDot(deposit)));
        } else if (hasPostage) {
            spanned = Html.fromHtml(String.format(MyApplication.getInstance().getString(R.string.str_trade_amount_postage), Utils.removeZeroAndDot(amount), Utils.removeZeroAndDot(postage)));
        } else {
            spanned = Html.fromHtml(String.format(MyApplication.getInstance().getString(R.string.str_trade_amount), Utils.removeZeroAndDot(amount)));
        }
        return spanned;
    }

    /**
     * The text is not trimmed, so " 5" fails BigDecimal parsing and gives false.
     * checkMoreThanZero, by contrast, trims first.
     */
    public static boolean hasBondAmount(String bondAmount) {
        try {
            return !TextUtils.isEmpty(bondAmount) && new BigDecimal(bondAmount).compareTo(BigDecimal.ZERO) > 0;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Gives the same result as isMoreThanZero: blank or unparsable text is false, and otherwise
     * the trimmed value must be above zero.
     */
    public static boolean checkMoreThanZero(String value) {
        if (!isEmpty(value)) {
            try {
                value = value.trim();
                BigDecimal money = new BigDecimal(value);
                return money.compareTo(BigDecimal.ZERO) > 0;
            } catch (Exception e) {
            }
        }
        return false;
    }


    /**
     * Null becomes the empty string; any other object uses its own toString.
     */
    public static String getString(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }

    /**
     * Parses the object's toString(), and null or unparsable objects give zero. A Double passes
     * through its decimal string, so 0.1 becomes exactly 0.1, while NaN and infinity fail the
     * parse and give zero.
     */
    public static BigDecimal getDecimal(Object obj) {
        BigDecimal money = new BigDecimal("0");
        if (obj == null) {
            return money;
        }
        try {
            money = new BigDecimal(obj.toString());
        } catch (Exception ignored) {

        }
        return money;
    }

    /**
     * intValue drops the fraction, so "3.9" gives 3 and "-3.9" gives -3. Values beyond the int
     * range keep only their low 32 bits.
     */
    public static int getInteger(Object obj) {
        return getDecimal(obj).intValue();
    }

    public static double getDouble(Object obj) {
        return getDecimal(obj).doubleValue();
    }


    /**
     * DecimalFormat rounds half-even by default and uses the default locale's decimal separator.
     * 1.5f gives "1.50", and 0.125f, which is exact in binary, rounds to "0.12".
     */
    public static String formatTextToTwoDecimal(float f) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(f);
    }

    /**
     * 创建合同参数内容
     *
     * @param pubUserId 发布用户标识
     * @param doUserid  接单用户标识
     * @param goodsName 商品名称
     * @param condition 商品条件
     * @param price     商品价格
     * @param dealNum   商品数量
     * @param state     购买，或者出售 {@link BuySellTypeEnum#getValue() value}
     * @return
     */
    public static String createContractParams(String pubUserId, String doUserid, String goodsName, String condition, String price, String dealNum, String state) {
        // Each pair ends with "&", and the final deleteCharAt removes the last one; since all
        // seven keys are always appended, the builder is never empty at that point. Values are not
        // URL-encoded, and a null price gives "price=".
        StringBuilder str = new StringBuilder();
        str.append(fillKeyValue("pubUserId", pubUserId));
        str.append(fillKeyValue("doUserid", doUserid));
        str.append(fillKeyValue("goodsName", goodsName));
        str.append(fillKeyValue("condition", condition));
        str.append(fillKeyValue("price", price));
        str.append(fillKeyValue("dealNum", dealNum));
        str.append(fillKeyValue("state", state));
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * Null values become empty, but the key must not be null.
     */
    public static String fillKeyValue(String key, String value) {
        if (value == null) {
            value = "";
        }
        return key.concat("=").concat(value).concat("&");
    }

    /**
     * 创建唯一id
     */
    public static String createUUID32() {
        // Removing the four hyphens from the 36-character UUID text leaves 32 hex characters.
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }

    public static String createImageUUID(String uid) {
        return createUUID(uid, "I");
    }

    public static String createVideoUUID(String uid) {
        return createUUID(uid, "V");
    }

    /**
     * The result is "A", the type letter, "_" and a fresh 32-character UUID, so an image id has
     * the form AI_ followed by 32 hex characters. Only the type and the random UUID shape the
     * result.
     */
    private static String createUUID(String uid, String type) {
        return "A" + type + "_" + createUUID32();
    }


    /**
     * Non-digit or blank text is not a member. Otherwise the numeric type must be at least the
     * MEM_SLIVER type.
     */
    public static boolean isMemberUser(String user) {
        if (!Utils.isDigit(user)) {
            return false;
        }
        return Integer.parseInt(user) >= Integer.parseInt(UserTypeEnum.MEM_SLIVER.type);
    }

    /**
     * Runs the same member check against the stored user type.
     */
    public static boolean isMemberUser() {
        return isMemberUser(SharePreManager.getInstance().getUserType());
    }

    /**
     * Uses string equality, not a numeric test, so a value with extra leading zeros does not equal
     * the enum's text even when the numbers match.
     */
    public static boolean isCertificationUser(String user) {
        if (!Utils.isDigit(user)) {
            return false;
        }
        return UserTypeEnum.CERTIFICATION.type.equals(user);
    }

    /**
     * Uses >= REGISTER, while isUserAuthedGrade uses >, so a register-level type passes here but
     * not there.
     */
    public static boolean isRegisterUser(String user) {
        if (!Utils.isDigit(user)) {
            return false;
        }
        return Integer.parseInt(user) >= Integer.parseInt(UserTypeEnum.REGISTER.type);
    }

    /**
     * Reads the raw key "keyMemberFunc"; only exactly "Y" turns the member feature on.
     */
    public static boolean isOnMemberFunc() {
        boolean isOn = "Y".equals(SharePreManager.getInstance().get("keyMemberFunc"));
        return isOn;
    }

    /**
     * True only when the member feature is on and the stored type is below the member level.
     */
    public static boolean checkNonMemberFunc() {
        boolean isMemberUser = isMemberUser(SharePreManager.getInstance().getUserType());
        return isOnMemberFunc() && !isMemberUser;
    }


    /**
     * Empty or null text is false. TextUtils.isDigitsOnly then checks every character, so a sign,
     * dot or space makes it false.
     */
    public static boolean isDigit(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean isDigit = TextUtils.isDigitsOnly(text);
        return isDigit;
    }


    /**
     * The integer part is either a single 0 or starts with 1-9, and an optional dot may follow
     * with zero to two digits. "05" and "1.234" fail, while "5." and "0.25" pass. The pattern is
     * compiled on every call.
     */
    public static boolean isAmount(String text) {
        if (isEmpty(text)) {
            return false;
        }
        String calculate = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";// 匹配的模式
        Pattern pattern = Pattern.compile(calculate);
        return pattern.matcher(text).matches();
    }

    /**
     * Counts of 0 or less give null. Counts from 1 to 99 print as they are, and 100 or more are
     * capped at "99".
     */
    public static String formatBadgeNumber(int badge) {
        String badgeStr = null;
        if (badge > 0) {
            if (badge < 100) {
                badgeStr = String.valueOf(badge);
            } else {
                badgeStr = "99";
            }
        }
        return badgeStr;
    }

    /**
     * 把图片变成byte[]<br>
     * 先压缩,已达到指定大小
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle, final int MAX_IMGSIZE) {
        // The first compression at quality 100 is measured before the loop starts. After the loop,
        // the bitmap is recycled only when needRecycle is true, and in that case the caller must
        // not use it afterward.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        //比指定大小大
        int i = 0;
        // Each pass lowers JPEG quality by 5: 100, 95, 90 and so on. Pass 20 uses quality 0 and
        // is the last pass, even if the output stays above MAX_IMGSIZE.
        while (output.toByteArray().length > MAX_IMGSIZE && 100 - 5 * (i + 1) >= 0) {
            i++;
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - 5 * i, output);
        }

        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * An empty stored view type falls back to "txt".
     */
    public static String getViewType() {
        String view = SharePreManager.getInstance().getString("key_viewType");
        return TextUtils.isEmpty(view) ? "txt" : view;
    }

    /**
     * Opens the dialer, without placing a call, with the number from the str_official_phone
     * resource.
     */
    public static void callCustomerService(Context context) {
        Utils.invokeSystemCall(context, context.getString(R.string.str_official_phone));
    }

    /**
     * 线下印章 判断规则
     * 成交判断规则：若双方同一角色，则显示全部（包括司法方）
     * 单独一方，自己的就显示，对方的不显示
     *
     * @param buySellType buy购买 sell出售
     * @param dealStatus  交易结束状态
     * @param dealRole    交易角色
     * @return
     */
    public static String convertOfflineStampType(String buySellType, String dealStatus, String dealRole) {
        // "all" is returned early only when dealStatus is the success or failure value and
        // dealRole holds the same string. Otherwise sell types (plain or flash) give "sell", buy
        // types give "buy", and anything else keeps "all".
        String stampType = "all";
        //若已成交或失败，需根据订单分配显示
        if (Arrays.asList(DealStatusEnum.DEAL_SUCCESS.value,
                DealStatusEnum.DEAL_FAILURE.value).contains(dealStatus) && dealStatus.equals(dealRole)) {
            return "all";
        }
        if (Utils.isSellType(buySellType)) {
            //显示卖家
            stampType = "sell";
        } else if (Utils.isBuyType(buySellType)) {
            //显示买家
            stampType = "buy";
        }
        return stampType;
    }

    /**
     * The resource template receives the double as its only format argument, so the template's
     * format specifier decides how many digits appear.
     */
    public static String convertShopDeposit(double shopDeposit) {
        return String.format(MyApplication.getInstance().getString(R.string.str_shop_deposit), shopDeposit);
    }


    /**
     * Trims, then parses. Blank, null or non-integer text, including "2.0" or values beyond the
     * int range, gives def.
     */
    public static int convertInt(String text, int def) {
        try {
            if (!Utils.isEmpty(text)) {
                return Integer.parseInt(text.trim());
            }
        } catch (Exception e) {
        }
        return def;
    }


    /**
     * 创建含有<Html>字符
     *
     * @param text
     * @param object
     * @return
     */
    public static Spanned createSpanned(String text, String... object) {
        // The varargs fill the template before HTML parsing, so markup inside the arguments is
        // also parsed as HTML.
        return Html.fromHtml(String.format(text, object));
    }

    /**
     * Caps currentNum at maxNum when both parse as ints, so "12" with max "10" gives "10". If
     * either fails to parse, currentNum comes back unchanged.
     */
    public static String calcRealGoodsNum(String currentNum, String maxNum) {
        try {
            if (Integer.parseInt(currentNum) > Integer.parseInt(maxNum)) {
                currentNum = maxNum;
            }
        } catch (Exception e) {

        }
        return currentNum;
    }

    /**
     * Only goodsType "1" can be valid, and then the weight must be a digit string above zero.
     * Every other type gives false.
     */
    public static boolean checkGoodsValid(String goodsType, String goodsWeight) {
        if ("1".equals(goodsType)) {
            return !TextUtils.isEmpty(goodsWeight) && isDigit(goodsWeight) && Integer.parseInt(goodsWeight) > 0;
        }
        return false;
    }


    /**
     * Returns true if the string is null, 0-length or blank.
     *
     * @param str the string to be examined
     * @return true if str is null, zero length or blank
     */
    public static boolean isEmpty(String str) {
        // Blank text counts as empty, so "  " returns true; trim() is used here only for the
        // length test.
        if (str == null)
            return true;
        else if (str.length() == 0)
            return true;
        else if (str.trim().length() == 0)
            return true;
        return false;
    }

    /**
     * Blank strings are returned untouched rather than trimmed, so "  " stays "  " and null stays
     * null.
     */
    public static String trim(String str) {
        return !isEmpty(str) ? str.trim() : str;
    }

    /**
     * Only goodsType "2" looks up a type-specific string. Other goods types, or a buy/sell type
     * with no match, fall back to the spot-goods string.
     */
    public static int convertFutureResId(String goodsType, String buySellType) {
        if ("2".equals(goodsType)) {
            BuySellTypeEnum item = BuySellTypeEnum.findOneByType(buySellType);
            if (item != null) {
                return item.futureId;
            }
        }
        return R.string.str_goods_spot;
    }

    /**
     * The value passes through double. A whole number prints as a long without grouping, so
     * "1200.00" gives "1200". A fractional one uses the default NumberFormat, which adds grouping
     * and keeps at most three fraction digits, so "1234.5678" gives "1,234.568" in an English
     * locale. Unparsable text comes back unchanged.
     */
    public static String formatAmount(String amount) {
        try {
            BigDecimal amountBigDecimal = new BigDecimal(amount);
            double p = amountBigDecimal.doubleValue();
            if (p % 1 == 0) {
                amount = String.valueOf((long) p);
            } else {
                NumberFormat nf = NumberFormat.getInstance();
                amount = nf.format(p);
            }
        } catch (Exception e) {
        }
        return amount;
    }

    /**
     * A blank chatFunc falls back to the stored value, which picks one of three messages. When
     * hasNextToDo is true, the second button label is empty. The listener then opens identity
     * authentication, logs out of chat synchronously and finishes the screen, so context must be
     * an Activity in that case.
     */
    public static void showChatAuthDialog(final Context context, String chatFunc, final boolean hasNextToDo) {

        if (Utils.isEmpty(chatFunc)) {
            chatFunc = SharePreManager.getInstance().getUserChatFunc();
        }

        String title = context.getString(R.string.str_warm_prompt);
        String button1 = context.getString(R.string.str_to_auth);
        final String button2 = hasNextToDo ? "" : context.getString(R.string.str_forbid_know);

        String authMsg;
        if (ChatFuncEnum.DEACTIVATE.value.equals(chatFunc)) {
            authMsg = "聊天次数已达上限，实名认证后恢复聊天";
        } else if (ChatFuncEnum.FOREVER.value.equals(chatFunc)) {
            authMsg = "禁止聊天，请主动联系客服处理，客服电话400-0000-000";
        }
        else {
            authMsg = "您需要实名认证后才可以去聊天";
        }
        new DialogOptions.Builder(context, (dialog, which) -> {
            IdentityAuthenticationActivity.start(context);
            //结束
            if (hasNextToDo) {
                HxEaseuiHelper.getInstance().logoutHxSync();
                ((Activity) context).finish();
            }
        })
                .setButtonText(button1, button2)
                .setTitle(title)
                .setMessage(authMsg)
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build()
                .show();
    }

    /**
     * Each non-overlapping run of eleven digits keeps its first three and last four digits, with
     * the middle four masked, so "12345678901" becomes "123****8901". Shorter digit runs are left
     * as they are, and blank input gives "".
     */
    public static String encryptionPhone(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        try {

            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {

        }

        return phone;
    }

    /**
     * Keeps only the first character plus "***", whatever the length, so "A" becomes "A***". Blank
     * or null input is returned unchanged.
     */
    public static String encryptionNickname(String nickname) {
        if (isEmpty(nickname)) {
            return nickname;
        }
        try {
            nickname = nickname.charAt(0) + "***";
        } catch (Exception e) {

        }
        return nickname;
    }

    /**
     * Delegates to dealAddressDetails; blank input is returned unchanged.
     */
    public static String encryptionAddress(String cityName) {
        if (isEmpty(cityName)) {
            return cityName;
        }
        return dealAddressDetails(cityName);
    }

    /**
     * Markers are tried in a fixed order, and the first one found after index 0 cuts the text.
     * One-character markers are kept through index + 1 and two-character ones through index + 2,
     * then six asterisks follow. Because 市 is tried before 州, "广东省广州市天河区" is cut at 市 into
     * "广东省广州市******" rather than at the 州 inside the city name. Without a marker, text starting
     * with Hong Kong or Macau keeps its two-character prefix; text shorter than two characters
     * throws inside the try and is returned as is.
     */
    public static String dealAddressDetails(String cityNativePlace) {
        if (isEmpty(cityNativePlace)) {
            return cityNativePlace;
        }
        try {
            int index = cityNativePlace.indexOf("市");
            if (index > 0) {
                return cityNativePlace.substring(0, index + 1) + "******";
            }
            index = cityNativePlace.indexOf("州");
            if (index > 0) {
                return cityNativePlace.substring(0, index + 1) + "******";
            }
            index = cityNativePlace.indexOf("盟");
            if (index > 0) {
                return cityNativePlace.substring(0, index + 1) + "******";
            }
            index = cityNativePlace.indexOf("县");
            if (index > 0) {
                return cityNativePlace.substring(0, index + 1) + "******";
            }
            index = cityNativePlace.indexOf("地区");
            if (index > 0) {
                return cityNativePlace.substring(0, index + 2) + "******";
            }
            index = cityNativePlace.indexOf("林区");
            if (index > 0) {
                return cityNativePlace.substring(0, index + 2) + "******";
            }
            index = cityNativePlace.indexOf("其他");
            if (index > 0) {
                return cityNativePlace.substring(0, index + 2) + "******";
            }
            String prefixCity = cityNativePlace.substring(0, 2);
            if (Arrays.asList("香港", "澳门").contains(prefixCity)) {
                return prefixCity + "******";
            }
        } catch (Exception e) {
        }
        return cityNativePlace;
    }


    // 金额正则表达式 小于1且最多两位小数
    private static final String AMOUNT_PATTERN = "^(0\\.((0[1-9]|[1-9]\\d)|[1-9])|\\.((0[1-9]|[1-9]\\d)|[1-9]))$";

    /**
     * 校验金额
     * @param amount 金额
     * @return 检验结果
     */
    public static boolean isValidAmount(String amount){
        // Accepts only values strictly between 0 and 1 with one or two decimals, with or without
        // the leading 0. "0.5", ".05" and "0.50" pass, while "0.0", "0.00", "1" and "0.123" fail.
        // Input is trimmed first, and the pattern is compiled on each call.
        if (amount == null || amount.trim().isEmpty()) {
            return false;
        }

        Pattern pattern = Pattern.compile(AMOUNT_PATTERN);
        return pattern.matcher(amount.trim()).matches();
    }

    /**
     * Accepts two layouts. The 18-character form has a nonzero first digit, a four-digit year
     * starting 18, 19, 2 or 3, month 01–12, a day code, three digits and a final digit or X. The
     * 15-digit form has a two-digit year. The day part allows 01–09, 11–19 and 21–29 via
     * [0-2][1-9], plus 10, 20, 30 and 31.
     */
    public static boolean checkIdentityNumValid(String author) {
        if (isEmpty(author)) {
            return false;
        }
        if (author.length() > 18) {
            return false;
        }

        String regex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        return author.matches(regex);
    }

    /**
     * 是否在有效期内
     *
     * @param text
     * @return
     */
    public static boolean isWithinValidityTime(String text) {
        // For unparsable text, convertStringToDate returns the time of parsing, which is not after
        // the later clock read, so the result is false unless the clock changes in between.
        Date expiredDate = convertStringToDate(text);
        return expiredDate.getTime() > System.currentTimeMillis();
    }


    /**
     * Enterprise accounts get the corporate-account string for this and the next three label
     * methods. Any other or missing auth type gets the personal string.
     */
    public static int getMyBankItemName() {
        return AuthTypeEnum.ENTERPRISE.value.equals(SharePreManager.getInstance().getAuthType()) ?
                R.string.str_corporate_account : R.string.str_mybankcard;
    }

    public static int getMyBankTitle() {
        return AuthTypeEnum.ENTERPRISE.value.equals(SharePreManager.getInstance().getAuthType()) ?
                R.string.str_corporate_account : R.string.str_my_bankcard_list;
    }

    public static int getBankTitle() {
        return AuthTypeEnum.ENTERPRISE.value.equals(SharePreManager.getInstance().getAuthType()) ?
                R.string.str_corporate_account : R.string.str_bank_card;
    }

    public static int getPersonNameTitle() {
        return AuthTypeEnum.ENTERPRISE.value.equals(SharePreManager.getInstance().getAuthType()) ?
                R.string.str_company_name : R.string.str_real_name;
    }


    /**
     * 解析内容 单号#内容
     *
     * @return
     */
    public static TitleContentVo parseTextContent(String text) {
        // Splits on the first "#" only when it is not the first character. "A123#hello" gives
        // order number "A123" and content "hello", while "#hello" leaves the order number null and
        // the content "#hello". Later "#" characters stay in the content, and blank text returns
        // null.
        TitleContentVo titleContentBean = null;
        if (!isEmpty(text)) {
            try {
                String orderNo = null;
                //#不在第一位时才拆分
                int index = text.indexOf("#");
                if (index > 0) {
                    //订单号
                    orderNo = text.substring(0, index);
                    text = text.substring(index).replaceFirst("#", "");
                }

                titleContentBean = new TitleContentVo(orderNo, text);
            } catch (Exception e) {

            }
        }
        return titleContentBean;
    }

    /**
     * Blank input and text that does not parse as a number are returned unchanged. Otherwise
     * rounding is left to the BigDecimal overload.
     */
    public static String formatNumberString(String number) {
        if (isEmpty(number)) {
            return number;
        }
        try {
            return formatNumberString(new BigDecimal(number.trim()));
        } catch (NumberFormatException e) {
            // 如果转换失败，返回原始字符串
        }
        return number;
    }

    /**
     * The double goes through getDecimal, which turns NaN or infinity into zero, so those inputs
     * give "0".
     */
    public static String formatNumberString(double value) {
        try {
            return formatNumberString(Utils.getDecimal(value));
        } catch (NumberFormatException e) {
            // 如果转换失败，返回null
        }
        return null;
    }

    /**
     * Rounds to two places half-up, then strips trailing zeros and prints without an exponent.
     * 12.345 gives "12.35", "2.50" gives "2.5", and "100.00" becomes 1E+2 after stripping, which
     * prints as "100".
     */
    public static String formatNumberString(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return null;
        }
        try {
            // 保留两位小数四舍五入，并去除多余的0
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // 如果转换失败，返回null
        }
        return null;
    }

    /**
     * 使用预编译的Pattern提高性能
     */
    private static final Pattern PRICE_AMOUNT_PATTERN = Pattern.compile(
            "^(?:[1-9]\\d{0,7}|0)(?:\\.\\d{1,2})?$"
    );

    /**
     * 规则：
     * 1. 字符串不能为空
     * 2. 长度不能超过10个字符
     * 3. 整数部分必须是0 或 不以0开头的整数
     * 4. 小数部分最多两位
     *
     * @param amount 待验证的数字字符串
     * @return 校验结果
     */
    public static boolean isValidPriceAmount(String amount) {
        // 基础字符串检查
        if (amount == null || amount.isEmpty()) {
            return false;
        }

        // 1. 检查长度（优化：避免不必要的格式判断）
        if (amount.length() > 10) {
            // The pattern allows up to eight integer digits plus two decimals, which is 11
            // characters, so this cap is stricter. "12345678.99" is rejected here, while
            // "12345678.9" (10 characters) passes.
            return false;
        }

        //  2. 检查是否匹配正则表达式
        if (!PRICE_AMOUNT_PATTERN.matcher(amount).matches()) {
            // Input is not trimmed, and the pattern rejects any sign, a trailing dot and leading
            // zeros other than a lone 0.
            return false;
        }

        return true;
    }

    /** 输入参数示例:
     *
     *       "100.00"     ->   "100"
     *       "0.50"       ->   "0"
     *       "1234.56"    ->   "1234"
     *       "invalid"    ->   "invalid" (无效输入返回原值)
     * */
    public static String convertPriceInteger(String price) {
        // Invalid prices, including "12." or text with spaces, come back unchanged. Valid ones
        // lose the dot and everything after it without rounding, so "9.99" gives "9".
        if (isValidPriceAmount(price)) {

            int index = price.indexOf('.');
            if (index != -1) {
                return price.substring(0,index);
            }
        }
        return price;
    }

    /**
     * The decimal part keeps the dot and is not padded, so "12.5" gives {"12", ".5"}. A whole
     * number gets ".00", and any invalid input gives {"0", ".00"}.
     */
    public static String[] getAmountIntegerAndDecimal(String price) {
        if (isValidPriceAmount(price)) {
            // 查找小数点的位置
            int index = price.indexOf('.');
            if (index != -1) {
                return new String[] {price.substring(0,index),price.substring(index)};
            } else {
                // 如果没有小数点，则返回整个字符串
                return new String[]{price, ".00"};
            }
        }
        return new String[]{"0", ".00"};
    }


    /**
     * 计算合适的刻度间隔
     *
     * @param range 数据范围
     * @return 合适的刻度间隔
     */
    public static float calculateNiceStep(float range) {
        // 1. 计算数据范围
        float rawStep = range;

        // 2. 计算数量级（10的多少次方）
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(rawStep)));

        // 3. 标准化步长（1到10之间）
        float normalizedStep = rawStep / magnitude;

        // 4. 选择合适的步长因子
        float niceStep;
        // The magnitude is 10 to the power floor(log10(range)), so range / magnitude lies in [1,
        // 10) and is rounded up to 1, 2, 5 or 10. For example, 37 gives magnitude 10, normalized
        // 3.7, factor 5 and step 50, while 100 gives factor 1 and step 100. A range of 0 makes the
        // magnitude 0 and the ratio NaN, which falls through to factor 10 and returns 0; a
        // negative range gives NaN.
        if (normalizedStep <= 1) niceStep = 1;
        else if (normalizedStep <= 2) niceStep = 2;
        else if (normalizedStep <= 5) niceStep = 5;
        else niceStep = 10;

        // 5. 返回最终步长
        return niceStep * magnitude;
    }

    /**
     * 根据涨跌幅获取颜色
     *
     * @param flu 涨跌幅
     * @return 合适的颜色id
     */
    public static int getColorIdByFluctuation(String flu) {
        // Blank or unparsable text parses to zero and gets the neutral text color. Positive and
        // negative values get two distinct color ids.
        BigDecimal fluBig = getDecimal(flu);
        if (fluBig.compareTo(BigDecimal.ZERO) > 0) {
            return R.color.color_D93030;
        } else if (fluBig.compareTo(BigDecimal.ZERO) < 0) {
            return R.color.color_35E51C;
        } else {
            return R.color.textColor;
        }
    }

    /**
     * isShop overrides every flag. Both flags give ic_bond_grade, and the shop flag alone gives
     * ic_grade, in either branch. is32 matters only when shopFlag is false: there a person flag
     * gives ic_bond_grade and no flag gives ic_num, while without is32 the result is ic_bond
     * either way.
     */
    public static int getTextIcon(boolean personFlag, boolean shopFlag, boolean is32, boolean isShop) {
        if (isShop) {
            return R.drawable.ic_mall_icon;
        }
        if (is32) {
            if (personFlag && shopFlag) {
                return R.drawable.ic_bond_grade;
            } else if (shopFlag) {
                return R.drawable.ic_grade;
            } else {
                return personFlag ? R.drawable.ic_bond_grade : R.drawable.ic_num;
            }
        } else {
            if (personFlag && shopFlag) {
                return R.drawable.ic_bond_grade;
            } else if (shopFlag) {
                return R.drawable.ic_grade;
            } else {
                return personFlag ? R.drawable.ic_bond : R.drawable.ic_bond;
            }
        }
    }

}

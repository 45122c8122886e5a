package com.norvetra.app.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.norvetra.app.module.enumVal.ColorTypeEnum;

/**
 * Screen sizes, dp conversion and the coloured/sized spans used by goods rows.
 */
public class ScreenUtil {

    /** Category code of the auction section, whose goods titles are shown in blue. */
    private static final String AUCTION_CODE = "pm1857";

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Styles the first occurrence of part inside text with the given typeface style
     * (Typeface.NORMAL/BOLD/...), size (dimension resource) and colour (colour resource).
     * A part that is empty or not found leaves the text plain.
     */
    public static CharSequence setTextAppearanceSpan(Context context, String text, String part,
                                                     int style, int sizeRes, int colorRes) {
        if (text == null) text = "";
        SpannableString ss = new SpannableString(text);
        if (TextUtils.isEmpty(part)) return ss;
        int start = text.indexOf(part);
        if (start < 0) return ss;
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes));
        ss.setSpan(new TextAppearanceSpan(null, style, size, color, null),
                start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Colour resource of a goods title: the server colour code ("1" red, "2" blue, see
     * ColorTypeEnum); an uncoloured title in the auction category is blue, otherwise the text colour.
     */
    public static int getDiscolor(String color, String code, String tag) {
        if (ColorTypeEnum.using(color)) {
            return ColorTypeEnum.RED.value.equals(color) ? ColorTypeEnum.RED.color : ColorTypeEnum.BLUE.color;
        }
        if (AUCTION_CODE.equals(code)) {
            return ColorTypeEnum.BLUE.color;
        }
        return ColorTypeEnum.DEF.color;
    }

    /** Icon of a buy/sell type code ("1".."4"); unknown or missing codes give the buy icon. */
    public static int getTextIcon(String stampType, String code, String tag) {
        return BuySellTypeEnum.getIconId(stampType == null ? "" : stampType);
    }

    /** A drawable with its bounds set to its intrinsic size, ready for an ImageSpan. */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}

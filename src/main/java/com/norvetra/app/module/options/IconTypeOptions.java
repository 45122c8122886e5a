/*
 * Builds a SpannableString that puts a type icon, and optionally a badge icon, in front of colored
 * text. The Builder turns string flags equal to "2", and a mall flag equal to 1, into booleans.
 * createTextSpannable prefixes the content with a placeholder string resource and colors only the
 * content part. When a stamp type is given, it lays image spans over the leading placeholder
 * characters: the icon at 0, a gap at 1, and, if any flag is set, a badge at 2 and a gap at 3.
 */
package com.norvetra.app.module.options;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;

/**
 * 1、图标前面显示；
 * 2、图标+文本内容，带占位符
 */
public class IconTypeOptions {
    private Context mContext;//context
    /**
     * If any of the four flags is true, the longer placeholder and a badge icon are used.
     */
    private boolean hasBond;//has bond or not
    private boolean hasGrade;//has grade or not
    private boolean hasNum;//has number or not
    private boolean hasMall;//has mall or not
    private String mContent;//content
    private String mColor;//color
    private String stampType;//stamp type


    private IconTypeOptions(Builder builder) {
        this.mContext = builder.context;
        this.mContent = builder.content;
        this.mColor = builder.color;
        this.stampType = builder.stampType;
        this.hasBond = builder.hasBond;
        this.hasGrade = builder.hasGrade;
        this.hasNum = builder.hasNum;
        this.hasMall = builder.hasMall;
    }

    //创建类型图标及文本前两个占位符
    public SpannableString createTextSpannable() {
        // Resources come from the application instance rather than mContext.
        Context context = MyApplication.getInstance();
        String spaceHolder = context.getResources().getString(R.string.str_space_holder_2);
        // The longer placeholder is chosen whenever a flag is set, even with no stampType, so its
        // characters then stay as plain text.
        if (hasBond || hasGrade || hasNum || hasMall) {
            spaceHolder = context.getResources().getString(R.string.str_space_holder_4);
        }
        SpannableString ss = new SpannableString(spaceHolder.concat(mContent));

        //color
        int colorId = ScreenUtil.getDiscolor(mColor, null, null);
        // The color covers only the content after the placeholder; INCLUSIVE_INCLUSIVE extends it
        // to text inserted at either edge of the content. colorId is a resource id from
        // ScreenUtil.getDiscolor.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), spaceHolder.length(), ss.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //图标:若未显示图标，则只显示一个占位符
        if (!TextUtils.isEmpty(stampType)) {
            //卖卡、买卡、服务卡、入驻卡图标
            Drawable drawableIcon = ScreenUtil.getDrawable(context, BuySellTypeEnum.getIconId(stampType));
            // Character 0 of the placeholder is replaced by the stamp icon that BuySellTypeEnum
            // picks for stampType.
            ss.setSpan(new ImageSpan(drawableIcon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //第一个占位符
            Drawable firstPlaceholder = ScreenUtil.getDrawable(context, R.drawable.shape_placeholder);
            ss.setSpan(new ImageSpan(firstPlaceholder), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //定金、限价、批量发布、商城图标:根据实际情况
            if (hasBond || hasGrade || hasNum || hasMall) {
                // Resources.getDrawable gives empty bounds and ImageSpan sizes itself from them,
                // so the bounds are set to the intrinsic size. A single icon id comes from
                // Utils.getTextIcon for the four flags.
                Drawable textIcon = context.getResources().getDrawable(Utils.getTextIcon(hasBond, hasGrade, hasNum, hasMall));
                textIcon.setBounds(0, 0, textIcon.getIntrinsicWidth(), textIcon.getIntrinsicHeight());
                ss.setSpan(new ImageSpan(textIcon), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //第二个占位符
                Drawable secondPlaceholder = ScreenUtil.getDrawable(context, R.drawable.shape_placeholder);
                ss.setSpan(new ImageSpan(secondPlaceholder), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }


    public static class Builder {
        private Context context;
        private String content;//content
        private String color;//color
        private String stampType;//stamp type
        private boolean hasBond;//has bond or not
        private boolean hasGrade;//has grade or not
        private boolean hasNum;//has number or not
        private boolean hasMall;//has mall or not

        /**
         * Content, color and stampType are fixed here; the four flags default to false.
         */
        public Builder(Context context, String content, String color, String stampType) {
            this.context = context;
            this.content = content;
            this.color = color;
            this.stampType = stampType;
        }

        //定金
        public Builder setBondType(String bondType) {
            // True only for exactly "2"; null, "" and "1" all give false.
            this.hasBond = !(TextUtils.isEmpty(bondType)) && ("2".equals(bondType));
            return this;
        }

        //限价
        public Builder setGradeType(String gradeType) {
            this.hasGrade = !(TextUtils.isEmpty(gradeType)) && ("2".equals(gradeType));
            return this;
        }

        //批量
        public Builder setNumType(String numType) {
            this.hasNum = !TextUtils.isEmpty(numType) && ("2".equals(numType));
            return this;
        }

        //商城
        public Builder setMallType(int mallTypeFlag) {
            // Only 1 sets the mall flag; any other int clears it.
            this.hasMall = (1 == mallTypeFlag);
            return this;
        }

        public IconTypeOptions build() {
            return new IconTypeOptions(this);
        }
    }
}

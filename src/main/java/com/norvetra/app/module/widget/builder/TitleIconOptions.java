/*
 * Sets up an icon layout's stamp icon, type badges and colored title from one builder. The builder
 * stores raw inputs. The private constructor turns the bond string into a flag, and the grade and
 * number setters turn theirs into flags. load() then pushes the stamp, then the badges, then the
 * title into the same YBIconLayout. The title color comes from an explicit color resource when one
 * was set. Otherwise it is looked up from the text-color name plus the auction code and tag.
 */
package com.norvetra.app.module.widget.builder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.widgets.YBIconLayout;

public class TitleIconOptions {

    private Context context;
    private String content;
    private YBIconLayout iconLayout;
    private String textColor;
    private int colorId;
    private String stampType;
    private boolean hasBond;
    private boolean hasGrade;
    private boolean hasNum;
    private int textSize;
    private int maxLines;
    private boolean isBold;
    private boolean isAutoSizeType;
    private String code;
    private String tag;

    private TitleIconOptions(Builder b) {
        this.context = b.context;
        this.content = b.content;
        this.iconLayout = b.iconLayout;
        this.textColor = b.textColor;
        this.colorId = b.colorId;
        this.stampType = b.stampType;
        // Only the exact value "2" turns the bond badge on; null, empty or any other value leaves
        // it off.
        this.hasBond = !TextUtils.isEmpty(b.bondType) && "2".equals(b.bondType);
        this.hasGrade = b.hasGrade;
        this.hasNum = b.hasNum;
        this.textSize = b.textSize;
        this.maxLines = b.maxLines;
        this.isBold = b.isBold;
        this.isAutoSizeType = b.isAutoSizeType;
        this.code = b.code;
        this.tag = b.tag;
    }

    /**
     * 加载图标与标题
     */
    public void load() {
        // Stamp and title color both use the same code and tag, so setAuctionInfo must be called
        // before build() for them to apply.
        iconLayout.setStampIcon(ScreenUtil.getTextIcon(stampType, code, tag));
        iconLayout.setTypeIcon(hasBond,hasGrade,hasNum);
        // textSize and maxLines default to 0 when their setters were never called, and are passed
        // on as they are.
        iconLayout.setTitleView(setTextSpannable(content, textColor, colorId), textSize, maxLines, isBold, isAutoSizeType);
    }


    private SpannableString setTextSpannable(String content, String textColor, int color) {
        SpannableString spannableString = new SpannableString(content);
        // A colorId of 0 means no resource was given, so the color resource is resolved from
        // textColor, code and tag instead; a nonzero colorId from the int overload wins even if
        // textColor was also set.
        if (color == 0) {
            color = ScreenUtil.getDiscolor(textColor, code, tag);
        }
        // The value is used as a color resource id, so getDiscolor must return a resource id
        // rather than an ARGB value; the span covers the whole title.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static class Builder {
        private Context context;
        private String content;
        private YBIconLayout iconLayout;
        private String textColor;
        private String stampType;
        private String bondType;
        private boolean hasGrade;
        private boolean hasNum;
        private int colorId;
        private String code;
        private int textSize;
        private int maxLines;
        private boolean isBold;
        private boolean isAutoSizeType;
        private String tag;

        /**
         * 设置 文字色调、文字色框、债权信息
         */
        public Builder setLayoutInfo(String stampType, String textColor, String bondType) {
            // This overload leaves colorId at its current value (0 unless the int overload ran),
            // which is what routes coloring through textColor.
            this.stampType = stampType;
            this.textColor = textColor;
            this.bondType = bondType;
            return this;
        }

        /**
         * 设置 文字色调、文字颜色资源、债权信息
         */
        public Builder setLayoutInfo(String stampType, int colorId, String bondType) {
            this.stampType = stampType;
            this.colorId = colorId;
            this.bondType = bondType;
            return this;
        }


        public Builder setTitleSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTitleMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder setIsBold(boolean isBold) {
            this.isBold = isBold;
            return this;
        }

        /**
         * @param gradeType 评级信息
         */
        public Builder setGradeType(String gradeType) {
            // Same rule as the bond flag: only "2" shows the grade badge. The same holds for
            // setNumType below.
            this.hasGrade = !TextUtils.isEmpty(gradeType) && "2".equals(gradeType);
            return this;
        }

        public Builder setAutoSizeType(boolean isAutoSizeType) {
            this.isAutoSizeType = isAutoSizeType;
            return this;
        }

        /**
         * 设置拍卖信息
         */
        public Builder setAuctionInfo(String code, String tag) {
            this.code = code;
            this.tag = tag;
            return this;
        }

        /**
         * @param numType 编号信息
         */
        public Builder setNumType(String numType) {
            this.hasNum = !TextUtils.isEmpty(numType) && "2".equals(numType);
            return this;
        }

        public Builder(Context context, String content, YBIconLayout iconLayout) {
            this.context = context;
            this.content = content;
            this.iconLayout = iconLayout;
        }

        /**
         * Nothing is validated here; context, content and iconLayout are used directly in load().
         */
        public TitleIconOptions build() {
            return new TitleIconOptions(this);
        }
    }
}

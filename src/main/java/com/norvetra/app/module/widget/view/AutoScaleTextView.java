/*
 * Shrinks a one-line text view's font so its text fits the content width. It scales down from a
 * 64dp maximum and never goes below an 8dp floor, and it rescales whenever the text or the view
 * size changes. The String overload of setText turns valid price amounts into two-decimal text
 * with a smaller fraction part, and passes other strings through as plain spannables.
 */
package com.norvetra.app.module.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvetra.app.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Description：自适应大小且在一行文字不换行
 */
public class AutoScaleTextView extends AppCompatTextView {
    /**
     * Separate copy of the view's paint, used only for measuring, so setting its size to the
     * maximum never changes the displayed size.
     */
    private Paint mPaint;
    private static final float MAX_TEXT_SIZE_DP = 64.0f;
    private static final float MIN_TEXT_SIZE_DP = 8.0f;

    private float mMaxTextSize;
    private float mMinTextSize;

    public AutoScaleTextView(Context context) {
        super(context);
        init(context);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context)
    {
        mPaint= new Paint();
        mPaint.set(getPaint());

        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                MIN_TEXT_SIZE_DP, context.getResources().getDisplayMetrics());
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                MAX_TEXT_SIZE_DP, context.getResources().getDisplayMetrics());
        // Starts at the maximum; autoScaleTextSize lowers it once the view has a width.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);

        // Keeps the text on a single line, so the fit depends on width alone.
        setMaxLines(1);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (text == null || text.length() == 0) {
            return;
        }
        autoScaleTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        autoScaleTextSize();
    }

    private void autoScaleTextSize() {
        // The width is 0 until layout, so this returns before mPaint is read in any call made
        // ahead of measurement.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if(viewWidth<=0 ) {
            return;
        }

        CharSequence text=getText();
        if(text==null || text.length()==0) {
            return;
        }

        String name = text.toString();
        mPaint.setTextSize(mMaxTextSize);
        // Measures the plain characters of the text at the maximum size.
        float maxLengthOfString = mPaint.measureText(name);

        if (maxLengthOfString > viewWidth) {
            // Assumes width grows linearly with size. Example at density 3: maximum 192px, text
            // measuring 400px, content width 300px gives ratio 0.75 and size 144px. A ratio under
            // 0.125 is clamped to the 24px floor, and then the text can still overflow.
            float ratio = viewWidth / maxLengthOfString;
            float newSize = Math.max(mMaxTextSize * ratio, mMinTextSize);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
        }
    }

    /**
     * 设置文本
     * @param text
     */
    public void setText(String text)
    {
        // Overloads TextView.setText for String arguments only. setAmount and setString pass a
        // SpannableString, which resolves to the CharSequence overload and does not come back
        // here.
        if (Utils.isValidPriceAmount(text)) {
            double money = Utils.getDouble(text);
            setAmount(money);
        } else {
            setString(text);
        }
    }

    /**
     * 金额格式的文本处理
     * @param money
     */
    private void setAmount(double money) {
        // Locale.US keeps the separator a dot, so the split below yields two parts. For example,
        // 1234.5 becomes "1234.50" and -3 becomes "-3.00".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String formatLaterStr = df.format(money);
        String[] arrayStr = formatLaterStr.split("\\.");
        String integer=arrayStr[0];
        String fraction=arrayStr[1];

        String amount = integer+"."+fraction;
        SpannableString span = new SpannableString(amount);

        int firstLen = integer.length();
        // Shrinks the dot and both fraction digits to 30% of the size; for "1234.50" the span
        // covers indices 4 to 7.
        span.setSpan(new RelativeSizeSpan(0.3f), firstLen, amount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(span);
    }

    // 普通字符串的文本处理
    private void setString(String text)
    {
        setText(new SpannableString(text));
    }

}

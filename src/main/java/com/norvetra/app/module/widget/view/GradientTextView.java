/*
 * Draws a text view's glyphs with a two-color linear gradient, taken from styled attributes or
 * from setGradientColors. The shader is rebuilt on size changes, and on text changes once the view
 * has a size. It runs across the full width when the orientation is 0 and down the full height for
 * any other value.
 */
package com.norvetra.app.module.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvetra.app.R;

/**
 * Description：渐变色文本
 */
public class GradientTextView extends AppCompatTextView {
    private int startColor;
    private int endColor;
    private int gradientOrientation;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        // When the attributes are absent, the defaults are a black start, the hint color as the
        // end and orientation 0.
        startColor = array.getColor(R.styleable.GradientTextView_startColor,getResources().getColor(R.color.black));
        endColor = array.getColor(R.styleable.GradientTextView_endColor,getResources().getColor(R.color.textHintColor));
        gradientOrientation = array.getInt(R.styleable.GradientTextView_gradientOrientation,0);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setGradientShader();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout, width and height are 0 and the gradient would have no length;
        // onSizeChanged builds the shader once a size exists.
        if (getWidth() > 0 && getHeight() > 0) {
            setGradientShader();
        }
    }

    // 渐变色
    private void setGradientShader()
    {
        // With empty text, the paint keeps whatever shader it already had.
        if(getText()==null || getText().length()==0) {
          return;
        }

        Shader shader = null;
        // 水平渐变
        if(gradientOrientation==0) {
            // Coordinates are view pixels from 0 to the full width, so padding lies inside the
            // gradient range; CLAMP extends the end colors beyond it.
            shader = new LinearGradient(0, 0, getWidth(), 0,
                    startColor, endColor, Shader.TileMode.CLAMP);
        } else { // 垂直渐变
            shader = new LinearGradient(0, 0, 0, getHeight(),
                    startColor, endColor, Shader.TileMode.CLAMP);
        }

        getPaint().setShader(shader);
    }

    /**
     * 设置渐变色
     * @param start 起始颜色
     * @param end 结束颜色
     */
    public void setGradientColors(int start, int end)
    {
        startColor=start;
        endColor=end;
        setGradientShader();
        // Replacing the shader does not redraw by itself, so invalidate brings the new colors on
        // screen.
        invalidate();
    }
}

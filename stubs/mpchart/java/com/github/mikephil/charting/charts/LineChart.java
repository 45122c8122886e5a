// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.charts.LineChart: a View that draws its LineData
// with Canvas (y axes with grid and labels, the x axis through its XAxisRenderer, then per data set the fill, the
// line (straight or cubic), circles and values) and animates in along y. No touch, zoom, legend or description.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftTransformer);
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private float mExtraBottomOffset;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleEnabled = true, mPinchZoom;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Extra space below the x labels, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    // Interaction switches, kept: this stand-in has no gestures.
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Grows the values from the bottom over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            postInvalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        float[] b = mData.getBounds();
        mXAxis.calculate(b[0], b[1], 0f);
        mAxisLeft.calculate(b[2], b[3], 0.1f);
        mAxisRight.calculate(b[2], b[3], 0.1f);

        float pad = Utils.convertDpToPixel(10f);
        mViewPortHandler.setContent(pad + yLabelsWidth(mAxisLeft), pad,
                getWidth() - pad - yLabelsWidth(mAxisRight),
                getHeight() - pad - mXAxisRenderer.getLabelsHeight() - mExtraBottomOffset);
        prepare(mLeftTransformer, mAxisLeft);
        prepare(mRightTransformer, mAxisRight);

        drawYAxis(c, mAxisLeft, mLeftTransformer);
        drawYAxis(c, mAxisRight, mRightTransformer);
        mXAxisRenderer.renderGridLines(c);
        mXAxisRenderer.renderAxisLine(c);
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(c, set);
        }
        mXAxisRenderer.renderAxisLabels(c);
    }

    private void prepare(Transformer t, YAxis y) {
        t.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                y.mAxisMaximum - y.mAxisMinimum, y.mAxisMinimum);
    }

    private float yLabelsWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(axis.getTextSize());
        float w = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            w = Math.max(w, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i])));
        }
        return w + Utils.convertDpToPixel(5f);
    }

    private void drawYAxis(Canvas c, YAxis axis, Transformer t) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float edge = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        float[] pts = new float[axis.mEntryCount * 2];
        for (int i = 0; i < axis.mEntryCount; i++) {
            pts[i * 2 + 1] = axis.mEntries[i];
        }
        t.pointValuesToPixel(pts);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(1f);
        if (axis.isDrawGridLinesEnabled()) {
            for (int i = 1; i < pts.length; i += 2) {
                c.drawLine(mViewPortHandler.contentLeft(), pts[i], mViewPortHandler.contentRight(), pts[i], mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            c.drawLine(edge, mViewPortHandler.contentTop(), edge, mViewPortHandler.contentBottom(), mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(axis.getTextSize());
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? edge - Utils.convertDpToPixel(5f) : edge + Utils.convertDpToPixel(5f);
            float centre = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            for (int i = 0; i < axis.mEntryCount; i++) {
                c.drawText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i]), x, pts[i * 2 + 1] + centre, mTextPaint);
            }
        }
    }

    private void drawDataSet(Canvas c, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        int n = entries.size();
        if (n == 0) {
            return;
        }
        float[] p = new float[n * 2];
        for (int i = 0; i < n; i++) {
            p[i * 2] = entries.get(i).getX();
            p[i * 2 + 1] = entries.get(i).getY() * mPhaseY;
        }
        // Every data set goes through the left axis transformer here; the library picks the
        // transformer from each set's axis dependency.
        Transformer t = mLeftTransformer;
        t.pointValuesToPixel(p);

        Path line = new Path();
        line.moveTo(p[0], p[1]);
        float k = set.getCubicIntensity();
        for (int j = 1; j < n; j++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int pp = Math.max(j - 2, 0), prev = j - 1, next = Math.min(j + 1, n - 1);
                float prevDx = (p[j * 2] - p[pp * 2]) * k, prevDy = (p[j * 2 + 1] - p[pp * 2 + 1]) * k;
                float curDx = (p[next * 2] - p[prev * 2]) * k, curDy = (p[next * 2 + 1] - p[prev * 2 + 1]) * k;
                line.cubicTo(p[prev * 2] + prevDx, p[prev * 2 + 1] + prevDy,
                        p[j * 2] - curDx, p[j * 2 + 1] - curDy, p[j * 2], p[j * 2 + 1]);
            } else {
                line.lineTo(p[j * 2], p[j * 2 + 1]);
            }
        }

        RectF content = mViewPortHandler.getContentRect();
        c.save();
        c.clipRect(content);
        if (set.isDrawFilledEnabled() && n > 1) {
            // The fill always closes at the left axis minimum; the library's default fill
            // formatter closes at zero when a set crosses zero.
            float[] base = {0f, mAxisLeft.mAxisMinimum};
            t.pointValuesToPixel(base);
            Path fill = new Path(line);
            fill.lineTo(p[(n - 1) * 2], base[1]);
            fill.lineTo(p[0], base[1]);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                c.save();
                c.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(c);
                c.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(set.getFillAlpha());
                c.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth());
        c.drawPath(line, mPaint);
        c.restore();

        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(set.getValueTextSize());
        mTextPaint.setColor(set.getValueTextColor());
        ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : mAxisLeft.getValueFormatter();
        float valueOffset = set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : set.getCircleRadius() * 0.875f;
        for (int i = 0; i < n; i++) {
            float x = p[i * 2], y = p[i * 2 + 1];
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                c.drawCircle(x, y, set.getCircleRadius(), mPaint);
                if (set.getCircleHoleRadius() > 0f) {
                    // The hole is always white here; the library uses the set's circle hole
                    // colour, which is white by default.
                    mPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, set.getCircleHoleRadius(), mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                c.drawText(formatter.getFormattedValue(entries.get(i).getY()), x, y - valueOffset, mTextPaint);
            }
        }
    }
}

// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.renderer.XAxisRenderer: draws the bottom
// x axis line, its grid lines and its labels (through the axis's ValueFormatter, optionally rotated).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLinePaint;
    protected Paint mAxisLabelPaint;
    protected Paint mGridPaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mGridPaint = new Paint(mAxisLinePaint);
        mGridPaint.setStrokeWidth(1f);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Height the labels need below the content, rotation included. */
    public float getLabelsHeight() {
        // MPAndroidChart's XAxisRenderer has no such method; it measures the labels in computeSize
        // and stores the rotated sizes on the XAxis.
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        float w = 0f;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            w = Math.max(w, mAxisLabelPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i])));
        }
        float h = mAxisLabelPaint.getFontSpacing();
        double a = Math.toRadians(mXAxis.getLabelRotationAngle());
        return (float) (Math.abs(w * Math.sin(a)) + Math.abs(h * Math.cos(a))) + mXAxis.getYOffset();
    }

    public void renderAxisLine(Canvas c) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            // This stub always draws at the bottom edge and ignores the axis position, while
            // MPAndroidChart draws at the top, the bottom or both, as XAxis.getPosition() says.
            float y = mViewPortHandler.contentBottom();
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        float[] pts = positions();
        for (int i = 0; i < pts.length; i += 2) {
            if (mViewPortHandler.isInBoundsX(pts[i])) {
                c.drawLine(pts[i], mViewPortHandler.contentTop(), pts[i], mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
            mAxisLabelPaint.setColor(mXAxis.getTextColor());
            // Labels always go below the content with anchor (0.5, 0) here. MPAndroidChart picks
            // the y and the anchor from the axis position and also applies the axis typeface.
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), new MPPointF(0.5f, 0f));
        }
    }

    private float[] positions() {
        float[] pts = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < pts.length; i += 2) {
            pts[i] = mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(pts);
        return pts;
    }

    /** Draws each label with its top edge at pos, centred on its entry (anchor x 0.5, y 0). */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] pts = positions();
        float angle = mXAxis.getLabelRotationAngle();
        Rect bounds = new Rect();
        for (int i = 0; i < pts.length; i += 2) {
            float x = pts[i];
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2]);
            mAxisLabelPaint.getTextBounds(label, 0, label.length(), bounds);
            float lineHeight = mAxisLabelPaint.getFontSpacing();
            if (angle == 0f) {
                c.drawText(label, x - (anchor.x - 0.5f) * bounds.width(), pos - anchor.y * lineHeight - mAxisLabelPaint.ascent(), mAxisLabelPaint);
            } else {
                // Rotate about the label's centre, below x, placed so its rotated box starts at pos.
                double a = Math.toRadians(angle);
                float boxHalf = (float) (Math.abs(bounds.width() * Math.sin(a)) + Math.abs(lineHeight * Math.cos(a))) / 2f;
                float cy = pos + boxHalf;
                c.save();
                c.rotate(angle, x, cy);
                c.drawText(label, x, cy - (mAxisLabelPaint.ascent() + mAxisLabelPaint.descent()) / 2f, mAxisLabelPaint);
                c.restore();
            }
        }
    }
}

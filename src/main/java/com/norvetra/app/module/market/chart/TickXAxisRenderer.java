/*
 * Draws short tick marks at each x-axis label position, after the library has drawn the normal
 * labels. Tick length and direction come from setters and take effect on the next call to
 * drawLabels, which the chart makes while rendering.
 */
package com.norvetra.app.module.market.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * @describe X轴刻度渲染器
 */
public class TickXAxisRenderer extends XAxisRenderer {

    /**
     * Length in pixels, 6 dp by default.
     */
    private float mTickLength;
    private boolean mDrawTicksUp;

    /**
     * Takes the length in dp and stores it converted to pixels.
     */
    public void setTickLength(float tickLength) {
        this.mTickLength = Utils.convertDpToPixel(tickLength);
    }

    public void setDrawTicksUp(boolean drawTicksUp) {
        this.mDrawTicksUp = drawTicksUp;
    }

    public TickXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);

        mTickLength = Utils.convertDpToPixel(6);
        mDrawTicksUp = false;
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        // Labels are drawn first. Ticks are added only when labels are enabled, so turning labels
        // off removes the ticks too.
        super.drawLabels(c, pos, anchor);
        if (mXAxis.isDrawLabelsEnabled()) {
            int i;
            // Positions are packed as x,y pairs because pointValuesToPixel transforms pairs in
            // place. For example, 3 entries give a 6-float array, and y is 0 because only x is
            // used.
            int valCount = mXAxis.mEntryCount * 2;
            float[]  position = new float[valCount];
            for (i = 0; i < valCount; i += 2) {
                position[i] = mXAxis.mEntries[i / 2];
                position[i + 1] = 0;
            }
            mTrans.pointValuesToPixel(position);
            // Ticks start at the bottom edge of the content area. They extend downward unless
            // mDrawTicksUp is set, in which case they point up into the chart.
            float bottom = mViewPortHandler.contentBottom();


            for (i = 0; i < valCount; i += 2) {

                float x = position[i];

                // An entry whose pixel x falls outside the viewport horizontally gets no tick.
                if (mViewPortHandler.isInBoundsX(x)) {

                    c.drawLine(x, bottom, x, bottom + (mDrawTicksUp ? -mTickLength : mTickLength), mAxisLinePaint);
                }
            }
        }
    }


}

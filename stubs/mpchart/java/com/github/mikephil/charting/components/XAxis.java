// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.components.XAxis (drawn at the bottom).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * BOTTOM by default here; the library's XAxis defaults to TOP.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mLabelRotationAngle;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }
}

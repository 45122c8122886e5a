// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.data.LineData: the data sets of a LineChart.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> mDataSets;

    public LineData(LineDataSet... dataSets) {
        // A fixed-size view of the array, so adding or removing sets through getDataSets() throws,
        // unlike the library's own list.
        mDataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (LineDataSet set : mDataSets) {
            n += set.getEntries().size();
        }
        return n;
    }

    /** {xMin, xMax, yMin, yMax} over all entries; call only when getEntryCount() > 0. */
    public float[] getBounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.getEntries()) {
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }
}

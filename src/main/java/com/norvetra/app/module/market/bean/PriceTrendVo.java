/*
 * Holds a price trend ready for the chart: the low and high bounds, MPAndroidChart entries, the
 * x-axis date labels and the number of x-axis scale marks to show.
 */
package com.norvetra.app.module.market.bean;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class PriceTrendVo {
    /**
     * 最低价
     */
    public double lowPrice;
    /**
     * 最高价
     */
    public double highPrice;
    /**
     * 图表数据
     */
    public List<Entry> priceList;
    /**
     * 时间刻度
     */
    public String[] dateArrays;
    /**
     * X轴刻度数
     */
    public int xScaleCount;
}

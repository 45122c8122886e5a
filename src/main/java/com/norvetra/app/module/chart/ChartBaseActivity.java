/*
 * Lets the user switch between week, month and year price trends with a radio group and draws the
 * chosen trend as a filled, curved line chart. initView must run before addListener, because the
 * listener is attached to the group that initView looks up. updatePriceTrendData records the
 * chosen range and either redraws from a cached PriceTrendVo or asks the subclass to load it
 * through loadMarketPriceTrend. The subclass then hands the response to showPriceTrendResult,
 * which parses and caches it per range through mLoadingTime and mSelectedTime. Every redraw goes
 * through setupChart, which reconfigures both axes before updateChart replaces the data.
 */
package com.norvetra.app.module.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.RadioGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.enumVal.market.SelectedTimeEnum;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;
import com.norvetra.app.module.market.bean.PriceTrendVo;
import com.norvetra.app.module.market.chart.PriceValueFormatter;
import com.norvetra.app.module.market.chart.TickXAxisRenderer;
import com.norvetra.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartBaseActivity extends BaseActivity {

    private RadioGroup mTrendRadioGroup;
    private LineChart mChartView;

    /**
     * Starts as the month range; showPriceTrendResult falls back to it when no load is pending.
     */
    protected String mSelectedTime = SelectedTimeEnum.MONTH.value;
    /**
     * Parsed results per range, null until that range's first response; once set,
     * updatePriceTrendData redraws from them and never reloads that range.
     */
    private PriceTrendVo mWeekTrendVo;
    private PriceTrendVo mMonthTrendVo;
    private PriceTrendVo mYearTrendVo;
    /**
     * The range last passed to loadMarketPriceTrend from updatePriceTrendData, until its response
     * is handled.
     */
    private String mLoadingTime;


    @Override
    protected void addListener() {
        // Check ids other than the three range buttons are ignored.
        mTrendRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tv_week) {
                updatePriceTrendData(SelectedTimeEnum.WEEK.value);
            } else if (checkedId == R.id.tv_month) {
                updatePriceTrendData(SelectedTimeEnum.MONTH.value);
            } else if (checkedId == R.id.tv_year) {
                updatePriceTrendData(SelectedTimeEnum.YEAR.value);
            }
        });
    }

    @Override
    protected void initView() {
        mTrendRadioGroup = (RadioGroup) findViewById(R.id.rg_trend);
        mChartView = (LineChart) findViewById(R.id.chart);
        mChartView.setNoDataText("");  // 设置空数据时显示的文本
    }

    /**
     * 行情的json转化成折线图
     */
    protected void showPriceTrendResult(MarketPriceTrendBean.ResultObjectBean resultObjectBean) {
        // The result is stored under the range that was requested, or mSelectedTime when none is
        // pending, and the chart is redrawn only if that range is still selected. An unknown
        // range value stores and draws nothing.
        String timeRange = mLoadingTime != null ? mLoadingTime : mSelectedTime;
        // Cleared so that a response arriving with no pending request is filed under mSelectedTime
        // instead.
        mLoadingTime = null;
        if (SelectedTimeEnum.WEEK.value.equals(timeRange)) {
            // A fresh object replaces any earlier cache for this range, so a repeated response
            // overwrites it.
            mWeekTrendVo = new PriceTrendVo();
            parsePriceTrend(mWeekTrendVo, resultObjectBean);
            if (timeRange.equals(mSelectedTime)) this.updateTrendChart(mWeekTrendVo);
        } else if (SelectedTimeEnum.MONTH.value.equals(timeRange)) {
            mMonthTrendVo = new PriceTrendVo();
            parsePriceTrend(mMonthTrendVo, resultObjectBean);
            if (timeRange.equals(mSelectedTime)) this.updateTrendChart(mMonthTrendVo);
        } else if (SelectedTimeEnum.YEAR.value.equals(timeRange)) {
            mYearTrendVo = new PriceTrendVo();
            parsePriceTrend(mYearTrendVo, resultObjectBean);
            if (timeRange.equals(mSelectedTime)) this.updateTrendChart(mYearTrendVo);
        }
    }

    protected void updatePriceTrendData(String timeRange) {
        // This is set before loading, because showPriceTrendResult uses it to decide whether the
        // response is drawn.
        mSelectedTime = timeRange;
        // The three checks are independent: a cached range draws and returns, while an uncached or
        // unrecognised range falls through to a load. For an unrecognised range the response later
        // stores nothing.
        if (SelectedTimeEnum.WEEK.value.equals(timeRange)) {
            if (mWeekTrendVo != null) {
                updateTrendChart(mWeekTrendVo);
                return;
            }
        }
        if (SelectedTimeEnum.MONTH.value.equals(timeRange)) {
            if (mMonthTrendVo != null) {
                updateTrendChart(mMonthTrendVo);
                return;
            }
        }
        if (SelectedTimeEnum.YEAR.value.equals(timeRange)) {
            if (mYearTrendVo != null) {
                updateTrendChart(mYearTrendVo);
                return;
            }
        }
        mLoadingTime = timeRange;
        loadMarketPriceTrend(timeRange);
    }

    /**
     * 解析价格趋势数据，只保留价格大于0的点，并补齐首尾两端
     */
    protected void parsePriceTrend(PriceTrendVo trendVo, MarketPriceTrendBean.ResultObjectBean resultObjectBean) {
        // The price bounds are copied even when trendList is null or empty; in that case
        // xScaleCount, dateArrays and priceList are left untouched by this method.
        trendVo.lowPrice = resultObjectBean.lowPrice;
        trendVo.highPrice = resultObjectBean.highPrice;
        List<MarketPriceTrendBean.ResultObjectBean.TrendListBean> trendList = resultObjectBean.trendList;
        if (trendList != null && trendList.size() > 0) {
            int scaleCount = trendList.size();
            trendVo.xScaleCount = scaleCount;
            List<Entry> priceEntries = new ArrayList<>();
            String[] dates = new String[scaleCount];
            for (int i = 0; i < scaleCount; i++) {
                MarketPriceTrendBean.ResultObjectBean.TrendListBean item = trendList.get(i);
                // Points with a price of zero or less are dropped but their dates are kept, so
                // labels are indexed by list position while entry x comes from item.id. The two
                // line up only when ids run from 0 to size minus 1.
                if (item.price > 0.0) {
                    priceEntries.add(new Entry(item.id, (float) item.price));
                }
                dates[i] = item.time;
            }
            trendVo.dateArrays = dates;
            try {
                // 有缺失的点时，用首尾的价格延伸到X轴两端
                if (priceEntries.size() > 0 && priceEntries.size() < scaleCount) {
                    Entry first = priceEntries.get(0);
                    Entry last = priceEntries.get(priceEntries.size() - 1);
                    if (first.getX() != 0f) {
                        priceEntries.add(0, new Entry(0f, first.getY()));
                    }
                    float lastX = scaleCount - 1;
                    if (last.getX() != lastX) {
                        priceEntries.add(new Entry(lastX, last.getY()));
                    }
                }
            } catch (Exception e) {
            }
            trendVo.priceList = priceEntries;
        }
    }

    /**
     * Runs on every redraw, so these settings are reapplied each time a range is shown.
     */
    private void initChartView() {
        mChartView.getDescription().setEnabled(false);  // 隐藏描述
        mChartView.getLegend().setEnabled(false);  // 隐藏图例
        mChartView.setTouchEnabled(false);  // 禁止触摸
        mChartView.setDragEnabled(false);  // 禁止拖动
        mChartView.setScaleEnabled(false);  // 禁止缩放
        mChartView.setPinchZoom(false);  // 禁止双指缩放
        mChartView.setExtraBottomOffset(4f);  // 设置底部额外的偏移量
        mChartView.setNoDataText("");
    }

    protected void updateTrendChart(PriceTrendVo priceTrendVo) {
        this.setupChart(priceTrendVo);
    }

    private void setupChart(PriceTrendVo priceTrendVo) {
        initChartView();
        int scaleCount = priceTrendVo.xScaleCount;
        XAxis xAxis = mChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  // 将X轴显示在底部

        // 设置X轴范围（0 到数据点数量-1）
        xAxis.setAxisMinimum(-0.1f); // 稍微向左扩展一点
        // One slot per point: for 7 points the axis spans -0.1 to 6.
        xAxis.setAxisMaximum((float) scaleCount - 1);

        // 设置标签间隔
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);

        // 设置标签旋转角度
        xAxis.setLabelRotationAngle(-30f);

        // 设置标签文本大小
        xAxis.setTextSize(10f);

        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(scaleCount);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String[] dateArrays = priceTrendVo.dateArrays;
                // In-range values are truncated to an index, so 2.7 shows the label at index 2;
                // negatives and values past the end show an empty label.
                if (value >= 0 && value < dateArrays.length) {
                    int xIndex = (int) value;
                    return dateArrays[xIndex];
                }
                return "";
            }
        });

        // Uses the left axis transformer because the right axis is disabled below.
        TickXAxisRenderer xAxisRenderer = new TickXAxisRenderer(
                mChartView.getViewPortHandler(),
                xAxis,
                mChartView.getTransformer(YAxis.AxisDependency.LEFT)
        );
        xAxisRenderer.setTickLength(4f);
        mChartView.setXAxisRenderer(xAxisRenderer);

        float minValue = 0.0f;
        // 获取数据的最大值
        float maxValue = (float) priceTrendVo.highPrice;
        // A missing or non-positive high price falls back to a 0 to 100 scale.
        if (maxValue <= 0) {
            maxValue = 100.0f;  // 默认最大值
        }
        int labelCount = 6;
        // 计算每个刻度的间隔
        float range = maxValue - minValue;
        // Example: a high price of 130 gives 130 / 6, about 21.67, before rounding to a nicer
        // step.
        float stepSize = range / labelCount;

        // 调整为更整齐的间隔
        float adjustedStepSize = Utils.calculateNiceStep(stepSize);

        // 按间隔对齐最小值和最大值
        float formattedMinValue = (float) Math.floor(minValue / adjustedStepSize) * adjustedStepSize;
        // Since the minimum is 0, the floored minimum stays 0 for any nonzero step. If the nice
        // step for the example were 25, the maximum would be ceil(5.2) * 25 = 150.
        float formattedMaxValue = (float) Math.ceil(maxValue / adjustedStepSize) * adjustedStepSize;

        // 右侧Y轴
        YAxis rightAxis = mChartView.getAxisRight();
        rightAxis.setEnabled(false);

        // 设置Y轴样式
        YAxis yAxis = mChartView.getAxisLeft();
        yAxis.setDrawGridLines(true);  // 显示网格线
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(false);  // 隐藏Y轴线

        // 设置Y轴最小值
        yAxis.setAxisMinimum(formattedMinValue);

        // 设置Y轴最大值
        yAxis.setAxisMaximum(formattedMaxValue);

        // 设置刻度数量
        yAxis.setLabelCount(labelCount, true);  // 包含最小值和最大值
        // The points are drawn only after both axes are configured.
        updateChart(priceTrendVo.priceList);
    }

    private void updateChart(List<Entry> mPriceList) {
        // 创建数据集
        LineDataSet entrySet = new LineDataSet(mPriceList, "");
        //自定义折线点上的字体格式
        entrySet.setValueFormatter(new PriceValueFormatter());

        // 设置连接线为贝塞尔曲线
        entrySet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // 设置曲线平滑度
        entrySet.setCubicIntensity(0.15f);

        // 设置线宽为0
        entrySet.setLineWidth(0f);

        // 点小圆圈的颜色和大小
        entrySet.setCircleColor(getResources().getColor(R.color.redMain));
        entrySet.setCircleRadius(3f);
        entrySet.setLineWidth(0f);
        //字体设置
        entrySet.setValueTextSize(11f);//设置字体大小
        entrySet.setValueTextColor(Color.BLACK);
        //显示值
        entrySet.setDrawValues(true);
        // Circles and the gradient fill show the points, since the line width is set to 0.
        entrySet.setDrawCircles(true);
        entrySet.setDrawFilled(true);
        entrySet.setCircleHoleRadius(0f);  // 设置空心大小

        // 设置虚线效果
        entrySet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0));

        // 填充区域的透明度
        entrySet.setFillAlpha(180);
        // 填充渐变
        entrySet.setFillDrawable(this.getGradientDrawable());
        LineData lineData = new LineData(entrySet);
        // setData replaces whatever range was drawn before.
        mChartView.setData(lineData);

        // 设置动画效果
        mChartView.animateY(1000, Easing.EaseInOutQuad);
        // The Y animation replays on every range switch, including redraws from cache.
        mChartView.invalidate();
    }

    /**
     * 获取制定的GradientDrawable渐变颜色
     *
     * @return GradientDrawable
     */
    protected Drawable getGradientDrawable() {
        // Builds a vertical gradient, with the first colour at the top fading into the second at
        // the bottom under the line.
        int[] colors = new int[2];
        colors[0] = Color.parseColor("#9FFC6E10");
        colors[1] = Color.parseColor("#9FFFFFFF");
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    /**
     * 加载指定时间范围的价格趋势
     */
    protected abstract void loadMarketPriceTrend(String priceType);
}

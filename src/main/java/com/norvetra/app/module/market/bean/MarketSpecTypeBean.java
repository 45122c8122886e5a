/*
 * Holds the price list for the types a market carries. Each entry mixes BigDecimal price and
 * change values, string range bounds, and float fluctuation and percentage fields that
 * MarketSpecTypeAdapter formats and colors.
 */
package com.norvetra.app.module.market.bean;

import com.norvetra.app.base.BaseBean;

import java.math.BigDecimal;
import java.util.List;

public class MarketSpecTypeBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String typeId; //该品种感兴趣 价格 接口的操作 id，评论操作 id,
        public String title; //市场品种名称 不需要合拼前面规格型号
        public int sort; //序号
        public BigDecimal price; //今天市场价格
        public String maxPrice; //元/区间最大价格
        public String minPrice;//元/区间最小价格
        public BigDecimal increasePrice; //元/涨跌额
        public String specType; //规格型号 与市场品种名称合拼
        public String unitName; //计量单位

        /**
         * The adapter passes marketId together with typeId when it opens the history screen for
         * this entry.
         */
        public String marketId;
        public float fluctuation; //涨跌额
        public float percentage; //涨跌百分比

        /**
         * Only fluctuation, percentage and sort have accessors, and callers read every other field
         * directly.
         */
        public float getFluctuation() {
            return fluctuation;
        }

        public void setFluctuation(float fluctuation) {
            this.fluctuation = fluctuation;
        }

        public float getPercentage() {
            return percentage;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}

/*
 * Holds the pending work shown at start-up, in three parts: deals, auctions and deposits. Each
 * part has an int count, a title message and a list of named counts; the deal and auction parts
 * also carry complaint counts, and promptMsg adds an extra line. The list entries of all three
 * parts share one name-and-count shape, with the auction and deposit types only subclassing the
 * deal one. Getters and setters let screens read the answer or build one in code.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Pending work shown at start-up: counts of orders / complaints (deals), auctions and deposits,
 * the titles of each part and the named counts listed under it.
 */
public class TodoTipBean extends BaseBean {

    /**
     * Null when the answer carried no resultObject; callers must check before reading counts.
     */
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {
        /**
         * The int counts start at 0, so a missing key reads as zero rather than null.
         */
        private int ordersCount;
        private int complainCount;
        private int auctionCount;
        /**
         * aucComplainCount counts complaints on auctions, separate from complainCount for orders.
         */
        private int aucComplainCount;
        private int advanceCount;
        /**
         * msg, auctionMsg and advanceMsg are the titles of the deal, auction and deposit parts.
         */
        private String msg;
        private String auctionMsg;
        private String advanceMsg;
        /**
         * promptMsg is an additional text shown with the pending work.
         */
        private String promptMsg;
        /**
         * dataList belongs to the deal part, auctionList to auctions and advList to deposits.
         */
        private List<DataListBean> dataList;
        private List<AuctionListBean> auctionList;
        private List<AdvListBean> advList;

        public int getOrdersCount() {
            return ordersCount;
        }

        public void setOrdersCount(int ordersCount) {
            this.ordersCount = ordersCount;
        }

        public int getComplainCount() {
            return complainCount;
        }

        public void setComplainCount(int complainCount) {
            this.complainCount = complainCount;
        }

        public int getAuctionCount() {
            return auctionCount;
        }

        public void setAuctionCount(int auctionCount) {
            this.auctionCount = auctionCount;
        }

        public int getAucComplainCount() {
            return aucComplainCount;
        }

        public void setAucComplainCount(int aucComplainCount) {
            this.aucComplainCount = aucComplainCount;
        }

        public int getAdvanceCount() {
            return advanceCount;
        }

        public void setAdvanceCount(int advanceCount) {
            this.advanceCount = advanceCount;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAuctionMsg() {
            return auctionMsg;
        }

        public void setAuctionMsg(String auctionMsg) {
            this.auctionMsg = auctionMsg;
        }

        public String getAdvanceMsg() {
            return advanceMsg;
        }

        public void setAdvanceMsg(String advanceMsg) {
            this.advanceMsg = advanceMsg;
        }

        public String getPromptMsg() {
            return promptMsg;
        }

        public void setPromptMsg(String promptMsg) {
            this.promptMsg = promptMsg;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public List<AuctionListBean> getAuctionList() {
            return auctionList;
        }

        public void setAuctionList(List<AuctionListBean> auctionList) {
            this.auctionList = auctionList;
        }

        public List<AdvListBean> getAdvList() {
            return advList;
        }

        public void setAdvList(List<AdvListBean> advList) {
            this.advList = advList;
        }

        /**
         * Shared row shape: a label and its count, inherited unchanged by the auction and deposit
         * rows.
         */
        public static class DataListBean {
            private String name;
            /**
             * The row's count is a String, while the part totals above are ints, so adding rows up
             * needs parsing.
             */
            private String count;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }

        /** A line of the auction tab: the same name and count as an order line. */
        public static class AuctionListBean extends DataListBean {
        }

        /** A line of the deposit tab: the same name and count as an order line. */
        public static class AdvListBean extends DataListBean {
        }
    }
}

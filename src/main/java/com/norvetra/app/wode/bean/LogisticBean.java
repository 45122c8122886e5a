/*
 * A tracking response with top-level status strings and a data list of trace steps.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class LogisticBean extends BaseBean {

    public String com;
    public String condition;
    public String ischeck;
    public String nu;
    public String state;
    public String status;

    public List<DataBean> data;

    /**
     * Each step has two time strings, time and ftime, and its context text.
     */
    public static class DataBean {

        public String time;
        public String ftime;
        public String context;
    }
}

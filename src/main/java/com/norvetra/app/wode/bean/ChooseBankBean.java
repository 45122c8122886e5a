/*
 * A response listing banks, each with a name, type and id string, plus name and param strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ChooseBankBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String bankName;
        public String bankType;
        public String id;
    }
}

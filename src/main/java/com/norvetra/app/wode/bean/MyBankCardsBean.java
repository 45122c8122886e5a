/*
 * A response listing cards, each with a card number, bank name, status, id, isSelf flag, account
 * name, type and owner fields, all as strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MyBankCardsBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String bankCardNum;
        public String bankName;
        public String cardStatus;
        public String id;
        public String isSelf;
        public String openAccountName;
        public String type;
        public String userId;
        public String userName;
    }
}

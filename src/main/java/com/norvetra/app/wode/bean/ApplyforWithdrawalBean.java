/*
 * A withdrawal response whose resultObject gives fund amounts, a rate type, three text strings and
 * an isPwd flag, all as strings, plus three nested account objects. The amounts stay text, so
 * callers must parse them before doing arithmetic.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class ApplyforWithdrawalBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String channelFund;
        public String highFund;
        public String isPwd;
        public String lowFund;
        public String midOneFund;
        public String midTwoFund;
        public String oneHighFund;
        public String oneLowFund;
        public String serviceFund;
        public String validFund;
        public String rateType;
        public String textA;
        public String textB;
        public String textC;
        /**
         * Only bankMap adds an accountId; wxMap and zfbMap carry just type and userAccount.
         */
        public BankMapBean bankMap;
        public WxMapBean wxMap;
        public ZfbMapBean zfbMap;

        public static class BankMapBean {
            public String accountId;
            public String type;
            public String userAccount;
        }

        public static class ZfbMapBean {
            public String type;
            public String userAccount;
        }

        public static class WxMapBean {
            public String type;
            public String userAccount;
        }
    }
}

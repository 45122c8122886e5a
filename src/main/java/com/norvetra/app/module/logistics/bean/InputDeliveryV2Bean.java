/*
 * Models the delivery-input response. resultObject carries the current logistics info, a
 * certification flag stored as a string, and the list of companies to choose from.
 */
package com.norvetra.app.module.logistics.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.norvetra.app.base.BaseBean;

import java.util.List;

public class InputDeliveryV2Bean  extends BaseBean {

    public ResultObjectBean resultObject;
    public String name;
    public String  param;

    public static class ResultObjectBean {

        public String isRequiredCertified;
        public LogisticsInfoBean logisticsInfo;
        public List<CompanyListBean> companyList;

        public static class LogisticsInfoBean {

            public String deliveryCompany;
            public String deliveryId;
            public String companyCode;
        }

        public static class CompanyListBean implements IPickerViewData {

            public String companyName;
            public String companyCode;
            public String regexStr;

            /**
             * The picker shows each company by companyName, while its code and regexStr stay with
             * the selected entry.
             */
            @Override
            public String getPickerViewText() {
                return companyName;
            }
        }
    }
}

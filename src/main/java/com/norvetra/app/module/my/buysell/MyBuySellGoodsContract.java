/*
 * Declares the view and presenter contract for the goods list screen: the presenter takes request
 * parameters as a Bundle, and the view receives the loaded rows or a success signal for an
 * operation.
 */
package com.norvetra.app.module.my.buysell;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.wode.bean.BuyAndSellOrdersBean;

import java.util.List;

public interface MyBuySellGoodsContract {

    interface  View extends BaseView{

        /**
         * 获得已上架列表数据
         * @param listBeans - 列表数据
         */
        void showMyGoodsListSuccess(List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> listBeans);

        void showOperateGoodsSuccess();
    }

    interface  Presenter{

        void requestMyGoodsList(Bundle params);

        void operateGoods(Bundle params);
    }
}

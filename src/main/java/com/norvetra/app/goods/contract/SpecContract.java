/*
 * Pairs a view that receives the spec options with a presenter that loads them from request
 * arguments in a Bundle.
 */
package com.norvetra.app.goods.contract;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.goods.bean.GoodsSpecBean;

import java.util.List;

public interface SpecContract {
    interface View extends BaseView {

        void showSpecList(List<GoodsSpecBean.ResultObjectBean.DataListBean> specList);

    }

    interface Presenter {

        void getSpecList(Bundle b);

    }
}

/*
 * Pairs a view that receives the rival goods rows with a presenter that loads them from request
 * arguments in a Bundle.
 */
package com.norvetra.app.goods.contract;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.goods.bean.RivalGoodsBean;

import java.util.List;

public interface RivalGoodsContract {
    interface View extends BaseView {
        void showRivalGoodsList(List<RivalGoodsBean.ResultListBean> rivalList);

    }

    interface Presenter {
        void loadRivalGoodsList(Bundle b);
    }
}

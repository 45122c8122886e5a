package com.norvetra.app.module.mall.mvp.rival;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.module.mall.bean.MallGoodsRivalBean;

import java.util.List;

public interface MallGoodsRivalContract {

    interface Presenter {

        void loadGoodsRivalList(String mallGoodsId, String rivalType, String place, int pageIndex, int pageSize);

    }

    interface View extends BaseView {
        void showGoodsRivalListSuccess(List<MallGoodsRivalBean.ResultListBean> list);
    }

}

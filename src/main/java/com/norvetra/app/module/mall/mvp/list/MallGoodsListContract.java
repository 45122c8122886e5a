/*
 * Defines the contract for a goods list screen: the presenter loads hot categories, or goods from
 * Bundle arguments the caller supplies, and the view receives the resulting lists.
 */
package com.norvetra.app.module.mall.mvp.list;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.module.mall.bean.MallGoodsBean;
import com.norvetra.app.module.mall.bean.MallHotCategoryBean;

import java.util.List;

public interface MallGoodsListContract {

    interface View extends BaseView {

        /**
         * 显示热门类目
         */
        void showHotCategoryList(List<MallHotCategoryBean.ResultListBean> resultList);


        /**
         * 显示加载好的商品结果
         */
        void showGoodsList(List<MallGoodsBean.ResultListBean> resultList);

    }

    interface Presenter {

        void loadHotCategoryList();

        void loadGoodsList(Bundle bundle);

    }
}

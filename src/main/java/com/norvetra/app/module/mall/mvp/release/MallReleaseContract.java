/*
 * Defines the contract for a screen that publishes a new goods item: the presenter fetches the
 * multi-level catalog and submits goods built from a Bundle, and the view receives the catalog,
 * the submit result, or a warning.
 */
package com.norvetra.app.module.mall.mvp.release;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.module.mall.bean.MallMultiCatalogBean;

public interface MallReleaseContract {

    interface View extends BaseView {

        /**
         * 上传商品结果
         */
        void showCommitNewGoodsSuccess(AttentionReturnBean.ResultObjectBean data);

        /**
         * 显示上传商品的警告提示
         */
        void showCommitWarnHint(int errorId, String msg);

        /**
         * 显示商品多级目录数据
         */
        void showMallMultiCatalog(MallMultiCatalogBean multiCatalogBean);

    }

    interface Presenter {

        /**
         * 加载商品多级分类
         */
        void loadMallMultiCatalog();

        /**
         * 上传商品
         */
        void toCommitMallGoods(Bundle args);

    }

}

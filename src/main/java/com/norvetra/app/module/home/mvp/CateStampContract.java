/*
 * Pairs the view, which receives the loaded goods list, with the presenter, which starts loading
 * from a Bundle of request arguments.
 */
package com.norvetra.app.module.home.mvp;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.home.bean.HotGoodsCategoryBean;

import java.util.List;

public interface CateStampContract {
    interface View extends BaseView {
        void showCateStampListSuccess(List<HotGoodsCategoryBean.ResultListBean> resultList);
    }

    interface Presenter {
        void getCateStampList(Bundle args);
    }
}

/*
 * Pairs the home presenter's three load requests, two of which take a Bundle of parameters, with
 * view callbacks that receive each result.
 */
package com.norvetra.app.home.contract;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.home.bean.BannerDataBean;
import com.norvetra.app.home.bean.HotAuctionBean;
import com.norvetra.app.norvetra.bean.TrumpetNoticeBean;

import java.util.List;

public interface HomeContract {
    interface Presenter{
        /**
         * Shares its name with the View callback, which differs only in taking the
         * TrumpetNoticeBean result.
         */
        void getTrumpetNotice();
        void getBannerData(Bundle param);
        void getHotAuctionData(Bundle bundle);
    }
    interface View extends BaseView{
        // 获取喇叭信息
        void getTrumpetNotice(TrumpetNoticeBean result);

        void showBannerDataSuccess(BannerDataBean bean);

        void showHotAuctionDataSuccess(List<HotAuctionBean.ResultObjectBean> resultObject);
    }
}

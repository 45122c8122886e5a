/*
 * Pairs a view that renders one advert with a presenter that fetches adverts for a placement.
 */
package com.norvetra.app.module.advert;

import com.norvetra.app.norvetra.bean.AdvertPlaceBean;

public interface AdvertContract {
    interface View{
        void showAdvertInfo(AdvertPlaceBean.ResultObjectBean.AdvertListBean advert);
    }
    interface Presenter{
        void getAdvertData(String position);
    }
}

/*
 * Pairs a shop-list presenter, which takes a request Bundle, with a view that receives the parsed
 * list of shop entries.
 */
package com.norvetra.app.shop.contract;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.wode.bean.ShopBean;

import java.util.List;

public interface ShopContract {

    interface LView extends BaseView{
        void showShopListSuccess(List<ShopBean.ResultObjectBean.ShopListBean> shopList);
    }

    interface Presenter{
        void getShopList(Bundle bundle);
    }
}

/*
 * Response holder whose resultObject carries two lists, pubList and recomList, of the same
 * GoodsItemListBean rows that PublisherGoodsListAdapter renders.
 */
package com.norvetra.app.module.goods.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class GoodsInPublisherShopBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public List<GoodsItemListBean> pubList;
        public List<GoodsItemListBean> recomList;

    }
}

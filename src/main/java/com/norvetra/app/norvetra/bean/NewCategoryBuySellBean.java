package com.norvetra.app.norvetra.bean;

import com.google.gson.annotations.SerializedName;
import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Category tabs of the buy/sell board (the user's own list first) and the quick-filter definition
 * (screenJson) the board builds its filter chips from.
 */
public class NewCategoryBuySellBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public List<CategoryListBean> categoryList;
        public String screenJson;

        public static class CategoryListBean {
            public List<ListBean> list;

            public static class ListBean {
                public String name;
                @SerializedName("code")
                public String codeX;
                public String tag;

                public void setName(String name) {
                    this.name = name;
                }

                public void setCodeX(String codeX) {
                    this.codeX = codeX;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }
            }
        }
    }
}

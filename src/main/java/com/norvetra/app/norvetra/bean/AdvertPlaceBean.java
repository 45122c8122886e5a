package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Adverts placed at one spot of the app.
 */
public class AdvertPlaceBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private List<AdvertListBean> advertList;

        public List<AdvertListBean> getAdvertList() {
            return advertList;
        }

        public static class AdvertListBean {
            private String oid;
            private String advtTitle;
            private String advtSubtitle;
            private String picUrl;
            private String portrait;
            private String hrefUrl;
            private String putForm;
            private String skipPlace;

            public String getOid() {
                return oid;
            }

            public String getAdvtTitle() {
                return advtTitle;
            }

            public String getAdvtSubtitle() {
                return advtSubtitle;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getHrefUrl() {
                return hrefUrl;
            }

            public String getPutForm() {
                return putForm;
            }

            public String getSkipPlace() {
                return skipPlace;
            }
        }
    }
}

/*
 * Holds the two filter dictionary lists of the buy/sell search as read-only beans. Each dictionary
 * carries a name, a code, a select type and its options in listDic, and the panel groups in
 * innerList also carry a style.
 */
package com.norvetra.app.module.filter;

import java.util.List;

/**
 * The filter dictionaries of the buy/sell search: outerList are the quick-filter chips, innerList
 * the groups of the filter panel; each dictionary holds its options in listDic.
 */
public class BuySellFilterBean {

    /**
     * The quick-filter dictionaries; null when the answer does not include them.
     */
    private List<OuterListBean> outerList;
    /**
     * The filter panel groups; null when the answer does not include them.
     */
    private List<InnerListBean> innerList;

    public List<OuterListBean> getOuterList() {
        return outerList;
    }

    public List<InnerListBean> getInnerList() {
        return innerList;
    }

    public static class OuterListBean {
        private String dictionaryName;
        private String dictionaryCode;
        private String selectType;
        private List<ListDicBeanX> listDic;

        public String getDictionaryName() {
            return dictionaryName;
        }

        public String getDictionaryCode() {
            return dictionaryCode;
        }

        public String getSelectType() {
            return selectType;
        }

        public List<ListDicBeanX> getListDic() {
            return listDic;
        }

        /**
         * Has the same shape as InnerListBean.ListDicBean but is a separate type, so options from
         * the two lists cannot be mixed without copying.
         */
        public static class ListDicBeanX {
            private String dataName;
            private String dataCode;

            public String getDataName() {
                return dataName;
            }

            public String getDataCode() {
                return dataCode;
            }
        }
    }

    public static class InnerListBean {
        private String dictionaryName;
        private String dictionaryCode;
        private String selectType;
        /**
         * Only the panel groups carry a style, and the quick-filter dictionaries have no such
         * field.
         */
        private String style;
        private List<ListDicBean> listDic;

        public String getDictionaryName() {
            return dictionaryName;
        }

        public String getDictionaryCode() {
            return dictionaryCode;
        }

        public String getSelectType() {
            return selectType;
        }

        public String getStyle() {
            return style;
        }

        public List<ListDicBean> getListDic() {
            return listDic;
        }

        public static class ListDicBean {
            private String dataName;
            private String dataCode;

            public String getDataName() {
                return dataName;
            }

            public String getDataCode() {
                return dataCode;
            }
        }
    }
}

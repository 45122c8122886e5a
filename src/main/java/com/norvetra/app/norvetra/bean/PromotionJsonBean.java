package com.norvetra.app.norvetra.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One promotion type of the data JSON from /fbusiness/json/getDataJson, with its places and, per
 * place, its ad forms. Each level names itself with a bean of name and value.
 */
public class PromotionJsonBean implements IPickerViewData {

    private ItemBean bean;
    private List<PlaceBean> place;

    public ItemBean getBean() {
        return bean;
    }

    public List<PlaceBean> getPlace() {
        return place;
    }

    @Override
    public String getPickerViewText() {
        return bean == null ? "" : bean.getName();
    }

    public static class ItemBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class PlaceBean {
        private ItemBean bean;
        private List<AdvtformBean> advtform;

        public ItemBean getBean() {
            return bean;
        }

        public List<AdvtformBean> getAdvtform() {
            return advtform;
        }

        public static class AdvtformBean {
            private String name;
            private String value;
            private String code;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getCode() {
                return code;
            }
        }
    }
}

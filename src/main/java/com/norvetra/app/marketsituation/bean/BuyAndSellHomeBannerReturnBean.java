/*
 * Holds a result whose resultObject bundles five lists: advert entries, category-down entries that
 * each carry a nested map of extra text values, news entries, and IndexListBean and FlagShopBean
 * lists typed from the home package. Each level is a plain mutable holder with no logic. Values
 * flow one way: whatever fills the fields sets them, and readers walk from resultObject down into
 * the lists. The @SerializedName below shows that Gson is expected to fill them. No field has an
 * initializer, so an absent value stays null, or 0 for the int fields, and lists are never
 * defaulted to empty.
 */
package com.norvetra.app.marketsituation.bean;

import com.google.gson.annotations.SerializedName;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.home.bean.FlagShopBean;
import com.norvetra.app.home.bean.IndexListBean;

import java.util.List;

public class BuyAndSellHomeBannerReturnBean extends BaseBean {

    /**
     * These top-level fields are private, so other classes go through the accessors, while Gson's
     * reflection writes private fields directly without calling the setters.
     */
    private String name;
    private String param;
    /**
     * Stays null until set, and every path into the lists below runs through it, so readers must
     * null-check it before calling getAdvtList or the other list getters.
     */
    private ResultObjectBean resultObject;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Groups the five lists. Three are private with getters and setters, while indexList and
     * flagShop are public fields with no accessors, so code reading all five mixes getter calls
     * with direct field access.
     */
    public static class ResultObjectBean {
        /**
         * Each list is whatever reference was set or parsed. A missing key leaves it null rather
         * than empty, so loops need a null check first. The setters store the given list as is, so
         * later changes to that list show through the getter.
         */
        private List<AdvtListBean> advtList;
        private List<CateDownListBean> cateDownList;
        private List<NewsListBean> newsList;
        /**
         * These two lists are the only ones here whose element classes are not declared in this
         * file.
         */
        public List<IndexListBean> indexList;
        public List<FlagShopBean> flagShop;

        public List<NewsListBean> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsListBean> newsList) {
            this.newsList = newsList;
        }

        public List<CateDownListBean> getCateDownList() {
            return cateDownList;
        }

        public void setCateDownList(List<CateDownListBean> cateDownList) {
            this.cateDownList = cateDownList;
        }

        public List<AdvtListBean> getAdvtList() {
            return advtList;
        }

        public void setAdvtList(List<AdvtListBean> advtList) {
            this.advtList = advtList;
        }

        /**
         * Holds one advert entry as six String and four int fields. NewsListBean has exactly the
         * same fields, yet the two are separate types. An instance of one cannot go into the
         * other's list, and a change to one class does not carry over to the other.
         */
        public static class AdvtListBean {

            private String advtHrefUrl;
            private String advtName;
            private String advtPicUrl;
            /**
             * cindex, endIndex, startNum and version default to 0 when never set, so a reader
             * cannot tell an explicit 0 from a missing value. Nothing here relates startNum to
             * endIndex or bounds any of them.
             */
            private int cindex;
            private int endIndex;
            /**
             * endTime is kept as raw text and never parsed here, so any comparison with the
             * current time needs the caller to parse it in whatever format it arrived.
             */
            private String endTime;
            private String oid;
            private String skipPlace;
            private int startNum;
            private int version;

            public String getAdvtHrefUrl() {
                return advtHrefUrl;
            }

            public void setAdvtHrefUrl(String advtHrefUrl) {
                this.advtHrefUrl = advtHrefUrl;
            }

            public String getAdvtName() {
                return advtName;
            }

            public void setAdvtName(String advtName) {
                this.advtName = advtName;
            }

            public String getAdvtPicUrl() {
                return advtPicUrl;
            }

            public void setAdvtPicUrl(String advtPicUrl) {
                this.advtPicUrl = advtPicUrl;
            }

            public int getCindex() {
                return cindex;
            }

            public void setCindex(int cindex) {
                this.cindex = cindex;
            }

            public int getEndIndex() {
                return endIndex;
            }

            public void setEndIndex(int endIndex) {
                this.endIndex = endIndex;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getSkipPlace() {
                return skipPlace;
            }

            public void setSkipPlace(String skipPlace) {
                this.skipPlace = skipPlace;
            }

            public int getStartNum() {
                return startNum;
            }

            public void setStartNum(int startNum) {
                this.startNum = startNum;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }

        /**
         * Holds one category-down entry as twenty String fields, three int fields and one nested
         * MapBean. The class has no logic beyond storing and returning each value.
         */
        public static class CateDownListBean {

            private String advtSubtitle;
            private String advtTitle;
            /**
             * Gson maps the JSON key "code" onto codeX. The Java name can change freely, but the
             * annotation string must match the key; without it Gson would look for a key named
             * codeX and leave this field null.
             */
            @SerializedName("code")
            private String codeX;
            /**
             * createTime, endTime, startTime and updateTime are all raw Strings. No order between
             * start and end is checked, and any time arithmetic needs the caller to parse them.
             */
            private String createTime;
            private String ctype;
            private String endTime;
            /**
             * goldBean, sort and validDay are the only int fields here and default to 0 when
             * absent. Nothing in this class orders entries by sort, so a list keeps the order it
             * was given.
             */
            private int goldBean;
            private String hrefUrl;
            private String id;
            /**
             * isValid, and verifyStatus below, are Strings rather than boolean or enum types, so
             * checks must compare text and allow for null.
             */
            private String isValid;
            /**
             * Extra values for this entry. The field is null when absent, so reading any map value
             * needs a null check on getMap() first.
             */
            private MapBean map;
            private String oid;
            private String picUrl;
            private String portrait;
            private String putForm;
            private String putPlace;
            private String remark;
            private String skipPlace;
            private int sort;
            private String startTime;
            private String uid;
            private String updateTime;
            private int validDay;
            private String verifyStatus;

            public String getAdvtSubtitle() {
                return advtSubtitle;
            }

            public void setAdvtSubtitle(String advtSubtitle) {
                this.advtSubtitle = advtSubtitle;
            }

            public String getAdvtTitle() {
                return advtTitle;
            }

            public void setAdvtTitle(String advtTitle) {
                this.advtTitle = advtTitle;
            }

            /**
             * Callers use getCodeX and setCodeX, the field's Java name, even though the incoming
             * key is code.
             */
            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCtype() {
                return ctype;
            }

            public void setCtype(String ctype) {
                this.ctype = ctype;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getGoldBean() {
                return goldBean;
            }

            public void setGoldBean(int goldBean) {
                this.goldBean = goldBean;
            }

            public String getHrefUrl() {
                return hrefUrl;
            }

            public void setHrefUrl(String hrefUrl) {
                this.hrefUrl = hrefUrl;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsValid() {
                return isValid;
            }

            public void setIsValid(String isValid) {
                this.isValid = isValid;
            }

            public MapBean getMap() {
                return map;
            }

            public void setMap(MapBean map) {
                this.map = map;
            }

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getPutForm() {
                return putForm;
            }

            public void setPutForm(String putForm) {
                this.putForm = putForm;
            }

            public String getPutPlace() {
                return putPlace;
            }

            public void setPutPlace(String putPlace) {
                this.putPlace = putPlace;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSkipPlace() {
                return skipPlace;
            }

            public void setSkipPlace(String skipPlace) {
                this.skipPlace = skipPlace;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getValidDay() {
                return validDay;
            }

            public void setValidDay(int validDay) {
                this.validDay = validDay;
            }

            public String getVerifyStatus() {
                return verifyStatus;
            }

            public void setVerifyStatus(String verifyStatus) {
                this.verifyStatus = verifyStatus;
            }

            /**
             * Holds eight String values attached to one category-down entry. None is numeric, so
             * dealCnt and dealPrice must be parsed before arithmetic, and null or non-numeric text
             * has to be handled by whoever parses it.
             */
            public static class MapBean {

                private String color;
                private String dealCnt;
                private String dealPrice;
                /**
                 * This oid belongs to the map and is separate from the oid on the enclosing entry.
                 * Nothing here keeps the two equal.
                 */
                private String oid;
                private String tag;
                private String title;
                private String type;
                private String unitName;

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public String getUnitName() {
                    return unitName;
                }

                public void setUnitName(String unitName) {
                    this.unitName = unitName;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public String getDealPrice() {
                    return dealPrice;
                }

                public void setDealPrice(String dealPrice) {
                    this.dealPrice = dealPrice;
                }

                public String getOid() {
                    return oid;
                }

                public void setOid(String oid) {
                    this.oid = oid;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getDealCnt() {
                    return dealCnt;
                }

                public void setDealCnt(String dealCnt) {
                    this.dealCnt = dealCnt;
                }
            }
        }

        /**
         * Holds one news entry with the same six String and four int fields as AdvtListBean. The
         * accessors below just store and return each value, with the same null and 0 defaults.
         */
        public static class NewsListBean {

            private String advtHrefUrl;
            private String advtName;
            private String advtPicUrl;
            private int cindex;
            private int endIndex;
            /**
             * endTime is raw text here too, with no parsing or validation.
             */
            private String endTime;
            private String oid;
            private String skipPlace;
            private int startNum;
            private int version;

            public String getAdvtHrefUrl() {
                return advtHrefUrl;
            }

            public void setAdvtHrefUrl(String advtHrefUrl) {
                this.advtHrefUrl = advtHrefUrl;
            }

            public String getAdvtName() {
                return advtName;
            }

            public void setAdvtName(String advtName) {
                this.advtName = advtName;
            }

            public String getAdvtPicUrl() {
                return advtPicUrl;
            }

            public void setAdvtPicUrl(String advtPicUrl) {
                this.advtPicUrl = advtPicUrl;
            }

            public int getCindex() {
                return cindex;
            }

            public void setCindex(int cindex) {
                this.cindex = cindex;
            }

            public int getEndIndex() {
                return endIndex;
            }

            public void setEndIndex(int endIndex) {
                this.endIndex = endIndex;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getSkipPlace() {
                return skipPlace;
            }

            public void setSkipPlace(String skipPlace) {
                this.skipPlace = skipPlace;
            }

            public int getStartNum() {
                return startNum;
            }

            public void setStartNum(int startNum) {
                this.startNum = startNum;
            }

            /**
             * version is a plain int with no check or increment in this class. It holds whatever
             * was set, or 0 if nothing was.
             */
            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }
    }
}

/*
 * Holds user profile fields and a set of feature and hint strings in resultObject, reached only
 * through getResultObject and setResultObject. ResultObjectBean keeps every value as a String,
 * flags and times included, behind one getter and setter pair per field. authType is also a public
 * field, so it can be read or written directly or through its accessors, which touch the same
 * variable. Getters return whatever was last stored, and null before anything is set.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

public class OverallInforBean extends BaseBean {

    /**
     * Private, unlike the public resultObject fields of sibling beans, so outside code must go
     * through the accessors below.
     */
    private ResultObjectBean resultObject;

    /**
     * Returns the stored reference itself, or null before setResultObject runs or the object is
     * filled.
     */
    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    /**
     * Replaces the held object outright; passing null clears it.
     */
    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {

        private String hxPwd;
        private String identityNum;
        /**
         * The only public field in this class; writes here and through setAuthType land on the
         * same variable.
         */
        public String authType;
        private String isBusiness;
        private String isPersonal;
        private String isShop;
        private String level;
        private String nickName;
        private String portrait;
        private String realName;
        private String uid;
        private String userId;
        private String userStatus;
        private String userType;
        private String isPublish;
        private String isDeal;
        private String isUpgrade;
        //开通有宝享数据截取用
        private String validTime;

        /**
         * Carries raw text that this class never parses.
         */
        private String jsonStr;
        private String wxPay;
        private String zfbPay;


        /**
         * Despite their names, these four fields are plain Strings, not nested objects, so any
         * structure inside them must be parsed by the caller.
         */
        private String searchBean;
        private String marketBean;
        private String nicknameBean;
        private String dealBean;
        private String offDeal;
        private String authWay;
        private String chatHint;
        private String chatSensitive;
        private String isMemFunc;
        private String chatAuthed;
        private String chatMsgWay;
        private String chatFunc;
        private String buyerReceivingHint;
        private String sellerDeliveryHint;

        private String isShareScreenshotEvent;
        private String freeBeanUrl;


        //免费有宝豆地址
        public String getFreeBeanUrl() {
            // Returns the stored string unchanged, or null if it was never set; no URL validation
            // happens here.
            return freeBeanUrl;
        }

        /**
         * Stores the value as given, null included, with no trimming or checks.
         */
        public void setFreeBeanUrl(String freeBeanUrl) {
            this.freeBeanUrl = freeBeanUrl;
        }

        //分享截屏事件
        public String getIsShareScreenshotEvent() {
            // The flag is held as text, so callers compare it as a string, not as a boolean.
            return isShareScreenshotEvent;
        }

        public void setIsShareScreenshotEvent(String isShareScreenshotEvent) {
            this.isShareScreenshotEvent = isShareScreenshotEvent;
        }

        //提示卖家发货
        public String getSellerDeliveryHint() {
            return sellerDeliveryHint;
        }

        public void setSellerDeliveryHint(String sellerDeliveryHint) {
            this.sellerDeliveryHint = sellerDeliveryHint;
        }

        //买家收货
        public String getBuyerReceivingHint() {
            return buyerReceivingHint;
        }

        public void setBuyerReceivingHint(String buyerReceivingHint) {
            this.buyerReceivingHint = buyerReceivingHint;
        }

        //聊天功能
        public String getChatFunc() {
            return chatFunc;
        }

        /**
         * Stores the value unchanged; null is accepted and later read back as null.
         */
        public void setChatFunc(String chatFunc) {
            this.chatFunc = chatFunc;
        }

        //仅会员聊天收发
        public String getChatMsgWay() {
            return chatMsgWay;
        }

        public void setChatMsgWay(String chatMsgWay) {
            this.chatMsgWay = chatMsgWay;
        }

        //是否实名认证
        public String getChatAuthed() {
            return chatAuthed;
        }

        public void setChatAuthed(String chatAuthed) {
            this.chatAuthed = chatAuthed;
        }

        //是否会员
        public String getIsMemFunc() {
            // Returns the raw flag text; a missing value reads as null rather than false.
            return isMemFunc;
        }

        public void setIsMemFunc(String isMemFunc) {
            this.isMemFunc = isMemFunc;
        }

        //聊天敏感词提示
        public String getChatSensitive() {
            return chatSensitive;
        }

        public void setChatSensitive(String chatSensitive) {
            this.chatSensitive = chatSensitive;
        }

        /**
         * Returns the hint text as stored, or null when it was never set.
         */
        public String getChatHint() {
            return chatHint;
        }

        public void setChatHint(String chatHint) {
            this.chatHint = chatHint;
        }

        /**
         * Separate from authType; the two are stored and returned independently.
         */
        public String getAuthWay() {
            return authWay;
        }

        public void setAuthWay(String authWay) {
            this.authWay = authWay;
        }

        /**
         * Returns the stored text; nothing here links it to isDeal.
         */
        public String getOffDeal() {
            return offDeal;
        }

        public void setOffDeal(String offDeal) {
            this.offDeal = offDeal;
        }

        public String getDealBean() {
            return dealBean;
        }

        public void setDealBean(String dealBean) {
            this.dealBean = dealBean;
        }

        public String getNicknameBean() {
            return nicknameBean;
        }

        public void setNicknameBean(String nicknameBean) {
            this.nicknameBean = nicknameBean;
        }

        public String getMarketBean() {
            return marketBean;
        }

        public void setMarketBean(String marketBean) {
            this.marketBean = marketBean;
        }

        public String getSearchBean() {
            return searchBean;
        }

        public void setSearchBean(String searchBean) {
            this.searchBean = searchBean;
        }

        /**
         * Returns the text as stored; wxPay and zfbPay are read separately, with no shared switch.
         */
        public String getZfbPay() {
            return zfbPay;
        }

        public void setZfbPay(String zfbPay) {
            this.zfbPay = zfbPay;
        }

        public String getWxPay() {
            return wxPay;
        }

        public void setWxPay(String wxPay) {
            this.wxPay = wxPay;
        }

        /**
         * Hands back the raw text; callers must parse it themselves.
         */
        public String getJsonStr() {
            return jsonStr;
        }

        public void setJsonStr(String jsonStr) {
            this.jsonStr = jsonStr;
        }

        /**
         * Returns the raw text; any cutting of it is done by callers, not here.
         */
        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        /**
         * uid and userId are distinct fields; setting one leaves the other unchanged.
         */
        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIsUpgrade() {
            return isUpgrade;
        }

        public void setIsUpgrade(String isUpgrade) {
            this.isUpgrade = isUpgrade;
        }

        /**
         * A text flag read as stored; no default applies when it is absent.
         */
        public String getIsDeal() {
            return isDeal;
        }

        public void setIsDeal(String isDeal) {
            this.isDeal = isDeal;
        }

        public String getIsPublish() {
            return isPublish;
        }

        public void setIsPublish(String isPublish) {
            this.isPublish = isPublish;
        }

        public String getHxPwd() {
            return hxPwd;
        }

        public void setHxPwd(String hxPwd) {
            this.hxPwd = hxPwd;
        }

        public String getIdentityNum() {
            return identityNum;
        }

        public void setIdentityNum(String identityNum) {
            this.identityNum = identityNum;
        }

        /**
         * Reads the same public field that callers may also set directly.
         */
        public String getAuthType() {
            return authType;
        }

        /**
         * Equivalent to assigning the public authType field directly.
         */
        public void setAuthType(String authType) {
            this.authType = authType;
        }

        /**
         * isBusiness, isPersonal and isShop are independent text flags; nothing here keeps them
         * mutually exclusive.
         */
        public String getIsBusiness() {
            return isBusiness;
        }

        public void setIsBusiness(String isBusiness) {
            this.isBusiness = isBusiness;
        }

        public String getIsPersonal() {
            return isPersonal;
        }

        public void setIsPersonal(String isPersonal) {
            this.isPersonal = isPersonal;
        }

        public String getIsShop() {
            return isShop;
        }

        public void setIsShop(String isShop) {
            this.isShop = isShop;
        }

        /**
         * The level is kept as text, so ordering comparisons need parsing first.
         */
        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserStatus() {
            return userStatus;
        }

        /**
         * Stores the status text as given; no allowed values are enforced.
         */
        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        /**
         * Returns the userType text, independent of the level and authType fields.
         */
        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}

/*
 * Holds the server base addresses, the request paths joined to them and one shared flag. BaseUrl
 * and H5URL are each looked up once, when the class is initialized. Both stay public and
 * assignable, so a later assignment changes every URL built after it. Every path has the form
 * "/<group>/json/<name>", and paths are kept in sections by their first segment.
 */
package com.norvetra.app.utils;

/**
 * Server addresses and request paths. Each path starts with "/" and is appended to {@link #BaseUrl}.
 * Hosts come from system properties ("norvetra.baseUrl", "norvetra.h5Url") with the app's host as default.
 */
public class Constants {

    /**
     * System.getProperty returns the default when the property is unset, and the lookup runs only
     * during class initialization. Setting the property after the class is first initialized
     * therefore leaves this field unchanged. The default has no trailing slash and each path
     * begins with one, so BaseUrl + LOGIN gives the default base followed by /user/json/login with
     * a single slash. A value supplied through the property keeps that join correct only if it
     * also omits the trailing slash.
     */
    public static String BaseUrl = System.getProperty("norvetra.baseUrl", "http://api.service.example:8080/YBApp/ybws");

    // Base of the H5 pages; callers append "goodsDetail.html..." so it ends with "/".
    public static String H5URL = System.getProperty("norvetra.h5Url", "http://app.diamond.example/h5/");

    // Buy/sell tab value and the request key it is sent under.
    public static final String SBUY = "sbuy";
    /**
     * These two are used as a key and value, so a request built with them carries rpType=sbuy.
     * Like every path below, both are constant expressions, so classes that read them hold their
     * own copy of the value. An edited value reaches those callers only once they are rebuilt too.
     */
    public static final String RPTYPE = "rpType";

    /**
     * Starts false each time the process starts and changes only when outside code assigns it.
     * Being static and non-final, it is one value seen by every caller, and it is not stored
     * anywhere between runs.
     */
    public static boolean CONFIRMSTATE = false;

    // /user/json/
    public static final String BINGPHONE = "/user/json/bingPhone";
    /**
     * In this section, as in each one below, entries are in ASCII order of the constant name.
     * Underscores sort after capital letters, which puts GET_MODIFY_SMS_CODE after GETUSERSTATUS,
     * and the lower-case saveAdvtOpenCount sorts last.
     */
    public static final String CAPTCHALOGIN = "/user/json/captchaLogin";
    public static final String CHANGE_PHONE_NUMBER = "/user/json/changePhoneNumber";
    public static final String CHECKCAPTCHMSG = "/user/json/checkCaptchMsg";
    /**
     * Reading a constant path such as DEVICETOKEN does not initialize this class, so it does not
     * run the property lookups. The first read of BaseUrl, H5URL or CONFIRMSTATE does run them.
     */
    public static final String DEVICETOKEN = "/user/json/deviceToken";
    public static final String EXITUSERACCOUNT = "/user/json/exitUserAccount";
    public static final String GETAPPVERSIONINFOR = "/user/json/getAppVersionInfor";
    public static final String GETHXUSERINFOR = "/user/json/getHxUserInfor";
    public static final String GETLOGINVERIFICATIONCODE = "/user/json/getLoginVerificationCode";
    public static final String GETOVERALLINFOR = "/user/json/getOverallInfor";
    public static final String GETUSERSTATUS = "/user/json/getUserStatus";
    public static final String GET_MODIFY_SMS_CODE = "/user/json/getModifySmsCode";
    public static final String GET_SMS_CODE = "/user/json/getSmsCode";
    public static final String GET_VERSION_INFO = "/user/json/getVersionInfo";
    public static final String ISBINDWXPUBLIC = "/user/json/isBindWxPublic";
    public static final String LIMITFUNCTION = "/user/json/limitFunction";
    /**
     * The last segment is camelCase and reaches the server exactly as written. A constant's name
     * is only its Java identifier and need not spell the same words, so match server routes by
     * value rather than by name.
     */
    public static final String LOGIN = "/user/json/login";
    public static final String MODIFY_USER_PWD = "/user/json/modifyUserPwd";
    public static final String NEW_PHONE_NUMBER = "/user/json/newPhoneNumber";
    public static final String PERSON_CENTER = "/user/json/personCenter";
    public static final String PERSON_INFORMATION = "/user/json/personInformation";
    public static final String REGISTER = "/user/json/register";
    public static final String SAVECHATUSER = "/user/json/saveChatUser";
    public static final String SAVEDEVIDREQTOKEN = "/user/json/saveDevidReqToken";
    public static final String SAVEPERSONALINFORMATION = "/user/json/savePersonalInformation";
    public static final String SHOWPERSONALINFOR = "/user/json/showPersonalInfor";
    public static final String START_UP = "/user/json/startUp";
    public static final String TESTMETHOD = "/user/json/testMethod";
    public static final String THIRDIFBIND = "/user/json/thirdIfBind";
    public static final String THIRDLOGIN = "/user/json/thirdLogin";
    public static final String THIRDSMSCODE = "/user/json/thirdSmsCode";
    public static final String UPDATEPASSWORD = "/user/json/updatePassword";
    public static final String UPDATEPUSHSTATUS = "/user/json/updatePushStatus";
    /**
     * Callers refer to this as Constants.saveAdvtOpenCount, so renaming the field means changing
     * every one of them.
     */
    public static final String saveAdvtOpenCount = "/user/json/saveAdvtOpenCount";

    // /data/json/
    public static final String ADDFAVRIOUTGOODS = "/data/json/addFavrioutGoods";
    /**
     * The leading slash is what separates base and path. Without it, the join would glue
     * "data/json/addNewAddress" straight onto the last segment of BaseUrl.
     */
    public static final String ADD_NEWADDRESS = "/data/json/addNewAddress";
    public static final String AUTHENTICATION = "/data/json/authentication";
    public static final String BUYANDSELLHOMEBANNER = "/data/json/buyAndSellHomeBanner";
    public static final String CANCELFAVGOODS = "/data/json/cancelFavGoods";
    public static final String CHOOSE_ADDRESS = "/data/json/chooseAddress";
    public static final String DELETEADDRESS = "/data/json/deleteAddress";
    public static final String EDITADDRESS = "/data/json/editAddress";
    public static final String GETANYAINGLEPARAM = "/data/json/getAnyaingleParam";
    public static final String GETAUTHENTICATIONINFO = "/data/json/getAuthenticationInfo";
    public static final String GETDATADICTIONARY = "/data/json/getDataDictionary";
    public static final String GETEXPLAIN = "/data/json/getExplain";
    public static final String GETINPUTDELIVERY = "/data/json/getInputDelivery";
    public static final String GETMOREGOODS = "/data/json/getMoreGoods";
    public static final String GETSECONDCATALOG = "/data/json/getSecondCatalog";
    /**
     * GETSELLBUYCATEGORY and SAVESELLBUYCATEGORY differ only in their leading word, so the name
     * ordering places them far apart. Search by value when looking for related routes.
     */
    public static final String GETSELLBUYCATEGORY = "/data/json/getSellBuyCategory";
    public static final String GETSTAMPCATEGORY = "/data/json/getStampCategory";
    public static final String GETYCHD = "/data/json/getYchd";
    public static final String GET_GOOODS_DETAIL = "/data/json/getGooodsDetail";
    public static final String GOODS_DETAIL_BUYANDSELL = "/data/json/goodsDetailBuyAndSell";
    public static final String HOME_BANNER = "/data/json/homeBanner";
    public static final String IDENTITYAUTHENTICATION = "/data/json/identityAuthentication";
    /**
     * Two constants with the same value compile without complaint. Before adding an entry, search
     * the whole class for its value, not just this section.
     */
    public static final String LISTGOODS = "/data/json/listGoods";
    public static final String LISTMYDISKTWO = "/data/json/listMyDiskTwo";
    public static final String LISTSPOORGOODS = "/data/json/listSpoorGoods";
    public static final String MERCHANTSAUTH = "/data/json/merchantsAuth";
    public static final String MODIFYGOODSTWO = "/data/json/modifyGoodsTwo";
    public static final String NEWHOTSEARCH = "/data/json/newHotSearch";
    public static final String NEWQUERYGOODS = "/data/json/newQueryGoods";
    public static final String PERSONALPAGE = "/data/json/personalPage";
    public static final String PUSHINTENTIONGOODS = "/data/json/pushIntentionGoods";
    public static final String QINIU_TOKEN = "/data/json/qiniuToken";
    public static final String QUERY_GOODS = "/data/json/queryGoods";
    public static final String QUERY_HOT_SEARCH = "/data/json/queryHotSearch";
    public static final String QUERY_LIKE_NAME = "/data/json/queryLikeName";
    public static final String RELAEASE_CATEGORY = "/data/json/relaeaseCategory";
    public static final String RELEASE_TRADE_WAY = "/data/json/releaseTradeWay";
    public static final String SAVEHOTSEARCH = "/data/json/saveHotSearch";
    public static final String SAVESELLBUYCATEGORY = "/data/json/saveSellBuyCategory";
    public static final String SAVESORTCATEGORY = "/data/json/saveSortCategory";
    public static final String SEARCHASSOCIATECOLLECTOR = "/data/json/searchAssociateCollector";
    public static final String SEARCHINVITATIONSHOP = "/data/json/searchInvitationShop";
    public static final String SEARCHSBUYGOODS = "/data/json/searchSbuyGoods";
    public static final String SEARCHSBUYSHOPASSOCIATE = "/data/json/searchSbuyShopAssociate";
    public static final String TO_FACE_DETECT = "/data/json/toFaceDetect";
    public static final String TO_QUERY_FACE = "/data/json/toQueryFace";
    public static final String UPDATEADDRESSSTATUS = "/data/json/updateAddressStatus";
    public static final String UPDATEMYDISK = "/data/json/updateMyDisk";
    public static final String YICHNEINTERACTIVEAUTH = "/data/json/yichneInteractiveAuth";

    // /trade/json/
    public static final String GETINDEXCATEGORY = "/trade/json/getIndexCategory";
    /**
     * The section headers are plain comments, and nothing checks that a value's first segment
     * matches the section it sits in. A new path belongs here only if its value starts with
     * /trade/json/.
     */
    public static final String GETINDEXGOODS = "/trade/json/getIndexGoods";
    public static final String GETINDEXPAGEINFOR = "/trade/json/getIndexPageInfor";

    // /market/json/
    public static final String ADD_GOLDENBEAN = "/market/json/addGoldenBean";
    /**
     * BaseUrl + CANCELATTENTION gives the default base followed by /market/json/cancelAttention;
     * every entry in this section joins the same way.
     */
    public static final String CANCELATTENTION = "/market/json/cancelAttention";
    public static final String GETALLCATEGORY = "/market/json/getAllCategory";
    public static final String GETDETAILCOLLECTOR = "/market/json/getDetailCollector";
    public static final String GETDETAILCOLLECTORTWO = "/market/json/getDetailCollectorTwo";
    public static final String GETMARKET = "/market/json/getMarket";
    public static final String GETMEMBERINFOR = "/market/json/getMemberInfor";
    public static final String GETMEMBERPROMPT = "/market/json/getMemberPrompt";
    public static final String GETPRIVILEGEINFOR = "/market/json/getPrivilegeInfor";
    public static final String GETUSERZHIMASCORE = "/market/json/getUserZhimaScore";
    public static final String GOLDEN_INFO = "/market/json/goldenInfo";
    public static final String ISCANTOP = "/market/json/isCanTop";
    public static final String LISTGOLDBEANDETAIL = "/market/json/listGoldBeanDetail";
    public static final String NEWSAVEMARKETHOTSEARCH = "/market/json/newSaveMarketHotSearch";
    /**
     * Names that share a prefix, such as PURCHASEMEMBER and PURMEMBERBYBEAN, point to different
     * routes. Each name has its own literal value, and none is built from another.
     */
    public static final String PURCHASEMEMBER = "/market/json/purchaseMember";
    public static final String PURFUNCTIONBYBEAN = "/market/json/purFunctionByBean";
    public static final String PURMEMBERBYBEAN = "/market/json/purMemberByBean";
    public static final String SAVEATTENTION = "/market/json/saveAttention";
    public static final String SEARCHMARKET = "/market/json/searchMarket";
    public static final String TOMYBEAN = "/market/json/toMyBean";
    public static final String TOPURCHASEPRIVILEGE = "/market/json/toPurchasePrivilege";
    public static final String ZHIMAXINYONG = "/market/json/zhimaXinyong";

    // /payment/json/
    public static final String ADDPAYPWD = "/payment/json/addPayPwd";
    /**
     * Each value here is a complete literal with no query string. A route renamed on the server
     * means changing only that one string, then rebuilding the classes that read it.
     */
    public static final String ADD_BANKCARD = "/payment/json/addBankCard";
    public static final String ALIPAY = "/payment/json/alipay";
    public static final String ANYPAYMENTNOTICE = "/payment/json/anyPaymentNotice";
    public static final String BANKCARDVERCODE = "/payment/json/bankCardVerCode";
    public static final String CHOOSE_BANK = "/payment/json/chooseBank";
    public static final String DELETEPAYACCOUNT = "/payment/json/deletePayAccount";
    public static final String DEL_MYBANKCARD = "/payment/json/delMyBankCard";
    public static final String GETACCOUNTLIST = "/payment/json/getAccountList";
    public static final String GETAUTHACCOUNT = "/payment/json/getAuthAccount";
    public static final String GETBONDSTATUS = "/payment/json/getBondStatus";
    public static final String GETDEALPATTERN = "/payment/json/getDealPattern";
    public static final String GETDEPOSITPAGE = "/payment/json/getDepositPage";
    public static final String GETFUNDDETAIL = "/payment/json/getFundDetail";
    public static final String GETPAYMENTDETAIL = "/payment/json/getPaymentDetail";
    public static final String GETPAYSETTLEMENTDETAIL = "/payment/json/getPaySettlementDetail";
    public static final String GETSETTLEMENTDETAIL = "/payment/json/getSettlementDetail";
    public static final String GETUSERBALANCE = "/payment/json/getUserBalance";
    public static final String MODIFYACCOUNTPWD = "/payment/json/modifyAccountPwd";
    public static final String MY_BANKCARDS = "/payment/json/myBankCards";
    public static final String SAVEAPPLYFUND = "/payment/json/saveApplyFund";
    public static final String SAVEORUPDATEPAYACCOUNT = "/payment/json/saveOrUpdatePayAccount";
    public static final String SENDPAYUPDATEMSG = "/payment/json/sendPayUpdateMsg";
    public static final String TOANTPAYBOND = "/payment/json/toAntPayBond";
    public static final String TOBALANCEPAY = "/payment/json/toBalancePay";
    public static final String TOWXPAYBOND = "/payment/json/toWxPayBond";
    public static final String UPDATEBANKCARD = "/payment/json/updateBankCard";
    public static final String WEINXINPAY = "/payment/json/weinxinPay";
    public static final String WXPAYMENTNOTICE = "/payment/json/wxPaymentNotice";

    // /subject/json/
    public static final String ADDCOLLECTIONORDERS = "/subject/json/addCollectionOrders";
    /**
     * BaseUrl + ORDERBADGENUM gives the default base followed by /subject/json/orderBadgeNum, and
     * every entry in this section is joined the same way.
     */
    public static final String ADDORDERSEVIDENCE = "/subject/json/addOrdersEvidence";
    public static final String CANCELCOLLECTIONORDERS = "/subject/json/cancelCollectionOrders";
    public static final String CANCELOPERATE = "/subject/json/cancelOperate";
    public static final String CONFIRM_TRADE = "/subject/json/confirmTrade";
    public static final String GETAFTERDEALHXUSER = "/subject/json/getAfterDealHxUser";
    public static final String GETCANCELORDERREASON = "/subject/json/getCancelOrderReason";
    public static final String GETCOLLECTIONLIST = "/subject/json/getCollectionList";
    public static final String GETCOLLECTIONLISTSUCCESS = "/subject/json/getCollectionListSuccess";
    public static final String GETDEALDETAILS = "/subject/json/getDealDetails";
    public static final String GETDEALMSGORDER = "/subject/json/getDealMsgOrder";
    public static final String GETEVIDENCEDESC = "/subject/json/getEvidenceDesc";
    public static final String GETFLASHBUSINESSLIST = "/subject/json/getFlashBusinessList";
    public static final String GETORDERSEVIDENCE = "/subject/json/getOrdersEvidence";
    public static final String GETREFUNDREASON = "/subject/json/getRefundReason";
    public static final String GET_HOT_AUCTION_LIST = "/subject/json/getHotAuctionList";
    public static final String GOODS_DEALSUCCESS = "/subject/json/goodsDealSuccess";
    public static final String MYBUYANDSELLORDER = "/subject/json/myBuyAndSellOrder";
    public static final String MYPROXYORDER = "/subject/json/myProxyOrder";
    public static final String OFFLINEORDERSLIST = "/subject/json/offlineOrdersList";
    public static final String ORDERBADGENUM = "/subject/json/orderBadgeNum";
    public static final String PENDINGORDERSLIST = "/subject/json/pendingOrdersList";
    public static final String PUSHREMINDSENDGOODS = "/subject/json/pushRemindSendGoods";
    public static final String QUERY_ORDERS_GOODS = "/subject/json/queryOrdersGoods";
    public static final String SAVEREFUNDADDRESS = "/subject/json/saveRefundAddress";
    public static final String SAVEREFUNDINFOR = "/subject/json/saveRefundInfor";
    public static final String UPDATEASSUREDEALSTATUS = "/subject/json/updateAssureDealStatus";
    /**
     * UPDATEASSUREDEALSTATUS, UPDATEDEALSTATUS and UPDATEENDSTATUS are three separate routes. A
     * caller must pick the exact constant, since the server sees only the final path text.
     */
    public static final String UPDATEDEALSTATUS = "/subject/json/updateDealStatus";
    public static final String UPDATEENDSTATUS = "/subject/json/updateEndStatus";

    // /fbusiness/json/
    public static final String ACCUSATIONDETAIL = "/fbusiness/json/accusationDetail";
    /**
     * This is the largest section. Keeping it in ASCII order by name makes a second constant for
     * the same route easy to spot when reading the list.
     */
    public static final String ACLICKACCUSATION = "/fbusiness/json/aclickAccusation";
    public static final String ADDCOMMENT = "/fbusiness/json/addComment";
    public static final String ADDSUBSCRIPTION = "/fbusiness/json/addSubscription";
    public static final String AGENTSEARCH = "/fbusiness/json/agentSearch";
    public static final String ALL_APPRAISE = "/fbusiness/json/allAppraise";
    public static final String ALL_COMPLAIN = "/fbusiness/json/allComplain";
    public static final String APPLYPROXYPERSON = "/fbusiness/json/applyProxyPerson";
    public static final String AUTO_IDENTIFY_DELIVERY_COMPANY = "/fbusiness/json/autoIdentifyDeliveryCompany";
    public static final String CANCELCOMPLAIN = "/fbusiness/json/cancelComplain";
    public static final String CHOOSE_AGENT = "/fbusiness/json/chooseAgent";
    public static final String COMMENTSUCCESS = "/fbusiness/json/commentSuccess";
    public static final String COMPLAINDETAIL = "/fbusiness/json/complainDetail";
    public static final String COMPLAINTSINFO = "/fbusiness/json/complaintsInfo";
    public static final String DEFENDSELF = "/fbusiness/json/defendSelf";
    public static final String DELAGENT = "/fbusiness/json/delAgent";
    public static final String DELETECHATPEOPLE = "/fbusiness/json/deleteChatPeople";
    public static final String DELETESUBSCRIPTION = "/fbusiness/json/deleteSubscription";
    public static final String GETADVERTINFOR = "/fbusiness/json/getAdvertInfor";
    public static final String GETCOMMENTHEADER = "/fbusiness/json/getCommentHeader";
    public static final String GETCOMMENTLIST = "/fbusiness/json/getCommentList";
    public static final String GETDETAILCOMMENT = "/fbusiness/json/getDetailComment";
    public static final String GETDETAILINTENTIONUSER = "/fbusiness/json/getDetailIntentionUser";
    public static final String GETDETAIMESSAGE = "/fbusiness/json/getDetaiMessage";
    public static final String GETDISCOUNTCOUPON = "/fbusiness/json/getDiscountCoupon";
    public static final String GETINTENTIONCOLLECTION = "/fbusiness/json/getIntentionCollection";
    public static final String GETMYMESSAGE = "/fbusiness/json/getMyMessage";
    public static final String GETPROXYPERSON = "/fbusiness/json/getProxyPerson";
    public static final String GETREFREENCEPARAM = "/fbusiness/json/getRefreenceParam";
    public static final String GETSHARECOMMENT = "/fbusiness/json/getShareComment";
    public static final String GETTRUMPETNOTICE = "/fbusiness/json/getTrumpetNotice";
    public static final String GOCOMMENT = "/fbusiness/json/goComment";
    public static final String HELPCENTERVIDEO = "/fbusiness/json/helpCenterVideo";
    public static final String INPUTDELIVERYCOMPANY = "/fbusiness/json/inputDeliveryCompany";
    public static final String LISTSUBSCRIPTION = "/fbusiness/json/listSubscription";
    public static final String LOGISTICINFO = "/fbusiness/json/logisticInfo";
    public static final String MEBYCOMPLAIN = "/fbusiness/json/meByComplain";
    public static final String MODIFYPRICESECTION = "/fbusiness/json/modifyPriceSection";
    public static final String MYAGENT = "/fbusiness/json/myAgent";
    public static final String MYCOMPLAIN = "/fbusiness/json/myComplain";
    public static final String PENDINGNOTICE = "/fbusiness/json/pendingNotice";
    public static final String REGISTERACCUSATION = "/fbusiness/json/registerAccusation";
    public static final String REGISTERCOMPLAIN = "/fbusiness/json/registerComplain";
    public static final String RETURNADVICETYPE = "/fbusiness/json/returnAdviceType";
    public static final String SAVEAPPLYPROXY = "/fbusiness/json/saveApplyProxy";
    public static final String SAVEINTENTIONCHAT = "/fbusiness/json/saveIntentionChat";
    public static final String SAVEPROXYPERSON = "/fbusiness/json/saveProxyPerson";
    public static final String SAVEREFEREE = "/fbusiness/json/saveReferee";
    public static final String SAVESHOPCOUPON = "/fbusiness/json/saveShopCoupon";
    public static final String SELECTDELIVERYCOMPANY = "/fbusiness/json/selectDeliveryCompany";
    public static final String SENDADVICE = "/fbusiness/json/sendAdvice";
    public static final String TOMYREFEREE = "/fbusiness/json/toMyReferee";
    /**
     * The class holds only fields, so adding a path changes no behaviour until some caller reads
     * it. A new section goes after this one under its own header.
     */
    public static final String UPDATEMSGREADSTATUS = "/fbusiness/json/updateMsgReadStatus";
}

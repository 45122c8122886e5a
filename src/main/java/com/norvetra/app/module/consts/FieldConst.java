/*
 * Holds shared key strings, short code values and a few ints as interface constants. Every field
 * is implicitly public static final, so each string is a compile-time constant copied into any
 * class that uses it. The one use visible here is USER_ID, which ComplaintTypeLoader uses as the
 * parameter name for the stored user id. Nested interfaces group codes that belong together, such
 * as sort orders and authentication sources.
 */
package com.norvetra.app.module.consts;

/**
 * Holds no state and can't be instantiated. Nested interfaces are implicitly static and are
 * reached as FieldConst.SortType.PRICE_ASC and so on.
 */
public interface FieldConst {


    //默认分页大小就是20条
    int PAGE_SIZE_VALUE = 20;

    //底部tab常量

    String MAIN_TAB_HOME = "home";
    String MAIN_TAB_GOODS = "goods";
    String MAIN_TAB_DYNAMIC_NAME = "dynamic";
    String MAIN_TAB_AUCTION = "auction";

    //我的
    String MAIN_TAB_MY = "my";


    //去发布界面
    String ENTR_TYPE = "entrType";
    String ENTR_TYPE_SS = "ss"; //卖：资源
    String ENTR_TYPE_DH = "dh"; //买：需求

    /**------------------------ 字段 ------------------------*/
    //商品编号
    String CODE = "code";

    //商品编号--交易编号
    String CODE_NAME = "codeName";

    //市场ID
    String MARKET_ID = "marketId";

    //商品信息--市场名称
    String NAME = "name";

    //商品信息--市场名称--TAB名称
    String TAB_NAME_SELECT = "tabNameSelect";

    //目录ID
    String CATALOG_ID = "catalogId";

    //商品名称
    String TITLE = "title";

    //发布类型
    String PUB = "pub";

    //商品单位
    String UNIT = "unit";

    //商品单位编码
    String UNIT_CODE = "unitCode";

    //商品发布人
    String PUB_USERID = "pubUserid";

    //定金
    String BOND = "bond";

    //运输类型（例如：国产，进口）
    String PLACE = "place";

    //商品价格
    String PRICE = "price";

    //保证金类型
    String BOND_TYPE = "bondType";

    //商品颜色
    String COLOR_TYPE = "colorType";



    //交易状态-新的逻辑 查找我的 goods
    String TRADE_STATUS_GOODS = "newQueryGoods";

    //交易状态-新的逻辑 查找我的 order
    String TRADE_STATUS_ORDER = "newQueryOrders";

    //交易方式
    String PATTERN = "pattern";
    /**
     * The value is all lowercase, "ptype", unlike the camelCase keys around it, so this exact
     * spelling is the one that matches.
     */
    String P_TYPE = "ptype";

    //结果字段
    String SUCCESS = "success";

    //消息类型字段
    String MESSAGE_TYPE = "messageType";

    //类型字段
    String TYPE = "type";

    //类型字段
    String VIEW_TYPE = "viewType";

    //移动应用列表 扩展的数据
    String BANNER_LIST = "bannerlist";

    //搜索类型
    String SEARCH_TYPE = "searchType";

    //代理款收款商户名字
    String ASSURE_NAME = "assureName";
    //代理款收款地址
    String ASSURE_ADDR = "assureAddr";
    //代理款收款电话
    String ASSURE_PHONE = "assurePhone";


    //商家界面
    //商品类型
    String CONDITION = "condition";
    //商品类型
    String CONDITION_PACKAGING = "封装";
    //商品类型
    String CONDITION_CODE = "conditionCode";


    //广告发布 -广告页面Banner
    String URI = "uri";

    //类型名称
    String TYPE_NAME = "typeName";
    //类型id
    String TYPE_ID = "typeId";

    //广告发布 -广告页面H5类型
    String WEB_URI = "webUri";
    //广告发布 -广告页面H5地址
    String WEB_URL = "webUrl";


    //认证页面 -担保信息页面
    //担保银行名字
    String BANK_NAME = "bankName";
    //担保银行卡号
    String BANK_CARD_NUM = "bankCardNum";

    //头部实体
    String HEAD_IMAGE = "headImage";
    //头部昵称
    String NICKNAME = "nickname";
    //头部类型
    String COMPANY_NAME = "companyName";
    //头部会员等级
    String LEVEL = "level";
    //头部信用分
    String TAG = "tag";

    //商品详情页面商品详情
    String GOODSID = "goodsid";

    //商城
    //价格
    String MIN_PRICE = "minPrice";
    /**
     * Pairs with MIN_PRICE above; both are key names, not numeric bounds.
     */
    String MAX_PRICE= "maxPrice";
    String INCREASE = "increase";
    /**
     * The value carries a leading "c", "cAppVersion", so it does not match the constant's name.
     */
    String APP_VERSION = "cAppVersion";

    String CNAME = "cname";
    //价格
    String LOWEST_PRICE = "lowestPrice";
    //销量
    String SALES = "sales";
    String PUB_DAYS = "pubDays";
    //商品ID
    String GOODS_ID = "goodsId";
    //交易方式
    String DEAL_PATTERN = "dealPattern";
    //分类
    String CATALOG = "catalog";
    String DEAL_MIN = "dealMin";
    //状态
    String STATUS = "status";
    String DEAL_CNT = "dealCnt";


    String SORT_TYPE = "sortType";
    String NEED_SHOW_PAGER = "needShowPager";

    String TRADE_CNT = "tradeCnt";


    //详情页面的跳转
    String IS_RECOMMEND = "isRecommend";
    String MUST_CERT = "mc";
    String SHOP_USER_ID = "shopUserId";
    String TOP_DURATION = "topDuration";

    //boolean
    String IS_ANON = "isAnon";
    String IS_COLOR = "isColor";
    String IS_TOP = "isTop";


    String HINT_MSG = "hintMsg";
    String CATE_CODE = "cateCode";
    String CATE_TAG = "cateTag";
    String TOKEN_HEAD = "tokenHead";
    String VALID_DAY = "validDay";
    String COLOR_BEAN_COUNT = "colorBeanCount";
    String TOP_BEAN_COUNT = "topBeanCount";
    String SELECTED_TIME = "selectedTime";
    String ANON_BEAN_COUNT = "anonBeanCount";
    String TOKEN_CODE = "tokenCode";
    /**
     * Uppercase two-letter values that differ from their names, so search by value when tracing
     * where they appear.
     */
    String TAG_NUMBER = "PH";
    String TAG_GRADE = "PJ";
    String BUY_OR_SELL = "BuyOrSell";

    String WARN = "warn";
    String DESC = "desc";
    String CATE_ID = "cateId";
    String DEAL_PRICE = "dealPrice";
    /**
     * One-letter codes: FieldConst.YES.equals(v) is true for "Y" but false for "y" or "Yes".
     */
    String YES = "Y";
    String NO = "N";
    String SIX_STAR = "******";
    String FOUR_STAR = "****";
    String THREE_STAR = "***";

    //聊天需要的
    String CODE_GOODS_DEAL = "newDeal1100";

    String IMAGE_URL = "imageUrl";
    String IMAGE_DATA = "imageData";
    String ERROR = "error";
    String OK = "OK";
    String TOAST = "toast";
    String DEAL_VALUE = "deal";
    String TIME = "time";
    /**
     * OID and O_ID both hold "oid", so either name gives the same key, and changing only one of
     * them would split them.
     */
    String OID = "oid";
    String O_ID = "oid";
    String CHAT_ID = "chatId";

    /**
     * PAGE_SIZE is the key string "pageSize", while PAGE_SIZE_VALUE at the top is the int 20; they
     * have different types.
     */
    String PAGE_SIZE = "pageSize";
    String PAGE_INDEX = "pageIndex";
    String SENSITIVE_WORD = "sensitiveWord";
    String UPDATE_SENSITIVE_WORD = "updateSw";
    String CHAT_HINT_MESSAGE_ID = "msgId_0123456789";

    String LATEST_DURATION = "latestDuration";
    /**
     * The digit strings "0" to "3" and the ints 0 to 2 below are not interchangeable:
     * "0".equals(0) is false, because an Integer never equals a String, so use the type the
     * compared value has.
     */
    String ZERO = "0";
    String ONE = "1";
    String TWO = "2";
    String THREE = "3";

    int INT_ZERO = 0;
    int INT_ONE = 1;
    int INT_TWO = 2;

    String ADD = "add";
    //广告投放形式
    String ADVT_PUT_FORM_IMG = "img";
    String ADVT_PUT_FORM_TXT = "txt";

    //认证
    String AUTHORIZATION = "Authorization";
    /**
     * Keys that differ only in case or prefix are still distinct: AUTH_TOKEN_CODE is
     * "AuthTokenCode", while TOKEN_CODE above is "tokenCode".
     */
    String AUTHORIZATION_TOKEN = "AuthorizationToken";
    String AUTH_FROM = "authFrom";
    String AUTH_TOKEN_CODE = "AuthTokenCode";
    String AUTH_TOKEN_HEAND = "AuthTokenHead";
    String AUTH_TYPE = "authType";
    String AUTH_WAY_FIRST = "AF";
    String AUTH_WAY_POST = "AP";
    String BUSINESS_LICENSE_URL = "businessLicenseUrl";
    String HAND_BUSINESS_LICENSE_URL = "handBusinessLicenseUrl";
    String CREDIT_CODE = "creditCode";
    String HOST_IDENTITY_NUM = "hostIdentityNum";
    String HOST_IDENTITY_URL = "hostIdentityUrl";
    String HOST_NAME = "hostName";
    String FACE_HINT = "faceHint";

    String BEAN_AMOUNT = "beanAmount";
    String BEAN_HINT = "beanHint";
    String CATEGORY_NAME = "categoryName";
    String CATE_FROM = "cateFrom";
    String CONTENT = "content";
    String CURRENT_ITEM = "currentItem";
    String DEAL_TYPE = "dealType";
    String DELIVERY_TIME = "deliveryTime";
    String ENTRY_TYPE = "entryType";
    String ERROR_MSG = "errorMsg";
    /**
     * The value is the bare word "from", not a form of the constant's name.
     */
    String EXTRA_FROM = "from";
    String GOODS_SOURCE = "goodsSource";
    String GOODS_TYPE = "goodsType";
    String HAS_TOKEN = "hasToken";
    String HINT = "hint";
    String ID = "id";
    String KEYWORD = "keyword";
    String MALL_GOODS_ID = "mallGoodsId";
    String MALL_PUB = "mallPub";
    String MARKET_TAG = "marketTag";
    String MODULE = "module";
    String MSG_TYPE = "msgType";
    String OBJECT_INDEX_HOT_CATEGORY = "objIndexHotCategory";
    String ON_CLICK_THINK = "OnclickThink";
    String ORDERS_ID = "ordersId";
    String ORDER_ID = "orderId";
    String PAGE = "page";
    String PRICE_DETAIL = "priceDetail";
    String PUBLISH_TAB_MALL = "mall";
    String PUB_DATE = "pubDate";
    String RELEASE_BUY_OR_SELL = "releaseBuyOrSell";
    String RIVAL_TYPE = "rivalType";
    /**
     * An int placed among string keys, like PAGE_SIZE_VALUE and INT_ZERO to INT_TWO, so it can't
     * stand where a key string is expected.
     */
    int SHOPCAR_BATCH_RECEIPT = 10;
    String SID = "sid";
    String SORT_BY_SALES = "sortBySales";
    String SW = "sw";
    String UNIT_NAME = "unitName";
    String URL = "url";
    String USER_ID = "userId";
    String VOUCHER_AMOUNT = "voucherAmount";
    String VOUCHER_URL = "voucherUrl";

    //本地存储的key
    String PREF_CHAT_HINT = "keyChatHint";
    /**
     * Each local-storage key must stay unique, since two constants with one value would read and
     * write the same stored entry.
     */
    String PREF_CHAT_SENSITIVE = "keyChatSensitive";
    String PREF_EKY_OFFLINE_DEAL = "keyOfflineDeal";
    String PREF_IS_MEMBER_FUNC = "keyMemberFunc";
    /**
     * Changing any value here leaves data saved under the old string unreachable, because lookups
     * go by the exact key.
     */
    String PREF_KEY_AGREEMENT_CONTRACT = "iNewAgreementContractKey240701";
    String PREF_KEY_AUTH_TYPE = "keyAuthType";
    String PREF_KEY_AUTH_WAY = "keyAuthWay";
    String PREF_KEY_BUYER_RECIVE_HINT = "keyBuyerReceivingHint";
    String PREF_KEY_CHAT_AUTHED = "keyChatUserAuth";
    String PREF_KEY_CHAT_FUNC = "keyChatUserFunc";
    String PREF_KEY_CHAT_MSG_WAY = "keyChatMsgWay";
    String PREF_KEY_CHAT_SENSITIVE_WORD = "keyChatSensitiveWord";
    String PREF_KEY_FREE_BEAN_WAY = "keyFreeBeanWay";
    String PREF_KEY_MAIN_HOT_TAB_ICON_URL = "keyMainHotTabIconUrl";
    String PREF_KEY_MAIN_HOT_TAB_ICON_URL_TMP = "keyMainHotTabIconUrlTmp";
    String PREF_KEY_SELLER_DELIVERY_HINT = "keySellerDeliveryHint";
    String PREF_KEY_SHARE_SCREENSHOT_EVENT = "keyShareScreenshotEvent";
    String PREF_KEY_SHOW_MALL_FLAG = "keyShowMallFlag";

    interface AgreementUrl {}

    /**
     * Holds a path that begins with a slash, in the same form as the ApiUrls paths.
     */
    interface H5Uri {
        String URI_ENTERPRISE_INFORMATION = "/enterpriseInformation";
    }

    interface AuthFrom {
        String CHANGE_IDENTITY = "CI";
        String NEW_CERTIFY = "NC";
    }

    //商城排序方式
    interface MallSortType {
        /**
         * Each order is an ascending and descending pair whose codes end in A or D. TIME_ASC and
         * TIME_DESC reuse "TA" and "TD" from SortType below, so the value alone doesn't show which
         * set it came from.
         */
        String FLUCTUATION_ASC = "FA";
        String FLUCTUATION_DESC = "FD";
        String RANGE_ASC = "RA";
        String RANGE_DESC = "RD";
        String SALE_COUNT_ASC = "SCA";
        String SALE_COUNT_DESC = "SCD";
        String TIME_ASC = "TA";
        String TIME_DESC = "TD";
    }

    //排序方式
    interface SortType {
        String PRICE_ASC = "PA";
        String PRICE_DESC = "PD";
        String TIME_ASC = "TA";
        String TIME_DESC = "TD";
    }

    /**
     * Lowercase single-letter codes, so "C" or "T" matches neither of them.
     */
    interface CateFrom {
        String CATE_FROM_CATEGORY = "c";
        String CATE_FROM_TAB = "t";
    }

}

/*
 * Groups server endpoint paths by app feature in nested interfaces. Each value is a path that
 * begins with a slash and carries no host, so a caller has to prefix a base address, in the same
 * way ComplaintTypeLoader appends its own literal path to Constants.BaseUrl. The grouping follows
 * features rather than server prefixes. Goods, for example, mixes /data, /subject, /payment and
 * /trade paths, so a path's prefix does not show which group holds it.
 */
package com.norvetra.app.module.consts;

/**
 * Fields of an interface are implicitly public static final, and nested interfaces are implicitly
 * static, so a path is referenced as ApiUrls.Mall.MALL_GOODS_LIST without any instance. Because
 * these strings are compile-time constants, the compiler copies them into each class that
 * references them, and a changed path takes effect only in classes recompiled afterwards.
 * SELECT_CONDITION_LIST and SELECT_UNIT_LIST share the prefix /data/json/getDataList/ and differ
 * only in their last segment.
 */
public interface ApiUrls {



    /**
     * 发布商城
     */
    interface Mall {
        //根据类型对商城商品进行分组
        String MALL_MULTI_CATALOG_LIST = "/mall/json/toShowMallMultiCatalogList";

        //特定类型的商城商品列表
        String MALL_GOODS_LIST = "/mall/json/toShowMallGoodsList";

        //商品信息
        String MALL_GOODS_DETAILS = "/mall/json/toShowMallGoodsDetails";

        //交易方式
        String MALL_DEAL_PATTERN = "/mall/json/toShowMallDealPattern";

        //商品价格走势
        String MALL_GOODS_PRICE_TREND = "/mall/json/toShowMallGoodsPriceTrend";

        //同品牌商品列表
        String MALL_RIVAL_GOODS_LIST = "/mall/json/toShowMallRivalGoodsList";

        //发布商城商品
        String MALL_PUBLISH_GOODS = "/mall/json/toPublishMallGoods";

        //商城热门分类列表
        String MALL_HOT_CATEGORY_LIST = "/mall/json/toShowMallHotCategoryList";
    }

    /**
     * 商品(供货)相关
     */
    interface Goods {
        //获取发布商品信息
        String OPEN_GOODS_MODIFY = "/data/json/openGoodsModify";
        //发布商品
        String TO_PUBLISH_GOODS = "/subject/json/toPublishProductsV2";
        //获取关联商品
        String RIVAL_GOODS_LIST = "/data/json/listRivalGoods";
        //获取发布商品或修改发布的商品的App商品状态下拉选项
        String SELECT_CONDITION_LIST = "/data/json/getDataList/conditionSelect";
        //获取发布商品的下拉单位
        String SELECT_UNIT_LIST = "/data/json/getDataList/unitSelect";
        //根据类型查询交易方式
        String GET_DEAL_PATTERN_V2 = "/payment/json/getDealPatternV2";

        //获取店铺内商品列表
        String GET_GOODS_IN_PUBLISHER_SHOP = "/trade/json/getGoodsInPublisherShop";
    }


    /**
     * 订单相关
     */
    interface Order {
        //获取输入交货
        String GET_INPUT_DELIVERY_V2 = "/data/json/getInputDeliveryV2";
        //延长交货




        String EXTEND_DELIVERY_TIME = "/subject/json/toExtendDeliveryTime";
        //获取担保订单列表
        String search_assure_order_list = "/payment/json/searchAssureOrdersList";


    }


    /**
     * 我的-会员-相关
     */
    interface Member {


    }


    /**
     * 店铺相关
     */
    interface Shop {
        //店铺内容列表
        String SHOP_CONTENT_LIST = "/data/json/personalShopContentList";
        //店铺基本信息
        String SHOP_DETAILS = "/data/json/personalShopDetails";
    }


    /**
     * 认证相关
     */
    interface Auth {
        //企业认证输入页信息
        String SHOW_CORPORATE_AUTH_INFO = "/data/json/showCorporateAuthInfo";
        //提交企业认证
        String SUBMIT_CORPORATE_AUTH = "/data/json/toEnterpriseCertification";
        //查看身份认证结果
        String VIEW_IDENTITY_AUTH_RESULT_V2 = "/data/json/toViewIdentityAuthResultV2";
        //修改为个人认证
        String UPDATE_TO_PERSONAL_AUTH = "/data/json/updateToPersonalIdentityAuth";
        //校验企业认证
        String VERIFY_CORPORATE_AUTH = "/data/json/toVerifyEnterpriseAuth";
        //个人认证详情
        String IDENTITY_AUTH_DETAILS_V2 = "/data/json/getIdentityAuthDetailsV2";

    }

    /**
     * 优惠券相关
     */
    interface Coupon {
        //获取绑定过的功能券信息
        String GET_MY_FUNC_COUPON_INFO = "/fbusiness/json/getMyFuncCouponInfo";
        // 查询我已使用过的卡券详情
        String GET_MY_FUNC_COUPON_USED_DETAILS = "/fbusiness/json/getMyFuncCouponUsedDetails";
        //购买功能券
        String PAY_GOODS_FUNC_BY_BEAN = "/market/json/toPayGoodsFuncByBean";
        //获取优惠券使用详情
        String GET_GOODS_COUPON_DETAILS = "/data/json/getGoodsCouponDetails";
    }


    /**
     * 公共部分接口
     */
    interface Others {
        //热词搜索
        String HOT_WORD_SEARCH = "/data/json/hotWordSearch";

    }

    /**
     * 用户相关
     */
    interface User {
        //保存聊天内容
        String SAVE_CHAT_CONTENT = "/fbusiness/json/saveChatContent";
    }

    /**
     * 底部tab-市场
     */
    interface Market {
        //获取所有类别
        String MARKET_CATALOG_V2 = "/market/json/getAllCatalogTwo";
        //市场详情
        String OBTAIN_MARKET_DETAILS_V2 = "/trade/json/obtainMarketDetailsV2";
        //市场详情-历史价格接口
        String OBTAIN_MARKET_HISTORY_PRICE_LIST_V2 = "/trade/json/obtainMarketHistoryPriceListV2";
        //热门分类
        String OBTAIN_HOT_CATEGORY_TAG = "/trade/json/obtainHotCategoryTag";
        //市场价格走势
        String OBTAIN_MARKET_PRICE_TREND = "/trade/json/obtainMarketPriceTrend";
        //市场规格类型列表
        String OBTAIN_MARKET_SPEC_TYPE_LIST = "/trade/json/obtainMarketSpecTypeList";
    }


    interface Advert {

    }


    interface Pay {

    }

    //首页相关
    interface Index {
        //首页-热点分类
        String INDEX_HOT_CATEGORY = "/trade/json/getIndexHotCategory";
        //首页-热搜商品
        String INDEX_HOT_CATEGORY_GOODS = "/trade/json/getIndexHotGoods";
    }

}

/*
 * Two groups of static helpers: channel lookups that turn a pay mode into the server-set channel
 * text and test it against the two channel constants, and builders that pack named fields into a
 * JSON object string for a pay request. Every builder goes through params, which pairs its
 * arguments into an insertion-ordered map, then through Gson, so the JSON keys appear in argument
 * order and all values are strings.
 */
package com.norvetra.app.yizhifu;

import com.google.gson.Gson;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.coupon.bean.GoodsSelectedFuncVo;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Payment routing and the JSON texts sent with a Yizhifu pay request.
 * Each third-party pay mode has a channel set by the server (SharePreManager "zfbPay"/"wxPay"):
 * "1" pays through the Alipay/WeChat SDK, "2" through Yizhifu. Balance has no channel.
 */
public class YizhifuUtils {

    public static final String CHANNEL_SDK = "1";
    public static final String CHANNEL_YIZHIFU = "2";

    /**
     * The constant is the receiver, so a null channel gives false rather than throwing.
     */
    public static boolean isYizhifuPay(String channel) {
        return CHANNEL_YIZHIFU.equals(channel);
    }

    public static boolean isSDKPay(String channel) {
        return CHANNEL_SDK.equals(channel);
    }

    /** The server-set channel of a pay mode's channel key ("zfbPay"/"wxPay"); "" for any other. */
    public static String getPayChannel(String channelKey) {
        // A null or unmatched key falls through to "", which neither isSDKPay nor isYizhifuPay
        // accepts.
        if (PaymodeEnum.Alipay.getChannel().equals(channelKey)) {
            return SharePreManager.getInstance().getAlipayChannel();
        } else if (PaymodeEnum.Wechat.getChannel().equals(channelKey)) {
            return SharePreManager.getInstance().getWechatPayChannel();
        }
        return "";
    }

    /** The channel for a pay mode value ("zfb"/"wx"/"balance"). */
    public static String getChannelByPaymodeValue(String paymodeValue) {
        PaymodeEnum mode = PaymodeEnum.getPayModeByValue(paymodeValue);
        // An unknown mode value gives "", the same as a mode without a channel.
        return mode == null ? "" : getPayChannel(mode.getChannel());
    }

    /** One product line: name, count and price. */
    public static String getProductDetails(String name, String count, String price) {
        // Produces an array holding one object; getProductDetails("Pen", "2", "3.00") gives
        // [{"productName":"Pen","productCount":"2","productPrice":"3.00"}].
        Map<String, String> product = params("productName", name, "productCount", count, "productPrice", price);
        return new Gson().toJson(Collections.singletonList(product));
    }

    public static String getDepositOrderExtraParams(String dealCnt, String dealPrice, String desc, String consignee,
                                                    String mobile, String address, String oid, String isAnon,
                                                    String payEntry) {
        return json(params("dealCnt", dealCnt, "dealPrice", dealPrice, "desc", desc, "consignee", consignee,
                "mobile", mobile, "address", address, "oid", oid, "isAnon", isAnon, "payEntry", payEntry));
    }

    public static String getAuctionExtraParams(String addressJson) {
        // The uid is read from SharePreManager at call time, not passed in.
        return json(params("uid", SharePreManager.getInstance().getAuctionUserId(), "addressJson", addressJson));
    }

    public static String getCouponExtraParams(String code, String beanCount, String count, String ctype, String isOnOff) {
        return json(params("code", code, "totalBeanCount", beanCount, "packCount", count, "ctype", ctype,
                "isOnOff", isOnOff));
    }

    public static String getGoldBeanExtraParams(String payType, String totalBeanCount, String donateQuantity) {
        return json(params("payType", payType, "totalBeanCount", totalBeanCount, "donateQuantity", donateQuantity));
    }

    public static String getGoodsFuncExtraParams(GoodsSelectedFuncVo func, String goodsId) {
        // Flags become "Y" or "N" and numbers become text; a top option of 5 beans gives
        // "isTop":"Y","topBeanCount":"5". func must not be null.
        return json(params("goodsId", goodsId,
                "isAnon", func.isAnon ? "Y" : "N", "anonBeanCount", String.valueOf(func.anonBean),
                "isColor", func.isColor ? "Y" : "N", "colorBeanCount", String.valueOf(func.colorBean),
                "colorType", func.colorType,
                "isTop", func.isTop ? "Y" : "N", "topBeanCount", String.valueOf(func.topBean),
                "topDuration", String.valueOf(func.topDuration)));
    }

    /**
     * The short overload sends payValid alone; the other adds bean counts, the switch flag and
     * grade.
     */
    public static String getMemberExtraParams(String payValid) {
        return json(params("payValid", payValid));
    }

    public static String getMemberExtraParams(String totalBeanCount, String payValid, String isOnOff,
                                              String payBeanCount, String grade) {
        return json(params("totalBeanCount", totalBeanCount, "payValid", payValid, "isOnOff", isOnOff,
                "payBeanCount", payBeanCount, "grade", grade));
    }

    public static String getPromotionExtraParams(String totalBeanCount, String payValid, String ctype, String isMixedPay) {
        return json(params("totalBeanCount", totalBeanCount, "payValid", payValid, "ctype", ctype,
                "isMixedPay", isMixedPay));
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Arguments are read as key, value pairs; an odd last argument is ignored, and a repeated
        // key keeps its first position but takes the later value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Map<String, String> params) {
        // A new Gson is built for each call.
        return new Gson().toJson(params);
    }
}

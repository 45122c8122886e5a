/*
 * Builds the request that saves edits to a consignment listing. The constructor points requestUrl
 * at the modify-goods endpoint and copies the listing's fields from the bundle into content. It
 * then adds the publishing user's name and id from SharePreManager and calls forceLoad. Every
 * bundle read supplies a default, so an absent key is sent as an empty string, or as a fixed
 * fallback for bond and isPostage. Only type and address can be left out of content entirely.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 修改寄售商品填写页面
 * Loader
 */
public class DealEditAlterLoader extends BaseLoader {
    /**
     * The bundle must not be null, because every field is read from it; the caller decides which
     * keys are set.
     */
    public DealEditAlterLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MODIFYGOODSTWO;
        String type_string = bundle.getString("type", "");
        // Only the four literal values 1 to 4 are copied. For example, type 5, or the empty-string
        // default for a missing key, leaves type out of content instead of sending it.
        if ("1".equals(type_string)) {
            content.put("type", "1");
        } else if ("2".equals(type_string)) {
            content.put("type", "2");
        } else if ("3".equals(type_string)) {
            content.put("type", "3");
        } else if ("4".equals(type_string)) {
            content.put("type", "4");
        }
        // TextUtils.isEmpty is true for both null and the empty string, so address is sent only
        // when the bundle holds a non-empty value.
        if (!TextUtils.isEmpty(bundle.getString("address"))) {
            content.put("address", bundle.getString("address", ""));//收货地址
        }
        content.put("assureAddr", bundle.getString("assureAddr", ""));
        content.put("assureName", bundle.getString("assureName", ""));
        content.put("assurePhone", bundle.getString("assurePhone", ""));//担保方
        content.put("offlineAddr", bundle.getString("offlineAddr", ""));
        content.put("offlineName", bundle.getString("offlineName", ""));
        content.put("offlinePhone", bundle.getString("offlinePhone", ""));//线下交割
        content.put("proxyAddr", bundle.getString("proxyAddr", ""));
        content.put("proxyName", bundle.getString("proxyName", ""));
        content.put("proxyPhone", bundle.getString("proxyPhone", ""));
        content.put("proxyUser", bundle.getString("proxyUser", ""));//委托执行
        content.put("dealPattern", bundle.getString("dealPattern", ""));//交割方式
        content.put("proxyDealWay", bundle.getString("proxyDealWay", ""));//委托可成交价格类型
        content.put("goodsId", bundle.getString("goodsId", ""));
        content.put("title", bundle.getString("title", ""));
        content.put("name", bundle.getString("name", ""));
        content.put("color", bundle.getString("color", ""));
        content.put("categoryName", bundle.getString("categoryName", ""));
        content.put("categoryCode", bundle.getString("categoryCode", ""));
        content.put("conditionCode", bundle.getString("conditionCode", ""));
        content.put("unitCode", bundle.getString("unitCode", ""));
        content.put("dealCnt", bundle.getString("dealCnt", ""));
        content.put("dealPrice", bundle.getString("dealPrice", ""));
        content.put("dealWay", bundle.getString("dealWay", ""));
        content.put("dealMin", bundle.getString("dealMin", ""));
        content.put("isAnon", bundle.getString("isAnon", ""));
        content.put("desc", bundle.getString("desc", ""));
        content.put("validDay", bundle.getString("validDay", ""));
        content.put("picUrls", bundle.getString("picUrls", ""));
        // The publisher's name and id come from the locally stored login, not from the bundle.
        content.put("pubUsername", SharePreManager.getInstance().getUserNickName());
        content.put("pubUserid", SharePreManager.getInstance().getUserId());
        content.put("tag", bundle.getString("tag", ""));
        content.put("code", bundle.getString("code", ""));
        content.put("otherName", bundle.getString("otherName", ""));
        content.put("sid", bundle.getString("sid", ""));
        content.put("isTop", bundle.getString("isTop", ""));
        content.put("goodsState", bundle.getString("goodsState", ""));
        // bond falls back to 0 and isPostage falls back to N when absent, while the other fields
        // fall back to an empty string.
        content.put("bond", bundle.getString("bond", "0"));
        content.put("bondType", bundle.getString("bondType", ""));
        content.put("latestTime", bundle.getString("latestTime", ""));
        content.put("gradeType", bundle.getString("gradeType", ""));
        content.put("gradeCompany", bundle.getString("gradeCompany", ""));
        content.put("gradeNum", bundle.getString("gradeNum", ""));
        content.put("gradeScore", bundle.getString("gradeScore", ""));
        content.put("isPostage", bundle.getString("isPostage", "N"));
        content.put("postage", bundle.getString("postage", ""));
        content.put("isDealNotice", bundle.getString("isDealNotice", ""));
        // forceLoad comes after every put, so the load it starts sees the complete parameter set.
        forceLoad();
    }
}

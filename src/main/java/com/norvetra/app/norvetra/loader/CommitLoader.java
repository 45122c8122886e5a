/*
 * Submits a trade confirmation. The constructor copies a fixed set of order, delivery and payment
 * fields from the bundle, adds four format fields only when a format description is present, and
 * then starts the load. Every value goes into content as a string, and missing fields become empty
 * strings.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

/**
 * Description:提交申请
 */
public class CommitLoader extends BaseLoader {
    public CommitLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.CONFIRM_TRADE;
        //dealWay; // 1:库房交货,2:快递发货,3:现场交易,4:支持代配
        //如果是支持代配传递的是配送费的金额，否则都是0；
        //dealCnt; //成交数量/重量

        content.put("userId", SharePreManager.getInstance().getUserId()); //用户id
        // oid is the goods id according to the existing comment. Like every other field here, it
        // is sent empty when absent.
        content.put("oid", bundle.getString("oid","")); //商品id
        content.put("dealWay", bundle.getString("dealWay",""));
        content.put("dealCnt", bundle.getString("dealCnt",""));
        // Logs the raw dealCnt with a dotted suffix; it does not change the value put into
        // content.
        LogUtil.e("qc dealcnt",bundle.getString("dealCnt","")+"......");
        content.put("dealUserId", bundle.getString("dealUserId","")); //被邀请用户id
        // Several address ids can be packed into this one string, comma-separated as noted.
        content.put("addrId",bundle.getString("addrId","")); //收货地址id 逗号分隔 同批次时有用到
        content.put("isAnon", bundle.getString("isAnon","")); //是否使用中介(Y/N)
        content.put("desc", bundle.getString("desc","")); //备注
        content.put("receiverName", bundle.getString("receiverName","")); //收货人
        content.put("goodsDealMin", bundle.getString("goodsDealMin","")); //最小成交重量/数量
        content.put("color", bundle.getString("color","")); //颜色
        content.put("dealWayName", bundle.getString("dealWayName","")); //装车方式
        content.put("receivePhone", bundle.getString("receivePhone","")); //收货电话
        content.put("dealType", bundle.getString("dealType","")); //支付方式
        // couponId is sent even when no coupon is chosen, as an empty string.
        content.put("couponId", bundle.getString("couponId","")); //优惠券id
        //历史批次商品添加
        if(!TextUtils.isEmpty(bundle.getString("formatDesc",""))){
            content.put("formatId",bundle.getString("formatId","")); //规格配置表id
            content.put("formatDesc",bundle.getString("formatDesc","")); //规格描述
            content.put("tag",bundle.getString("tag","")); //选择的是固定重量还是10KG以内
            // The price is forwarded as given; no calculation against dealCnt happens here.
            content.put("formatPrice",bundle.getString("formatPrice","")); //选择的规格价格
        }
        // Runs after the optional block, so the format fields are included when present.
        forceLoad();
    }
}

/*
 * Hands its path to the two-argument BaseLoader constructor instead of setting requestUrl. It
 * sends only ptype, starting the load immediately.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.module.enumVal.goods.MarketTagEnum;

/**
 * Description: 商品质量
 */

public class ReleaseQualityLoader extends BaseLoader {
    public ReleaseQualityLoader(Context context, Bundle bundle) {
        super(context, "/data/json/getDataList/conditionSelect");
        // When the bundle has no ptype, MarketTagEnum.STAMP.value is used.
        content.put("ptype", bundle.getString("ptype", MarketTagEnum.STAMP.value));
        forceLoad();
    }

}

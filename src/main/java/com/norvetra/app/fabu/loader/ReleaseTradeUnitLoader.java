/*
 * Has the same shape as ReleaseQualityLoader but uses the unitSelect path. The path goes to the
 * two-argument BaseLoader constructor, and only ptype is sent.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.module.enumVal.goods.MarketTagEnum;

/**
 * Description: 交易量单位
 */

public class ReleaseTradeUnitLoader extends BaseLoader {

    public ReleaseTradeUnitLoader(Context context, Bundle args) {
        super(context, "/data/json/getDataList/unitSelect");
        // A missing ptype falls back to MarketTagEnum.STAMP.value.
        content.put("ptype", args.getString("ptype", MarketTagEnum.STAMP.value));
        forceLoad();
    }


}

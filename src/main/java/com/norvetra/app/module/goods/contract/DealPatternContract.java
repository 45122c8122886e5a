/*
 * Pairs a presenter that starts the deal pattern load from a Bundle with a view that receives the
 * parsed resultObject.
 */
package com.norvetra.app.module.goods.contract;

import android.os.Bundle;

import com.norvetra.app.module.goods.bean.DealPatternV2;

public interface DealPatternContract {
    // 查看是否协作下订
    interface Presenter {

        void loadDealPattern(Bundle bundle);

    }

    interface View {
        void showDealPatternResult(DealPatternV2.ResultObjectBean result);
    }
}

/*
 * Links a presenter that looks up a payment result to the view that shows it.
 */
package com.norvetra.app.pay.result;

import android.os.Bundle;

public interface PayResultContract {
    interface Presenter {
        void searchPayResult(Bundle bundle);
    }

    interface View {
        void showPayResult(SearchPayResultBean.ResultObjectBean resultObjectBean);
    }
}

/*
 * Pairs a share view that receives the award outcome with a presenter that requests it from a
 * bundle.
 */
package com.norvetra.app.module.share;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;

public interface ShareContract {

    interface View extends BaseView {
        void showAwardSuccess();

    }

    interface Presenter {
        void shareToAwardBean(Bundle bundle);
    }
}

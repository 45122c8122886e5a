/*
 * The presenter fetches deal details from Bundle arguments, and the view receives either the
 * parsed bean or an error message.
 */
package com.norvetra.app.norvetra.contract

import android.os.Bundle

import com.norvetra.app.norvetra.bean.NewDealDetailsBean

interface NewDealDetailContract {
    interface View {
        fun getDealDetailsSuccess(dealDetailsBean: NewDealDetailsBean)
        fun getErrorData(msg: String)
    }

    interface Presenter {
        fun getDealDetails(bundle: Bundle)
    }
}

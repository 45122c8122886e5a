/*
 * Pairs a view receiving the pre-trade tip bean or an error string with a presenter requesting it
 * via Bundle.
 */
package com.norvetra.app.order.contract

import android.os.Bundle

import com.norvetra.app.order.bean.DealGatExBean

interface DealGatExContract {
    interface View{
        fun getErrorData(error: String)
        //获取交易前提示成功后回调
        fun getTipSuccess(bean: DealGatExBean)
    }

    interface Presenter{
        //获取交易前提示
        fun getDealGatExData(bundle: Bundle)
    }
}

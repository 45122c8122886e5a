/*
 * Presenter and view contract for the voucher screen: the presenter fetches or uploads a voucher
 * from Bundle parameters and answers through the view.
 */
package com.norvetra.app.module.order.voucher;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.order.bean.DealVoucherShowBean;

/**
 * 描述:凭证接口
 */
public interface VoucherContract {
    interface Presenter {
        /**
         * 查询凭证信息
         *
         * @param bundle
         */
        void getUploadedVoucher(Bundle bundle);

        /**
         * 上传凭证
         *
         * @param bundle
         */
        void uploadVoucher(Bundle bundle);

    }

    /**
     * showUploadedVoucher answers getUploadedVoucher; uploadVoucherSuccess answers uploadVoucher.
     */
    interface View extends BaseView {
        /**
         * 展示已上传的凭证（编辑，查看）
         *
         * @param voucher
         */
        void showUploadedVoucher(DealVoucherShowBean voucher);

        /**
         * 凭证上传成功
         */
        void uploadVoucherSuccess();
    }
}

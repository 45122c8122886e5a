/*
 * Runs the order actions of CommonOrderContract.Presenter as Loader requests and routes each reply
 * to a view. A public method hands a Bundle to LoaderManager.restartLoader with one of the
 * callback fields; that callback's onCreateLoader builds the matching network loader, and its
 * onLoadFinished parses the JSON with Gson, treats code 10000 as success and otherwise shows the
 * server message or a generic data-error string. The constructor sets one of the two view fields,
 * so shared callbacks check which one is present, while assure-only callbacks use the assure view
 * directly.
 */
package com.norvetra.app.module.order.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.order.loader.CancelDepositOrderLoader;
import com.norvetra.app.order.loader.CancelOperateLoader;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.DefeatedCauseBean;
import com.norvetra.app.wode.loader.AgreenRefundLoader;
import com.norvetra.app.wode.loader.GetExpalinLoader;
import com.norvetra.app.wode.loader.PushRemindSendGoodsLoader;
import com.norvetra.app.norvetra.bean.CancelOrderBean;
import com.norvetra.app.norvetra.bean.CancelOrderReasonBean;
import com.norvetra.app.norvetra.bean.RefundReasonBean;
import com.norvetra.app.norvetra.loader.CancelOrderLoader;
import com.norvetra.app.norvetra.loader.CancelOrderReasonLoader;
import com.norvetra.app.norvetra.loader.GetBalanceLoader;
import com.norvetra.app.norvetra.loader.RefundAddressLoader;

public class CommonOrderPresenter implements CommonOrderContract.Presenter {

    /**
     * Used both to build loaders and to read the fallback error string.
     */
    private Context mContext;
    private LoaderManager mLoaderManager;
    /**
     * Set only by the deposit constructor; null when the presenter serves an assure screen.
     */
    private CommonOrderContract.DepositView mDepositView;
    /**
     * Set only by the assure constructor; the remind, refund, return and cancel-refund callbacks
     * call it without a null check, so those requests need this constructor.
     */
    private CommonOrderContract.AssureView mAssureView;

    /**
     * Serves cancelDepositOrder and receives the Bundle built there.
     */
    private YBLoaderCallbacks<String> cancelDepositOrderCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelDepositOrderLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            // Default hint, kept when data is null or empty, when parsing throws, or when the
            // view's success call itself throws inside the try.
            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    // Gson throws on malformed JSON; the empty catch below turns that into the
                    // default hint.
                    BaseBean baseBean = new Gson().fromJson(data, BaseBean.class);
                    // 10000 is the success code used by every callback here; any other code shows
                    // the server's message instead of the default.
                    if (10000 == baseBean.code) {
                        mDepositView.cancelDepositOrderSuccess();
                        // Returning skips the showError call at the end of the method.
                        return;
                    } else {
                        hint = baseBean.message;
                    }
                } catch (Exception e) {
                }
            }
            // Reached on every failure path: empty data, parse error or a non-10000 code.
            mDepositView.showError(hint);
        }
    };

    /**
     * Serves cancelOrConfirmAssureOrder, passing the caller's Bundle straight to CancelOrderLoader
     * and reading the reply as a CancelOrderBean.
     */
    private YBLoaderCallbacks<String> cancelAssureOrderCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelOrderLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    CancelOrderBean errorBean = new Gson().fromJson(data, CancelOrderBean.class);
                    if (10000 == errorBean.code) {
                        mAssureView.cancelOrConfirmAssureOrderSuccess();
                        return;
                    } else {
                        hint = errorBean.message;
                    }
                } catch (Exception e) {
                }
            }
            mAssureView.showError(hint);
        }
    };

    /**
     * Shared by both screens: success and error go to whichever view the constructor set, checking
     * the deposit view first.
     */
    private YBLoaderCallbacks<String> getCancelOrderReasonCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelOrderReasonLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    CancelOrderReasonBean errorBean = new Gson().fromJson(data, CancelOrderReasonBean.class);
                    if (10000 == errorBean.code) {
                        if (mDepositView != null) {
                            // The reason list from getResultList is passed on as returned.
                            mDepositView.showCancelOrderReasonListSuccess(errorBean.getResultList());
                        } else if (mAssureView != null) {
                            mAssureView.showCancelOrderReasonListSuccess(errorBean.getResultList());
                        }
                        return;
                    } else {
                        hint = errorBean.message;
                    }
                } catch (Exception e) {
                }
            }

            // Error routing mirrors the success branch, preferring the deposit view.
            if (mDepositView != null) {
                mDepositView.showError(hint);
            } else if (mAssureView != null) {
                mAssureView.showError(hint);
            }
        }
    };

    /**
     * Serves viewOrderFailedReason through GetExpalinLoader and, like the cancel-reason callback,
     * reports to whichever view is set.
     */
    private YBLoaderCallbacks<String> viewOrderFailedReasonCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetExpalinLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    DefeatedCauseBean defeatedCauseBean = new Gson().fromJson(data, DefeatedCauseBean.class);
                    if (defeatedCauseBean.code == 10000) {
                        if (mDepositView != null) {
                            // Gson leaves resultList null when the reply has no such field, and
                            // that null is passed on as is.
                            mDepositView.showOrderFailedReasonSuccess(defeatedCauseBean.resultList);
                        } else if (mAssureView != null) {
                            mAssureView.showOrderFailedReasonSuccess(defeatedCauseBean.resultList);
                        }
                        return;
                    } else {
                        hint = defeatedCauseBean.message;
                    }
                } catch (Exception e) {
                }
            }

            if (mDepositView != null) {
                mDepositView.showError(hint);
            } else if (mAssureView != null) {
                mAssureView.showError(hint);
            }
        }
    };

    /**
     * Assure-only: serves remindDelivery through PushRemindSendGoodsLoader; only the code and
     * message of the ReleaseReturnBean are read.
     */
    private YBLoaderCallbacks<String> remindDeliveryCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PushRemindSendGoodsLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean releaseReturnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (releaseReturnBean.code == 10000) {
                        mAssureView.showRemindDeliverySuccess();
                        return;
                    } else {
                        hint = releaseReturnBean.message;
                    }
                } catch (Exception e) {
                }
            }
            mAssureView.showError(hint);
        }
    };

    /**
     * Shared by both screens; getUserBalance always builds its own Bundle, so callers pass no
     * arguments.
     */
    private YBLoaderCallbacks<String> loadUserBalanceCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetBalanceLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    BalanceBean balanceBean = new Gson().fromJson(data, BalanceBean.class);
                    if (balanceBean.code == 10000) {
                        if (mDepositView != null) {
                            mDepositView.showUserBalanceSuccess(balanceBean.getResultObject());
                        } else if (mAssureView != null) {
                            mAssureView.showUserBalanceSuccess(balanceBean.getResultObject());
                        }
                        return;
                    } else {
                        hint = balanceBean.message;
                    }
                } catch (Exception e) {
                }
            }

            // Unlike the other shared callbacks, this error branch has no null check on the assure
            // view, so it goes to it whenever no deposit view is set.
            if (mDepositView != null) {
                mDepositView.showError(hint);
            } else {
                mAssureView.showError(hint);
            }
        }
    };

    /**
     * Assure-only: serves doAgreeRefundReturn through AgreenRefundLoader and reads the reply as a
     * RefundReasonBean.
     */
    private YBLoaderCallbacks<String> refundReturnGoodsCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AgreenRefundLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    RefundReasonBean refundReasonBean = new Gson().fromJson(data, RefundReasonBean.class);
                    if (refundReasonBean.code == 10000) {
                        mAssureView.showRefundReturnGoodsSuccess();
                        return;
                    } else {
                        hint = refundReasonBean.message;
                    }
                } catch (Exception e) {
                }
            }
            mAssureView.showError(hint);
        }
    };

    /**
     * Serves doAgreeReturnGoods through RefundAddressLoader; it parses the reply the same way as
     * the previous callback and differs only in the success hook.
     */
    private YBLoaderCallbacks<String> returnGoodsCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new RefundAddressLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    RefundReasonBean refundReasonBean = new Gson().fromJson(data, RefundReasonBean.class);
                    if (refundReasonBean.code == 10000) {
                        mAssureView.showReturnGoodsSuccess();
                        return;
                    } else {
                        hint = refundReasonBean.message;
                    }
                } catch (Exception e) {
                }
            }
            mAssureView.showError(hint);
        }
    };

    /**
     * Serves doCancelRefund through CancelOperateLoader, reading the reply as a CancelOrderBean
     * like the assure cancel callback.
     */
    private YBLoaderCallbacks<String> cancelRefundCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelOperateLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String hint = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    CancelOrderBean mCancelOrderBean = new Gson().fromJson(data, CancelOrderBean.class);
                    if (mCancelOrderBean.code == 10000) {
                        mAssureView.showCancelRefundSuccess();
                        return;
                    } else {
                        hint = mCancelOrderBean.message;
                    }
                } catch (Exception e) {
                }
            }
            mAssureView.showError(hint);
        }
    };

    /**
     * Deposit-screen constructor; it leaves mAssureView null, so use only the deposit and shared
     * requests with it.
     */
    public CommonOrderPresenter(Context context, LoaderManager loaderManager, CommonOrderContract.DepositView depositView) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mDepositView = depositView;
    }

    /**
     * Assure-screen constructor; it leaves mDepositView null, so the shared callbacks route to the
     * assure view.
     */
    public CommonOrderPresenter(Context context, LoaderManager loaderManager, CommonOrderContract.AssureView assureView) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mAssureView = assureView;
    }

    //------------------------------定金相关------------------------------//
    @Override
    public void cancelDepositOrder(String ordersId, String value) {
        Bundle args = new Bundle();
        args.putString("ordersId", ordersId);
        args.putString("dealExplain", value);
        // The callback's hashCode is the loader id, so calling this again restarts the same loader
        // with new args instead of adding a second one, and a repeat before the reply arrives
        // supersedes the earlier request.
        mLoaderManager.restartLoader(cancelDepositOrderCallback.hashCode(), args, cancelDepositOrderCallback);
    }

    //------------------------------担保交易相关------------------------------//
    @Override
    public void cancelOrConfirmAssureOrder(Bundle args) {
        // The caller's Bundle goes to the loader unchanged, so its keys must match what that
        // loader expects.
        mLoaderManager.restartLoader(cancelAssureOrderCallback.hashCode(), args, cancelAssureOrderCallback);
    }

    @Override
    public void getCancelOrderReason(Bundle bundle) {
        mLoaderManager.restartLoader(getCancelOrderReasonCallback.hashCode(), bundle, getCancelOrderReasonCallback);
    }

    @Override
    public void viewOrderFailedReason(Bundle bundle) {
        mLoaderManager.restartLoader(viewOrderFailedReasonCallback.hashCode(), bundle, viewOrderFailedReasonCallback);
    }

    @Override
    public void remindDelivery(Bundle args) {
        mLoaderManager.restartLoader(remindDeliveryCallback.hashCode(), args, remindDeliveryCallback);
    }

    @Override
    public void getUserBalance() {
        Bundle bundle = new Bundle();
        // Fixed ctype argument for the balance loader; callers cannot change it.
        bundle.putString("ctype", "pwdToken");
        mLoaderManager.restartLoader(loadUserBalanceCallback.hashCode(), bundle, loadUserBalanceCallback);

    }

    @Override
    public void doAgreeRefundReturn(Bundle args) {
        // Like every request method here, this restarts the loader keyed by its own callback, so
        // only the latest call's reply reaches the view.
        mLoaderManager.restartLoader(refundReturnGoodsCallback.hashCode(), args, refundReturnGoodsCallback);
    }

    @Override
    public void doAgreeReturnGoods(Bundle args) {
        mLoaderManager.restartLoader(returnGoodsCallback.hashCode(), args, returnGoodsCallback);
    }

    @Override
    public void doCancelRefund(Bundle args) {
        mLoaderManager.restartLoader(cancelRefundCallback.hashCode(), args, cancelRefundCallback);
    }
}

/*
 * Runs the complaint requests through LoaderManager and turns each JSON reply into a call on the
 * view. Each public method restarts the loader whose id is its callback's hashCode, so a repeated
 * call replaces the earlier request. Every callback parses the reply with Gson and treats code
 * 10000 as success. Otherwise it reports the server message, or a default string for an empty or
 * unparsable reply. The SView constructor serves the reason, detail and save requests, and the
 * DView constructor serves cancel and details.
 */
package com.norvetra.app.module.complaint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.wode.bean.ComplainInfoBean;
import com.norvetra.app.wode.bean.MyPleadBean;
import com.norvetra.app.wode.loader.CancelComplaintLoader;
import com.norvetra.app.wode.loader.CompalinCommitLoader;
import com.norvetra.app.wode.loader.ComplaintsInfoLoader;
import com.norvetra.app.wode.loader.MyPleadLoader;
import com.norvetra.app.norvetra.bean.RefundReasonBean;
import com.norvetra.app.norvetra.loader.DataDictionaryLoader;

import java.util.List;

public class ComplaintPresenter implements ComplaintContract.Presenter {
    private Context mContext;
    private LoaderManager mLoaderManager;
    private ComplaintContract.SView mSView;
    private ComplaintContract.DView mDView;

    /**
     * Sets only mSView, so the cancel and details callbacks, which call mDView, need a presenter
     * built with the other constructor.
     */
    ComplaintPresenter(Context context, LoaderManager loaderManager, ComplaintContract.SView view) {
        mContext = context;
        mLoaderManager = loaderManager;
        mSView = view;
    }

    public ComplaintPresenter(Context context, LoaderManager loaderManager, ComplaintContract.DView view) {
        mContext = context;
        mLoaderManager = loaderManager;
        mDView = view;
    }

    @Override
    public void getComplaintReason(Bundle bundle) {
        // restartLoader drops any loader already running under this id and starts a new one with
        // the new bundle, so only the latest reply arrives.
        mLoaderManager.restartLoader(loadReasonCallback.hashCode(), bundle, loadReasonCallback);
    }

    @Override
    public void getOrderDetail(Bundle bundle) {
        mLoaderManager.restartLoader(loadComplaintsInfoCallback.hashCode(), bundle, loadComplaintsInfoCallback);
    }

    @Override
    public void saveComplaint(Bundle bundle) {
        mLoaderManager.restartLoader(saveComplaintInfoCallback.hashCode(), bundle, saveComplaintInfoCallback);
    }

    @Override
    public void cancelComplaint(Bundle bundle) {
        mLoaderManager.restartLoader(cancelComplaintCallback.hashCode(), bundle, cancelComplaintCallback);
    }

    @Override
    public void getComplaintDetails(Bundle bundle) {
        mLoaderManager.restartLoader(loadComplaintDetailsCallback.hashCode(), bundle, loadComplaintDetailsCallback);
    }

    private LoaderManager.LoaderCallbacks<String> loadReasonCallback = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DataDictionaryLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The default message covers an empty reply and a parse exception; only code 10000
            // with a parsed result returns early.
            String errorInfo = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    RefundReasonBean result = new Gson().fromJson(data, RefundReasonBean.class);
                    if (result.code == 10000) {
                        mSView.showComplaintReasonList(result.getResultList());
                        return;
                    } else {
                        errorInfo = result.message;
                    }
                } catch (Exception e) {
                }
            }
            mSView.showError(errorInfo);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<String> loadComplaintsInfoCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new ComplaintsInfoLoader(mContext, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Here, success also needs a non-empty resultList; a reply with code 10000 but no
            // entries ends at the default error.
            String errorInfo = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    ComplainInfoBean result = new Gson().fromJson(data, ComplainInfoBean.class);
                    if (result.code == 10000) {
                        List<ComplainInfoBean.ResultListBean> resultList = result.resultList;
                        if (resultList != null && !resultList.isEmpty()) {
                            // Only the first entry of the list is shown.
                            mSView.showComplaintInfo(resultList.get(0));
                            return;
                        }
                    } else {
                        errorInfo = result.message;
                    }
                } catch (Exception e) {
                }
            }
            mSView.showError(errorInfo);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<String> saveComplaintInfoCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CompalinCommitLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorInfo = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean returnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (returnBean.code == 10000) {
                        mSView.showSaveComplaintResult(returnBean);
                        return;
                    } else {
                        errorInfo = returnBean.message;
                    }
                } catch (Exception e) {
                }
            }
            mSView.showError(errorInfo);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<String> cancelComplaintCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelComplaintLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorInfo = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean returnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // Reports to mDView, so this request is meant for a presenter built with the
                    // DView constructor.
                    if (10000 == returnBean.code) {
                        mDView.showCancelComplaintResult(returnBean);
                        return;
                    }else{
                        errorInfo=returnBean.message;
                    }
                } catch (Exception e) {

                }
            }
            mDView.showError(errorInfo);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<String> loadComplaintDetailsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyPleadLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorInfo = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    MyPleadBean returnBean = new Gson().fromJson(data, MyPleadBean.class);
                    if (10000 == returnBean.code) {
                        // Passes the whole parsed bean to the details view rather than a single
                        // entry.
                        mDView.showComplaintDetails(returnBean);
                        return;
                    }else {
                        errorInfo=returnBean.message;
                    }
                } catch (Exception e) {

                }
            }
            mDView.showError(errorInfo);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

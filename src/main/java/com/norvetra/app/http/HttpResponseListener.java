/*
 * Acts as NoHttp's response listener on behalf of an HttpListener. onStart shows an optional
 * ProgressDialog, onSucceed and onFailed forward to the wrapped listener only while canDeliver
 * holds, and onFinish closes the dialog. The dialog exists only when an activity is given and
 * isLoading is true. Canceling the dialog cancels the request, which in turn stops delivery.
 */
package com.norvetra.app.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.norvetra.app.HttpListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Hands NoHttp callbacks on to an HttpListener, optionally showing a wait dialog while the request
 * runs; nothing is delivered once the request is canceled or the activity is finishing.
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    private final Activity mActivity;
    private final Request<T> mRequest;
    private final HttpListener<T> mListener;
    private ProgressDialog mDialog;

    public HttpResponseListener(Activity activity, Request<T> request, HttpListener<T> listener,
                                boolean canCancel, boolean isLoading) {
        mActivity = activity;
        mRequest = request;
        mListener = listener;
        if (activity != null && isLoading) {
            mDialog = new ProgressDialog(activity);
            // canCancel decides whether the back key can cancel the dialog, and with it the
            // request.
            mDialog.setCancelable(canCancel);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRequest.cancel();
                }
            });
        }
    }

    /**
     * Returns false when there is no listener, when the request was canceled, or when the given
     * activity is finishing. A null activity never blocks delivery.
     */
    private boolean canDeliver() {
        return mListener != null && !mRequest.isCanceled()
                && (mActivity == null || !mActivity.isFinishing());
    }

    @Override
    public void onStart(int what) {
        // mActivity is non-null whenever mDialog exists, because the dialog is only built with an
        // activity. The dialog is not shown on a finishing activity or shown twice.
        if (mDialog != null && !mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        if (canDeliver()) {
            mListener.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (canDeliver()) {
            mListener.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {
        // Closes the dialog even when results were dropped, so a canceled or failed request also
        // removes it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

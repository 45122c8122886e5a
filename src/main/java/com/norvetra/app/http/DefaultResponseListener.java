package com.norvetra.app.http;

import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Adapter from NoHttp's response callbacks to an HttpListener. It drops success and failure
 * results once the request is canceled, but still reports finish.
 */
public class DefaultResponseListener<T> implements OnResponseListener<Result<T>> {

	private HttpListener<T> httpListener;

	private AbstractRequest<T> abstractRequest;

	/**
	 * abstractRequest must be non-null whenever httpListener is, since both result callbacks check
	 * its cancel state.
	 */
	public DefaultResponseListener(HttpListener<T> httpListener, AbstractRequest<T> abstractRequest) {
		this.httpListener = httpListener;
		this.abstractRequest = abstractRequest;
	}

	@Override
	public void onStart(int what) {

	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSucceed(int what, Response<Result<T>> response) {
		if (httpListener != null) {
			if (!abstractRequest.isCanceled()) {
				// response.get() is the Result built by parseResponse, so a reply that failed to
				// parse still arrives here with success false.
				httpListener.onSucceed(what, response.get());
			}
		}
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onFailed(int what, Response<Result<T>> response) {
		Exception exception = response.getException();
		String errorMessage;
		if (exception instanceof TimeoutError) {
			errorMessage = "请求超时";
		}
		if (httpListener != null) {
			if (!abstractRequest.isCanceled()) {
				httpListener.onFailed(what);
			}
		}
	}

	@Override
	public void onFinish(int what) {
		// Runs whether or not the request was canceled.
		if (httpListener != null) {
			httpListener.onFinish(what);
		}
	}

}

/*
 * Receives a request's parsed Result, a failure identified only by its what code, and the finish.
 */
package com.norvetra.app.http;

public interface HttpListener<T> {
	void onSucceed(int what, Result<T> response);

	void onFailed(int what);
	
	void onFinish(int what);
}

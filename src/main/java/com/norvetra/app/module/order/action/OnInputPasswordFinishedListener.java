/*
 * Callback fired when password input ends, passing two strings: keyword and keyMd5.
 */
package com.norvetra.app.module.order.action;

public interface OnInputPasswordFinishedListener {

    void onInputPasswordFinished(String keyword, String keyMd5);
}

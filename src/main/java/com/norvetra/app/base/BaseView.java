/*
 * Declares the one error-message callback that view classes implement.
 */
package com.norvetra.app.base;

public interface BaseView {

    void showError(String error);

}

/*
 * Shows a PopEnterPassword popup at the bottom of an activity's screen, after hiding the soft
 * keyboard. The Builder supplies the activity, the finish listener, an action string and the
 * anchor view. The action string is passed to the popup to mark where it is shown. show() needs
 * both the action and the anchor view set beforehand.
 */
package com.norvetra.app.module.options;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvetra.app.module.order.action.OnInputPasswordFinishedListener;
import com.norvetra.app.wode.weight.PopEnterPassword;

public class PasswordOptions {
    private Activity context;//context
    public interface Action{
        String orderApplySuccess ="orderApplySuccess";
        /**
         * PopEnterPassword gets the string value, not the constant's name.
         */
        String PAY_BY_BALANCE ="orderApplySuccessAdapter";
        String CONFIRM ="confirm";
        String AGREE_REFUND ="agreeRefund";
        String applyForWithdrawal ="applyForWithdrawal";
    }

    private OnInputPasswordFinishedListener listener;//input listener
    private String action;//show where
    private View indicatorView;//indicator view


    private PasswordOptions(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.action = builder.action;
        this.indicatorView = builder.indicatorView;
    }

    //显示输入密码dialog
    public void show() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the decor view's token so it does not cover the popup.
        imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        PopEnterPassword popEnterPassword = new PopEnterPassword(context, action, listener);
        // indicatorView only supplies the window to attach to; the position comes from
        // bottom-center gravity with zero offsets, so it must not be null.
        popEnterPassword.showAtLocation(indicatorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static class Builder {
        private Activity context;//context
        private OnInputPasswordFinishedListener listener;//input listener
        private String action;//show where
        private View indicatorView;//indicator view

        /**
         * An Activity is required because show() uses its window and input method service.
         */
        public Builder(Activity context, OnInputPasswordFinishedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        //setAction
        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        //setIndicatorView
        public Builder setIndicatorView(View indicatorView) {
            this.indicatorView = indicatorView;
            return this;
        }

        public PasswordOptions build() {
            return new PasswordOptions(this);
        }
    }
}

/*
 * Password-entry popup built around a PasswordView keyboard, which lowers the host activity window
 * alpha to 0.4 as soon as it is constructed. The cancel icon, the keyboard back key, an outside
 * touch and finished input each lead to dismiss, and the dismiss listener restores alpha to 1.
 * After input it waits 500 ms off the UI thread, dismisses on the UI thread, and then calls the
 * given listener. If there is no listener, it posts an EventMyAccountToWithdrawal with the isWhere
 * tag and the password for known tags.
 */
package com.norvetra.app.wode.weight;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norvetra.app.R;
import com.norvetra.app.event.EventMyAccountToWithdrawal;
import com.norvetra.app.module.order.action.OnInputPasswordFinishedListener;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.wode.listener.OnPasswordInputFinish;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 输入密码的弹框样式
 */

public class PopEnterPassword extends PopupWindow {
    // 弹出框上下文对象
    private Activity mContext;

    /**
     * 输入密码PopupWindow
     */
    public PopEnterPassword(final Activity context, final String isWhere,final OnInputPasswordFinishedListener listener) {
        super(context);
        this.mContext = context;
        // 初始化布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_enter_password,
                null);
        // 获取自定义键盘
        final PasswordView pwdView = (PasswordView) view
                .findViewById(R.id.pwd_view);
        // 完成keyboardView输入密码的监听
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(final String password) {
                // The 500 ms pause runs on a new thread so the UI thread is not blocked;
                // everything after it must go through runOnUiThread to touch views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // If the sleep is interrupted it ends early, and the dismiss and
                            // reporting below still run.
                            e.printStackTrace();
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissing also fires the OnDismissListener, which resets alpha
                                // again; the explicit reset below repeats that work.
                                PopEnterPassword.this.dismiss();
                                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                                params.alpha = 1f;
                                context.getWindow().addFlags(
                                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                context.getWindow().setAttributes(params);
                                // A non-null listener takes precedence: it gets the tag and the
                                // password, and no EventBus event is posted.
                                if (listener != null){
                                    listener.onInputPasswordFinished(isWhere,password);
                                    return;
                                }
                                // The tags confirm, orderApplySuccess, applyForWithdrawal,
                                // orderApplySuccessAdapter and agreeRefund all post the same event
                                // type, which differs only by the tag it carries. Any other tag
                                // posts nothing, so the password is dropped.
                                if ("confirm".equals(isWhere)){
                                    //去提现的时候
                                    EventBus.getDefault().post(new EventMyAccountToWithdrawal(isWhere,password));

                                }else if ("orderApplySuccess".equals(isWhere)){
                                    // 退款的情况
                                    EventBus.getDefault().post(new EventMyAccountToWithdrawal(isWhere,password));
                                }else if ("applyForWithdrawal".equals(isWhere)){
                                    //首页的申请提现的情况
                                    EventBus.getDefault().post(new EventMyAccountToWithdrawal(isWhere,password));
                                }else if ("orderApplySuccessAdapter".equals(isWhere)){
                                    //退款的adapter
                                    EventBus.getDefault().post(new EventMyAccountToWithdrawal(isWhere,password));
                                }else if ("agreeRefund".equals(isWhere)){
                                    //退款的adapter
                                    EventBus.getDefault().post(new EventMyAccountToWithdrawal(isWhere,password));
                                }
                            }
                        });

                    }
                }).start();

            }
        });
        // 设置一系列点击监听
        pwdView.getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cancel icon clears the shared Constants.CONFIRMSTATE flag; the other
                // ways of closing leave it as it was.
                Constants.CONFIRMSTATE = false;
                // 点击关闭按钮关闭popupWindow
                PopEnterPassword.this.dismiss();
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(params);
            }
        });

        //设置回退的监听
        pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard back key closes the popup without reporting a password and without
                // changing CONFIRMSTATE.
                PopEnterPassword.this.dismiss();
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(params);
            }
        });
        // 设置view
        this.setContentView(view);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen width, with the height fitted to the password layout.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.pop_add_ainm);
        // Alpha is lowered while the popup is constructed, before it is shown, so whoever builds
        // it should show it or dismiss it to restore the window.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.4f;
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(params);
        // 设置可触摸
        this.setTouchable(true);
        // 设置背景图片
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击其他地方可以消失
        this.setOutsideTouchable(true);
        // Applies the size, focus and touch settings made above to the popup.
        this.update();
        // This is the one reset that runs on every dismissal, including an outside touch, which
        // has no handler of its own.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(params);
            }
        });

    }
}

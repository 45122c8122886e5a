/*
 * Shows a full-width popup at the top of an activity with a title and a message, dimming the
 * activity window while it is open. The constructor inflates the layout and sets up the
 * PopupWindow, so build() alone prepares it. showPopupWindow() lowers the window alpha to 0.8 and
 * restores it when the popup is dismissed. The Context is cast to Activity when showing and
 * dismissing, so it must be an Activity.
 */
package com.norvetra.app.module.options;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvetra.app.R;

/**
 * permission popupWindow
 */
public class PermissionPopupOptions {

    private Context mContext;//context
    private PopupWindow mPopupWindow;//PopupWindow
    private View mRootView;//root view

    private String mTitle;//title
    private String mMessage;//message


    private PermissionPopupOptions(Builder builder) {
        mContext = builder.context;
        mTitle = builder.title;
        mMessage = builder.message;
        // Title and message are written into the views here, so they are fixed once build()
        // returns.
        initPopupWindow();
    }

    private void initPopupWindow() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_permission_dlg_options, null);
        mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //初始化window style
        initWindowStyle();
        //初始化view
        initView(mRootView);
    }

    //初始化window style
    private void initWindowStyle() {
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹窗宽度
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹窗高度自适应
        mPopupWindow.setFocusable(true);//设置弹窗获取焦点
        // With focus and outside touches enabled, back and a touch outside can dismiss the popup,
        // which runs the listener set in showPopupWindow.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();//更新弹窗
    }

    //弹出PopupWindow
    public void showPopupWindow() {
        // PopupWindow relies on a background drawable on older platform levels for outside touches
        // and back to dismiss it; this one is fully transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        backgroundAlpha((Activity) mContext, 0.80f);
        // The alpha is restored on every dismissal path, so the activity does not stay dimmed.
        mPopupWindow.setOnDismissListener(() -> {
            backgroundAlpha((Activity) mContext, 1.0f);
        });
        mPopupWindow.setAnimationStyle(R.style.pop_add_ainm);
        mPopupWindow.showAtLocation(mRootView, Gravity.TOP, 0, 0);// 设置窗口在界面中的位置
    }

    //背景透明度
    private void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // alpha applies to the whole activity window, not to the popup.
        lp.alpha = alpha;
        // The dim flag is set while the window is dimmed and cleared when full alpha is restored.
        if (alpha < 1.0f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    //初始化View
    private void initView(View view) {
        //set title
        setTextViewInfo(view.findViewById(R.id.tv_title), mTitle);
        //set message
        setTextViewInfo(view.findViewById(R.id.tv_message), mMessage);
    }

    //set text view info: text
    private void setTextViewInfo(TextView view, String text) {
        // A null title or message shows as empty text; the view stays visible.
        view.setText(text);
    }

    //dismiss
    public void dismiss(){
        if(null != mPopupWindow){
            Window mWindow = ((Activity)mContext).getWindow();
            // The dim flag is cleared here, and the dismiss listener then restores alpha to 1.0 if
            // showPopupWindow set it.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mPopupWindow.dismiss();
        }

    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        //dialog show title text
        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        //dialog message text hint
        public Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        /**
         * Building inflates and sets up the popup; call showPopupWindow() to display it.
         */
        public PermissionPopupOptions build() {
            return new PermissionPopupOptions(this);
        }
    }
}

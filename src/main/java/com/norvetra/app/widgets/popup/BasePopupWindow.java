/*
 * Provides the shared base for the app's popups: subclasses supply a layout, a width, optionally a
 * height, and view setup. The constructor inflates the layout as the content view. initPopupWindow
 * applies size, focus and outside-touch closing, then calls initView. showPopupWindow dims the
 * host activity, places the popup against an anchor, and restores full brightness when the popup
 * closes. Three listener types are kept for subclasses to fire: action and dismiss events, album
 * picks and folder picks.
 */
package com.norvetra.app.widgets.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norvetra.app.images.bean.Bucket;
import com.norvetra.app.images.entity.LocalMediaFolder;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    //上下文
    protected Context mContext;
    //视图
    private View mPopupView;
    //事件监听
    protected OnActionClickListener mListener;
    protected OnSelectedAlbumClickListener mAlbumListener;
    protected OnSelectedFolderClickListener mFolderListener;

    public interface OnActionClickListener {
        void onDismiss();
        void onActionClick(int position, String text, String tag);
    }

    public interface OnSelectedAlbumClickListener{
        void onSelectedAlbumClick(Bucket bucket);
    }

    public interface OnSelectedFolderClickListener{
        void onSelectedFolderClick(LocalMediaFolder folder);
    }

    public void setOnActionClickListener(OnActionClickListener listener){
        this.mListener = listener;
    }

    public void setOnSelectedAlbumClickListener(OnSelectedAlbumClickListener listener){
        this.mAlbumListener = listener;
    }

    public void setOnSelectedFolderClickListener(OnSelectedFolderClickListener listener){
        this.mFolderListener = listener;
    }

    //构造方法
    public BasePopupWindow(Context context) {
        this.mContext = context;
        // getLayoutId runs inside the constructor, before subclass fields are assigned, so
        // implementations must return a constant and must not read their own state.
        this.mPopupView = LayoutInflater.from(mContext).inflate(this.getLayoutId(), null);
        this.setContentView(this.mPopupView);
    }

    //初始化窗口样式
    public void initPopupWindow(){
        this.initWindowStyle();
        this.initView(this.mPopupView);
    }

    //初始化窗口属性
    private void initWindowStyle(){
        this.setWidth(calcWidth());
        this.setHeight(calcHeight());
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it.
        // Closing then runs the dismiss listener installed by showPopupWindow.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
    }

    public void showPopupWindow(View anchor){
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // mContext must be an Activity here. The dim is applied before showing and is undone only
        // by the dismiss listener below.
        backgroundAlpha((Activity)mContext, 0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity)mContext, 1.0f);
                if(mListener != null){
                    mListener.onDismiss();
                }
            }
        });

        // Places the popup with its left edge at the anchor's right edge, 10 px below the anchor's
        // bottom.
        showAsDropDown(anchor, anchor.getWidth(), 10);
    }

    /**
     * 动态改变背景透明度
     * @param activity
     * @param alpha  0.0f-1.0f
     */
    private void backgroundAlpha(Activity activity, float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Any alpha below 1 also adds the dim-behind flag, and exactly 1 clears it, so the calls
        // from show and dismiss switch the effect on and off.
        if (alpha < 1.0f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    //获取布局Id
    protected abstract int getLayoutId();

    //初始化组件和相关数据，子类必须重写
    protected abstract void initView(View mPopupView);

    //计算高度
    protected int calcHeight(){
        // Subclasses that don't override this size to their content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    //计算宽度
    protected abstract int calcWidth();
}

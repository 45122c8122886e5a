/*
 * Abstract base for the app's dialogs: it wraps a subclass layout in a shared frame that has a
 * title row, a close icon, a confirm button and a content container, and shows it in an
 * AlertDialog. showDialog stores the PayParameter, builds the frame, inflates getDialogLayoutId
 * into the container, lets initView bind views, and wires close and confirm. It then shows the
 * dialog and sizes its window from createWindowAttr. Subclasses customise the dialog through
 * overridable hooks and read the listener fields that callers fill through the setters. By default
 * the window spans the full width at the bottom and can be cancelled.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvetra.app.R;
import com.norvetra.app.module.filter.OnSelectedCompleteListener;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.Map;

public abstract class BaseDialog {
    protected TextView mTitleView;
    protected Context mContext;
    protected AlertDialog mAlertDialog;
    /**
     * Package-private so that subclasses in this package can hide or restyle the shared confirm
     * button and close icon.
     */
    Button mButtonView;
    ImageView mCloseView;
    private LayoutInflater mInflater;
    private View mTitleContainer;

    OnSelectedCompleteListener mSelectedFilterCompleteListener;
    OnConfirmClickListener mConfirmListener;
    OnPayItemSelectedListener mSelectedListener;
    OnActionClickListener onActionClickListener;
    OnSureClickListener mOnSureClickListener;
    OnCloseClickListener mOnCloseClickListener;
    protected PayParameter mParameter;

    public void setOnSelectedFilterCompleteListener(OnSelectedCompleteListener selectedFilterCompleteListener) {
        mSelectedFilterCompleteListener = selectedFilterCompleteListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    public void setOnPayItemSelectedListener(OnPayItemSelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.onActionClickListener = listener;
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.mOnSureClickListener = onSureClickListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(PayParameter payParameter);
    }

    public interface OnSureClickListener {
        void onSureClick(Map<String, String> map);
    }

    public BaseDialog(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Each call builds a new frame and a new AlertDialog, replacing mAlertDialog and the shared
     * view fields.
     */
    public void showDialog(PayParameter parameter) {
        mParameter = parameter;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialogContentView = mInflater.inflate(R.layout.layout_base_dialog, null);
        dialogContentView.setBackgroundResource(getAlertDialogBackgroundResId());

        mTitleContainer = dialogContentView.findViewById(R.id.rl_title);
        mTitleContainer.setVisibility(setTitleContainer());
        mCloseView = dialogContentView.findViewById(R.id.iv_close_dialog);
        mTitleView = dialogContentView.findViewById(R.id.tv_title);
        mButtonView = dialogContentView.findViewById(R.id.id_btn_confirm_action);
        mButtonView.setBackgroundResource(getButtonBackgroundResId());//set Button Background

        LinearLayout container = dialogContentView.findViewById(R.id.id_ll_dialog_content);
        mInflater.inflate(getDialogLayoutId(), container, true);

        // initView runs before mAlertDialog exists, so subclasses may use mParameter and the frame
        // views here but not the dialog itself. The click wiring that follows replaces any
        // listener initView set on the close icon or the confirm button.
        initView(dialogContentView);
        onClickView();

        mAlertDialog = builder.create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // A transparent window background and zero decor padding leave the frame's own background
        // drawable as the visible shape, reaching the window edges.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The content view is set on the window after show, so the builder never supplies a layout
        // of its own.
        mAlertDialog.getWindow().setContentView(dialogContentView);
        BaseDialog.WindowAttr attr = createWindowAttr();
        mAlertDialog.setCanceledOnTouchOutside(attr.isCancel);
        mAlertDialog.setCancelable(attr.isCancel);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // The height hook receives the attributes before width and gravity are set, and all of
        // them are applied together.
        setWindowHeight(attributes);
        attributes.width = attr.width;
        attributes.gravity = attr.gravity;
        window.setAttributes(attributes);
        // Called last, so subclasses see a window that is already created and shown.
        fixedSoftKeyBoard();
    }

    private void onClickView() {
        mCloseView.setOnClickListener(v -> clickCloseBtn());
        mButtonView.setOnClickListener(v -> clickConfirmButton());
    }

    protected void clickCloseBtn() {
        mAlertDialog.dismiss();
    }

    protected void fixedSoftKeyBoard() {
    }

    public void updateTitleView(String titleStr) {

        // Null or empty text hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(titleStr)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(titleStr);
        }
    }

    protected BaseDialog.WindowAttr createWindowAttr() {
        return new BaseDialog.WindowAttr(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM, true);
    }

    protected void setWindowHeight(WindowManager.LayoutParams attributes) {

    }

    /**
     * Returns a View visibility constant that is applied to the whole title row.
     */
    protected int setTitleContainer() {
        return View.VISIBLE;
    }

    protected abstract int getDialogLayoutId();

    protected abstract void clickConfirmButton();

    protected abstract void initView(View conentView);

    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape4;
    }

    protected int getButtonBackgroundResId() {
        return R.color.redMain;
    }

    /**
     * Window settings a subclass returns from createWindowAttr. width is in pixels or a
     * LayoutParams constant, and isCancel controls both back-key and outside-touch cancelling.
     */
    protected static class WindowAttr {
        protected int width; //windows width
        protected int gravity;//show location
        boolean isCancel; // is cancel dialog on touch outside

        WindowAttr(int width, int gravity, boolean isCancel) {
            this.width = width;
            this.gravity = gravity;
            this.isCancel = isCancel;
        }
    }


    public interface OnPayItemSelectedListener {
        void onSelectedPaymode(PayParameter parameter);
    }

    public interface OnActionClickListener {
        void onActionClick(String type, String parameter);
    }

    public interface OnCloseClickListener {
        void onCloseClick(Map<String, String> map, AlertDialog alertDialog);
    }

    public static interface PayFrom {
        String SHOPPING_CART_CONFIRM = "shoppingCartConfirm";
        String SHOPPING_CART_ORDER = "shoppingCartOrder";
    }
}

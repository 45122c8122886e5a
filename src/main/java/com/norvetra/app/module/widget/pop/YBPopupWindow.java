/*
 * Shows PWItemBean rows in a focusable drop-down window of a given width and dims the host
 * Activity while it is open. The constructor fills the list through PopupWindowAdapter and
 * forwards clicks to OnPopupItemClickListener. That listener must be set through
 * setOnPopupItemClickListener before the first click or dismissal, because both callbacks are
 * invoked without a null check.
 */
package com.norvetra.app.module.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.widget.ShowAllListView;

import java.util.List;

/**
 * 自定义PopupWindow
 */

public class YBPopupWindow extends PopupWindow {
    private int mPWWidth;
    private Context mContext;
    private OnPopupItemClickListener mPopupItemClickListener;

    private PopupWindowAdapter mPopAdapter;
    private List<PWItemBean> mMenuItems;
    private String mGravity;

    void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.mPopupItemClickListener = listener;
    }


    YBPopupWindow(Context context, List<PWItemBean> dataList, int pwWidth, int checkedState, String gravity) {
        super(context);
        this.mContext = context;
        this.mMenuItems = dataList;
        // Assigned before initWindowStyle runs, because setWidth reads it; otherwise the field
        // would still hold its default of 0.
        this.mPWWidth = pwWidth;
        this.mGravity = gravity;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_listview, null);
        setContentView(contentView);
        initWindowStyle();

        mPopAdapter = new PopupWindowAdapter(mContext, dataList, checkedState);
        ShowAllListView listView = contentView.findViewById(R.id.sg_view);
        listView.setAdapter(mPopAdapter);
        // Marks the clicked row before notifying the listener; in OptionsPopupWindow that listener
        // then dismisses the window.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mPopAdapter.updateItem(position);
            mPopupItemClickListener.onPopupItemClick(mMenuItems.get(position), position);
        });
    }

    private void initWindowStyle() {
        setWidth(mPWWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    /**
     * selectedPosition is a list position. The context must be an Activity, whose window is dimmed to
     * 0.80 alpha until dismissal.
     */
    public void showPopupWindow(View anchorView, int selectedPosition) {
        // Re-marks the requested row on every show, because clicks during an earlier showing
        // changed the adapter's index.
        mPopAdapter.updateItem(selectedPosition);
        setBackgroundDrawable(new ColorDrawable(0x000000));
        backgroundAlpha((Activity) mContext, 0.80F);
        // Restores full alpha and clears the dim flag, then lets the owner react to the closed
        // window.
        setOnDismissListener(() -> {
            backgroundAlpha((Activity) mContext, 1F);
            mPopupItemClickListener.onPopupDismissArrow();
        });
        // The x offset defaults to the anchor's width and is 0 only for LEFT; the y offset puts
        // the window 10 pixels below the anchor.
        int x = anchorView.getWidth();
        if (OptionsPopupWindow.Gravity.LEFT.equals(mGravity)) {
            x = 0;
        }

        showAsDropDown(anchorView, x, 10);
    }

    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // An alpha below 1 both lowers the window alpha and sets FLAG_DIM_BEHIND, while 1 clears
        // the flag, so the show and dismiss calls undo each other.
        if (bgAlpha < 1F) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    public interface OnPopupItemClickListener {
        void onPopupItemClick(PWItemBean itemBean, int position);
        void onPopupDismissArrow();
    }
}

/*
 * Guidance dialog offering three identity upgrade choices; each choice is reported as an
 * AuthUpgradeEnum to the listener given to the constructor, and then the dialog closes. Whether
 * identityNum is empty decides the info line, the label of the personal action, and whether that
 * action reports TO_PERSONAL or CHANGE_PERSONAL. The window is 320dp wide, centred, and cannot be
 * cancelled by the back key or an outside touch.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;

/**
 * @describe 实名认证升级指导框
 */

public class AuthUpgradeDialog extends BaseDialog implements View.OnClickListener {

    public enum AuthUpgradeEnum {
        TO_PERSONAL, CHANGE_PERSONAL, TO_CORPORATE, TO_DELETE
    }

    private String mIdentityNum;
    private TextView mContentView, mAuthInfoView, mToPersonalView;

    private OnUpgradeClickListener mListener;

    public interface OnUpgradeClickListener {
        void onUpgradeClick(AuthUpgradeEnum type);
    }

    public AuthUpgradeDialog(Context context, String identityNum, OnUpgradeClickListener l) {
        super(context);
        mIdentityNum = identityNum;
        mListener = l;
    }

    @Override
    protected void initView(View view) {
        mContentView = view.findViewById(R.id.tv_dlg_content);
        mAuthInfoView = view.findViewById(R.id.tv_auth_info);
        mToPersonalView = view.findViewById(R.id.tv_action_to_person);
        updateTitleView(mContext.getString(R.string.str_hint));
        mButtonView.setVisibility(View.GONE);
        // INVISIBLE hides the close icon but keeps its space in the title row; with the bottom
        // button also gone, only the three actions close the dialog.
        mCloseView.setVisibility(View.INVISIBLE);
        mContentView.setText(Html.fromHtml(mContext.getString(R.string.str_dlg_auth_upgrade_guide)));
        // An empty identity number gives a blank info line; otherwise the number is inserted into
        // the identity format string.
        mAuthInfoView.setText(Utils.isEmpty(mIdentityNum) ? "" : String.format(mContext.getString(R.string.str_dlg_auth_identity_name), mIdentityNum));
        mToPersonalView.setText(mContext.getString(Utils.isEmpty(mIdentityNum) ? R.string.str_action_to_personal : R.string.str_action_to_update_personal));
        view.findViewById(R.id.tv_action_to_person).setOnClickListener(this);
        view.findViewById(R.id.tv_action_to_corporate).setOnClickListener(this);
        view.findViewById(R.id.tv_action_to_delete).setOnClickListener(this);
    }

    @Override
    protected WindowAttr createWindowAttr() {
        // false turns off both back-key and outside-touch cancelling in BaseDialog.showDialog.
        return new WindowAttr(Utils.dp2px(mContext, 320f), Gravity.CENTER, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action_to_corporate:
                mListener.onUpgradeClick(AuthUpgradeEnum.TO_CORPORATE);
                break;
            case R.id.tv_action_to_person:
                AuthUpgradeEnum authEnum = Utils.isEmpty(mIdentityNum) ? AuthUpgradeEnum.TO_PERSONAL : AuthUpgradeEnum.CHANGE_PERSONAL;
                mListener.onUpgradeClick(authEnum);
                break;
            case R.id.tv_action_to_delete:
                mListener.onUpgradeClick(AuthUpgradeEnum.TO_DELETE);
                break;
        }
        // A click on any of the three wired actions is reported first, and only then does the
        // dialog close.
        mAlertDialog.dismiss();
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_auth_upgrade_guide;
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape_1_1;
    }


    @Override
    protected void clickConfirmButton() {

    }

    /**
     * Both helpers use mAlertDialog, which exists only after showDialog has run.
     */
    public boolean isShowDlg() {
        return mAlertDialog.isShowing();
    }

    public void dimissDlg() {
        mAlertDialog.dismiss();
    }
}

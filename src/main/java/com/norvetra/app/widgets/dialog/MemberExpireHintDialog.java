/*
 * Shows a non-cancelable member-expiry AlertDialog filled from stored preferences and routes its
 * three clickable views to listener actions and follow-up screens. showDialog reads the remaining
 * valid days and an optional JSON hint, and keeps the title and links in fields that onClick later
 * uses to open the activity page. Every click, whatever the view, records the remind day and
 * dismisses the dialog, so showDialog must run before any click.
 */
package com.norvetra.app.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.home.bean.ExpireInfoBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.activity.promotion.util.PromoteType;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;

/**
 * 会员过期的dialog
 */

public class MemberExpireHintDialog implements View.OnClickListener {
    private Context mContext;
    private OnActionListener mListener;
    private AlertDialog mMemberDialog;
    private String mTitle;
    private String mHrefUrl;
    private String mShareUrl;
    private String mValidDay;

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public MemberExpireHintDialog(Context context) {
        mContext = context;
    }

    public MemberExpireHintDialog showDialog() {
        View mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_member_expire_hint, null);
        TextView dlgTitle = mLayout.findViewById(R.id.tv_dlg_title);
        TextView dlgContent = mLayout.findViewById(R.id.tv_dlg_content);
        Button btnActivity = mLayout.findViewById(R.id.btn_activity);
        mLayout.findViewById(R.id.btn_renewal).setOnClickListener(this);
        mLayout.findViewById(R.id.iv_close_dlg).setOnClickListener(this);
        btnActivity.setOnClickListener(this);
        // Kept as the raw string, both for the content text and for the remind-day record written
        // on click.
        mValidDay = SharePreManager.getInstance().getMemberValidDay();
        dlgContent.setText(String.format(mContext.getString(R.string.str_member_expire_dg_content), mValidDay));
        String hintInfo = SharePreManager.getInstance().getMemberExpireHintInfo();
        // Without stored hint JSON the title keeps the layout text, the activity button keeps its
        // layout visibility, and the link fields stay null.
        if (!TextUtils.isEmpty(hintInfo)) {
            Gson gson = new Gson();
            ExpireInfoBean expireInfo = gson.fromJson(hintInfo, ExpireInfoBean.class);
            mTitle = expireInfo.title;
            dlgTitle.setText(String.format(mContext.getString(R.string.str_member_expire_dg_title), expireInfo.title));
            // The activity button shows only when isValid is exactly "Y".
            btnActivity.setVisibility("Y".equals(expireInfo.isValid) ? View.VISIBLE : View.GONE);
            mHrefUrl = expireInfo.hrefUrl;
            mShareUrl = expireInfo.shareUrl;
        }
        // show() precedes setContentView because the AlertDialog installs its own content on first
        // show.
        mMemberDialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        mMemberDialog.setCancelable(false);
        mMemberDialog.show();
        mMemberDialog.setContentView(mLayout);
        return this;
    }


    @Override
    public void onClick(View v) {
        // Navigation happens only when a listener is set. Without one, the click still records the
        // day and closes the dialog.
        if (null != mListener) {
            switch (v.getId()) {
                case R.id.btn_activity:
                    mListener.onActionClick(DlgAction.ACTIVITY);
                    AdvertUtils.start(mContext, PromoteType.ACTIVITY.getType(), "", mTitle,
                            mHrefUrl, mShareUrl, "Y", 0);
                    break;
                case R.id.btn_renewal:
                    mListener.onActionClick(DlgAction.RENEWAL);
                    MyMemberInfoActivity.start(mContext);
                    break;
                case R.id.iv_close_dlg:
                    mListener.onActionClick(DlgAction.CLOSE);
                    break;
            }
        }
        // A day string that does not parse, including null, is recorded as Integer.MIN_VALUE,
        // while "5" is recorded as 5.
        try {
            SharePreManager.getInstance().setMemberHintLastRemindDay(Integer.parseInt(mValidDay));
        } catch (Exception ex) {
            SharePreManager.getInstance().setMemberHintLastRemindDay(Integer.MIN_VALUE);
        }
        mMemberDialog.dismiss();

    }

    public interface OnActionListener {
        void onActionClick(String params);
    }

    /**
     * Action strings passed to OnActionListener, one for each clickable view.
     */
    public interface DlgAction {
        String ACTIVITY = "activity";
        String CLOSE = "close";
        String RENEWAL = "renewal";
    }
}

/*
 * Shows a full-screen dialog whose buttons close it or begin publishing a buy or a sell listing.
 * Each constructor stores the context and calls setLayout, which routes all three buttons to
 * onClick. A buy or sell tap passes two gates in order, login and then identity authentication. If
 * either gate fails, the user is sent to that flow; otherwise ReleaseGoodsActivity opens with the
 * matching type. Every tap ends by dismissing the dialog.
 */
package com.norvetra.app.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseDialog;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.publish.ReleaseGoodsActivity;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;

public class FullScreenDialog extends BaseDialog {
    /**
     * The constructor's context, used to launch activities from onClick.
     */
    private Context mContext;

    private ImageView iv_close_dialog,iv_buy,iv_sell;

    public FullScreenDialog(Context context) {
        super(context);
        this.mContext=context;
        setLayout();
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
        setLayout();
    }

    protected FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext=context;
        setLayout();
    }

    private void setLayout(){
        setContentView(R.layout.dialog_full_screen_1);
        iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);
        iv_buy = (ImageView) findViewById(R.id.iv_buy);
        iv_sell = (ImageView) findViewById(R.id.iv_sell);

        // Passing this works because the dialog itself is the click listener; onClick tells the
        // buttons apart by view id.
        iv_close_dialog.setOnClickListener(this);
        iv_buy.setOnClickListener(this);
        iv_sell.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;

            case R.id.iv_buy://我要买

                // Login is checked first, so a logged-out user goes to register or log in and
                // never reaches the authentication check.
                if (!SharePreManager.getInstance().getUserIsLogin()){
                    ActivityUtils.goRegisterAndLogin(mContext,true);
                    dismiss();
                    return;
                }
                if (!SharePreManager.getInstance().getIsOauth()) {
                    Intent intent= new Intent(mContext, IdentityAuthenticationActivity.class);
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    dismiss();
                    return;
                }
                ReleaseGoodsActivity.start(mContext,"N", BuySellTypeEnum.BUY.getValue(),null);
                dismiss();
                break;

            case R.id.iv_sell://我要卖
                if (!SharePreManager.getInstance().getUserIsLogin()){
                    ActivityUtils.goRegisterAndLogin(mContext,true);
                    dismiss();
                    return;
                }
                if (!SharePreManager.getInstance().getIsOauth()) {
                    Intent intent= new Intent(mContext, IdentityAuthenticationActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    dismiss();
                    return;
                }

                // Same gates as the buy branch; only the type value passed differs.
                ReleaseGoodsActivity.start(mContext,"N", BuySellTypeEnum.SELL.getValue(),null);
                dismiss();
                break;
        }
    }
}

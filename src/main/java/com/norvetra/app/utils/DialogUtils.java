/*
 * Shows a non-cancelable two-button confirmation dialog and reports only the positive button press
 * to the caller.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /**
     * Null or empty message and title are skipped, so no blank area appears; textLeft labels the
     * positive button, textRight the negative one.
     */
    public static void showConfirmDialog(Context context, String contentText, String title, String textLeft, String textRight, final DoClickListener doClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(contentText)) {
            builder.setMessage(contentText);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setPositiveButton(textLeft, new DialogInterface.OnClickListener() { //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A null listener means the button only dismisses; otherwise it always receives an
                // empty string.
                if(doClickListener!=null) {
                    doClickListener.onClick("");
                }
            }
        });
        builder.setNegativeButton(textRight, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Never notifies the listener.
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);//设置外部不可取消
        builder.create().show();
    }
}

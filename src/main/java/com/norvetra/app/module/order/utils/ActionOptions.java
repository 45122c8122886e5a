/*
 * Shows a one-column picker over a list of strings and, once the user picks an entry and confirms
 * it in a follow-up dialog, reports that string to a listener. The setters each return this, so a
 * call chain fills the fields. show() then reads them, which means Builder must run first to
 * supply the Context.
 */
package com.norvetra.app.module.order.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

public class ActionOptions {

    private Context context;
    private List<String> optionsList;
    private String title;
    private OnSelectedListener mListener;
    /**
     * Controls whether a touch outside the picker closes it; it stays true unless
     * setOutSideCancelable changes it.
     */
    private boolean cancelable = true;

    /**
     * Despite its name this is an instance setter and not a nested builder class; it only stores
     * the Context used by both the picker and the dialog.
     */
    public ActionOptions Builder(Context context) {
        this.context = context;
        return this;
    }

    public ActionOptions setList(List<String> list) {
        optionsList = list;
        return this;
    }

    public ActionOptions setOnSelectedLister(OnSelectedListener lister) {
        mListener = lister;
        return this;
    }

    public ActionOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionOptions setOutSideCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        // A null or empty list makes show() do nothing, so no picker appears.
        if (optionsList != null && optionsList.size() >= 1) {
            final OptionsPickerView pickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(final int options1, int option2, int options3, View view) {
                    // Picking an entry doesn't report it right away. A non-cancelable dialog opens
                    // first: its negative button just dismisses, and only the positive button
                    // passes the choice on.
                    new AlertDialog.Builder(context)
                            .setTitle("\u6e29\u99a8\u63d0\u793a")
                            .setMessage("\u60a8\u786e\u5b9a\u9700\u8981\u53d6\u6d88\u8ba2\u5355\uff1f\u4e00\u7ecf\u786e\u8ba4\u4e0d\u53ef\u66f4\u6539")
                            .setCancelable(false)
                            .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (mListener != null) {
                                        // The listener and list are read when confirm is pressed,
                                        // so options1 indexes the list held at that moment;
                                        // picking the third entry passes optionsList.get(2).
                                        mListener.onSelected(optionsList.get(options1));
                                    }
                                }
                            }).show();
                }
            }).setTitleText(title)
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .setOutSideCancelable(cancelable)
                    .build();
            // Only the first column is filled, which is why option2 and options3 are ignored.
            pickerView.setPicker(optionsList);
            pickerView.show();
        }
    }

    public interface OnSelectedListener {
        /**
         * callback select result
         *
         * @param result str
         */
        void onSelected(String result);
    }
}

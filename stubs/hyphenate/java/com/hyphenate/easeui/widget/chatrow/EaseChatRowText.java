// Stand-in for EaseUI's EaseChatRowText (unpublished, locally modified module): a text message row.
// Like the modified row layout, it carries a hidden hint view with id tv_intercept_hint when the app defines that id.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatRowText extends EaseChatRow {
    private int contentId;
    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        TextView content = new TextView(context);
        contentId = View.generateViewId();
        content.setId(contentId);
        bubbleLayout.addView(content);
        int hintId = getResources().getIdentifier("tv_intercept_hint", "id", context.getPackageName());
        if (hintId != 0) {
            TextView hint = new TextView(context);
            hint.setId(hintId);
            hint.setVisibility(View.GONE);
            bubbleLayout.addView(hint);
        }
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(contentId);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(EaseCommonUtils.getMessageDigest(message));
    }
}

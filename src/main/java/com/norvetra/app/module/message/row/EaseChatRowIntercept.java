/*
 * Renders a text chat message and shows a warning line under it when the text contains any
 * configured sensitive word. onSetUpView runs the base setup and then checks the message, and that
 * check uses the hint view bound in onFindViewById.
 */
package com.norvetra.app.module.message.row;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Utils;

public class EaseChatRowIntercept extends EaseChatRowText {
    private String[] sensitiveWords;
    TextView interceptView;

    public EaseChatRowIntercept(Context context, EMMessage message, int position, BaseAdapter adapter, String[] words) {
        super(context, message, position, adapter);
        sensitiveWords = words;
    }

    @Override
    public void onSetUpView() {
        super.onSetUpView();
        interceptKeyword();
    }

    @Override
    protected void onFindViewById() {
        super.onFindViewById();
        interceptView = findViewById(R.id.tv_intercept_hint);
    }

    private void interceptKeyword() {
        // The cast assumes a text body; any other body type throws ClassCastException.
        String content = ((EMTextMessageBody) message.getBody()).getMessage();
        // Empty text returns early and leaves the hint's visibility as it was.
        if (Utils.isEmpty(content)) {
            return;
        }
        boolean isIntercept = false;
        if (sensitiveWords != null && sensitiveWords.length > 0) {
            // Matching ignores case and spaces, so "Ab c" is checked as "abc". The words are
            // lowercased and stripped of spaces the same way.
            content = content.trim().toLowerCase().replaceAll(" ", "");
            for (String word : sensitiveWords) {
                String normalizedWord = word.toLowerCase().replaceAll(" ", "");
                // Empty words are skipped because contains("") is true for every string, so a
                // blank or space-only entry would flag every message.
                if (!normalizedWord.isEmpty() && content.contains(normalizedWord)) {
                    isIntercept = true;
                    break;
                }
            }
        }

        // Only the GONE and VISIBLE states are switched, so a hint set INVISIBLE keeps that state.
        // A null or empty word list hides the hint, the same as a message with no match.
        if (isIntercept) {
            interceptView.setText(SharePreManager.getInstance().get("keyChatHint"));
            if (interceptView.getVisibility() == View.GONE) {
                interceptView.setVisibility(View.VISIBLE);
            }
        } else {
            if (interceptView.getVisibility() == View.VISIBLE) {
                interceptView.setVisibility(View.GONE);
            }
        }
    }
}

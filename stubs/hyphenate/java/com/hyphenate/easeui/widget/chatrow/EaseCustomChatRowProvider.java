// Stand-in for EaseUI's EaseCustomChatRowProvider (unpublished module): lets the app supply its own message rows.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    /** 0 for a message without a custom row type. */
    int getCustomChatRowType(EMMessage message);

    /** The row for this message, or null to use the default row. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}

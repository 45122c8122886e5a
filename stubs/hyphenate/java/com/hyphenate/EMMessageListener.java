// Stand-in for the Hyphenate chat SDK's EMMessageListener: told about received and changed messages.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }

    /** Called when a message's state changes, e.g. when a sent message reaches the local store. */
    default void onMessageChanged(EMMessage message, Object change) {
    }
}

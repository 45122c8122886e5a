// Stand-in for the Hyphenate chat SDK's internal EMAMessage; the app only passes EMAChatType.SINGLE around.
package com.hyphenate.chat.adapter.message;

public class EMAMessage {
    public enum EMAChatType {
        SINGLE, GROUP, CHATROOM
    }
}

// Stand-in for the Hyphenate chat SDK's EMContactManager: only contact deletion, which drops the conversation.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {
    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void deleteContact(String username) throws HyphenateException {
        if (!client.isLoggedInBefore()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        client.chatManager().deleteConversation(username, true);
    }
}

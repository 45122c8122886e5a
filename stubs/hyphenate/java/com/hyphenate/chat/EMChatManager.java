// Stand-in for the Hyphenate chat SDK's EMChatManager: conversations kept in memory (no server).
// Sent messages go to the receiver's conversation; receiveMessages is the incoming path listeners see.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Stores the message in its conversation: SUCCESS when signed in, else FAIL. Listeners get onMessageChanged. */
    public void sendMessage(EMMessage message) {
        if (message == null || message.getTo() == null) {
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        message.setUnread(false);
        message.setStatus(client.isLoggedInBefore() ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        conversationFor(message.getTo()).appendMessage(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /** The incoming path: stores each message unread under its sender and tells the listeners. */
    public void receiveMessages(List<EMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (EMMessage message : messages) {
            if (message.getTo() == null) {
                message.setTo(client.getCurrentUser());
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            conversationFor(message.getFrom()).appendMessage(message);
        }
        List<EMMessage> received = Collections.unmodifiableList(new ArrayList<>(messages));
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(received);
        }
    }

    private synchronized EMConversation conversationFor(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** The conversation with this user, or null when nothing was exchanged. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Conversations already live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    synchronized void clear() {
        conversations.clear();
    }
}

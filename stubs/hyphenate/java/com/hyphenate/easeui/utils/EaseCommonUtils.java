// Stand-in for EaseUI's EaseCommonUtils (unpublished module): a user's index letter and a message's one-line digest.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {
    /** Upper-case first letter of the nickname (else user name) when it is A-Z, otherwise "#". */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname() != null && !user.getNickname().isEmpty() ? user.getNickname() : user.getUsername();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            char c = Character.toUpperCase(name.trim().isEmpty() ? ' ' : name.trim().charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }

    /** The text of a text message, otherwise a bracketed type tag such as "[图片]". */
    public static String getMessageDigest(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            default:
                return "[" + message.getType() + "]";
        }
    }
}

// Stand-in for the Hyphenate chat SDK's EMTextMessageBody: a text message's content.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Same form as the SDK's (txt:"..."), which the app's list trims to the bare text. */
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}

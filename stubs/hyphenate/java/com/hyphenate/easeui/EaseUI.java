// Stand-in for EaseUI's EaseUI (a locally modified, unpublished UI module over the Hyphenate chat SDK):
// starts the chat client and holds the user profile provider and the notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Starts the chat client once; later calls only answer true. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (notifier == null) {
            EMClient.getInstance().init(context, options);
            notifier = new EaseNotifier(context);
        }
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /** Shown name of a user: the provider's nickname, else the user name. */
    public String getDisplayName(String username) {
        EaseUser user = userProvider == null || username == null || username.isEmpty() ? null : userProvider.getUser(username);
        if (user != null && user.getNickname() != null && !user.getNickname().isEmpty()) {
            return user.getNickname();
        }
        return username;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}

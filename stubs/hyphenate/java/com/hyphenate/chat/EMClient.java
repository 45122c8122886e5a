// Stand-in for the Hyphenate chat SDK's EMClient: sign-in against accounts made with createAccount
// (none by default, so login is refused), plus the in-memory chat and contact managers.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final Map<String, String> accounts = new HashMap<>();
    private volatile String currentUser;
    private EMOptions options;
    private boolean debugMode;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.options = options == null ? new EMOptions() : options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /** Registers an account that login will accept. */
    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        if (TextUtils.isEmpty(password)) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "invalid password");
        }
        // Accounts exist only in this map, so they vanish with the process; the SDK's
        // createAccount registers the user on its server.
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        int code;
        String error;
        synchronized (this) {
            if (currentUser != null) {
                code = EMError.USER_ALREADY_LOGIN;
                error = "already logged in as " + currentUser;
            } else if (TextUtils.isEmpty(username)) {
                code = EMError.INVALID_USER_NAME;
                error = "invalid user name";
            } else if (TextUtils.isEmpty(password)) {
                code = EMError.INVALID_PASSWORD;
                error = "invalid password";
            } else if (!accounts.containsKey(username)) {
                code = EMError.USER_NOT_FOUND;
                error = "user not found";
            } else if (!password.equals(accounts.get(username))) {
                code = EMError.USER_AUTHENTICATION_FAILED;
                error = "wrong user name or password";
            } else {
                currentUser = username;
                code = 0;
                error = null;
            }
        }
        // The callback runs on the calling thread before login returns; the SDK's login is
        // asynchronous and checks the account against its server.
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    /** Signs out and drops the in-memory conversations of the signed-in user. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here and the callback fires at once on the calling thread; the
        // SDK's logout is asynchronous.
        synchronized (this) {
            currentUser = null;
            chatManager.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}

package com.norvetra.app.chat;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;
import com.norvetra.app.chat.db.UserDao;

import java.util.Hashtable;
import java.util.Map;

/**
 * Chat data source: contacts come from the local contact database; the app has no robot accounts.
 */
public class DemoModel {

    private final Context context;

    public DemoModel(Context context) {
        this.context = context;
    }

    public Map<String, EaseUser> getContactList() {
        return new UserDao(context).getContactList();
    }

    public Map<String, RobotUser> getRobotList() {
        return new Hashtable<String, RobotUser>();
    }
}

/*
 * Loader that saves one chat message, sending the stored user id with the chat id, content,
 * message type and tag from the Bundle.
 */
package com.norvetra.app.module.message.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * Description: 上传保存聊天记录
 */

public class ChatContentSaveLoader extends BaseLoader {

    public ChatContentSaveLoader(Context context, Bundle bundle) {
        super(context, "/fbusiness/json/saveChatContent");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Missing Bundle keys become empty strings.
        content.put("chatId", bundle.getString("chatId", ""));
        content.put("content", bundle.getString("content", ""));
        content.put("msgType", bundle.getString("msgType", ""));
        content.put("tag", bundle.getString("tag", ""));
        // Calling forceLoad in the constructor starts the request as soon as the loader is
        // created.
        forceLoad();
    }
}

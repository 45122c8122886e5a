/*
 * Puts the goods id from the bundle (an empty string when absent) into the request content for the
 * comment-header URL and starts loading at once through forceLoad.
 */
package com.norvetra.app.comment.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class CommentHeaderLoader extends BaseLoader {

    public CommentHeaderLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETCOMMENTHEADER;
        content.put("goodsId", args.getString("goodsId", ""));
        forceLoad();
    }
}

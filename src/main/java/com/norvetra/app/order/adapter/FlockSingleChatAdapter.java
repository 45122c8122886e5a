package com.norvetra.app.order.adapter;

import android.content.Context;

import com.norvetra.app.order.bean.FlockChatBean;
import com.norvetra.app.wode.adapter.ShareAdapter;

import java.util.List;

/**
 * Side list of the people of a group deal (rows and highlight from ShareAdapter).
 */
public class FlockSingleChatAdapter extends ShareAdapter {

    public FlockSingleChatAdapter(Context context, List<FlockChatBean.ResultObjectBean.UserListBean> list) {
        super(context, list);
    }

    /**
     * Highlights the open chat; isEvent is true when the list was reloaded after a new message, which keeps the
     * same highlight.
     */
    public void setSelect(int position, boolean isEvent) {
        setSelect(position);
    }
}

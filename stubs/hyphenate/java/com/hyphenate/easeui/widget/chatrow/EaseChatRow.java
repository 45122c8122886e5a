// Stand-in for EaseUI's EaseChatRow (unpublished module): one message row built in code, with the
// sender's name above a bubble whose content a subclass builds. Taps go to the chat fragment's helper.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment.EaseChatFragmentHelper;

public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected TextView usernickView;
    protected LinearLayout bubbleLayout;
    private EaseChatFragmentHelper helper;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setOrientation(VERTICAL);
        setPadding(pad, pad / 2, pad, pad / 2);
        usernickView = new TextView(context);
        addView(usernickView);
        bubbleLayout = new LinearLayout(context);
        bubbleLayout.setOrientation(VERTICAL);
        bubbleLayout.setPadding(pad, pad / 2, pad, pad / 2);
        addView(bubbleLayout);
        usernickView.setOnClickListener(v -> {
            if (helper != null) helper.onAvatarClick(this.message.getFrom());
        });
        usernickView.setOnLongClickListener(v -> {
            if (helper != null) helper.onAvatarLongClick(this.message.getFrom());
            return true;
        });
        bubbleLayout.setOnClickListener(v -> {
            if (helper != null) helper.onMessageBubbleClick(this.message);
        });
        bubbleLayout.setOnLongClickListener(v -> {
            if (helper != null) helper.onMessageBubbleLongClick(this.message);
            return true;
        });
        onInflateView();
        onFindViewById();
    }

    /** Adds the content views to bubbleLayout. */
    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /** Fills the content views from {@link #message}. */
    protected abstract void onSetUpView();

    public void setUpView(EMMessage message, int position, EaseChatFragmentHelper helper) {
        this.message = message;
        this.position = position;
        this.helper = helper;
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        // the sender's nickname as the sending app set it on the message, else the profile provider's
        String nick = message.getStringAttribute("ChatUserNick", "");
        usernickView.setText(nick.isEmpty() ? EaseUI.getInstance().getDisplayName(message.getFrom()) : nick);
        onSetUpView();
    }
}

// Stand-in for EaseUI's EaseConversationListFragment (unpublished module): a list built in code of the
// in-memory conversations, newest first, each with the user's name, last message and unread count.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    protected ListView conversationListView;
    private ConversationAdapter conversationAdapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationListView = new ListView(requireActivity());
        conversationAdapter = new ConversationAdapter();
        conversationListView.setAdapter(conversationAdapter);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        return conversationListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    public void refresh() {
        Activity activity = getActivity();
        if (activity != null && conversationAdapter != null) {
            activity.runOnUiThread(conversationAdapter::reload);
        }
    }

    private static long lastTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    private static class ConversationAdapter extends BaseAdapter {
        private List<EMConversation> conversations = new ArrayList<>();

        void reload() {
            List<EMConversation> list = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
            list.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
            conversations = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMConversation conversation = conversations.get(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);

            LinearLayout top = new LinearLayout(parent.getContext());
            TextView name = new TextView(parent.getContext());
            name.setText(EaseUI.getInstance().getDisplayName(conversation.conversationId()));
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            int unread = conversation.getUnreadMsgCount();
            TextView unreadView = new TextView(parent.getContext());
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            unreadView.setTextColor(Color.RED);
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            top.addView(unreadView);
            row.addView(top);

            TextView lastMessage = new TextView(parent.getContext());
            EMMessage last = conversation.getLastMessage();
            lastMessage.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last));
            lastMessage.setSingleLine(true);
            row.addView(lastMessage);
            return row;
        }
    }
}

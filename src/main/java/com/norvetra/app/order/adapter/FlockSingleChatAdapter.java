package com.norvetra.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.norvetra.app.R;
import com.norvetra.app.order.bean.FlockChatBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;

import java.util.List;

/**
 * Side list of the people of a group deal: avatar, nickname, unread dot; the open chat is highlighted.
 */
public class FlockSingleChatAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FlockChatBean.ResultObjectBean.UserListBean> mList;
    private int mSelected = -1;
    private boolean mShowUnread;

    public FlockSingleChatAdapter(Context context, List<FlockChatBean.ResultObjectBean.UserListBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Highlights the chat at position; showUnread (a new message arrived) also shows the unread dots of the others.
     */
    public void setSelect(int position, boolean showUnread) {
        mSelected = position;
        mShowUnread = showUnread;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flock_single_chat, parent, false);
            AutoUtils.auto(convertView);
            holder = new ViewHolder();
            holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.view_unread = convertView.findViewById(R.id.view_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlockChatBean.ResultObjectBean.UserListBean bean = mList.get(position);
        holder.tv_nickname.setText(bean.nickName);
        ImageUtils.loadRoundImage(bean.portrait, holder.iv_portrait, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        boolean selected = position == mSelected;
        convertView.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF2F2F2);
        int unread = 0;
        if (mShowUnread && !selected) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(bean.userId);
            unread = conversation == null ? 0 : conversation.getUnreadMsgCount();
        }
        holder.view_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_portrait;
        TextView tv_nickname;
        View view_unread;
    }
}

package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.norvetra.app.R;
import com.norvetra.app.event.EventMyMessageTypeCount;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.message.MessagePagerBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.activity.SingleChatActivity;
import com.norvetra.app.norvetra.bean.HxUserInfoBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat list rows: each row shows a user's avatar, nickname and time, plus the last message and
 * unread count from that user's local chat conversation.
 */
public class HxUserInfoAdapter extends RecyclerView.Adapter<HxUserInfoAdapter.HxUserInfoViewHolder> {

    private List<HxUserInfoBean.ResultListBean> mResultList;
    private Context mContext;
    private OnItemLongClickListener mOnItemLongClickListener;

    public void setData(List<HxUserInfoBean.ResultListBean> list) {
        this.mResultList = list;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener (OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void delete(int position);
    }

    public HxUserInfoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public HxUserInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat, parent, false);
        AutoUtils.auto(view);
        return new HxUserInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HxUserInfoViewHolder holder, final int position) {
        final HxUserInfoBean.ResultListBean resultListBean = mResultList.get(position);
        // Cleared first so a recycled row never keeps the previous user's message text.
        holder.tv_msgContent.setText("");
        EMConversation conversation;
        int unreadMsgCount = 0;
        // Any exception in this block is dropped. If reading the last message fails after the
        // unread count was read, the row still shows that count with empty content.
        try {
            conversation = EMClient.getInstance().chatManager().getConversation(resultListBean.userId);
            if (conversation != null) {
                unreadMsgCount = conversation.getUnreadMsgCount();
                EMMessage message = conversation.getLastMessage();
                String eventBody = message.getBody().toString();
                String eventType = message.getType().toString().trim();
                if(!TextUtils.isEmpty(eventBody)) {
                    switch (eventType) {
                        case "TXT":
                            // Shows the body's string form minus its first five characters and its
                            // last one. For example, a 12-character string shows characters 5 to
                            // 10.
                            holder.tv_msgContent.setText(eventBody.substring(5, eventBody.length() - 1));
                            break;
                        case "IMAGE":
                            holder.tv_msgContent.setText("[图片]");
                            break;
                        case "VOICE":
                            holder.tv_msgContent.setText("[语音]");
                            break;
                        // Other message types leave the content text empty.
                        default:
                            break;
                    }
                }else {
                    holder.tv_msgContent.setText("");
                }
            }
        } catch (Exception e) {
        }

        if (unreadMsgCount > 0) {
            holder.tv_chat_num.setVisibility(View.VISIBLE);
            // Capped for display, so 150 unread shows as "99".
            if (unreadMsgCount > 99) unreadMsgCount = 99;
            holder.tv_chat_num.setText(String.valueOf(unreadMsgCount));
        } else {
            holder.tv_chat_num.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //到聊天窗口
                String userId = SharePreManager.getInstance().getUserId();
                String journalistId = resultListBean.userId;
                // Tapping your own row shows a toast and returns before any chat screen or event.
                if (userId.equals(journalistId)) {
                    ToastUtil.showToast("自己不可以和自己聊天");
                    return;
                } else {
                    // Passed the new-task flag because mContext may not be an Activity.
                    SingleChatActivity.start(mContext, resultListBean.userId, resultListBean.portrait, resultListBean.nickName, null, null, null, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                EMConversation conversation;
                int unreadMsgCount = 0;
                // Read again at click time, since the count may have changed since bind.
                conversation = EMClient.getInstance().chatManager().getConversation(resultListBean.userId);
                if (conversation != null) {
                    unreadMsgCount = conversation.getUnreadMsgCount();
                }

                if (unreadMsgCount > 0) {
                    // Posts the unread count only when above zero. The count is not capped here,
                    // so 150 is posted as 150 even though the badge showed 99.
                    EventBus.getDefault().post(new EventMyMessageTypeCount(MessagePagerBean.MessageEnum.HX_CHAT.type, unreadMsgCount));
                }
                // Hides the badge at once without rebinding the row.
                holder.tv_chat_num.setVisibility(View.GONE);

            }
        });

        GlideUtils.loadPortraitCircleTransform(resultListBean.portrait, holder.iv_msgImg);
        holder.tv_time.setText(resultListBean.createTime);
        holder.tv_msgType.setText(resultListBean.nickName);
        holder.tv_msgTitle.setVisibility(View.GONE);

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    // Gets the position captured at bind time.
                    mOnItemLongClickListener.delete(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResultList != null ? mResultList.size() : 0;
    }

    public static class HxUserInfoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msgType;
        TextView tv_msgTitle;
        public TextView tv_time;
        ImageView iv_msgImg;
        TextView tv_chat_num;
        TextView tv_msgContent;

        HxUserInfoViewHolder(View view) {
            super(view);
            tv_msgType = (TextView) view.findViewById(R.id.tv_msgType);
            tv_msgTitle = (TextView) view.findViewById(R.id.tv_msgTitle);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_msgImg = (ImageView) view.findViewById(R.id.iv_msgImg);
            tv_chat_num = (TextView) view.findViewById(R.id.tv_chat_num);
            tv_msgContent = (TextView) view.findViewById(R.id.tv_msgContent);
        }
    }
}

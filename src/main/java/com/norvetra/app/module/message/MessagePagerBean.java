/*
 * Holds what one message tab needs: its fragment, a badge count and its message category. The
 * nested enum fixes each category's tab index, label and type key, and maps a type key back to its
 * index.
 */
package com.norvetra.app.module.message;

import androidx.fragment.app.Fragment;

public class MessagePagerBean {
    private Fragment fragment;
    private int badgeCount;
    private MessageEnum messageEnum;

    public MessagePagerBean(Fragment fragment, int badgeCount, MessageEnum messageEnum) {
        this.fragment = fragment;
        this.badgeCount = badgeCount;
        this.messageEnum = messageEnum;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public MessageEnum getMessageEnum() {
        return messageEnum;
    }

    public void setMessageEnum(MessageEnum messageEnum) {
        this.messageEnum = messageEnum;
    }

    public enum MessageEnum {
        HX_CHAT(0, "聊天信息", "chat"),
        DEAL(1, "交易信息", "deal"),
        SYSTEM(2, "系统信息", "sys");

        public int index;
        public String name;
        public String type;


        MessageEnum(int index, String name, String type) {
            this.index = index;
            this.name = name;
            this.type = type;
        }

        /**
         * Scans the categories for a matching type key and returns its index. For example, "deal"
         * gives 1, while null or an unknown key falls through to 0, the same index as HX_CHAT.
         */
        public static int getIndexByType(String type) {
            int coinName = 0;
            for (MessageEnum messageEnum : MessagePagerBean.MessageEnum.values()) {
                if (messageEnum.type.equals(type)) {
                    coinName = messageEnum.index;
                    break;
                }
            }
            return coinName;
        }
    }
}

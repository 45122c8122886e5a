package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvetra.app.R;
import com.norvetra.app.module.message.MessagePagerBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.BadgeView;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class MyMessageAdapter extends FragmentPagerAdapter {

    private List<MessagePagerBean> mMessagePagerList;
    private Context mContext;

    /**
     * Each entry supplies its own fragment, tab title and badge count; the list reference is kept,
     * not copied.
     */
    public MyMessageAdapter(Context context, @NonNull FragmentManager fm, List<MessagePagerBean> typeList) {
        super(fm);
        this.mContext = context;
        this.mMessagePagerList = typeList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMessagePagerList.get(position).getMessageEnum().name;
    }

    @Override
    public Fragment getItem(int position) {
        return mMessagePagerList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mMessagePagerList != null ? mMessagePagerList.size() : 0;
    }

    public View getTabItemView(int position) {
        // Builds a fresh tab view with a badge on every call.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null);
        AutoUtils.auto(view);
        TextView titleView = ((TextView) view.findViewById(R.id.textview));
        titleView.setText(getPageTitle(position));

        View targetView = view.findViewById(R.id.badgeview_target);
        BadgeView badgeView = new BadgeView(mContext);
        AutoUtils.auto(badgeView);
        badgeView.setTargetView(targetView);
        //偏差值
        badgeView.setBadgeMargin(0, 6, 0, 0);
        badgeView.setTextSize(10);
        badgeView.setText(formatBadgeNumber(mMessagePagerList.get(position).getBadgeCount()));

        return view;
    }

    /**
     * Converts the count to badge text: 0 or less gives null, 42 gives "42", and 100 or more gives
     * "99+".
     */
    private String formatBadgeNumber(int badgeCount) {
        String content;
        if (badgeCount <= 0) {
            return null;
        } else if (badgeCount < 100) {
            content = Integer.toString(badgeCount);
        } else {
            content = "99+";
        }
        return content;
    }
}

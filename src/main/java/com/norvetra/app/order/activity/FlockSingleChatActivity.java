/*
 * Shows a chat screen with a side list of participants loaded for the id passed in the launching
 * intent, a summary line with two counts in red, and a single chat fragment in the container for
 * the selected participant. initData starts the loader, and onLoadFinished builds the summary, the
 * list and the first participant's chat. An EventMssageListChat posted on the EventBus restarts
 * the same loader, so the list is rebuilt while the row tapped last stays selected. The slide
 * button animates the list off to the left and back, and moves the chat panel's margin in step
 * with it.
 */
package com.norvetra.app.order.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.EventMssageListChat;
import com.norvetra.app.order.adapter.FlockSingleChatAdapter;
import com.norvetra.app.order.bean.FlockChatBean;
import com.norvetra.app.order.loader.FlockSingleChatLoader;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.fragment.MyChatFragment;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//拼团单聊
public class FlockSingleChatActivity extends BaseActivity {
    private CustomTitleView titleView;
    private TextView tv_title_center;
    private RelativeLayout slideMenu;
    private ListView lv_heard;
    private FlockSingleChatAdapter flockSingleChatAdapter;
    private TextView tv_number_type;
    private ImageView switch_slidemenu;
    /**
     * True while the list is in its normal place; each slide-button click flips it and runs
     * setLeft or setRight, so it must match where the list actually is.
     */
    private boolean isLeftRight = true;
    private RelativeLayout rl_chat;
    private ImageView iv_portrait;
    // 是否由聊天列表事件触发重新加载
    private boolean isEvent = false;
    /**
     * Row tapped most recently; an event-driven reload reselects this row in the rebuilt adapter.
     * It starts at 0, which matches the first participant opened on the first load.
     */
    private int isEventPosition;
    /**
     * First participant of the first successful load; its chat is opened and its nickname is shown
     * in the title.
     */
    private FlockChatBean.ResultObjectBean.UserListBean userListBeanFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_flock_single_chat_line, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);
        EventBus.getDefault().register(this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        tv_title_center = titleView.findViewById(R.id.tv_title_center);
        slideMenu = findViewById(R.id.slideMenu);
        lv_heard = (ListView) findViewById(R.id.lv_heard);
        tv_number_type = findViewById(R.id.tv_number_type);
        switch_slidemenu = findViewById(R.id.switch_slidemenu);
        switch_slidemenu.setImageDrawable(getResources().getDrawable(R.drawable.sliding_open));
        rl_chat = findViewById(R.id.rl_chat);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", getIntent().getStringExtra("flashChat"));
        // Using the callbacks object's hashCode as the loader id makes initData and onEvent
        // restart the same loader, so a reload replaces the previous result instead of adding a
        // second load. The intent's flashChat extra is sent under the goodsId key.
        getSupportLoaderManager().restartLoader(floakSingleChatLoader.hashCode(), bundle, floakSingleChatLoader);
    }

    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof EventMssageListChat) {
            // isEvent only becomes true once a first load has built the adapter, so an event that
            // arrives earlier still leads to the full first-time setup. Nothing sets it back to
            // false, so every load after the first event takes the rebuild path.
            isEvent = flockSingleChatAdapter != null;
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", getIntent().getStringExtra("flashChat"));
            getSupportLoaderManager().restartLoader(floakSingleChatLoader.hashCode(), bundle, floakSingleChatLoader);
        }
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
        switch_slidemenu.setOnClickListener((View view) -> {
            if (isLeftRight) {
                isLeftRight = false;
                setLeft();
                switch_slidemenu.setImageDrawable(getResources().getDrawable(R.drawable.sliding_slose));
            } else {
                isLeftRight = true;
                setRight();
                switch_slidemenu.setImageDrawable(getResources().getDrawable(R.drawable.sliding_open));
            }
        });
    }

    /**
     * Shared by initData and onEvent; onLoadFinished is delivered on the main thread and updates
     * the views directly.
     */
    LoaderManager.LoaderCallbacks<String> floakSingleChatLoader = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new FlockSingleChatLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Empty or null data is ignored. Any exception during parsing or setup, including
            // get(0) on an empty user list, is caught below and dropped, so views set before the
            // failure keep their new values.
            if (!TextUtils.isEmpty(data)) {
                try {
                    FlockChatBean flockChatBean = new Gson().fromJson(data, FlockChatBean.class);
                    // Only response code 10000 updates the screen; any other code leaves it
                    // unchanged.
                    if (flockChatBean.code == 10000) {
                        List<FlockChatBean.ResultObjectBean.UserListBean> userList = flockChatBean.resultObject.userList;
                        if (!isEvent) {
                            String dealCntMsg = flockChatBean.resultObject.dealCntMsg;
                            String dealCnt = flockChatBean.resultObject.dealCnt + flockChatBean.resultObject.unitName + "，";
                            String surCntMsg = flockChatBean.resultObject.surCntMsg;
                            String surCnt = flockChatBean.resultObject.surCnt + flockChatBean.resultObject.unitName + "。";
                            // The summary joins four parts, and the two red spans cover the count
                            // parts, each including its unit and trailing punctuation. For
                            // example, with a dealCntMsg of 5 characters, dealCnt 3 and unitName
                            // kg, the second part is 3kg， (4 characters), so the first span covers
                            // offsets 5 to 9.
                            SpannableStringBuilder builder = new SpannableStringBuilder((dealCntMsg + dealCnt + surCntMsg) + surCnt);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#D9302D"));
                            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#D9302D"));
                            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after a count
                            // takes the red color, but text inserted before it does not.
                            builder.setSpan(redSpan, dealCntMsg.length(), (dealCntMsg + dealCnt).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            builder.setSpan(redSpan2, (dealCntMsg + dealCnt + surCntMsg).length(), (dealCntMsg + dealCnt + surCntMsg + surCnt).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv_number_type.setText(builder);
                            userListBeanFirst = userList.get(0);
                            tv_title_center.setText(userListBeanFirst.nickName);
                            flockSingleChatAdapter = new FlockSingleChatAdapter(FlockSingleChatActivity.this, userList);
                            lv_heard.setAdapter(flockSingleChatAdapter);
                            MyChatFragment fragment = new MyChatFragment();
                            Bundle extras = new Bundle();
                            extras.putInt("chatType", 1);
                            extras.putString("userId", userListBeanFirst.userId);
                            extras.putString("portrait", userListBeanFirst.portrait);
                            extras.putString("nickName", userListBeanFirst.nickName);
                            fragment.setArguments(extras);
                            // The first chat replaces any chat restored with the activity, as taps
                            // do, so the container holds one chat at a time. State loss is allowed
                            // because a load can finish after state is saved.
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                            // Marks row 0 to match the chat just opened; isEvent is always false
                            // inside this branch.
                            flockSingleChatAdapter.setSelect(0, isEvent);
                        }
                        // On an event-driven reload only the list is rebuilt from the new data.
                        // The summary, title and open chat stay as they are, and the row tapped
                        // last is selected again.
                        if (isEvent) {
                            flockSingleChatAdapter = new FlockSingleChatAdapter(FlockSingleChatActivity.this, userList);
                            lv_heard.setAdapter(flockSingleChatAdapter);
                            flockSingleChatAdapter.setSelect(isEventPosition, isEvent);
                        }
                        // The listener is replaced on every load so it reads userList from the
                        // latest response; the tapped position indexes that list directly.
                        lv_heard.setOnItemClickListener((parent, view, position, id) -> {
                            try {
                                // This is stored before the fragment work, so a later reload
                                // reselects this row even if a step below throws.
                                isEventPosition = position;
                                MyChatFragment fragment = new MyChatFragment();
                                Bundle extras = new Bundle();
                                extras.putInt("chatType", 1);
                                FlockChatBean.ResultObjectBean.UserListBean userListBean = userList.get(position);
                                extras.putString("userId", userListBean.userId);
                                extras.putString("portrait", userListBean.portrait);
                                extras.putString("nickName", userListBean.nickName);
                                fragment.setArguments(extras);
                                // Replacing instead of adding keeps one chat fragment in the
                                // container, as on the first load.
                                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                                flockSingleChatAdapter.setSelect(position, false);
                                tv_title_center.setText(userListBean.nickName);
                            } catch (Exception e) {
                                LogUtil.e("lllll", "lllllll=进入聊天" + e.getMessage().toString());
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    /**
     * Moves the list by translationX while each frame shifts rl_chat's leftMargin by the same
     * change, so the chat panel follows the list. lastValue holds the previous frame's whole-pixel
     * value, and the margin drops by previous minus current. For example, if the conversion gives
     * -300 px and the frames read 0, -120 and -300, the margin drops by 0, then 120, then 180,
     * which is 300 px in all.
     */
    private void setLeft() {

        final int[] lastValue = {0};//定义滑过的值.
        int DISTENCE_TO_LEFT = Utils.dp2px(this, -100);//往左滑动距离
        ObjectAnimator animator = ObjectAnimator.ofFloat(lv_heard, "translationX",
                0f, DISTENCE_TO_LEFT);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) ((Float) animation.getAnimatedValue()).floatValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_chat.getLayoutParams();//需要移动的子layout
                int i = lastValue[0] - curValue;//滑过的余值.
                layoutParams.leftMargin -= i;
                Log.e("qijian", "curValue:" + layoutParams.width);
                Log.e("qijian====", "curValue:==" + curValue + "==" + layoutParams.width + "=====");
                lastValue[0] = curValue;//重新设置滑过值.
                rl_chat.setLayoutParams(layoutParams);//使子view的父viewgroup重新layout.
            }
        });
        animator.setDuration(1 * 1000);
        animator.start();
    }

    /**
     * Reverses setLeft: the list slides from the left offset back to 0, and the margin rises by
     * each frame's change.
     */
    private void setRight() {

        final int[] lastValue = {0};//定义滑过的值.
        int DISTENCE_TO_LEFT = Utils.dp2px(this, -100);//往左滑动距离
        int DISTENCE_TO_RIGHT = Utils.dp2px(this, 100);//往右滑动距离
        ObjectAnimator animator = ObjectAnimator.ofFloat(lv_heard, "translationX",
                DISTENCE_TO_LEFT, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) ((Float) animation.getAnimatedValue()).floatValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_chat.getLayoutParams();//需要移动的子layout
                // The first frame reports the start offset while lastValue is still 0, and
                // skipping it avoids applying the whole offset as one jump. With -300 px and
                // frames of -300, -150 and 0, the margin gains 0, then 150, then 150, which
                // restores the 300 px that setLeft removed.
                if (lastValue[0] != 0) {
                    int i = lastValue[0] - curValue;//滑过的余值.
                    layoutParams.leftMargin -= i;
                }
                Log.e("qijianright", "curValue:right" + layoutParams.width);
                Log.e("qijianright====", "curValue:right==" + curValue + "==" + layoutParams.leftMargin + "=====");
                lastValue[0] = curValue;//重新设置滑过值.
                rl_chat.setLayoutParams(layoutParams);//使子view的父viewgroup重新layout.
            }
        });
        animator.setDuration(1 * 1000);
        animator.start();
    }


    /**
     * Parses from the start of strTime with the pattern yyyy-MM-dd HH:mm in the default locale and
     * time zone. Text after a match is ignored, and text that doesn't match returns null instead
     * of throwing.
     */
    public Date stringToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        ParsePosition position = new ParsePosition(0);
        date = formatter.parse(strTime, position);
        return date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bus no longer delivers chat-list events to the finished activity.
        EventBus.getDefault().unregister(this);
    }
}

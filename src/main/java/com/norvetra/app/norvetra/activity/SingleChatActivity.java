/*
 * Opens a one-to-one chat by hosting MyChatFragment in R.id.container and adds a title bar, a
 * scrolling hint banner and a report action. Both start overloads first check
 * HxEaseuiHelper.hasChatFunc: "toast" returns silently, "mc", FOREVER or DEACTIVATE show the auth
 * dialog, and any other value launches through newIntent. onCreate turns the intent extras into
 * fragment arguments. For a flash chat with someone other than the current user, it restarts a
 * loader that saves the chat partner. An EventBus subscription, active between onCreate and
 * onDestroy, restarts a second loader for each EventMssageListChat3 event, and leaving through
 * back or the title's left button marks the conversation read.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.event.EventMssageListChat3;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.chat.ChatFuncEnum;
import com.norvetra.app.module.message.ReportChatActivity;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.fragment.MyChatFragment;
import com.norvetra.app.norvetra.loader.SaveChatUserLoader;
import com.norvetra.app.norvetra.loader.SaveFlockChatUserLoader;

import java.io.Serializable;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatActivity extends BaseActivity {
    private CustomTitleView titleView;
    private String mEcChatId;
    private String mNickname;

    private View mChatHintRootView;
    private ImageView mHintIconView;

    /**
     * Any exception from building or starting the intent is swallowed, so a failed launch shows
     * nothing.
     */
    public static void start(Context context, String ecChatId, String portrait, String nickName, Serializable chatEnum, String isFlashChat, String isAnon, int flags) {
        // 判断访问权限
        String chatFunc = HxEaseuiHelper.getInstance().hasChatFunc();
        if ("toast".equals(chatFunc)) {
            return;
        }

        if (Arrays.asList("mc", ChatFuncEnum.FOREVER.value, ChatFuncEnum.DEACTIVATE.value).contains(chatFunc)) {
            Utils.showChatAuthDialog(context, "", false);
            return;
        }

        try {
            context.startActivity(newIntent(context, ecChatId, portrait, nickName, chatEnum, isFlashChat, isAnon, flags));
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same access checks as the shorter overload. It then adds goods, order, message and
     * chat-type extras, which createCustomParams later packs into the fragment arguments.
     */
    public static void start(Context context, String ecChatId, String portrait, String nickName, Serializable chatEnum, String isFlashChat, String isAnon, int flags,
                             String goodsId, String orderId, String customMessage, String ybChatType) {
        // 判断访问权限
        String chatFunc = HxEaseuiHelper.getInstance().hasChatFunc();
        if ("toast".equals(chatFunc)) {
            return;
        }

        if (Arrays.asList("mc", ChatFuncEnum.FOREVER.value, ChatFuncEnum.DEACTIVATE.value).contains(chatFunc)) {
            Utils.showChatAuthDialog(context, "", false);
            return;
        }

        try {
            Intent intent = newIntent(context, ecChatId, portrait, nickName, chatEnum, isFlashChat, isAnon, flags);
            intent.putExtra("GoodsId", goodsId);
            intent.putExtra("OrderId", orderId);
            intent.putExtra("chatMessage", customMessage);
            intent.putExtra("YBChatType", ybChatType);

            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * A null chatType and an empty flash-chat or anonymity string are left out of the intent, so
     * onCreate reads them as null. setFlags replaces any flags already on the intent.
     */
    private static Intent newIntent(Context context, String ecChatId, String portrait, String nickName, Serializable chatType, String isFlashChat, String isAnon, int flags) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("ec_chat_id", ecChatId);
        intent.putExtra("portrait", portrait);
        intent.putExtra("nickName", nickName);
        if (chatType != null) {
            intent.putExtra("chatType", chatType);
        }
        if (!TextUtils.isEmpty(isFlashChat)) {
            intent.putExtra("flashChat", isFlashChat);
        }

        if (!TextUtils.isEmpty(isAnon)) {
            intent.putExtra("isAnon", isAnon);
        }

        intent.setFlags(flags);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registered here and unregistered in onDestroy. Events in between restart the
        // saveChatUser loader.
        EventBus.getDefault().register(this);

        // initView must run before addListener, because addListener uses the titleView that
        // initView finds.
        initView();

        addListener();

        String isAnon = getIntent().getStringExtra("isAnon");

        // The id comes from "ec_chat_id", the key newIntent writes, and falls back to "ecChatId"
        // when that is empty or missing.
        mEcChatId = getIntent().getStringExtra("ec_chat_id");
        String ecChatId1 = getIntent().getStringExtra("ecChatId");
        if (TextUtils.isEmpty(mEcChatId)) {
            mEcChatId = ecChatId1;
        }

        mNickname = getIntent().getStringExtra("nickName");
        try {
            String flashChat = getIntent().getStringExtra("flashChat");
            // Any non-empty flashChat value marks a flash chat, and that same value is later sent
            // as goodsId.
            boolean isFlashChat = false;
            if (!TextUtils.isEmpty(flashChat)) {
                isFlashChat = true;
            }

            // Fragment 聊天详情
            MyChatFragment fragment = new MyChatFragment();
            Bundle args = new Bundle();
            // The fragment always gets chatType 1 here, whatever chatType extra the intent
            // carried.
            args.putInt("chatType", 1);
            args.putString("userId", mEcChatId);
            args.putString("portrait", getIntent().getStringExtra("portrait"));
            args.putString("nickName", mNickname);

            args.putBoolean("isFlashChat", isFlashChat);
            if (!TextUtils.isEmpty(isAnon)) {
                args.putString("isAnon", isAnon);
            }

            createCustomParams(args);

            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

            String curUserId = SharePreManager.getInstance().getUserId();
            if (mEcChatId.equals(curUserId)) {
                // 与自己聊天时不保存聊天人
                return;
            }

            // 闪贴聊天时保存聊天人
            Bundle bundleAh = new Bundle();
            if (isFlashChat) {
                bundleAh.putString("goodsId", flashChat);
                bundleAh.putString("chatPeopleId", mEcChatId);
                // The loader id is the callback object's hashCode, so each callback keeps a single
                // loader slot and restarting replaces any pending request.
                getSupportLoaderManager().restartLoader(saveFlocKChatUser.hashCode(), bundleAh, saveFlocKChatUser);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds nothing unless YBChatType is non-empty. Then GoodsId always goes into the JSON value
     * and OrderId only for type "Order"; for example, type "Order" with goods g1 and order o1
     * yields {"GoodsId":"g1","OrderId":"o1"}.
     */
    private void createCustomParams(Bundle args) {
        String mYBChatType = getIntent().getStringExtra("YBChatType");
        if (!TextUtils.isEmpty(mYBChatType)) {
            JsonObject value = new JsonObject();
            value.addProperty("GoodsId", getIntent().getStringExtra("GoodsId"));
            if ("Order".equals(mYBChatType)) {
                value.addProperty("OrderId", getIntent().getStringExtra("OrderId"));
            }

            args.putString("chatMessage", getIntent().getStringExtra("chatMessage"));
            args.putString("YBChatType", mYBChatType);
            args.putString("YBChatValue", value.toString());
        }
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        // The right title text is the report label; clickedRightButton opens ReportChatActivity
        // with this chat's id and nickname.
        titleView.mTitleRight.setText(getString(R.string.str_report));
        titleView.setTitle(getIntent().getStringExtra("nickName"));

        mChatHintRootView = findViewById(R.id.chat_hint_root);
        mHintIconView = findViewById(R.id.iv_hint_icon);

        setChatHint();
    }

    private void setChatHint() {
        // The banner appears only when a "keyChatHint" value is stored. Selecting the text view is
        // what lets a marquee-styled TextView scroll.
        String content = SharePreManager.getInstance().get("keyChatHint");
        if (!Utils.isEmpty(content)) {
            mChatHintRootView.setVisibility(View.VISIBLE);
            GlideUtils.loadGif(R.drawable.ic_horn, mHintIconView);
            TextView hintContentView = findViewById(R.id.tv_chat_hint);
            hintContentView.setText(content);
            hintContentView.setSelected(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the conversation is marked read and the screen finishes. Any exception in that
        // step is caught, and super.onKeyDown still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                //标记已读
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mEcChatId);
                conversation.markAllMessagesAsRead();
                finish();
            } catch (Exception e) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // Marking read may fail and is ignored, but finish runs either way.
                try {
                    //标记已读
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mEcChatId);
                    conversation.markAllMessagesAsRead();
                } catch (Exception e) {
                }
                finish();
            }

            @Override
            public void clickedRightButton() {
                ReportChatActivity.start(SingleChatActivity.this, mEcChatId, mNickname);
            }
        });

        // Closing hides the banner only for this screen. The stored hint is unchanged, so it shows
        // again the next time the screen opens.
        findViewById(R.id.img_close).setOnClickListener(v -> mChatHintRootView.setVisibility(View.GONE));
    }

    @Override
    protected void initData() {
    }

    /**
     * Callbacks that save a chat user, started from the EventBus handler. The reply is parsed as
     * ReleaseReturnBean and only code 10000 is logged; other codes and parse errors are ignored.
     */
    LoaderManager.LoaderCallbacks<String> saveChatUser = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveChatUserLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (bean.code == 10000) {
                        LogUtil.e("qc 保存聊天用户", "成功");
                    }
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    /**
     * Flash-chat counterpart, fed goodsId and chatPeopleId from onCreate. It handles the reply the
     * same way as saveChatUser.
     */
    LoaderManager.LoaderCallbacks<String> saveFlocKChatUser = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveFlockChatUserLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (bean.code == 10000) {
                        LogUtil.e("qc 保存闪贴聊天人", "成功");
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to request code 10001 when the first permission was granted; a denial shows
        // no message.
        if (requestCode == 10001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("录音/麦克风权限获取成功");
        }
    }

    /**
     * Delivered on the main thread, where restartLoader is meant to be called. chat.s becomes the
     * chatWithId argument for SaveChatUserLoader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMssageListChat3 chat) {
        Bundle args = new Bundle();
        args.putString("chatWithId", chat.s);
        getSupportLoaderManager().restartLoader(saveChatUser.hashCode(), args, saveChatUser);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to, and holding, a destroyed
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Extends the EaseUI chat screen with app behavior. It reads the chat partner's details and an
 * optional goods or order card from the fragment arguments, adds the sender's nickname, picture
 * and id to each outgoing message, and draws text messages with a row that receives the
 * sensitive-word list. Taps on goods or order cards and on avatars open app screens. Outgoing text
 * also causes server calls through loaders: the first send records the chat time unless it is a
 * flash chat, and the text may be uploaded depending on the configured upload way and the
 * sensitive-word check. Each notice also triggers a push request. onCreate loads the word list and
 * upload way, and onCreateView reads the arguments before calling the base view setup.
 */
package com.norvetra.app.norvetra.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.chat.RobotUser;
import com.norvetra.app.chat.SharedPreferencesUtils;
import com.norvetra.app.event.EventMssageListChat;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.chat.ChatMsgWayEnum;
import com.norvetra.app.module.message.bean.ChatContentSaveBean;
import com.norvetra.app.module.message.loader.ChatContentSaveLoader;
import com.norvetra.app.module.message.loader.NoticeMiniProgramLoader;
import com.norvetra.app.module.message.row.EaseChatRowIntercept;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.loader.SaveChatUserLoader;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * A value of "Y" in mIsAnon stops avatar taps from opening the profile screen.
     */
    private java.lang.String mPortrait,mNickName,mIsAnon;
    /**
     * True until the first sendTextMessage, which uses it to record the chat time only once per
     * fragment.
     */
    private boolean mIsFirstSendMessage = true;
    private boolean mIsFlashChat = false;
    private java.lang.String mChatUploadWay;
    /**
     * Stays null when no words are configured, and checkSensitiveWord then always returns false.
     */
    private java.lang.String[] sensitiveWords;


    //自定义扩展消息类型：语音通话
    private final static int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    /**
     * Row type codes returned by getCustomChatRowType. 0 means the message has no custom type.
     */
    private final static int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    //视频通话
    private final static int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private final static int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    /**
     * Request code for the picker started in selectFileFromLocal.
     */
    private final static int REQUEST_CODE_SELECT_FILE = 12;
    /**
     * Set for single chats whose partner is in the robot list, and adds the em_robot_message
     * attribute to outgoing messages.
     */
    private boolean isRobot;
    /**
     * Card data from the arguments. The card is sent only when all three of these values are
     * non-empty.
     */
    private java.lang.String mYBChatMessage;
    private java.lang.String mYBChatType;
    private java.lang.String mYBChatValue;

    /**
     * Tells EaseUI how to draw text messages. Voice and video call flags pick a type code, and
     * every text row is built with the sensitive words.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            //自定义消息行类型的数量
            return 12;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages are given a type. For example, a received text with is_video_call
            // set to true gets 4, and a sent one gets 3.
            if (message.getType() == EMMessage.Type.TXT) {
                //voice call
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                }
                if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Every text message gets the intercepting row, not only calls; other message types
            // get null.
            if(message.getType() == EMMessage.Type.TXT){
                return new EaseChatRowIntercept(getActivity(), message, position, adapter,sensitiveWords);}
            return null;
        }
    }

    //自定义item 类型
    private static final int ITEM_VIDEO = 11;
    /**
     * Extend-menu item ids. Only ITEM_FILE is handled in onExtendMenuItemClick.
     */
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_RED_PACKET = 16;
    private static final int ITEM_TRANSFER_PACKET = 17;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFirstSendMessage = true;
        //获取敏感词列表
        java.lang.String keyChatSensitive = SharePreManager.getInstance().get("keyChatSensitive");
        // Comma-separated and kept as split; each word is lowercased and stripped of spaces when
        // matched, as the message is. For example, "Ab, cd" gives ["Ab"," cd"].
        if (!Utils.isEmpty(keyChatSensitive)) {
            sensitiveWords = keyChatSensitive.split(",");
        }
        //获取聊天内容上传方式
        mChatUploadWay = SharePreManager.getInstance().getChatContentUploadWay();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are used directly here, so this fragment must be created with them.
        Bundle bundle = getArguments();
        mPortrait = bundle.getString("portrait", "");
        mNickName = bundle.getString("nickName", "");
        mIsAnon = bundle.getString("isAnon", "");
        mIsFlashChat = bundle.getBoolean("isFlashChat", false);

        // These keys have no default, so each is null when missing, and the card is then not sent.
        mYBChatMessage = bundle.getString("chatMessage");
        mYBChatType = bundle.getString("YBChatType");
        mYBChatValue = bundle.getString("YBChatValue");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        mTitle.setText(mNickName);
        //set click listener
        setChatFragmentListener(this);

        //单聊
        if(chatType == 1){
            // The robot check is done before super.setUpView so isRobot is already set when
            // messages get their attributes.
            Map<java.lang.String, RobotUser> robotList = HxEaseuiHelper.getInstance().getRobotList();
            if(robotList!=null){
                if(robotList.containsKey(toChatUsername)){
                    isRobot = true;
                }
            }
        }
        super.setUpView();
        // Runs after the base setup so that toChatUsername and the send path are ready.
        initCustomDataInMessage();
    }

    private void initCustomDataInMessage() {
        if (!TextUtils.isEmpty(mYBChatMessage) && !TextUtils.isEmpty(mYBChatType) && !TextUtils.isEmpty(mYBChatValue)) {
            EMMessage message = EMMessage.createTxtSendMessage(mYBChatMessage, toChatUsername);
            message.setAttribute("YBChatType", mYBChatType);
            message.setAttribute("YBChatValue", mYBChatValue);
            // Marks this as the automatic goods-info message.
            message.setAttribute("extAutoTag", "goodsInfo");
            sendMessage(message);
            // Calling this directly records the chat time without clearing mIsFirstSendMessage, so
            // the first typed text records it again.
            updateChatTime();
        }
    }


    @Override
    public void onSetMessageAttributes(EMMessage message) {
        if(isRobot){
            //设置消息extension
            message.setAttribute("em_robot_message", isRobot);
        }
        // The picture and id below are read from the "ChatUserPic" and "ChatUserId" preferences,
        // falling back to the values in SharePreManager.
        message.setAttribute("ChatUserNick", SharePreManager.getInstance().getUserNickName());
        message.setAttribute("ChatUserPic", (java.lang.String) SharedPreferencesUtils.getParam(getActivity().getApplicationContext(),"ChatUserPic",SharePreManager.getInstance().getportrait()));
        message.setAttribute("ChatUserId", (java.lang.String) SharedPreferencesUtils.getParam(getActivity().getApplicationContext(),"ChatUserId",SharePreManager.getInstance().getUserId()));

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(java.lang.String username) {
        //头像点击事件
        if (!TextUtils.isEmpty(mIsAnon) && "Y".equals(mIsAnon)){
            // Anonymous partners keep their profile hidden.
            return;
        }
        Intent intent = new Intent(getActivity(), PersonageDataActivity.class);
        intent.putExtra("userId", username);
        startActivity(intent);
    }

    @Override
    public void onAvatarLongClick(java.lang.String username) {
        // A long press on an avatar passes the username to the base fragment's inputAtUsername.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件
        try {
            // Attribute and JSON reads below can throw. Both exceptions are only logged, and the
            // tap then does nothing.
            java.lang.String chatType = message.getStringAttribute("YBChatType");
            if (!TextUtils.isEmpty(chatType)){
                JSONObject chatValue = message.getJSONObjectAttribute("YBChatValue");
                // GoodsId is read before the type is checked, so an order card without GoodsId
                // throws here and does not open anything.
                java.lang.String goodsId = chatValue.getString("GoodsId");

                if ("Goods".equals(chatType)){
                    Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
                    intent.putExtra("goodsid", chatValue.getString("GoodsId"));
                    startActivity(intent);

                }else if ("Order".equals(chatType)){
                    java.lang.String orderId = chatValue.getString("OrderId");
                    // An order card opens order details with both OrderId and GoodsId.
                    OrderDetailsActivity.start(getActivity(),orderId,goodsId,false);

                }

            }


        } catch (JSONException | HyphenateException e) {
            e.printStackTrace();
        }

        // Always returns false.
        return false;
    }

    @Override
    protected void sendNotice(EMMessage message) {
        // After the base notice, asks the server to send a push from sender to receiver with the
        // partner's nickname and empty content. The result is ignored.
        super.sendNotice(message);

        //推送通知
        Bundle bundle = new Bundle();
        bundle.putString("userId", message.getFrom());
        bundle.putString("pushUserId", message.getTo());
        bundle.putString("nickname", mNickName);
        bundle.putString("pushContent", "");
        getActivity().getSupportLoaderManager().restartLoader(mNoticeMiniProgramCallback.hashCode(), bundle, mNoticeMiniProgramCallback);
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
        if (message.getChatType() != null) {
            // Only text messages are copied. Empty text shows a toast instead.
            if (message.getType() == EMMessage.Type.TXT){
                EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
                java.lang.String content = messageBody.getMessage();
                if (!TextUtils.isEmpty(content)){
                    Utils.copy(content, "复制成功");
                }else {
                    ToastUtil.showToast("复制内容不能为空");
                }

            }
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Only ITEM_FILE is handled, and false is returned in every case.
        switch (itemId) {
            //扩展菜单的item选中
            case ITEM_FILE: //文件
                selectFileFromLocal();
                break;
            default:
                break;
        }
        return false;
    }


    protected void selectFileFromLocal() {
        Intent intent = null;
        // Below API 19 any openable file type can be chosen; from 19 on, the picker offers images
        // only.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

        } else { //19及以上只选择图片
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }


    @Override
    protected void sendTextMessage(java.lang.String content) {
        // The message is sent by the base first; recording the chat time and uploading follow.
        super.sendTextMessage(content);
        if(mIsFirstSendMessage){
            mIsFirstSendMessage = false;
            updateChatTime();
        }
        //上传聊天内容到服务器
        uploadChatContent(content);

    }

    private void updateChatTime() {
        // Flash chats never record the chat time.
        if(!mIsFlashChat){
            Bundle bundle = new Bundle();
            bundle.putString("chatWithId",toChatUsername);
            getActivity().getSupportLoaderManager().restartLoader(saveChatUser.hashCode(),bundle,saveChatUser);

        }
    }

    private void uploadChatContent(java.lang.String content) {
        // The tag is "Y" only when the upload way includes the sensitive check and the text hits a
        // word. The text is uploaded when the way includes content, or when it is tagged and the
        // way equals CIC. Otherwise nothing is uploaded.
        if(ChatMsgWayEnum.isUpload(mChatUploadWay)){
            //如果有敏感词，则上传敏感语句
            boolean isTrue = ChatMsgWayEnum.containSensitive(mChatUploadWay) && checkSensitiveWord(content);
            java.lang.String tag = isTrue ? "Y" : "";
            if(ChatMsgWayEnum.containContent(mChatUploadWay)
                    || ("Y".equals(tag) &&  ChatMsgWayEnum.CIC.value.equals(mChatUploadWay))){
                Bundle bundle = new Bundle();
                bundle.putString("chatId",toChatUsername);
                bundle.putString("content",content);
                bundle.putString("msgType","TXT");
                bundle.putString("tag",tag);
                // The activity's loader manager is used with the callback's hashCode as id, so a
                // newer upload replaces one that is still pending.
                Objects.requireNonNull(getActivity()).getSupportLoaderManager().restartLoader(mSaveChatContentCallback.hashCode(),bundle,mSaveChatContentCallback);
            }
        }
    }

    /**
     * Matches without regard to case or spaces. Words ["Ab", " cd"] and the message "x C D y"
     * become "xcdy" and "cd", so this returns true.
     */
    private boolean checkSensitiveWord(java.lang.String msg) {
        if(Utils.isEmpty(msg)){
            return false;
        }
        if(sensitiveWords==null || sensitiveWords.length<=0){
            return false;
        }
        msg = msg.trim().toLowerCase().replaceAll(" ", "");
        for (java.lang.String word : sensitiveWords) {
            java.lang.String normalizedWord = word.toLowerCase().replaceAll(" ", "");
            // Skipping empty words, for example from "a,,b", stops an empty string from matching
            // every message.
            if (!normalizedWord.isEmpty() && msg.contains(normalizedWord)) {
                return true;
            }
        }
        return false;
    }

    //保存聊天时间
    private YBLoaderCallbacks<java.lang.String> saveChatUser = new YBLoaderCallbacks<java.lang.String>() {
        @NonNull
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, @Nullable Bundle args) {
            return new SaveChatUserLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<java.lang.String> loader, java.lang.String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean releaseReturnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // Only code 10000 posts the chat-list event, with an empty string. Bad data
                    // and other codes are ignored.
                    if (releaseReturnBean.code == 10000){
                        EventBus.getDefault().post(new EventMssageListChat(""));

                    }

                } catch (Exception ignored) {
                }
            }
        }
    };

    //聊天消息推送通知
    private YBLoaderCallbacks<java.lang.String> mNoticeMiniProgramCallback = new YBLoaderCallbacks<java.lang.String>() {
        @NonNull
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, @Nullable Bundle args) {
            return new NoticeMiniProgramLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<java.lang.String> loader, java.lang.String data) {
        }
    };

    //保存聊天内容
    private YBLoaderCallbacks<java.lang.String> mSaveChatContentCallback = new YBLoaderCallbacks<java.lang.String>() {
        @NonNull
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, @Nullable Bundle args) {
            return new ChatContentSaveLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<java.lang.String> loader, java.lang.String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ChatContentSaveBean bean = new Gson().fromJson(data, ChatContentSaveBean.class);
                    // chatFunc is saved under keyChatUserFunc before the dialog is shown. Every
                    // other code is ignored.
                    if(24011 == bean.code){
                        //聊天权限受限，弹窗提示
                        java.lang.String chatFunc = bean.resultObject.chatFunc;
                        SharePreManager.getInstance().set("keyChatUserFunc", chatFunc);
                        Utils.showChatAuthDialog(getActivity(), chatFunc, true);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };
}

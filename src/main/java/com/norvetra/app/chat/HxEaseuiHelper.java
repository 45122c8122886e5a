/*
 * Connects the app to the EaseUI chat SDK through one lazily created shared instance. init must
 * run first: it sets the SDK options, the profile provider, the message listener and the user DAO.
 * Each incoming message becomes a system notification that opens SingleChatActivity. The sender is
 * also cached in the contact map and the database, and EventBus events tell screens to refresh,
 * partly through a Handler. Login and logout helpers keep the SDK session in line with the app's
 * authentication and forbid checks, and two query methods decide whether the user may open a chat.
 */
package com.norvetra.app.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.norvetra.app.R;
import com.norvetra.app.chat.db.UserDao;
import com.norvetra.app.event.EventMssageListChat;
import com.norvetra.app.event.EventMssageListChat2;
import com.norvetra.app.event.EventMssageListChat3;
import com.norvetra.app.event.EventMssageListCount;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.chat.ChatFuncEnum;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.SingleChatActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HxEaseuiHelper {

    /**
     * The channel id is used both to create the NotificationChannel and in the builder, so the two
     * must stay equal or notifications on API 26+ land in a channel that was never created.
     */
    private static final String CHANNEL_NAME = "hxpushMessage";
    private static final String CHANNEL_ID = "hxpush";

    private EaseUI easeUI;

    /**
     * Reads "hx_current_user_id" from preferences only while the field is null; an empty-string
     * result is cached as well, so later calls do not read preferences again.
     */
    public String getCurrentUsernName() {
        if(username == null)
            username = (String) SharedPreferencesUtils.getParam(appContext, "hx_current_user_id", "");
        return username;
    }

    private String username;
    private Context appContext;
    /**
     * Both maps start null and are loaded from DemoModel only while the SDK reports a prior login.
     */
    private Map<String, RobotUser> robotList;
    private Map<String, EaseUser> contactList;

    private UserDao userDao;
    private DemoModel demoModel = null;

    /**
     * Double-checked locking on the class; the volatile instance field lets the unsynchronized
     * first check see a fully built object.
     */
    public static HxEaseuiHelper getInstance(){
        if(instance == null){
            synchronized(HxEaseuiHelper.class){
                if(instance == null){
                    instance = new HxEaseuiHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When EaseUI init reports failure, nothing else is assigned, so appContext and easeUI stay
     * null and neither the listener nor the provider is registered.
     */
    public void init(Context context) {
        demoModel = new DemoModel(context);
        EMOptions options = initChatOptions();
        boolean success = EaseUI.getInstance().init(context, options);
        if (success) {
            appContext = context;
            easeUI = EaseUI.getInstance();
            easeUI.init(appContext, options);

            EMClient.getInstance().setDebugMode(true);

            setEaseUIProviders();

            setGlobalListeners();

            initDbDao();
        }
    }

    private EMOptions initChatOptions(){
        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);
        // set if you need read ack
        options.setRequireAck(true);
        // set if you need delivery ack
        options.setRequireDeliveryAck(false);

        return options;
    }

    /**
     * EaseUI calls this provider whenever it needs a user's avatar and nickname; an empty name
     * shows an error toast and yields null instead of a user.
     */
    private void setEaseUIProviders() {
        // set profile provider if you want easeUI to handle avatar and nickname
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                if(!TextUtils.isEmpty(username))
                    return getUserInfo(username);
                else{
                    ToastUtil.showToast("聊天目录发生未知错误，请联系邮宝管理员");
                }
                return null;
            }
        });
    }

    /**
     * Lookup order: the logged-in user is built from the "ChatUserPic" and "ChatUserNick"
     * preferences, falling back to SharePreManager values. Anyone else comes from the cached
     * contact map, which is reloaded on a miss. An unknown name gets a fresh EaseUser with its
     * initial letter set.
     */
    private EaseUser getUserInfo(String username){
        // To get instance of EaseUser, here we get it from the user list in memory

        // 若该用户为登录用户则直接返回用户信息
        if(username.equals(EMClient.getInstance().getCurrentUser())){
            EaseUser user = new EaseUser(username);
            user.setAvatar((String) SharedPreferencesUtils.getParam(appContext, "ChatUserPic", SharePreManager.getInstance().getportrait()));
            user.setNickname((String) SharedPreferencesUtils.getParam(appContext, "ChatUserNick", SharePreManager.getInstance().getUserNickName()));
            return user;
        }
        EaseUser user;
        if(contactList != null && contactList.containsKey(username))
            user = contactList.get(username);
        else {
            // Whatever map getContactList returns, including a new empty table when not logged in,
            // replaces the field, so a miss here just yields null below.
            contactList = getContactList();
            user = contactList.get(username);
        }

        // if user is not in your contacts, set inital letter for him/her
        if(user == null){
            user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
        } else if (TextUtils.isEmpty(user.getAvatar())) {
            user.setNickname(user.getUsername());
        }
        return user;
    }

    private void initDbDao() {
        userDao = new UserDao(appContext);
    }

    public Map<String, RobotUser> getRobotList() {
        if(isLoggedIn() && robotList == null){
            robotList = demoModel.getRobotList();
        }
        return robotList;
    }

    /**
     * Never returns null: when the field is still null, a new empty Hashtable is returned but not
     * stored, so writes to that table are lost.
     */
    private Map<String, EaseUser> getContactList() {
        if(isLoggedIn() && contactList == null){
            contactList = demoModel.getContactList();
        }

        // return a empty non-null object to avoid app crash
        if(contactList == null){
            return new Hashtable<String, EaseUser>();
        }

        return contactList;
    }

    private HxEaseuiHelper() {
    }

    private static volatile HxEaseuiHelper instance;

    /**
     * isLoggedInBefore reflects a session the SDK remembers, not necessarily a live server
     * connection.
     */
    private boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Holds the sender of the most recent message; each received message overwrites it.
     */
    private String userId;
    private void setGlobalListeners(){
        registerMessageListener();
    }

    /**
     * Only received messages are acted on; the command, read, delivery, recall and change
     * callbacks are empty.
     */
    private void registerMessageListener(){
        EMMessageListener messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for(EMMessage message : messages){
                    HxEaseuiHelper.this.sendSubscribeMsg(message);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }
            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }
            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }
            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }
            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public EaseNotifier getNotifier(){
        return easeUI.getNotifier();
    }

    /**
     * Sender nickname and avatar come from the message's "ChatUserNick" and "ChatUserPic"
     * attributes, each defaulting to "". The chat id goes into both "ec_chat_id" and "ecChatId"
     * extras.
     */
    private void sendSubscribeMsg(EMMessage message){
        // 获取发送人的昵称,头像
        String nickName = message.getStringAttribute("ChatUserNick", "");
        String pic = message.getStringAttribute("ChatUserPic", "");
        String username = message.getFrom();
        userId = username;
        EaseUser user = new EaseUser(username);
        user.setAvatar(pic);
        user.setNickname(nickName);

        Intent intent = new Intent(appContext, SingleChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ec_chat_id",userId);
        intent.putExtra("ecChatId", userId);
        intent.putExtra("portrait", pic);
        intent.putExtra("nickName",nickName);
        // Request code 0 with FLAG_UPDATE_CURRENT means every message reuses one PendingIntent
        // whose extras are replaced. Combined with notify id 0, only the latest sender's
        // notification and target remain.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one with an id that already exists keeps the
        // existing channel rather than adding a second.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);//设置可以显示角标
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        // The second setDefaults call replaces the first, so only the default vibration applies,
        // not the default sound or lights.
        Notification notification = builder.setContentTitle("邮宝")
                .setContentText(nickName + ":" + "给你发了新消息")
                .setSmallIcon(R.mipmap.ic_logo)
                .setChannelId(CHANNEL_ID)
                .setAutoCancel(false)
                .setContentIntent(contentIntent)
                .setTicker(nickName + ":" + "给你发了新消息")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .build();
        // Assigning flags outright replaces every flag with auto-cancel alone, so tapping
        // dismisses the notification even though setAutoCancel(false) was set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);

        // cache the sender in memory and in the local database
        getContactList();
        contactList.put(username,user);
        // The sender is written to the database as a one-element list; the count posted next is
        // the size of the database's contact list after this save.
        UserDao dao = new UserDao(appContext);
        List<EaseUser> lis = new ArrayList<EaseUser>();
        lis.add(user);
        dao.saveContactList(lis);

        // notify ui to refresh the ui.
        EventBus.getDefault().post(new EventMssageListCount(""+dao.getContactList().size(), userId));

        // refresh the chat lists through the handler
        Thread thread = new Thread(() -> mHandler.sendMessage(mHandler.obtainMessage(0, username)));
        // The thread only hands the sender to mHandler, so the three list events below are posted
        // from the looper thread of that Handler.
        thread.start();
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that first constructs
     * the instance; only what == 0 is handled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    EventBus.getDefault().post(new EventMssageListChat(""));
                    EventBus.getDefault().post(new EventMssageListChat2(""));
                    // The sender travels with each message, so every event carries its own sender.
                    EventBus.getDefault().post(new EventMssageListChat3((String) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * make sure the login status and hx-login status
     */
    public void checkHxAccountStatus(){
        // Utils.canLoginHxAccount decides the direction; either branch does nothing when the
        // session already matches.
        if(Utils.canLoginHxAccount()){
            loginHxSync();
        }else{
            logoutHxSync();
        }
    }

    /**
     * logout hx account if it is logged in
     */
    public void logoutHxSync(){
        // Does nothing unless a prior login exists; the callbacks are empty, so a failed logout
        // goes unnoticed.
        if(isLoggedIn())
            EMClient.getInstance().logout(false, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i, String s) {
                }
            }) ;
    }

    /**
     * login hx account, or logout if the user may not chat
     */
    public void loginHxSync(){
        // With an existing session, the user is only logged out if they are no longer authed or
        // are forbidden; otherwise the session is kept and no new login is attempted.
        if(isLoggedIn()){
            if(!Utils.isAuthedOrPost() ||ForbidUtils.isForbid()){
                logoutHxSync();
            }
            return;
        }
        if(Utils.isAuthedOrPost() && !ForbidUtils.isForbid()){
            String ecChatId = SharePreManager.getInstance().getUserId();
            String hxpwd = SharePreManager.getInstance().getHxpwd();
            // Without both a user id and a stored chat password, no login is tried and nothing is
            // logged.
            if(TextUtils.isEmpty(ecChatId) || TextUtils.isEmpty(hxpwd))
                return;
            EMClient.getInstance().login(ecChatId, hxpwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Conversations are loaded only after a successful login, so local history is
                    // available to chat screens from then on.
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onError(int code, String error) {
                    // Errors are only logged, each with its own message, with no retry and no user
                    // feedback.
                    switch (code){
                        case 300:
                            LogUtil.e("无法访问到服务器 code: " + code,  ", message:" + error);
                            break;
                        case EMError.USER_AUTHENTICATION_FAILED:
                            LogUtil.e("用户认证失败，用户名或密码错误 code: " + code, ", message:" + error);
                            break;
                        case EMError.USER_NOT_FOUND:
                            LogUtil.e("用户不存在 code: " + code, ", message:" + error);
                            break;
                        case 301:
                            LogUtil.e("等待服务器响应超时 code: " + code,  ", message:" + error);
                            break;
                        case EMError.INVALID_PASSWORD:
                            LogUtil.e("无效的密码 code: " + code, ", message:" + error);
                            break;
                        case EMError.INVALID_USER_NAME:
                            LogUtil.e("无效的用户名 code: " + code, ", message:" + error);
                            break;
                        case 2:
                            LogUtil.e("网络错误 code: " + code, ", message:" + error);
                            break;
                        case 302:
                            LogUtil.e("服务器繁忙 code: " + code, ", message:" + error);
                            break;
                        case 303:
                            LogUtil.e("未知的服务器异常 code: " + code, ", message:" + error);
                            break;
                        default:
                            LogUtil.e("ml_sign_in_failed code: " + code,  ", message:" + error);
                            break;
                    }
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        }
    }

    /**
     * 判断当前用户是否被禁止聊天
     */
    public boolean isForbidChat() {
        //已被屏蔽，禁止跳转聊天界面
        if (ForbidUtils.forbidActionToast("chat")){
            // The forbid check runs first; the authentication check shows its toast only when the
            // user is not forbidden.
            return true;
        }else if(!Utils.isAuthedOrPost()){
            ToastUtil.showToast("只有实名认证用户才能聊天，请在'我的-身份认证'提交认证资料");
            return true;
        }
        return false;
    }

    /**
     * Returns "toast" for a forbidden user. A user authed to chat gets "mc" if not certified,
     * otherwise the FOREVER value when chatFunc matches it. Other users get chatFunc itself unless
     * it equals the OK value. For example, a user not authed to chat whose chatFunc is null gets
     * null back.
     */
    public String hasChatFunc() {

        //如果是被屏蔽的用户直接提示
        if(ForbidUtils.forbidActionToast("chat")){
            return "toast";
        }

        String chatFunc = SharePreManager.getInstance().getUserChatFunc();

        if(SharePreManager.getInstance().isAuthedToChat()){
            if(!Utils.isUserCertified()){
                return "mc";//去身份认证
            }else if (ChatFuncEnum.FOREVER.value.equals(chatFunc)) {
                return ChatFuncEnum.FOREVER.value;
            }
        }else if (!ChatFuncEnum.OK.value.equals(chatFunc)) {
            return chatFunc;
        }
        // Every other path ends here with the literal "OK", not ChatFuncEnum.OK.value.
        return "OK";
    }
}

/*
 * Receives push messages from the Umeng push service, parses the JSON carried in the message
 * ticker with Gson, and posts a system notification when its result code is 10000. onMessage
 * stores the context, creates a fresh builder and the notification manager, and registers the
 * "push" channel on Android 8.0 and later. It then hands off to sendSubscribeMsg, which picks an
 * activity intent from the msgType string, fills the builder in one of three ways and posts the
 * notification. Some types also post EventBus events for other parts of the app.
 */
package com.norvetra.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.norvetra.app.event.EventMssageListChat;
import com.norvetra.app.fabu.bean.EventReleaseSuccessIntentBean;
import com.norvetra.app.message.PushType;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.wode.activity.MyProxyOrderActivity;
import com.norvetra.app.wode.activity.SingleMoneyDetailActivity;
import com.norvetra.app.norvetra.activity.MyMessageActivity2;
import com.norvetra.app.norvetra.activity.MyMessageDetailActivity;
import com.norvetra.app.norvetra.activity.MyMessageUpDateActivity;
import com.norvetra.app.norvetra.activity.MyReportDetailsActivity;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.zixun.activity.InfosDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyNotificationService extends UmengMessageService {
    private static final String TAG = "MyNotificationService";

    /**
     * Set by the constructor, so it refers to the most recently created instance of this service.
     */
    public static MyNotificationService sMyNotificationService;
    public NotificationManager notificationManager;

    public MyNotificationService() {
        sMyNotificationService = this;
    }

    /**
     * Replaced on every onMessage call, so each notification starts from an empty builder.
     */
    private NotificationCompat.Builder mBuilder;
    private String channelId = "push";
    private String channelName = "pushMessage";
    private Context mContext;

    @Override
    public void onMessage(Context context, Intent intent) {
        // Stored first because sendSubscribeMsg builds its intents and PendingIntent from this
        // field rather than from a parameter.
        mContext = context;
        try {
            String body = intent.getStringExtra("body");
            // A missing or malformed body extra throws here, and the catch below ends handling
            // without a notification.
            UMessage msg = new UMessage(new JSONObject(body));
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(context);

            final String ticker = msg.ticker;
            Log.e(TAG, "onMessage++: " + ticker);
            // The ticker is itself parsed as JSON; its code and resultObject drive everything
            // below.
            NotificationMessageBean notificationMessageBean = new Gson().fromJson(ticker, NotificationMessageBean.class);
            Log.e(TAG, "onMessage: " + notificationMessageBean.resultObject.msgType);
            // Only a code of 10000 leads to a notification; any other code drops the message
            // without notice.
            if (notificationMessageBean.getCode() == 10000) {
                NotificationMessageBean.ResultObjectBean resultObject = notificationMessageBean.getResultObject();
                String msgType = resultObject.getMsgType();
                // 适应8.0以上的通知
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引入的一个新特性
                    NotificationChannel notificationChannel = new NotificationChannel(channelId,
                            channelName, NotificationManager.IMPORTANCE_HIGH);   //IMPORTANCE_HIGH 重要性高可以弹出横幅，通知等优先级更高的
                    notificationChannel.setShowBadge(true);
                    notificationChannel.enableVibration(true);
                    // Re-creating an existing channel id raises no error, so this runs safely for
                    // every message.
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                sendSubscribeMsg(mBuilder, msgType, msg.title, msg.text, resultObject);
            }
        } catch (Exception e) {
            // Any exception, such as a null resultObject or msgType, is only printed, so the push
            // is dropped.
            e.printStackTrace();
        }
    }

    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    /**
     * 发送
     *
     * @param builder
     * @param title
     * @param content
     */

    private void sendSubscribeMsg(NotificationCompat.Builder builder, String type, String title, String content, NotificationMessageBean.ResultObjectBean resultObjectBean) {
        // Every case must leave intent non-null, because setFlags below is called on it without a
        // check; types 0, 20 and unknown types get an empty Intent with no target.
        Intent intent = null;
        switch (type) {
            case "0":
                intent = new Intent();
                break;

            case "1":
                String bondType = resultObjectBean.getBondType();
                // Example: bondType "2" opens the deposit order screen for ordersId; null, empty
                // or any other value such as "1" opens the deal detail screen with both goodsId
                // and ordersId.
                if (!TextUtils.isEmpty(bondType) && "2".equals(bondType)) {
                    intent = DepositOrderDetailsActivity.newIntent(mContext, resultObjectBean.getOrdersId());
                } else {
                    intent = new Intent(mContext, NewDealDetailsActivity.class);
                    intent.putExtra("goodsId", resultObjectBean.getGoodsId());
                    intent.putExtra("ordersId", resultObjectBean.getOrdersId());
                }
                break;

            case "2":
                intent = new Intent(mContext, MyMessageDetailActivity.class);
                intent.putExtra("MsgType", "sys");
                break;

            case "3":
                intent = new Intent(mContext, MyMessageUpDateActivity.class);
                // For this type the message text is passed on as the URL.
                intent.putExtra("MsgUrl", content);
                break;

            case "4":
                intent = new Intent(mContext, MyReportDetailsActivity.class);
                intent.putExtra("Oid", resultObjectBean.getOid());
                intent.putExtra("UserId", resultObjectBean.getUserId());
                break;

            case "5":
                intent = new Intent(mContext, NewGoodsDetailActivity.class);
                intent.putExtra("goodsid", resultObjectBean.getOid());
                break;

            case "6":
                intent = new Intent(mContext, MyProxyOrderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case "7":
                intent = new Intent(mContext, SingleMoneyDetailActivity.class);
                // Concatenating with "" turns these values into strings, so a null becomes the
                // text "null".
                intent.putExtra("oid", "" + resultObjectBean.getOid());
                intent.putExtra("tag", "" + resultObjectBean.getIsSuccess());
                break;

            case "8":
                intent = new Intent(mContext, InfosDetailActivity.class);
                // The message text serves as both the page URL and the share URL.
                intent.putExtra("url", content);
                intent.putExtra("title", title);
                intent.putExtra("shareUrl", content);
                intent.putExtra("isShare", "Y");
                break;

            case "9":
                intent = new Intent(mContext, MyMessageActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case "20":
                intent = new Intent();
                // Posted whenever a type 20 message is handled, ahead of building the
                // notification.
                EventBus.getDefault().post(new EventReleaseSuccessIntentBean("type", "auction"));
                break;

            default:
                intent = new Intent();
                break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is shared by all notifications; FLAG_UPDATE_CURRENT makes an existing
        // matching pending intent take the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置到builder
        if (isShowContent(type)) {
            // isShowContent is checked first, so a type in both lists gets this branch: title,
            // text and tap action, plus an EventBus event carrying an empty string.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent)
                    .setTicker("你有一条新消息")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setDefaults(-1)
                    .setAutoCancel(true);
            EventBus.getDefault().post(new EventMssageListChat(""));
        } else if (isShowSystemMessage(type)) {
            // System-message types show only the title, with no body text.
            builder.setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent)
                    .setTicker("你有一条新消息")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setDefaults(-1)
                    .setAutoCancel(true);

        } else {// 无点击跳转，仅通知
            // Any other type, including ones the switch routed to an activity, shows title and
            // text but has no tap action.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setChannelId(channelId)
                    .setTicker("你有一条新消息")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setDefaults(-1)
                    .setAutoCancel(true);
        }
        // 将builder转换成notification
        Notification notification = builder.build();
        // icon在ui的通知栏可以点击以后取消通知
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 0 means each new push replaces the notification already shown rather than
        // adding another.
        notificationManager.notify(0, notification);
    }

    private boolean isShowContent(String type) {
        // Rebuilt on each call; membership is an exact string match against each PushType value.
        List<String> contentType = Arrays.asList(
                PushType.TRADE.value,
                PushType.AUTH.value,
                PushType.REPORT.value,
                PushType.SUBSCRIBE.value,
                PushType.PROXY.value,
                PushType.WITHDRAWAL.value,
                PushType.COMPLAINT.value,
                PushType.SYS_PERSONAL_NOTICE.value
        );
        return contentType.contains(type);
    }

    private boolean isShowSystemMessage(String type) {
        List<String> systemMessageType = Arrays.asList(
                PushType.SYS_MESSAGE.value,
                PushType.INFO.value
        );
        return systemMessageType.contains(type);
    }
}

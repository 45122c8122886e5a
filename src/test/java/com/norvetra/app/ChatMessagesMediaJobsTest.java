/*
 * Drives the app's chat, reporting, message centre, push notifications, article and help screens,
 * Qiniu uploads, image viewer, web pages, calls and crash handler under Robolectric, against a
 * local test server whose Store the tests both seed and inspect. A typical test logs in or stays a
 * guest, opens a screen by Intent or Robolectric builder, and waits with idleUntil for the
 * asynchronous work. It then checks both what the window shows and which records reached the
 * store. The Hyphenate login and user u1001's chat settings are shared state, cleared after each
 * test. The helpers at the end build push payloads, feed gallery and camera results, and search
 * view trees.
 */
package com.norvetra.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norvetra.server.Store.s;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.adapter.message.EMAMessage;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.login.activity.HelpCenterActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.h5.H5WebActivity;
import com.norvetra.app.module.message.ReportChatActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;
import com.norvetra.app.norvetra.activity.MyMessageActivity2;
import com.norvetra.app.norvetra.activity.MyMessageUpDateActivity;
import com.norvetra.app.norvetra.activity.MyReportDetailsActivity;
import com.norvetra.app.norvetra.activity.ReportActivity;
import com.norvetra.app.images.BaseImageActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.SingleChatActivity;
import com.norvetra.app.qiniu.contract.QiNiuContract;
import com.norvetra.app.qiniu.contract.QiNiuPresenter;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.wode.activity.HelpCenterListActivity;
import com.norvetra.app.wode.activity.HelpCenterVideoActivity;
import com.norvetra.app.wode.activity.HuoDongActivity;
import com.norvetra.app.wode.activity.MyInformationActivity;
import com.norvetra.app.zixun.activity.InfosDetailActivity;
import com.norvetra.server.Store;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Chat, report, message centre, push, news/help, photos and Qiniu, images, web, call, crash. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesMediaJobsTest extends AppTestBase {

    /**
     * Application built by Robolectric for the current test. It is the context for intents,
     * granted permissions and system services, and the place where started activities and services
     * are recorded.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The field is static, so without this reset it would keep whatever upload manager an
        // earlier test in the same run left behind.
        QiNiuManager.sUploadManager = null;
    }

    @After
    public void leaveChat() {
        // Logging out with true unbinds the device, so the next test signs in to Hyphenate from
        // scratch.
        EMClient.getInstance().logout(true, null);
        JsonObject u = store().userById("u1001");
        // Only the three keys that chatSettings writes are removed, returning the seeded user
        // record to its original fields for the next test.
        for (String k : new String[]{"chatMsgWay", "chatSensitive", "chatFunc"}) u.remove(k);
    }

    /** The user's chat settings, as the backend's overall settings give them and the app keeps them. */
    private void chatSettings(String way, String words, String func) {
        // The same three values go to two places: the server's user record, which the backend
        // hands out, and SharePreManager, which the app reads locally. As the tests below show,
        // way "CA" with func "Y" saves every line, "CIC" with comma-separated words saves only
        // lines containing one of them, and func "N" refuses chat outright.
        JsonObject u = store().userById("u1001");
        u.addProperty("chatMsgWay", way);
        u.addProperty("chatSensitive", words);
        u.addProperty("chatFunc", func);
        SharePreManager.getInstance().set("keyChatMsgWay", way);
        SharePreManager.getInstance().set("keyChatSensitive", words);
        SharePreManager.getInstance().set("keyChatUserFunc", func);
    }

    // ---- the jobs ----

    @Test
    public void chatWithGoodsCardTextAndIncomingMessage() throws Exception {
        logInAsSeededUser();
        chatSettings("CA", "", "Y");
        // Initialising the helper, creating the Hyphenate account and only then calling
        // loginHxSync gives the synchronous login an account to sign in to. The next assert
        // confirms the session before any chat screen opens.
        HxEaseuiHelper.getInstance().init(app); // as MyApplication does once the privacy terms were accepted
        EMClient.getInstance().createAccount("u1001", "hx123456");
        HxEaseuiHelper.getInstance().loginHxSync();
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        // The goods id g2002, the opening text and the "Goods" type make the chat open with a
        // goods card. The card is later clicked and must carry g2002 through to the goods page.
        SingleChatActivity.start(app, "u1002", "", "钱币收藏家", EMAMessage.EMAChatType.SINGLE, null, null,
                Intent.FLAG_ACTIVITY_NEW_TASK, "g2002", null, "我想咨询这件藏品", "Goods");
        SingleChatActivity chat = (SingleChatActivity) follow(app);
        // The wait's own result is not asserted; the next line checks the same condition, so a
        // timeout fails there.
        idleUntil(() -> texts(chat.getWindow().getDecorView()).contains("我想咨询这件藏品"));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("我想咨询这件藏品"));

        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("还能便宜点吗");
        clickText(chat.getWindow().getDecorView(), "发送");
        // Three separate backend records come out of one send: the line's content (saved because
        // way is "CA"), a notice addressed to u1002, and exactly one chat-pair row. The size() ==
        // 1 check rejects a duplicate pair row.
        assertTrue(idleUntil(() -> !store().where("chatContents", c -> "还能便宜点吗".equals(Store.s(c, "content"))).isEmpty()));
        assertTrue(idleUntil(() -> !store().where("chatNotices", n -> "u1002".equals(Store.s(n, "pushUserId"))).isEmpty()));
        assertTrue(idleUntil(() -> store().where("chatUsers", c -> "u1001".equals(Store.s(c, "userId")) && "u1002".equals(Store.s(c, "chatWithId"))).size() == 1));

        // A send message is built with u1001 as recipient and then re-labelled as coming from
        // u1002, so receiveMessages treats it as an incoming reply. The ChatUserNick attribute
        // supplies the nickname its row shows.
        EMMessage in = EMMessage.createTxtSendMessage("可以，九折", "u1001");
        in.setFrom("u1002");
        in.setAttribute("ChatUserNick", "钱币收藏家");
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(in));
        assertTrue(idleUntil(() -> texts(chat.getWindow().getDecorView()).contains("可以，九折")));
        // each row names its sender by nickname
        assertTrue(texts(chat.getWindow().getDecorView()).containsAll(Arrays.asList("集邮老张", "钱币收藏家")));
        assertFalse(texts(chat.getWindow().getDecorView()).contains("u1001"));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("u1002");
        // Three messages: the goods card, the line typed and the reply.
        assertEquals(3, conversation.getAllMessages().size());

        // the goods card opens the goods
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // Row 0 is the goods card. Passing a null convertView makes the adapter build a fresh row,
        // and child 1 of that row is the clickable card.
        ViewGroup cardRow = (ViewGroup) list.getAdapter().getView(0, null, list);
        cardRow.getChildAt(1).performClick();
        Intent goods = shadowOf(chat).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g2002", goods.getStringExtra("goodsid"));
    }

    @Test
    public void reportChatPartnerChecksTheFormThenAccepts() throws Exception {
        logInAsSeededUser();
        Activity from = host();
        ReportChatActivity.start(from, "u1002", "钱币收藏家");
        ReportChatActivity report = (ReportChatActivity) follow(from);
        // The partner's nickname passed to start must reach the form's text.
        assertTrue(texts(report.getWindow().getDecorView()).toString().contains("钱币收藏家"));
        View submit = report.findViewById(R.id.tv_submit);
        // Each submit fails on the first unmet rule, in a fixed order: report type, then content,
        // then at least one proof photo. Each check therefore fills exactly one gap before
        // clicking again.
        submit.performClick();
        assertEquals("请至少选择一种举报类型", lastToast());
        RadioGroup types = report.findViewById(R.id.rg_report);
        ((RadioButton) find(types, RadioButton.class)).setChecked(true);
        submit.performClick();
        assertEquals("请填写举报的具体内容", lastToast());
        ((EditText) report.findViewById(R.id.et_report_content)).setText("冒充平台客服");
        submit.performClick();
        assertEquals("请至少上传一张举报凭证", lastToast());

        pickFromGallery(report, image("proof.png"));
        // Picking a photo triggers a Qiniu token request. Submitting only after the token is
        // stored lets the proof upload run.
        assertTrue(idleUntil(() -> SharePreManager.getInstance().getQiNiuToken().length() > 0));
        submit.performClick();
        assertTrue(idleUntil(() -> "举报信息已经收到".equals(lastToast())));
        // A successful report closes the form.
        assertTrue(report.isFinishing());
    }

    @Test
    public void messageCentreListsSystemMessagesAndMarksThemRead() throws Exception {
        logIn("13800000002", "123456"); // u1002 writes first to u1001, who never chatted with him
        HxEaseuiHelper.getInstance().init(app);
        EMClient.getInstance().createAccount("u1002", "hx123456");
        HxEaseuiHelper.getInstance().loginHxSync();
        // This start omits the goods arguments, so the chat opens without a card.
        SingleChatActivity.start(app, "u1001", "", "集邮老张", EMAMessage.EMAChatType.SINGLE, null, null, Intent.FLAG_ACTIVITY_NEW_TASK);
        SingleChatActivity chat = (SingleChatActivity) follow(app);
        find(chat.getWindow().getDecorView(), EditText.class).setText("那枚猴票还在吗");
        clickText(chat.getWindow().getDecorView(), "发送");
        // The notice for u1001 is the evidence that the first message went out before the sender
        // logs out.
        assertTrue(idleUntil(() -> !store().where("chatNotices", n -> "u1001".equals(s(n, "pushUserId"))).isEmpty()));
        EMClient.getInstance().logout(true, null);
        // Clearing the event bus means nothing subscribed by the sender's chat screen receives the
        // incoming message. That leaves the message centre to resolve the sender.
        freshEventBus(); // the receiver's phone, where the sender's chat screen is not open
        logInAsSeededUser();
        EMClient.getInstance().createAccount("u1001", "hx123456");
        HxEaseuiHelper.getInstance().loginHxSync();
        // Unlike the first test, this is a true receive message with a text body and no nickname
        // attribute. The centre must look up the nickname itself instead of falling back to a
        // placeholder.
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.addBody(new EMTextMessageBody("那枚猴票还在吗"));
        in.setFrom("u1002");
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(in));
        MyMessageActivity2 centre = Robolectric.buildActivity(MyMessageActivity2.class).setup().get();
        View root = centre.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("欢迎使用")));
        // Passing the collected texts as the failure message shows what the screen held if the
        // nickname never arrives.
        assertTrue(texts(root).toString(), idleUntil(() -> texts(root).contains("钱币收藏家")));
        assertFalse(texts(root).contains("未知昵称"));
        assertTrue(texts(root).toString(), idleUntil(() -> texts(root).contains("2"))); // the unread count comes with its own request
        clickText(root, "欢迎使用");
        // Clicking the system message marks msg1 read on the server, which the test checks in the
        // store.
        assertTrue(idleUntil(() -> "Y".equals(Store.s(store().find("messages", "oid", "msg1"), "read"))));
        // The update page may be started from the application or the activity context, so both
        // records are checked.
        Intent page = shadowOf(app).getNextStartedActivity();
        if (page == null) page = shadowOf(centre).getNextStartedActivity();
        assertEquals(MyMessageUpDateActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void pushOpensItsTarget() {
        // Type "4" carries oid and userId in its result object. The notification's content intent
        // opens the report detail with that oid as the "Oid" extra.
        Notification n = push("4", "举报结果", "您的举报已处理", "\"oid\":\"g2002\",\"userId\":\"u1001\"");
        assertEquals("举报结果", n.extras.getString(Notification.EXTRA_TITLE));
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MyReportDetailsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("g2002", target.getStringExtra("Oid"));

        // an article's push opens the page, and its share hands on the page's address
        logInAsSeededUser();
        // For type "8" the page address travels in the text field, and the article screen loads it
        // as given.
        String page = server.getHostUrl() + "/page/news1.html";
        Intent open = shadowOf(push("8", "资讯E", page, "").contentIntent).getSavedIntent();
        InfosDetailActivity article = Robolectric.buildActivity(InfosDetailActivity.class, open).setup().get();
        assertEquals(page, shadowOf(find(article.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        ShareAction.setTestResult(true);
        // The share result is forced only around the two clicks. The finally block clears it so
        // later tests get the default behaviour even if a click throws.
        try {
            article.findViewById(R.id.iv_title_right_icon).performClick();
            latestDialog().findViewById(R.id.ll_shareQQ).performClick();
        } finally {
            ShareAction.setTestResult(null);
        }
        assertEquals(page, ShareAction.lastUrl);
        // Sharing also records the share on the server, with the same page address as shareUrl.
        assertTrue(idleUntil(() -> store().all("shares").size() == 1));
        assertEquals(page, s(store().all("shares").get(0), "shareUrl"));
    }

    @Test
    public void singleLoginPushIsShown() {
        // Type "0" only shows a notice, so title and text are checked and no target.
        Notification n = push("0", "账号提醒", "您的账号已在其他设备登录", "");
        assertEquals("账号提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的账号已在其他设备登录", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void updatePageLoadsTheMessageUrl() {
        String url = server.getHostUrl() + "/page/update.html";
        // The page takes its address from the "MsgUrl" extra, the same extra the update push
        // fills.
        MyMessageUpDateActivity page = Robolectric.buildActivity(MyMessageUpDateActivity.class,
                new Intent(app, MyMessageUpDateActivity.class).putExtra("MsgUrl", url)).setup().get();
        assertEquals(url, shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("详情"));
    }

    @Test
    public void reportOutcomeShowsMyReportWithItsGoodsTextAndPhotos() throws Exception {
        logInAsSeededUser();
        // The report is made against goods g2002, which reportDetails later opens.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent(app, ReportActivity.class).putExtra("oid", "g2002")).setup().get();
        ((EditText) report.findViewById(R.id.et_complainDesc)).setText("实物与图片不符，疑似修补");
        ((EditText) report.findViewById(R.id.et_phone)).setText("13800000001");
        pickFromGallery(report, image("p1.png"));
        pickFromGallery(report, image("p2.png"));
        assertTrue(idleUntil(() -> SharePreManager.getInstance().getQiNiuToken().length() > 0));
        report.findViewById(R.id.btn_sure).performClick();
        // Content is matched by prefix to find the accusation just filed.
        assertTrue(idleUntil(() -> !store().where("accusations", a -> s(a, "content").startsWith("实物与图片不符")).isEmpty()));
        // the platform hands down its outcome
        store().where("accusations", a -> s(a, "content").startsWith("实物与图片不符")).get(0)
                .addProperty("accusationResult", "举报属实，已处理");

        MyReportDetailsActivity detail = reportDetails("g2002");
        View root = detail.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("举报属实，已处理")));
        // The detail page combines the report's own description with the goods' price and unit;
        // the goods name is checked on the next line.
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("实物与图片不符，疑似修补", "¥500000", "枚")));
        assertTrue(texts(root).toString().contains("全国山河一片红"));
        RecyclerView photos = detail.findViewById(R.id.recyclerView);
        // Both picked photos belong to the report, so the photo list holds two items.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void newsAndNoticesOpenTheArticle() {
        // Clearing isShare and shareUrl on article a2 makes that notice fall back to sharing its
        // own page address.
        JsonObject notice1 = store().find("articles", "artId", "a2");
        notice1.addProperty("isShare", "N");
        notice1.addProperty("shareUrl", "");
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("2026年邮票发行计划公布")));
        clickText(root, "2026年邮票发行计划公布");
        InfosDetailActivity article = (InfosDetailActivity) follow(info);
        assertEquals(server.getHostUrl() + "/page/news1.html",
                shadowOf(find(article.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // a notice with no share address shares its own page
        assertTrue(idleUntil(() -> texts(root).contains("平台春节期间发货安排")));
        clickText(root, "平台春节期间发货安排");
        InfosDetailActivity notice = (InfosDetailActivity) follow(info);
        notice.findViewById(R.id.iv_title_right_icon).performClick();
        latestDialog().findViewById(R.id.ll_shareQQ).performClick();
        // No test share result is set here; only the URL handed to ShareAction is checked.
        assertEquals(server.getHostUrl() + "/page/notice1.html", ShareAction.lastUrl);
    }

    @Test
    public void activitiesListOpensTheActivity() {
        HuoDongActivity acts = Robolectric.buildActivity(HuoDongActivity.class).setup().get();
        View root = acts.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("集邮节线上展")));
        // The activities list must hold only activities, so a news title must not appear.
        assertTrue(!texts(root).contains("2026年邮票发行计划公布"));
        clickText(root, "集邮节线上展");
        Intent next = nextStarted(acts);
        // An activity opens in the same article screen, with its page address in the "url" extra.
        assertEquals(InfosDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.getHostUrl() + "/page/act1.html", next.getStringExtra("url"));
    }

    @Test
    public void helpCentreArticlesAndVideos() {
        HelpCenterListActivity help = Robolectric.buildActivity(HelpCenterListActivity.class).setup().get();
        View root = help.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("如何发布买卖盘")));
        clickText(root, "如何发布买卖盘");
        // An article in the help list opens the help article screen.
        assertEquals(HelpCenterActivity.class.getName(), nextStarted(help).getComponent().getClassName());

        HelpCenterVideoActivity videos = Robolectric.buildActivity(HelpCenterVideoActivity.class).setup().get();
        View vroot = videos.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(vroot).contains("如何实名认证")));
        ListView list = find(vroot, ListView.class);
        // Item 1 is clicked with position 1 and id 1. The player intent must carry that video's
        // server address as "videoURL".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(server.getHostUrl() + "/video/auth.mp4", play.getStringExtra("videoURL"));
    }

    @Test
    public void photoIsUploadedToQiniu() throws Exception {
        File photo = image("photo.png");
        FragmentActivity host = host();
        // Slot 0 receives the token and slot 1 the uploaded URL or an "error:"-prefixed message.
        // An array lets the anonymous callbacks write results the test reads.
        String[] got = new String[2];
        QiNiuPresenter presenter = new QiNiuPresenter(host, androidx.loader.app.LoaderManager.getInstance(host), new QiNiuContract.View() {
            @Override public void showToken(String token) { got[0] = token; }
            @Override public void uploadImageSuccess(String imageUrl) { got[1] = imageUrl; }
            @Override public void showError(String errorMsg) { got[1] = "error:" + errorMsg; }
        });
        // The token must come first: updateImage is then given both the file path and the token
        // received.
        presenter.getQiNiuToken(new Bundle());
        assertTrue(idleUntil(() -> got[0] != null));
        Bundle b = new Bundle();
        b.putString("imagePath", photo.getPath());
        b.putString("qiniuToken", got[0]);
        presenter.updateImage(b);
        assertTrue(idleUntil(() -> got[1] != null));
        // The URL must point back at the test server. Reading it back and comparing bytes proves
        // the file itself was stored, not just a name.
        assertTrue(got[1], got[1].startsWith(server.getHostUrl() + "/"));
        try (InputStream in = new URL(got[1]).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void imagesFullScreenWithCounter() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.getHostUrl() + "/img/a.png",
                server.getHostUrl() + "/img/b.png", server.getHostUrl() + "/img/c.png"));
        // currentItem is zero-based: 1 selects the second of three images, so the counter reads
        // "2/3".
        Intent i = new Intent(app, ImageScaleActivity.class).putExtra("bannerlist", urls).putExtra("currentItem", 1)
                .putExtra("needShowPager", true);
        ImageScaleActivity scale = Robolectric.buildActivity(ImageScaleActivity.class, i).setup().get();
        TextView counter = scale.findViewById(R.id.tv_pager);
        assertEquals("2/3", counter.getText().toString());
        androidx.viewpager.widget.ViewPager pager = scale.findViewById(R.id.viewPager);
        // Moving the pager to index 2 must update the counter to "3/3" without recreating the
        // screen.
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void webPageCarriesTheLoginTokenOnlyWhenAsked() {
        logInAsSeededUser();
        Activity from = host();
        // The final true asks for the login token. The path is joined to the web base after "#".
        H5WebActivity.start(from, "交易规则", "/tradeRule?x=1", true);
        H5WebActivity withToken = (H5WebActivity) follow(from);
        String url = shadowOf(find(withToken.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // Because the path already has a query "?x=1", the added v parameter is joined with "&".
        assertTrue(url, url.startsWith("http://web.example/app/web/#/tradeRule?x=1&v="));
        assertFalse(url, url.contains("tokenCode=")); // the page's address is plain HTTP: the token stays out of it
        H5WebActivity.start(from, "交易规则", "/tradeRule", false);
        H5WebActivity plain = (H5WebActivity) follow(from);
        // Without the token request the address is base plus path only, with no v parameter.
        assertEquals("http://web.example/app/web/#/tradeRule",
                shadowOf(find(plain.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void callTheOtherPartyFromTheOrder() {
        logInAsSeededUser();
        // CALL_PHONE is granted up front, so the click goes straight to the dial intent without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent i = new Intent(app, OrderDetailsActivity.class).putExtra("orderId", "o5001").putExtra("goodsId", "g2006");
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        // The order number appearing shows the order details have loaded before the phone row is
        // clicked.
        assertTrue(idleUntil(() -> texts(order.getWindow().getDecorView()).contains("订单号：NO5001")));
        order.findViewById(R.id.ll_phone).performClick();
        Intent dial = nextStarted(order);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The other party of order o5001 is u1002, so the number dialled is read from that user's
        // record.
        assertEquals("tel:" + Store.s(store().userById("u1002"), "phone"), dial.getData().toString());
    }

    @Test
    public void crashSchedulesARestartOfMainActivity() {
        // The application installs MyExceptionHandler as the default handler at startup. The
        // failure message names the handler actually found.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof MyExceptionHandler);
        // Calling the handler directly, rather than throwing, keeps the test thread alive while
        // the restart is scheduled.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's pending intent carries the restart intent, which must target MainActivity.
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    // ---- rules and error paths ----

    @Test
    public void pushWithFailureCodeOrBadJsonShowsNothing() {
        // The ticker is itself a JSON string nested in the body. Code 20001 instead of 10000 must
        // yield no notification, and so must text that is not JSON at all.
        assertNull(pushRaw("{\"body\":{\"title\":\"t\",\"text\":\"x\",\"ticker\":\"{\\\"code\\\":20001,\\\"resultObject\\\":{\\\"msgType\\\":\\\"4\\\"}}\"}}"));
        assertNull(pushRaw("not json"));
        // Type "3" treats the text as a page address and opens the update page with it as
        // "MsgUrl".
        Notification update = push("3", "版本更新", "http://page.example/update", "");
        Intent target = shadowOf(update.contentIntent).getSavedIntent();
        assertEquals(MyMessageUpDateActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://page.example/update", target.getStringExtra("MsgUrl"));
    }

    @Test
    public void reportOutcomeOfSomeoneElsesReportIsRefused() {
        logInAsSeededUser();
        // Goods g2001's report is not u1001's. The screen answers with some toast, and that
        // report's outcome text must not be shown.
        MyReportDetailsActivity detail = reportDetails("g2001");
        idleUntil(() -> lastToast() != null);
        assertTrue(!texts(detail.getWindow().getDecorView()).contains("举报属实，该藏品已下架"));
    }

    @Test
    public void chatPartnerIsListedAndCanBeDeleted() {
        logInAsSeededUser();
        Intent i = new Intent(app, com.norvetra.app.norvetra.activity.MyMessageDetailActivity.class).putExtra("MsgType", "chat");
        Activity chats = Robolectric.buildActivity(com.norvetra.app.norvetra.activity.MyMessageDetailActivity.class, i).setup().get();
        View root = chats.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("新手小王")));
        View row = findText(root, "新手小王");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        clickText(latestDialog().getWindow().getDecorView(), "删除");
        // Deleting removes the pair with u1003 on the server, and the row then leaves the list.
        assertTrue(idleUntil(() -> store().where("chatUsers", c -> "u1003".equals(Store.s(c, "chatWithId"))).isEmpty()));
        assertTrue(idleUntil(() -> !texts(root).contains("新手小王")));
    }

    @Test
    public void dealMessagesOfAGuestStopRefreshingAfterAPull() {
        // No login here, so the deal list is loaded as a guest.
        Intent i = new Intent(app, com.norvetra.app.norvetra.activity.MyMessageDetailActivity.class).putExtra("MsgType", "deal");
        Activity deals = Robolectric.buildActivity(com.norvetra.app.norvetra.activity.MyMessageDetailActivity.class, i).setup().get();
        com.scwang.smartrefresh.layout.SmartRefreshLayout list = deals.findViewById(R.id.smart_refresh_layout);
        // autoRefresh returns true when a refresh actually starts. Waiting for None shows the
        // refresh finishes instead of spinning.
        assertTrue(list.autoRefresh());
        assertTrue(idleUntil(() -> list.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None));
    }

    @Test
    public void onlySensitiveChatLinesAreUploadedWhenSoConfigured() throws Exception {
        logInAsSeededUser();
        // "微信,转账" is a comma-separated list of sensitive words, and way "CIC" uploads only lines
        // containing one of them.
        chatSettings("CIC", "微信,转账", "Y");
        HxEaseuiHelper.getInstance().init(app);
        Activity from = host();
        SingleChatActivity.start(from, "u1003", "", "新手小王", EMAMessage.EMAChatType.SINGLE, null, null, 0);
        SingleChatActivity chat = (SingleChatActivity) follow(from);
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("你好");
        // Two lines are sent. Only the second contains a listed word, so exactly one row for u1003
        // is expected.
        clickText(chat.getWindow().getDecorView(), "发送");
        input.setText("加我 微信 私下转账");
        clickText(chat.getWindow().getDecorView(), "发送");
        assertTrue(idleUntil(() -> !store().where("chatContents", c -> "u1003".equals(Store.s(c, "chatId"))).isEmpty()));
        List<JsonObject> saved = store().where("chatContents", c -> "u1003".equals(Store.s(c, "chatId")));
        assertEquals(1, saved.size());
        // A saved sensitive line is tagged "Y" and keeps its full text.
        assertEquals("Y", Store.s(saved.get(0), "tag"));
        assertEquals("加我 微信 私下转账", Store.s(saved.get(0), "content"));
    }

    @Test
    public void chatIsRefusedToAUserBannedFromChat() {
        logInAsSeededUser();
        // Func "N" bans the user from chat whatever the other two values are.
        chatSettings("", "", "N");
        Activity from = host();
        SingleChatActivity.start(from, "u1002", "", "钱币收藏家", EMAMessage.EMAChatType.SINGLE, null, null, 0);
        // No chat screen starts; a dialog explains the ban instead.
        assertNull(shadowOf(from).getNextStartedActivity());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).toString().contains("禁止聊天"));
    }

    @Test
    public void photoFromCameraThatWroteNothingIsRejected() throws Exception {
        logInAsSeededUser();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity from = host();
        ReportChatActivity.start(from, "u1002", "钱币收藏家");
        ReportChatActivity report = (ReportChatActivity) follow(from);
        // Item 0 of the photo menu opens the camera and item 1 the gallery, as pickFromGallery
        // relies on.
        report.onItemClick(0);
        Intent camera = shadowOf(report).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK with no data and nothing written to the capture file must be rejected with an
        // error toast rather than uploaded.
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("拍照生成的图片异常，请重新尝试", lastToast());
    }

    @Test
    public void uploadWithoutPathOrDataFails() {
        FragmentActivity host = host();
        String[] got = new String[1];
        QiNiuPresenter presenter = new QiNiuPresenter(host, androidx.loader.app.LoaderManager.getInstance(host), new QiNiuContract.View() {
            @Override public void showToken(String token) { }
            @Override public void uploadImageSuccess(String imageUrl) { got[0] = imageUrl; }
            @Override public void showError(String errorMsg) { got[0] = "error:" + errorMsg; }
        });
        Bundle b = new Bundle();
        // A token is given but no imagePath, so the upload has nothing to send and must report the
        // error through showError.
        b.putString("qiniuToken", "t");
        presenter.updateImage(b);
        assertTrue(idleUntil(() -> got[0] != null));
        assertEquals("error:图片上传失败，请重试", got[0]);
    }

    // ---- helpers ----

    private Store store() {
        return server.store();
    }

    private MyReportDetailsActivity reportDetails(String goodsId) {
        // The user is fixed to u1001, the seeded user, so only the goods id varies between
        // callers.
        Intent i = new Intent(app, MyReportDetailsActivity.class).putExtra("Oid", goodsId).putExtra("UserId", "u1001");
        return Robolectric.buildActivity(MyReportDetailsActivity.class, i).setup().get();
    }

    /** Picks one picture through the app's gallery path (storage permission granted). */
    private void pickFromGallery(BaseImageActivity report, File picture) {
        // Granting both storage permissions lets the gallery open without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        report.onItemClick(1);
        Intent picker = shadowOf(report).getNextStartedActivity();
        Intent result = new Intent().putStringArrayListExtra("selectedImages", new ArrayList<>(Arrays.asList(picture.getPath())));
        // The picker is answered with result code 3 rather than RESULT_OK. The chosen path goes in
        // the "selectedImages" list.
        shadowOf(report).receiveResult(picker, 3, result);
    }

    private File image(String name) throws Exception {
        // Downloads the named image from the server's /img/ path into the cache directory. The app
        // then gets a real file path, and the same bytes can be compared after upload.
        File f = new File(app.getCacheDir(), name);
        try (InputStream in = new URL(server.getHostUrl() + "/img/" + name).openStream()) {
            Files.write(f.toPath(), in.readAllBytes());
        }
        return f;
    }

    private Notification push(String type, String title, String text, String extra) {
        // Builds the ticker with success code 10000, inserting extra raw after a comma. For type
        // "4" with the oid/userId extra this gives
        // {"code":10000,"resultObject":{"msgType":"4","oid":"g2002","userId":"u1001"}}. An empty
        // extra leaves msgType alone.
        String ticker = "{\"code\":10000,\"resultObject\":{\"msgType\":\"" + type + "\"" + (extra.isEmpty() ? "" : "," + extra) + "}}";
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("text", text);
        body.addProperty("ticker", ticker);
        JsonObject msg = new JsonObject();
        msg.add("body", body);
        Notification n = pushRaw(msg.toString());
        // Callers use this for pushes that must show something; pushRaw is used directly when null
        // is expected.
        assertNotNull("a notification is shown", n);
        return n;
    }

    /** Delivers one push through the push stand-in and runs the service it starts; the notification shown, or null. */
    private Notification pushRaw(String json) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means notification id 0 can only come from this push, so an earlier one
        // can't pass for it.
        nm.cancelAll();
        assertTrue(PushAgent.getInstance(app).deliverMessage(json));
        Intent service = shadowOf(app).getNextStartedService();
        // The started service intent is replayed through MyNotificationService with flags 0 and
        // start id 1, as the system would deliver it.
        Robolectric.buildService(MyNotificationService.class, service).create().startCommand(0, 1);
        return shadowOf(nm).getNotification(0);
    }

    /** A plain screen to start others from. */
    private static FragmentActivity host() {
        // A FragmentActivity rather than a plain Activity, because the Qiniu presenter tests need
        // its LoaderManager.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // An activity started from the application context is recorded on the application rather
        // than on the activity, so both are checked.
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        return next;
    }

    private static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        // The app's toasts carry a custom view with tv_message_toast. A missing toast, a toast
        // without a custom view, or a view lacking that text all read as null.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_message_toast);
        return tv == null ? null : tv.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search returning the first visible match. Visibility only gates returning a
        // view itself, so the children of a hidden group are still searched.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the shown text's nearest clickable view, as a tap on it would. */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("shown: " + text, v);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull("clickable: " + text, v);
        v.performClick();
    }
}

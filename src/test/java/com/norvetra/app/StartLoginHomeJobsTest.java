/*
 * Runs the app's start, login, register, category, password-reset, home, start-up prompt and
 * deep-link screens under Robolectric against the local backend server, and checks toasts,
 * dialogs, started intents and what the server stored. Each test clicks real views, then waits
 * with idleUntil-based helpers (toastIs, shownDialog, started) instead of fixed sleeps, except
 * where it must show that something did not happen. The helpers next and started drain the intents
 * an activity started until one names the expected class, and next then builds and sets up that
 * activity. Tests that add rows to the server's store remove them in a finally block. A dead
 * network is made by pointing Constants.BaseUrl at a port where nothing listens.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvetra.app.home.view.HomeFragment;
import com.norvetra.app.login.activity.AdActivity;
import com.norvetra.app.login.activity.FindPwdActivity;
import com.norvetra.app.login.activity.InputMobileNumberActivity;
import com.norvetra.app.login.activity.InputVerificationCodeActivity;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.login.activity.RigisterActivity;
import com.norvetra.app.login.activity.SelectClassifyActivity;
import com.norvetra.app.login.activity.SplashActivity;
import com.norvetra.app.login.activity.WebActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.server.BackendServer;
import com.norvetra.server.Store;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start, log in and home (start, session, update, log in, third-party bind, register, categories, password reset, agreements,
 * main tabs, home, hot goods, ad links, start-up prompts, deep link) through the app's own screens.
 * Other areas log in with {@link AppTestBase#logInAsSeededUser()} (13800000001 / 123456 through LoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginHomeJobsTest extends AppTestBase {

    /** Each test stands for a new app process (see {@link AppTestBase#freshMainTabs()}). */
    @Before
    public void freshProcess() {
        // Runs before every test, so each one starts from the state freshMainTabs sets up rather
        // than from what the previous test left behind.
        freshMainTabs();
    }

    // ---- helpers ----

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Advances the main looper's clock by the given time and runs whatever falls due. It is used
     * where a test must show that nothing happens, which a wait-until-true cannot show.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        // There is no toast yet, so the result is the empty string rather than null, and callers
        // can call contains on it without a null check.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        // A toast with its own view has no plain text, so the texts of all its views are joined
        // with spaces.
        if (t.getView() != null) return String.join(" ", texts(t.getView()));
        // getTextOfLatestToast may give null, and the next line turns that into the empty string
        // as well.
        String s = ShadowToast.getTextOfLatestToast();
        return s == null ? "" : s;
    }

    static boolean toastIs(String text) {
        // Matches a substring and keeps polling until the latest toast contains it. A toast raised
        // before the call still counts if it is the latest one.
        return idleUntil(() -> toast().contains(text));
    }

    /** Follows the screen of the given class that the activity started (system intents such as permission requests are passed over). */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        // The intent is taken from the activity as it was started, so its extras reach the new
        // activity unchanged.
        Intent i = started(from, expected);
        // setup() takes the new activity through create, start and resume, so its views and first
        // requests are live when it is returned.
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /**
     * Gives back the matching intent without building the activity, for tests that only check
     * extras or for targets they do not need to run.
     */
    static Intent started(Activity from, Class<?> expected) {
        // A one-element array is used because a lambda can only capture effectively final locals;
        // the array reference stays final while its slot changes.
        Intent[] found = new Intent[1];
        assertTrue("starts " + expected.getSimpleName(), idleUntil(() -> {
            // Each getNextStartedActivity call removes one intent from the queue, so intents for
            // other classes, such as system or permission intents, are consumed and dropped. The
            // loop stops at the first match or when the queue is empty, and polling goes on if
            // nothing has matched yet.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents without a component, such as implicit system intents, never match,
                // because only an explicit class name is compared.
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    static MainActivity main() {
        // The privacy terms are marked as accepted before MainActivity is built directly, as they
        // would be on a later launch.
        SharePreferenceUtils.getInstance().setIsViewedPrivacy(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static boolean dialogShows(String text) {
        // Waits up to the same limit as shownDialog, so a false result costs the full wait.
        return shownDialog(text) != null;
    }

    /** The showing dialog with this text, waiting for it up to ten seconds; null if none. */
    static Dialog shownDialog(String text) {
        // Holds the match in an array slot so the polling lambda can write to it.
        Dialog[] found = new Dialog[1];
        // The boolean from idleUntil is ignored. On timeout the slot is still null, and that null
        // is the answer.
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Every shown dialog is checked on every poll, and if several showing dialogs hold
                // the text, the last one in the list wins. Dismissed dialogs are skipped.
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    Store store() {
        return server.store();
    }

    // ---- start-up ad ----

    @Test
    public void startUpAdShowsAndSkipGoesHome() {
        // The ad goes into the server's startUpAds list before the splash is built, so the
        // splash's ad request already sees it.
        store().add("startUpAds", json("oid", "g2001", "advtName", "测试开机广告", "advtPicUrl", server.getHostUrl() + "/img/ad.png",
                "advtHrefUrl", "", "startNum", "5", "version", "1"));
        try {
            SharePreferenceUtils.getInstance().setIsViewedPrivacy(true);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Activity ad = next(splash, AdActivity.class);
            // Opening the ad screen is reported to the server, which keeps a count per ad name in
            // its advtOpenCount object.
            assertTrue("the open is counted", idleUntil(() -> store().obj("advtOpenCount").has("测试开机广告")));
            // The skip control ends the countdown early, so the test does not have to wait out the
            // ad.
            ad.findViewById(R.id.start_skip_count_down).performClick();
            next(ad, MainActivity.class);
        } finally {
            // The ad is removed even when an assertion fails, so later tests start without a
            // start-up ad.
            store().remove("startUpAds", "oid", "g2001");
        }
    }

    @Test
    public void startUpAdWithATimestampVersionShows() {
        // The same ad as above, but without the version field, which is added on its own below.
        JsonObject ad = json("oid", "g2001", "advtName", "测试开机广告", "advtPicUrl", server.getHostUrl() + "/img/ad.png",
                "advtHrefUrl", "", "startNum", "5");
        // json() only writes string values, so the version is set here as a JSON number, and the
        // ad screen must still open with it.
        ad.addProperty("version", 1485925782588L); // a millisecond timestamp, as in the ad response's sample
        store().add("startUpAds", ad);
        try {
            SharePreferenceUtils.getInstance().setIsViewedPrivacy(true);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            next(splash, AdActivity.class);
        } finally {
            store().remove("startUpAds", "oid", "g2001");
        }
    }

    // ---- background / foreground ----

    @Test
    public void comingBackAfterAnHourShowsTheSplashAgain() {
        // a later launch: the privacy terms were accepted before, so the application watches foreground/background
        SharePreferenceUtils.getInstance().setIsViewedPrivacy(true);
        // Runs the application's onCreate again after the flag is set, so the application's
        // start-up sees the terms as already accepted.
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();
        // The controller is kept so the same MainActivity can be sent to the background and
        // brought back.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping the activity is what makes the app record the moment it went to the background.
        c.pause().stop();
        long saved = SharePreManager.getInstance().getInBackgroundTime();
        // The recorded time must be within one minute (60,000 ms) of now, which shows it was
        // written just now.
        assertTrue("the time in background is saved", System.currentTimeMillis() - saved < 60_000);
        // an hour and more passes in the background
        RuntimeEnvironmentPrefs.put("inBackgroundTime", saved - 3_700_000L);
        // Restarting and resuming the same instance is the return to the foreground that must
        // start the splash again.
        c.restart().resume();
        Intent again = started(c.get(), SplashActivity.class);
        // The splash intent carries from = "showSplash", which tells this return apart from a cold
        // launch.
        assertEquals("showSplash", again.getStringExtra("from"));
    }

    // ---- update check ----

    @Test
    public void aNewerForcedVersionShowsTheUpdateDialogWithoutCancel() {
        // versionCode 99999 is there to be higher than the installed build. isForceUpdate "Y" is
        // the case where the dialog hides its cancel button.
        store().add("appVersions", json("serverFlag", "norvetra", "version", "99.0.0", "versionCode", "99999",
                "updateInfo", "修复若干问题", "isForceUpdate", "Y", "downloadUrl", server.getHostUrl() + "/img/app.png"));
        // The version row is removed in finally, so other tests do not get an update dialog.
        try {
            MainActivity main = main();
            Dialog d = shownDialog("修复若干问题");
            assertNotNull(d);
            // A forced update must leave no way out, so the cancel button has to be GONE, not
            // merely disabled.
            assertEquals(View.GONE, d.findViewById(R.id.dialog_btn_cancel).getVisibility());
        } finally {
            store().remove("appVersions", "version", "99.0.0");
        }
    }

    @Test
    public void startingTheUpdateDownloadFinishesAndOffersTheInstall() {
        // Same as the forced case but with isForceUpdate "N". The download URL points at a file
        // the local server serves.
        store().add("appVersions", json("serverFlag", "norvetra", "version", "99.0.0", "versionCode", "99999",
                "updateInfo", "修复若干问题", "isForceUpdate", "N", "downloadUrl", server.getHostUrl() + "/img/app.png"));
        try {
            MainActivity main = main();
            // Confirming the dialog starts the download, which must end with the completion toast.
            shownDialog("修复若干问题").findViewById(R.id.dialog_btn_sure).performClick();
            assertTrue(toastIs("下载完成"));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertNotNull(install);
            // The install offer is recognised by its MIME type, which is the standard type for
            // Android package files.
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            store().remove("appVersions", "version", "99.0.0");
        }
    }

    // ---- password log in ----

    @Test
    public void passwordLoginStoresTheSession() {
        // Logs in through LoginActivity with the seeded phone and password, and gives back the
        // stored user id.
        String userId = logInAsSeededUser();
        assertEquals("u1001", userId);
        assertTrue(toastIs("恭喜您登录成功"));
        // A non-empty authorization token shows the session was stored, not only that a toast
        // appeared.
        assertFalse(SharePreManager.getInstance().getAuthorizationToken().isEmpty());
    }

    @Test
    public void loginRefusesWrongPasswordShortPasswordAndUnagreedTerms() {
        // The terms box starts unticked here, so the first tap on login must be refused for that
        // reason before the fields are checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toastIs(login.getString(R.string.str_agree_protocol_hint)));

        // Five characters is one fewer than the six the password rule requires.
        submitLogin(login, SEEDED_PHONE, "12345");
        assertTrue(toastIs("密码要6—16位"));

        // The earlier submitLogin left the box ticked, so this click clears it first.
        login.findViewById(R.id.ctx_check).performClick(); // submitLogin ticks again: keep it ticked
        submitLogin(login, SEEDED_PHONE, "wrong-password");
        assertTrue(toastIs("账号或密码错误"));
        assertFalse(SharePreManager.getInstance().getUserIsLogin());
        // A refused login must leave the screen open for another try.
        assertFalse(login.isFinishing());
    }

    // ---- SMS code log in ----

    @Test
    public void smsCodeLoginLogsIn() {
        // Goes through LoginActivity, the phone screen and the code screen. See requestLoginCode.
        Activity verify = requestLoginCode("13800000002");
        // Reads the code the server sent to this phone, so the test always types the real code.
        type(verify, R.id.edt_input, BackendServer.lastSmsCode("13800000002"));
        verify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(idleUntil(() -> SharePreManager.getInstance().getUserIsLogin()));
        assertEquals("u1002", SharePreManager.getInstance().getUserId());
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndAnUnknownPhone() {
        Activity verify = requestLoginCode("13800000002");
        // Picks a code that is sure to be wrong: if the real code is 000000 it types 111111, and
        // otherwise it types 000000.
        type(verify, R.id.edt_input, "000000".equals(BackendServer.lastSmsCode("13800000002")) ? "111111" : "000000");
        verify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(toastIs("验证码错误"));
        assertFalse(SharePreManager.getInstance().getUserIsLogin());

        // The phone screen is built directly with type "1" for the same code request, this time
        // for a number no user has.
        Intent i = new Intent().putExtra("type", "1");
        Activity mobile = Robolectric.buildActivity(InputMobileNumberActivity.class, i).setup().get();
        type(mobile, R.id.edt_input, "13911112222");
        mobile.findViewById(R.id.btn_confirm).performClick();
        assertTrue(toastIs("该手机号未注册"));
    }

    @Test
    public void smsCodeLoginWithoutNetworkFreesTheScreen() {
        Activity verify = requestLoginCode("13800000002");
        type(verify, R.id.edt_input, BackendServer.lastSmsCode("13800000002"));
        // From here on every request goes to port 1 on this machine, where nothing answers, so the
        // call fails quickly.
        Constants.BaseUrl = "http://127.0.0.1:1"; // no backend answers there
        verify.findViewById(R.id.btn_confirm).performClick();
        // The wait dialog must already be showing right after the click, before any answer could
        // come back.
        Dialog wait = latestDialog();
        assertTrue(wait.isShowing());
        // The spinner must be dismissed when the request fails; otherwise the screen stays
        // blocked.
        assertTrue("the wait spinner goes away", idleUntil(() -> !wait.isShowing()));
        assertFalse(SharePreManager.getInstance().getUserIsLogin());
    }

    @Test
    public void aLoginCodeRequestWithoutNetworkFreesTheScreen() {
        Intent i = new Intent().putExtra("type", "1");
        Activity mobile = Robolectric.buildActivity(InputMobileNumberActivity.class, i).setup().get();
        type(mobile, R.id.edt_input, "13800000002");
        Constants.BaseUrl = "http://127.0.0.1:1"; // no backend answers there
        mobile.findViewById(R.id.btn_confirm).performClick();
        Dialog wait = latestDialog();
        assertTrue(wait.isShowing());
        assertTrue("the wait spinner goes away", idleUntil(() -> !wait.isShowing()));
    }

    /**
     * The terms box is ticked before the code link is tapped. The phone number is entered on the
     * screen that opens, and the returned code screen is live, with the code already sent by the
     * server.
     */
    private Activity requestLoginCode(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticks the terms box, which starts unticked, before anything else is done on the screen.
        login.findViewById(R.id.ctx_check).performClick();
        login.findViewById(R.id.tv_verCode).performClick();
        Activity mobile = next(login, InputMobileNumberActivity.class);
        type(mobile, R.id.edt_input, phone);
        mobile.findViewById(R.id.btn_confirm).performClick();
        return next(mobile, InputVerificationCodeActivity.class);
    }

    // ---- third-party log in ----

    @Test
    public void weChatSignInIsRefusedByDefault() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ctx_check).performClick();
        login.findViewById(R.id.ib_wechat).performClick();
        // Waits a fixed two seconds, then checks that nothing was started, because a
        // wait-until-true cannot show that no screen ever opened.
        idle(2000);
        assertNull("no bind or login screen opens", shadowOf(login).getNextStartedActivity());
        assertFalse(SharePreManager.getInstance().getUserIsLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatAccountBindsToAPhoneAndLogsIn() {
        // The profile fields are uid, name and icon URL. The uid is later looked up in the
        // server's thirdBindings.
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-test-uid");
        profile.put("name", "微信昵称");
        profile.put("iconurl", server.getHostUrl() + "/img/wx.png");
        // The WeChat profile is set only for this test and cleared in finally, so other tests see
        // the WeChat sign-in with no profile.
        UMShareAPI.setTestPlatformInfo(SHARE_MEDIA.WEIXIN, profile);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.ctx_check).performClick();
            login.findViewById(R.id.ib_wechat).performClick();
            Activity mobile = next(login, InputMobileNumberActivity.class);
            // Ticks the agreement on the phone screen, which has its own box apart from the one on
            // the login screen.
            mobile.findViewById(R.id.iv_rigister_selected).performClick();
            type(mobile, R.id.edt_input, "13800000003");
            mobile.findViewById(R.id.btn_confirm).performClick();
            Activity verify = next(mobile, InputVerificationCodeActivity.class);
            type(verify, R.id.edt_input, BackendServer.lastSmsCode("13800000003"));
            verify.findViewById(R.id.btn_confirm).performClick();
            assertTrue(idleUntil(() -> SharePreManager.getInstance().getUserIsLogin()));
            assertEquals("u1003", SharePreManager.getInstance().getUserId());
            // The binding row must name the user who now owns the phone, which ties the WeChat uid
            // to u1003.
            JsonObject b = store().find("thirdBindings", "uid", "wx-test-uid");
            assertEquals("u1003", Store.s(b, "userId"));
        } finally {
            UMShareAPI.setTestPlatformInfo(SHARE_MEDIA.WEIXIN, null);
            // The binding row is removed so the same uid can bind again in a later run.
            store().remove("thirdBindings", "uid", "wx-test-uid");
        }
    }

    // ---- register, then pick categories ----

    @Test
    public void registerCreatesTheUserAndOpensCategoryPicking() {
        // A number that none of the seeded users has, so the server accepts the registration.
        String phone = "13900000007";
        RigisterActivity reg = Robolectric.buildActivity(RigisterActivity.class).setup().get();
        type(reg, R.id.et_rigister_phoneNumber, phone);
        reg.findViewById(R.id.btn_get_oauth_code).performClick();
        // The code is sent asynchronously; the test waits until the server has one for this phone
        // before reading it.
        assertTrue(idleUntil(() -> BackendServer.lastSmsCode(phone) != null));
        type(reg, R.id.et_rigister_oauth_code, BackendServer.lastSmsCode(phone));
        type(reg, R.id.et_rigister_pwd, "abc12345");
        reg.findViewById(R.id.iv_rigister_selected).performClick();
        allowNextTap();
        // Submitting registration must both create the user on the server and leave the app logged
        // in. Both are checked after the category screen opens.
        reg.findViewById(R.id.btn_rigister).performClick();
        next(reg, SelectClassifyActivity.class);
        assertNotNull(store().userByLogin(phone));
        assertTrue(SharePreManager.getInstance().getUserIsLogin());
    }

    @Test
    public void registerWithoutNetworkFreesTheFormAndSaysSo() {
        String phone = "13900000008";
        RigisterActivity reg = Robolectric.buildActivity(RigisterActivity.class).setup().get();
        type(reg, R.id.et_rigister_phoneNumber, phone);
        reg.findViewById(R.id.btn_get_oauth_code).performClick();
        assertTrue(idleUntil(() -> BackendServer.lastSmsCode(phone) != null));
        type(reg, R.id.et_rigister_oauth_code, BackendServer.lastSmsCode(phone));
        type(reg, R.id.et_rigister_pwd, "abc12345");
        reg.findViewById(R.id.iv_rigister_selected).performClick();
        // The code was already fetched, so only the register request itself meets the dead
        // address.
        Constants.BaseUrl = "http://127.0.0.1:1"; // no backend answers there
        allowNextTap();
        reg.findViewById(R.id.btn_rigister).performClick();
        // Success here means the loading overlay is hidden again after the failure, so the form
        // can be used.
        assertTrue(idleUntil(() -> reg.findViewById(R.id.rl_loading).getVisibility() == View.GONE));
        assertTrue(toastIs("请检查网络"));
    }

    @Test
    public void registerRefusesATakenPhone() {
        RigisterActivity reg = Robolectric.buildActivity(RigisterActivity.class).setup().get();
        // The seeded phone is already registered, so the refusal comes at the code request, before
        // any code is sent.
        type(reg, R.id.et_rigister_phoneNumber, SEEDED_PHONE);
        reg.findViewById(R.id.btn_get_oauth_code).performClick();
        assertTrue(toastIs("该手机号已注册，请直接登录"));
    }

    @Test
    public void pickingFiveCategoriesSavesTheOrder() {
        // Saving the order needs a logged-in user, because the server keeps it under the user's
        // id.
        String userId = logInAsSeededUser();
        SelectClassifyActivity pick = Robolectric.buildActivity(SelectClassifyActivity.class).setup().get();
        List<TextView> items = new ArrayList<>();
        assertTrue(idleUntil(() -> {
            items.clear();
            // Gathers every TextView in the three category lists. Polling goes on until at least
            // five exist, because the lists fill from the network.
            for (int id : new int[]{R.id.stamp_recyclerView, R.id.coin_recyclerView, R.id.magcard_recyclerView}) {
                collectTexts((RecyclerView) pick.findViewById(id), items);
            }
            return items.size() >= 5;
        }));
        // Four picks are one fewer than the minimum, so the first confirm is refused. The fifth
        // pick then makes the second confirm go through.
        for (int i = 0; i < 4; i++) items.get(i).performClick();
        pick.findViewById(R.id.tv_confirm).performClick();
        assertTrue(toastIs("请至少选择5个"));
        items.get(4).performClick();
        pick.findViewById(R.id.tv_confirm).performClick();
        // The saved order is stored in the server's categorySort object under the user id.
        assertTrue(idleUntil(() -> store().obj("categorySort").has(userId)));
    }

    @Test
    public void clearAllBeforeTheCategoriesLoadKeepsTheScreen() {
        // With no answer, the lists stay empty, and clearing them must not close or crash the
        // screen.
        Constants.BaseUrl = "http://127.0.0.1:1"; // no backend answers there: the categories never arrive
        SelectClassifyActivity pick = Robolectric.buildActivity(SelectClassifyActivity.class).setup().get();
        pick.findViewById(R.id.tv_clearAll).performClick();
        assertFalse(pick.isFinishing());
    }

    @Test
    public void closingCategoryPickingLetsTheEventBusGoOfItsLists() {
        ActivityController<SelectClassifyActivity> c = Robolectric.buildActivity(SelectClassifyActivity.class).setup();
        RecyclerView stamps = c.get().findViewById(R.id.stamp_recyclerView);
        // The adapter is set only after the categories load, so the test waits for it before
        // reading it.
        assertTrue(idleUntil(() -> stamps.getAdapter() != null));
        RecyclerView.Adapter<?> list = stamps.getAdapter();
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(list));
        // Destroying the activity must unregister the adapter from the default EventBus; otherwise
        // the bus keeps a reference to it.
        c.pause().stop().destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(list));
    }

    /**
     * Walks the tree depth first and collects every TextView. Subclasses such as Button and
     * EditText are collected too, in layout order.
     */
    private static void collectTexts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    // ---- password reset ----

    @Test
    public void passwordResetBySmsChangesThePassword() {
        String phone = "13800000002";
        // The user's stored entry is read before the reset so its old password can be put back on
        // the same object in finally.
        JsonObject user = store().userByLogin(phone);
        String old = Store.s(user, "password");
        try {
            FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
            type(find, R.id.et_find_phoneNumber, phone);
            // A code left from another test could match the wait below too early, so it is kept to
            // compare against.
            String earlier = BackendServer.lastSmsCode(phone); // a code another test left unused
            find.findViewById(R.id.btn_find_get_oauth_code).performClick();
            // Waits until the server has sent a new code that differs from the earlier one.
            assertTrue(idleUntil(() -> BackendServer.lastSmsCode(phone) != null && !BackendServer.lastSmsCode(phone).equals(earlier)));
            type(find, R.id.et_find_pwd, "newpass99");
            // Types a code sure to differ from the real one, as in the SMS login test, and the
            // password must stay unchanged.
            type(find, R.id.et_find_oauth_code, "000000".equals(BackendServer.lastSmsCode(phone)) ? "111111" : "000000");
            find.findViewById(R.id.btn_find_confirm).performClick();
            assertTrue("a wrong code is refused", toastIs("验证码错误"));
            assertEquals(old, Store.s(user, "password"));

            // The real code on the same form must now change the password and go on to
            // LoginActivity.
            type(find, R.id.et_find_oauth_code, BackendServer.lastSmsCode(phone));
            find.findViewById(R.id.btn_find_confirm).performClick();
            next(find, LoginActivity.class);
            assertEquals("newpass99", Store.s(user, "password"));
        } finally {
            // Puts the old password back so other tests can still log in as this user.
            user.addProperty("password", old);
        }
    }

    // ---- agreements ----

    @Test
    public void theServiceAgreementOpensFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_user_protocol).performClick();
        Activity web = next(login, WebActivity.class);
        // The agreement page is one of the H5URL pages, passed to WebActivity as the url extra.
        assertEquals(Constants.H5URL + "/personmessage.html", web.getIntent().getStringExtra("url"));
        assertTrue(texts(web.getWindow().getDecorView()).contains(login.getString(R.string.str_title_service_protocol)));
    }

    // ---- tabs and publish ----

    @Test
    public void tabsSwitchAndPublishAsksAGuestToLogIn() {
        MainActivity main = main();
        // The first ViewPager in the window holds the main tabs; the tab buttons change its page.
        ViewPager pager = firstOfType(main.getWindow().getDecorView(), ViewPager.class);
        main.findViewById(R.id.rb_wode).performClick();
        // The rb_wode tab is page 3 and the rb_norvetra tab is page 0.
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.rb_norvetra).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The publish button needs a logged-in user, so for a guest it leads to LoginActivity.
        main.findViewById(R.id.iv_fabu).performClick();
        next(main, LoginActivity.class);
    }

    // ---- home page, hot goods by category, a banner link ----

    static HomeFragment loadedHome(MainActivity main) {
        // Waits until the home tab has a view whose texts include a shop name from the seeded
        // data, which shows the home request has been answered and drawn.
        assertTrue("the home tab loads", idleUntil(() -> {
            HomeFragment home = Start.homeOf(main);
            return home != null && home.getView() != null && texts(home.getView()).contains("钱币收藏家旗舰店");
        }));
        return Start.homeOf(main);
    }

    @Test
    public void homeShowsTheNoticeMarqueeAndAGuestIsAskedToLogIn() {
        MainActivity main = main();
        HomeFragment home = loadedHome(main);
        assertTrue(idleUntil(() -> texts(home.getView()).contains("平台担保交易全面升级")));
        // The login prompt shows only when no update dialog is waiting, which the default server
        // data makes true.
        assertTrue("no update waits, so a guest is asked to log in", dialogShows("请您注册或者直接登录☺"));
    }

    @Test
    public void aHotGoodsItemOpensItsDetail() {
        MainActivity main = main();
        HomeFragment home = loadedHome(main);
        String title = "1980年 T46 庚申年猴票 单枚 原胶全品";
        assertTrue(idleUntil(() -> texts(home.getView()).contains(title)));
        List<View> found = new ArrayList<>();
        // Finds the TextViews whose trimmed text equals the title exactly.
        withText(home.getView(), title, found);
        View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        // The detail screen must get the item's goods id, g2001, as its goodsid extra.
        assertEquals("g2001", started(main, NewGoodsDetailActivity.class).getStringExtra("goodsid"));
    }

    @Test
    public void hotGoodsSwitchToPictureModeShowsAGrid() {
        HomeFragment home = loadedHome(main());
        assertTrue(idleUntil(() -> texts(home.getView()).contains("1980年 T46 庚申年猴票 单枚 原胶全品")));
        home.getView().findViewById(R.id.tv_switch_view).performClick();
        // The view mode is kept in Utils, and "img" is the picture mode.
        assertEquals("img", com.norvetra.app.utils.Utils.getViewType());
        String title = "1980年 T46 庚申年猴票 单枚 原胶全品";
        assertTrue(idleUntil(() -> {
            List<View> found = new ArrayList<>();
            withText(home.getView(), title, found);
            if (found.isEmpty()) return false;
            View v = found.get(0);
            while (!(v instanceof RecyclerView)) v = (View) v.getParent();
            return ((RecyclerView) v).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager;
        }));
    }

    static void withText(View v, String text, List<View> out) {
        // String.valueOf turns a null text into "null", so the check never throws. Trimming
        // ignores surrounding spaces, but the match is otherwise exact.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withText(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    @Test
    public void tappingAHomeBannerOpensItsActivityPage() {
        MainActivity main = main();
        HomeFragment home = loadedHome(main);
        com.youth.banner.Banner banner = home.getView().findViewById(R.id.banner);
        // A ViewPager2 keeps its pages in an inner RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        assertTrue(idleUntil(() -> pages.getChildCount() > 0));
        pages.getChildAt(0).performClick();
        Intent opened = started(main, com.norvetra.app.zixun.activity.InfosDetailActivity.class);
        // The banner can start on either seeded banner, so either title is accepted.
        assertTrue(java.util.Arrays.asList("春季邮票拍卖会", "新人注册送金豆").contains(opened.getStringExtra("title")));
        // Fetches the linked page from the local server and checks that it carries the same title,
        // so the link and the page belong together.
        assertTrue(page(opened.getStringExtra("url")).contains(opened.getStringExtra("title")));
    }

    @Test
    public void tappingAnItemOfTheActivityAreaOpensItsPage() {
        MainActivity main = main();
        HomeFragment home = loadedHome(main);
        List<View> found = new ArrayList<>();
        assertTrue(idleUntil(() -> { found.clear(); withText(home.getView(), "集邮文化节", found); return !found.isEmpty(); }));
        View item = found.get(0);
        while (item.getId() != R.id.rl) item = (View) item.getParent();
        item.performClick();
        Intent opened = started(main, com.norvetra.app.zixun.activity.InfosDetailActivity.class);
        assertEquals(server.getHostUrl() + "/page/act1.html", opened.getStringExtra("url"));
        assertTrue(page(opened.getStringExtra("url")).contains("集邮文化节"));
    }

    /** The page a web screen loads, as the stand-in answers it. */
    private static String page(String url) {
        // readAllBytes reads the whole response, decoded as UTF-8 for the Chinese text.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    // ---- start-up prompts ----

    @Test
    public void guestVisitsBringTheLimitNoticeThenTheRegisterVideo() {
        // A stored count of 2 earlier visits makes this launch the third, which brings the limit
        // notice. The count of 4 below makes the next launch the fifth, which brings the video
        // prompt.
        SharePreManager.getInstance().setInMainNum(2);
        main();
        assertTrue("third visit", dialogShows("登录邮宝后，可享受实时行情查询、历史价格浏览、搜索等更多功能权限。\n买卖邮币卡,价格邮宝查!"));
        SharePreManager.getInstance().setInMainNum(4);
        main();
        assertTrue("fifth visit", dialogShows("助您快速学会【登录注册】"));
    }

    /**
     * Runs on a 360 dp by 2000 dp screen, set by the qualifiers below.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void aMemberWithPendingOrdersGetsTheTodoDialogWhoseButtonOpensTheList() {
        String title = "2019年 建国70周年 纪念币 卷币 待付";
        // A guaranteed-trade order in status PW with u1001, the seeded user, as doUserId, so the
        // to-do check after login finds at least one pending order.
        store().add("assureOrders", json("orderId", "o5901", "goodsId", "g2005", "title", title, "doUserId", "u1001",
                "publishUserId", "u1002", "dealStatus", "PW", "type", "1", "unit", "卷", "dealPrice", "300", "dealCnt", "1"));
        try {
            MainActivity main = main();
            logInAsSeededUser();
            // The found dialog is kept in an array slot so the polling lambda can set it.
            Dialog[] todo = new Dialog[1];
            assertTrue("the to-do dialog shows the counts", idleUntil(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    List<String> t = d.isShowing() ? texts(d.getWindow().getDecorView()) : new ArrayList<>();
                    // [1-9]\d* needs a positive count with no leading zero, so "待付款3" matches and
                    // "待付款0" does not.
                    if (t.stream().anyMatch(x -> x.matches("您有[1-9]\\d*笔订单待处理"))
                            && t.stream().anyMatch(x -> x.matches("待付款[1-9]\\d*"))) todo[0] = d;
                }
                return todo[0] != null;
            }));
            // Its button must both close the dialog and open the to-do order list, which then
            // shows the seeded order's title.
            todo[0].findViewById(R.id.btn_order).performClick();
            assertFalse(todo[0].isShowing());
            Activity list = next(main, com.norvetra.app.wode.activity.todo.TodoOrderListActivity.class);
            assertTrue(idleUntil(() -> texts(list.getWindow().getDecorView()).contains(title)));
        } finally {
            store().remove("assureOrders", "orderId", "o5901");
        }
    }

    @Test
    public void aUserAtTheBasicLevelGetsNoTodoDialog() {
        // The same kind of order, but for u1003, who logs in below with phone 13800000003.
        store().add("assureOrders", json("orderId", "o5902", "goodsId", "g2005", "title", "待付的卷币", "doUserId", "u1003",
                "publishUserId", "u1002", "dealStatus", "PW", "type", "1", "unit", "卷", "dealPrice", "300", "dealCnt", "1"));
        try {
            main();
            submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000003", SEEDED_PASSWORD);
            assertTrue(idleUntil(() -> "u1003".equals(SharePreManager.getInstance().getUserId())));
            // Waits a fixed three seconds after login, then checks that no showing dialog mentions
            // pending orders.
            idle(3000);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing() && texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("笔订单待处理")));
            }
        } finally {
            store().remove("assureOrders", "orderId", "o5902");
        }
    }

    // ---- deep link ----

    @Test
    public void aDeepLinkOpensTheGoodsDetail() {
        SharePreferenceUtils.getInstance().setIsViewedPrivacy(true);
        // The link's moreid carries the goods id, and the manifest must route this link to
        // MainActivity, which the next lines check.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norvetra://open?moreid=g2001"));
        link.setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        String target = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), target);
        link.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), target);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent detail = started(main, NewGoodsDetailActivity.class);
        assertEquals("g2001", detail.getStringExtra("goodsid"));
        // MainActivity must finish after handing the link to the detail screen.
        assertTrue("the link replaces the main screen", main.isFinishing());
        Activity shown = Robolectric.buildActivity(NewGoodsDetailActivity.class, detail).setup().get();
        // The detail screen is built from the intent it was given and must show the seeded goods'
        // name and price.
        assertTrue(idleUntil(() -> texts(shown.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("T46 猴票", "¥9800"))));
    }

    // ---- small pieces ----

    static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        // Takes arguments in key-value pairs. A trailing key without a value is dropped: for ("a",
        // "1", "b") the loop adds a = 1, then stops because 2 + 1 < 3 is false.
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** Writes the app's own preference file (sp_norvetra) as SharePreManager does. */
    static final class RuntimeEnvironmentPrefs {
        /**
         * Mode 0 is Context.MODE_PRIVATE. commit() writes at once, so the changed time is saved
         * before the activity is restarted.
         */
        static void put(String key, long value) {
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("sp_norvetra", 0)
                    .edit().putLong(key, value).commit();
        }
    }
}

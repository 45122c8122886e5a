package com.norvetra.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norvetra.app.home.YBNavigationBarEnum;
import com.norvetra.app.home.view.HomeFragment;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.norvetra.user.OverallPresenter;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ContinuousClickUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.wode.WodeFragment;
import com.norvetra.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the backend stand-in on 127.0.0.1, the app (backend and uploads) pointed at it, log-in, looper and view helpers. */
public abstract class AppTestBase {

    /** The seeded user of stubs/server's data.json, and the password of the seeded users. */
    static final String SEEDED_PHONE = "13800000001";
    static final String SEEDED_PASSWORD = "123456";

    protected BackendServer server;

    @Before
    public void pointAppAtBackend() {
        server = BackendServer.current() != null ? BackendServer.current() : BackendServer.start();
        Constants.BaseUrl = server.getBaseUrl();
        System.setProperty(QiNiuManager.HOST_PROPERTY, server.getHostUrl());
    }

    /**
     * Each test stands for a new app process: the screens of earlier tests are never destroyed, so they would stay
     * subscribed to the app's EventBus and answer this test's events (a login shown on a finished test's main screen).
     */
    @Before
    public void freshEventBus() throws ReflectiveOperationException {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    /** Each test starts with a fresh clock, while the app's tap guards keep the last tap time in statics across tests. */
    @Before
    public void forgetEarlierTaps() {
        allowNextTap();
    }

    /**
     * The app's tap guards (NoDoubleClickUtils, TimeCommonUtils, ContinuousClickUtils) ignore a tap that follows the last
     * one too soon, which they keep in statics: forget it, so the next tap counts.
     */
    public static void allowNextTap() {
        for (Class<?> c : new Class<?>[]{NoDoubleClickUtils.class, TimeCommonUtils.class, ContinuousClickUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == long.class) {
                    f.setAccessible(true);
                    try {
                        f.setLong(null, 0L);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /**
     * Each test stands for a new app process. MainActivity's tabs keep their fragments in the static
     * YBNavigationBarEnum (one instance per process), which would otherwise carry one test's home page into the next.
     */
    public static void freshMainTabs() {
        YBNavigationBarEnum.HOME.fragment = new HomeFragment();
        YBNavigationBarEnum.HOT_CATEGORY.fragment = new com.norvetra.app.module.market.HotCategoryFragment();
        YBNavigationBarEnum.BUYSELL.fragment = new com.norvetra.app.norvetra.NewBuyAndSellFrgament2();
        YBNavigationBarEnum.ME.fragment = new WodeFragment();
    }

    /** On the login screen: ticks the agreement, types the account and password and taps 登录 (the tap guard forgets earlier taps). */
    public static void submitLogin(LoginActivity login, String user, String password) {
        login.findViewById(R.id.ctx_check).performClick();
        ((EditText) login.findViewById(R.id.ed_user)).setText(user);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(password);
        allowNextTap();
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in through LoginActivity as a person would, and waits until the app keeps the session. */
    public static void logIn(String phone, String password) {
        String earlier = SharePreManager.getInstance().getAuthorizationToken(); // a session that another log-in left
        submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
        assertTrue("logged in", idleUntil(() -> SharePreManager.getInstance().getUserIsLogin()
                && !earlier.equals(SharePreManager.getInstance().getAuthorizationToken())));
    }

    /** Logs the seeded user (13800000001 / 123456) in through LoginActivity; returns the stored user id. */
    public static String logInAsSeededUser() {
        logIn(SEEDED_PHONE, SEEDED_PASSWORD);
        return SharePreManager.getInstance().getUserId();
    }

    /** What MainActivity does after a login: loads the account's overall info (user type, publish rights). */
    public static void loadOverallInfo() {
        new OverallPresenter(null, null).getOverallInfo(null);
        assertTrue(idleUntil(() -> !TextUtils.isEmpty(SharePreManager.getInstance().getUserType())));
    }

    /** A person's pause before the next tap (the app ignores taps within a second of the last one). */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds or twenty seconds pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Starts the activity that the given activity (or the application) asked for last, as the system would. */
    public static Activity follow(ContextWrapper from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing was started from " + from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast (ToastUtil shows it in its own view); null when none was shown. */
    public static String latestToastText() {
        Toast last = ShadowToast.getLatestToast();
        if (last == null) return null;
        if (last.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) last.getView().findViewById(R.id.tv_message_toast)).getText().toString();
    }

    /** The Me tab's fragment of the main screen, once it is made. */
    public static WodeFragment me(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WodeFragment) return (WodeFragment) f;
        }
        return null;
    }

    /** The first view of the type under v (v itself included, depth first), shown or not; null if none. */
    public static <T extends View> T firstOfType(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOfType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown TextView under v whose trimmed text is exactly the given one; null if none. */
    public static View findText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a person sees under the view: every shown, non-empty TextView. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

/*
 * Robolectric tests that run in a 360 by 640 dp window, each after the base-class freshMainTabs
 * call. They cover log in, register, the home page and the member expiry prompt, driving the same
 * controls a person would. seen scrolls a view into the window, idles, and asserts that the view
 * is visible with a size and has content suited to its kind. tap and fill both go through seen, so
 * each control they touch is checked first. Several steps use helpers on StartLoginHomeJobsTest to
 * reach the main activity and follow started intents.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.home.view.HomeFragment;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.login.activity.RigisterActivity;
import com.norvetra.app.login.activity.SelectClassifyActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.shop.ShopListActivity;
import com.norvetra.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Log in, register, tabs, home and start-up prompts as a person sees them: the controls each job needs show on screen (a word, a hint, a picture,
 * a size) and the job is done by tapping those.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScreensStartLoginHomeTest extends AppTestBase {

    @Before
    public void freshProcess() {
        freshMainTabs();
    }

    /** Brings the view into the window and checks that a person sees it: on screen, with a size and something to see. */
    static View seen(View v) {
        // The true flag makes scrolling ancestors jump at once, so the visible-rect check below
        // sees the view after the scroll.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        StartLoginHomeJobsTest.idle(100);
        // Views without an id use android.R.id.content's entry name for messages, because
        // getResourceEntryName throws on NO_ID.
        String name = v.getResources().getResourceEntryName(v.getId() == View.NO_ID ? android.R.id.content : v.getId());
        Rect r = new Rect();
        // getGlobalVisibleRect returns false when the view is wholly clipped, and the width and
        // height checks reject an empty clip.
        assertTrue(name + " is on screen", v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        // EditText is tested first because it extends TextView; a hint is what a person sees in an
        // empty field.
        if (v instanceof EditText) {
            assertFalse(name + " has a hint", TextUtils.isEmpty(((EditText) v).getHint()));
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean drawable = false;
            // getCompoundDrawablesRelative returns the start, top, end and bottom slots; any
            // non-null slot counts, so an icon-only TextView passes.
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawablesRelative()) drawable |= d != null;
            assertTrue(name + " has a word", t.getText().toString().trim().length() > 0 || drawable);
        } else if (v instanceof ImageView) {
            // A background also counts as a picture, so a view with no source drawable can still
            // pass.
            assertTrue(name + " has a picture", ((ImageView) v).getDrawable() != null || v.getBackground() != null);
        }
        return v;
    }

    static void tap(View v) {
        // The click is performed directly, and only after seen has passed.
        seen(v).performClick();
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) seen(a.findViewById(id))).setText(text);
    }

    @Test
    public void logInByTappingTheTickTheFieldsAndTheButton() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each of these login controls must pass seen without being tapped.
        for (int id : new int[]{R.id.tv_verCode, R.id.tv_forget_pwd, R.id.ib_wechat, R.id.tv_user_protocol,
                R.id.tv_privacy_protocol, R.id.iv_pwd_showText}) {
            seen(login.findViewById(id));
        }
        // The right-hand title text is searched inside the ctv_login container only.
        seen(login.findViewById(R.id.ctv_login).findViewById(R.id.tv_title_right));
        CheckedTextView tick = login.findViewById(R.id.ctx_check);
        tap(tick);
        // The agreement tick must be checked before the login button is tapped.
        assertTrue(tick.isChecked());
        fill(login, R.id.ed_user, SEEDED_PHONE);
        fill(login, R.id.ed_pwd, SEEDED_PASSWORD);
        tap(login.findViewById(R.id.btn_login));
        // Waits until the stored login flag turns true.
        assertTrue(idleUntil(() -> SharePreManager.getInstance().getUserIsLogin()));
    }

    @Test
    public void registerByTappingTheFieldsTheTickAndTheButton() {
        String phone = "13900000016";
        RigisterActivity reg = Robolectric.buildActivity(RigisterActivity.class).setup().get();
        fill(reg, R.id.et_rigister_phoneNumber, phone);
        tap(reg.findViewById(R.id.btn_get_oauth_code));
        // Waits until the backend has recorded an SMS code for this phone, then types that code
        // into the form.
        assertTrue(idleUntil(() -> BackendServer.lastSmsCode(phone) != null));
        fill(reg, R.id.et_rigister_oauth_code, BackendServer.lastSmsCode(phone));
        fill(reg, R.id.et_rigister_pwd, "abc12345");
        seen(reg.findViewById(R.id.ll_agree_protocol));
        seen(reg.findViewById(R.id.ll_agree_privacy));
        tap(reg.findViewById(R.id.iv_rigister_selected));
        allowNextTap();
        tap(reg.findViewById(R.id.btn_rigister));
        StartLoginHomeJobsTest.next(reg, SelectClassifyActivity.class);
        // The store must now hold a user whose login is the new phone.
        assertTrue(server.store().userByLogin(phone) != null);
    }

    @Test
    public void homeShowsTheGridThePublishButtonAndAnActivityCardThatOpens() {
        MainActivity main = StartLoginHomeJobsTest.main();
        HomeFragment home = StartLoginHomeJobsTest.loadedHome(main);
        seen(main.findViewById(R.id.iv_fabu));
        RecyclerView pages = home.getView().findViewById(R.id.rvGrid);
        assertTrue(idleUntil(() -> pages.getChildCount() > 0));
        // The grid's first item is a page whose first child holds the entries; that page must have
        // 5 entries.
        ViewGroup firstPage = (ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        assertEquals(5, firstPage.getChildCount());
        View entry = firstPage.getChildAt(0);
        seen(entry.findViewById(R.id.img_conver));
        // In the 640 dp-tall window, this means an entry must be under about 160 dp high.
        assertTrue("a grid entry stays small", entry.getHeight() < main.getWindow().getDecorView().getHeight() / 4);
        RecyclerView acts = home.getView().findViewById(R.id.cycv_activity);
        assertTrue(idleUntil(() -> acts.getChildCount() > 0));
        tap(acts.getChildAt(0).findViewById(R.id.rl));
        // Tapping the first activity card must start the info detail with this title extra.
        assertEquals("集邮文化节", StartLoginHomeJobsTest.started(main,
                com.norvetra.app.zixun.activity.InfosDetailActivity.class).getStringExtra("title"));
        // Each pair is a shop strip's title and its more link; the list that the link opens must
        // show the same title.
        for (int[] strip : new int[][]{{R.id.tv_vip_shop_title, R.id.tv_vip_shop_more}, {R.id.tv_normal_shop_title, R.id.tv_normal_shop_more}}) {
            String title = ((TextView) seen(home.getView().findViewById(strip[0]))).getText().toString();
            tap(home.getView().findViewById(strip[1]));
            // The intent the more link started is used to build the list activity.
            Activity list = Robolectric.buildActivity(ShopListActivity.class, StartLoginHomeJobsTest.started(main, ShopListActivity.class)).setup().get();
            assertTrue(title, texts(list.getWindow().getDecorView()).contains(title)); // titled as the list it opens
        }
    }

    /** A member whose membership runs out in seven days is told so in days when the app starts. */
    @Test
    public void theMemberExpiryPromptTellsTheDaysLeft() {
        com.google.gson.JsonObject u = server.store().find("users", "userId", "u1001");
        // validTime is set to today plus seven days as an ISO yyyy-MM-dd string.
        u.addProperty("validTime", java.time.LocalDate.now().plusDays(7).toString());
        try {
            logInAsSeededUser();
            loadOverallInfo();
            StartLoginHomeJobsTest.main();
            // The prompt must state the 7 days left.
            assertTrue(StartLoginHomeJobsTest.dialogShows("您的会员将于7天后到期"));
        } finally {
            // Clears validTime to an empty string whether or not the test passed.
            u.addProperty("validTime", "");
        }
    }
}

package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.my.settings.ChangePhoneActivity;
import com.norvetra.app.module.settings.logout.LogoutAccountActivity;
import com.norvetra.app.wode.WodeFragment;
import com.norvetra.app.wode.activity.AdviceFeedBackActivity;
import com.norvetra.app.wode.activity.ChangePasswordActivity;
import com.norvetra.app.wode.activity.ModifyTextSizeActivity;
import com.norvetra.app.wode.activity.PersonalDataActivity;
import com.norvetra.app.wode.activity.ScoreActivity;
import com.norvetra.app.wode.activity.SettingActivity;
import com.norvetra.app.wode.activity.promotion.PromotionListActivity;
import com.norvetra.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account screens (jobs 73-107) show their controls in a phone-sized window, and a tap on them opens their screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScreensAccountTest extends AppTestBase {

    @Test
    public void lastMeSectionScrollsIntoViewAndOpensItsScreen() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_wode).performClick();
        assertTrue(idleUntil(() -> me(main) != null && me(main).getView() != null && find(me(main).getView(), "我的推广") != null));
        NestedScrollView page = (NestedScrollView) me(main).getView();
        View tile = (View) find(page, "我的推广").getParent();
        page.fullScroll(View.FOCUS_DOWN);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue("the tile is on the screen", tile.getGlobalVisibleRect(seen) && seen.height() > 0);
        tile.performClick();
        assertEquals(PromotionListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRowsShowTheirLabelAndOpenTheirScreen() {
        login();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Object[][] rows = {{R.id.rl_my_shop_info, PersonalDataActivity.class}, {R.id.rl_changePwd, ChangePasswordActivity.class},
                {R.id.rl_changeTel, ChangePhoneActivity.class}, {R.id.rl_textsize, ModifyTextSizeActivity.class},
                {R.id.rl_advice, AdviceFeedBackActivity.class}, {R.id.rl_score, ScoreActivity.class},
                {R.id.rl_logoff, LogoutAccountActivity.class}};
        for (Object[] row : rows) {
            View v = settings.findViewById((Integer) row[0]);
            assertTrue(((Class<?>) row[1]).getSimpleName(), v.getHeight() > 0 && !texts(v).isEmpty());
            v.performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
    }

    private void login() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ctx_check).performClick();
        ((EditText) login.findViewById(R.id.ed_user)).setText(Store.s(server.store().userById("u1001"), "phone"));
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("123456");
        try { // the log-in button ignores a second tap within a second, and each test's clock starts anew
            java.lang.reflect.Field last = com.norvetra.app.utils.TimeCommonUtils.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("logged in", idleUntil(() -> SharePreManager.getInstance().getUserIsLogin()));
    }

    private static WodeFragment me(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WodeFragment) return (WodeFragment) f;
        }
        return null;
    }

    /** The shown TextView under root whose text is {@code text}. */
    private static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}

/*
 * Robolectric tests that run in a 360 by 640 dp window after the base-class login call. One test
 * scrolls the Me tab until its last tile is on screen and taps it. The other walks a table of
 * settings rows. Each test asserts that a laid-out view has a size, clicks it, and checks the
 * class name of the next activity the shadow recorded. The private find helper locates a shown
 * TextView by exact text through a depth-first walk.
 */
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
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.norvetra.app.module.my.settings.ChangePhoneActivity;
import com.norvetra.app.module.settings.logout.LogoutAccountActivity;
import com.norvetra.app.wode.activity.AdviceFeedBackActivity;
import com.norvetra.app.wode.activity.ChangePasswordActivity;
import com.norvetra.app.wode.activity.ModifyTextSizeActivity;
import com.norvetra.app.wode.activity.PersonalDataActivity;
import com.norvetra.app.wode.activity.ScoreActivity;
import com.norvetra.app.wode.activity.SettingActivity;
import com.norvetra.app.wode.activity.promotion.PromotionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account screens show their controls in a phone-sized window, and a tap on them opens their screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScreensAccountTest extends AppTestBase {

    @Test
    public void lastMeSectionScrollsIntoViewAndOpensItsScreen() {
        logInAsSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_wode).performClick();
        // Each part of the condition is null-checked before the next is used, so a poll made while
        // the page is still being built returns false instead of throwing.
        assertTrue(idleUntil(() -> me(main) != null && me(main).getView() != null && find(me(main).getView(), "我的推广") != null));
        // The cast requires the page's root view to be a NestedScrollView; any other root throws
        // ClassCastException and fails the test.
        NestedScrollView page = (NestedScrollView) me(main).getView();
        // The visibility check and the click target the label's parent, the tile container, not
        // the label text itself.
        View tile = (View) find(page, "我的推广").getParent();
        // Refilled by getGlobalVisibleRect on every poll, so it always holds the latest clip.
        Rect seen = new Rect();
        // the Me tab's loads still change its height after the tile exists: scroll to the bottom until they are done
        assertTrue("the tile is on the screen", idleUntil(() -> {
            page.fullScroll(View.FOCUS_DOWN);
            // getGlobalVisibleRect returns false when no part of the tile is visible, and the
            // height check also rejects a clip that has zero height.
            return tile.getGlobalVisibleRect(seen) && seen.height() > 0;
        }));
        tile.performClick();
        // A null next intent makes getComponent throw, which fails the test just as a wrong class
        // name would.
        assertEquals(PromotionListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRowsShowTheirLabelAndOpenTheirScreen() {
        logInAsSeededUser();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each row pairs a view id with the activity class its click must start; the class's
        // simple name serves as the assertion message.
        Object[][] rows = {{R.id.rl_my_shop_info, PersonalDataActivity.class}, {R.id.rl_changePwd, ChangePasswordActivity.class},
                {R.id.rl_changeTel, ChangePhoneActivity.class}, {R.id.rl_textsize, ModifyTextSizeActivity.class},
                {R.id.rl_advice, AdviceFeedBackActivity.class}, {R.id.rl_score, ScoreActivity.class},
                {R.id.rl_logoff, LogoutAccountActivity.class}};
        for (Object[] row : rows) {
            View v = settings.findViewById((Integer) row[0]);
            // A height above zero shows layout has run, and the row must carry at least one text.
            assertTrue(((Class<?>) row[1]).getSimpleName(), v.getHeight() > 0 && !texts(v).isEmpty());
            v.performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each loop pass
            // sees only the intent from its own click.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
    }

    /** The shown TextView under root whose text is {@code text}. */
    private static TextView find(View root, String text) {
        // Hidden subtrees are never walked, so a label inside an invisible or gone parent never
        // matches, even if the label itself is visible.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact: a trailing space or a longer text does not equal the wanted string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in order and the first match wins.
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}

/*
 * Robolectric tests drive the app's shop, catalog, search, category-tab, goods-detail, deal,
 * sharing, report, profile and price-history screens against the seeded Store reached through the
 * inherited server. Each test opens an activity with intent extras, through open or a screen's own
 * start intent, and waits for seeded text to appear. It then clicks views or dispatches synthetic
 * touches and asserts on shown text, toasts, dialogs or records written to the Store. Views are
 * located by their exact trimmed text through find, which tapText, rowOf and centre build on.
 * touch chains MotionEvents through the static downTime that the last ACTION_DOWN set, so every
 * gesture has to begin with a DOWN.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.catalog.activity.CatalogNewActivity;
import com.norvetra.app.catalog.activity.CatalogResultActivity;
import com.norvetra.app.catalog.activity.GlobalSearchResultActivity;
import com.norvetra.app.norvetra.activity.HistoryPriceActivity;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.OnclickThinkActivity2;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.activity.ReportActivity;
import com.norvetra.app.norvetra.activity.SeeMoreActivity;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.shop.ShopListActivity;
import com.norvetra.server.Store;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Shops, catalog, search, category tabs, goods and deal detail, sharing, reports, profiles, prices. */
@RunWith(RobolectricTestRunner.class)
public class CatalogGoodsJobsTest extends AppTestBase {

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        // The intent targets the class directly, so no intent resolution is involved.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are read as key/value pairs and the loop stops while a full pair remains, so an
        // odd trailing key is dropped: with three strings only the first pair is put.
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Waiting variant of seen: it passes a substring match over every text under the decor view to
     * idleUntil, so the seeded text may arrive after the load.
     */
    private static boolean shows(Activity a, String text) {
        return idleUntil(() -> texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    /**
     * Returns the empty string when no toast was shown, so equals and contains checks on it simply
     * fail instead of throwing.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        // A toast with a custom view has its texts joined with spaces; otherwise the shadow's
        // recorded toast text is used.
        return t.getView() != null ? String.join(" ", texts(t.getView())) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private Store store() {
        return server.store();
    }

    // ---- shop list ----

    @Test
    public void shopListShowsFlagshipShops() {
        // A shopType of "2" selects the list that must contain the seeded collector's shop.
        ShopListActivity a = open(ShopListActivity.class, "shopType", "2");
        assertTrue(shows(a, "钱币收藏家"));
    }

    // ---- shop page ----

    @Test
    public void shopPageListsItsSellBuyAndDealTabs() {
        // ShopInfoActivity.start builds the intent for shop u1001, which opens on its sell tab.
        Activity a = Robolectric.buildActivity(ShopInfoActivity.class,
                ShopInfoActivity.start(RuntimeEnvironment.getApplication(), "u1001", false, "N")).setup().get();
        assertTrue(shows(a, "老张邮票小店"));
        assertTrue(shows(a, "1980年 T46 庚申年猴票 单枚 原胶全品"));
        // The buy post must be absent before the tab switch, otherwise the later check could not
        // show that the tab changed the rows.
        assertFalse(seen(a, "建国70周年"));
        tapText(a.findViewById(R.id.tab_shop), "求购");
        // The wait needs both the buy post present and the sell row gone, so a list that only
        // appended rows would fail.
        assertTrue(idleUntil(() -> seen(a, "建国70周年") && !seen(a, "原胶全品")));
        tapText(a.findViewById(R.id.tab_shop), "成交");
        // The deal tab must replace the buy rows in the same way.
        assertTrue(idleUntil(() -> seen(a, "单枚 已成交") && !seen(a, "建国70周年")));
    }

    /**
     * Switching away from the deal tab must clear the deal-state badge from the reused row views
     * of the sell list.
     */
    @Test
    public void shopPageShowsNoDealStateOnSellRowsAfterTheDealTab() {
        Activity a = Robolectric.buildActivity(ShopInfoActivity.class,
                ShopInfoActivity.start(RuntimeEnvironment.getApplication(), "u1001", false, "N")).setup().get();
        // The same RecyclerView serves every tab, so its rows can be counted again after each
        // switch.
        RecyclerView rows = a.findViewById(R.id.rv_shop_content);
        tapText(a.findViewById(R.id.tab_shop), "成交");
        // The deal tab has to show at least one visible badge; otherwise a zero count later would
        // prove nothing.
        assertTrue(idleUntil(() -> seen(a, "单枚 已成交") && dealStatesShown(rows) > 0));
        tapText(a.findViewById(R.id.tab_shop), "出售");
        assertTrue(idleUntil(() -> seen(a, "原胶全品") && !seen(a, "单枚 已成交")));
        // Checked once after the sell rows are in: no attached row may keep a visible badge.
        assertEquals(0, dealStatesShown(rows));
    }

    /**
     * Counts only the rows currently attached as children, not the whole adapter; a row without an
     * iv_dealState view, or with it hidden or gone, adds nothing.
     */
    private static int dealStatesShown(RecyclerView rows) {
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View state = rows.getChildAt(i).findViewById(R.id.iv_dealState);
            if (state != null && state.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    // ---- catalog tree and a section ----

    @Test
    public void catalogTreeAndSection() {
        // The catalog tree needs no extras and must list the JT section.
        CatalogNewActivity tree = open(CatalogNewActivity.class);
        assertTrue(shows(tree, "JT票"));
        // The section screen is fed the catalog name, section tag, title and entry type directly,
        // so it can be checked apart from the tree.
        CatalogResultActivity section = open(CatalogResultActivity.class, "catalog", "T46 庚申年猴票", "isPrice", "N",
                "tag", "stamp", "title", "JT票", "entrType", "dh");
        // The seeded price of the T46 entry must be shown.
        assertTrue(shows(section, "9800"));
    }

    // ---- catalog search with suggestions and hot words ----

    @Test
    public void catalogSearchSuggestsAndShowsHotWords() {
        OnclickThinkActivity2 a = open(OnclickThinkActivity2.class);
        // Hot words appear before any input.
        assertTrue(shows(a, "大团结"));
        ((EditText) a.findViewById(R.id.tv_norvetra_search)).setText("猴");
        // Typing a single character must bring up the matching catalog name as a suggestion.
        assertTrue(shows(a, "T46 庚申年猴票"));
    }

    @Test
    public void voiceSearchWithoutARecogniserOffersToTryAgain() {
        // The audio permission is granted beforehand so the search icon opens the speech dialog
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        OnclickThinkActivity2 a = open(OnclickThinkActivity2.class);
        a.findViewById(R.id.iv_norvetra_search).performClick();
        // The dialog reference is taken right after the click and then waited on until it is
        // showing with its hint texts.
        android.app.Dialog speech = latestDialog();
        assertTrue(idleUntil(() -> speech.isShowing() && texts(speech.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("你可以这样说", "重新说", "长城纪念币"))));
        // With no recogniser answering, the retry icon must be visible.
        assertEquals(View.VISIBLE, speech.findViewById(R.id.iv_speech_retry).getVisibility());
    }

    /** Cleared search history stays cleared when the search text is typed and deleted again. */
    @Test
    public void clearedHistoryStaysClearedAfterTypingAndDeleting() {
        OnclickThinkActivity2 first = open(OnclickThinkActivity2.class);
        ((EditText) first.findViewById(R.id.tv_norvetra_search)).setText("猴");
        // A search for this text from a first screen adds it to the history, which the second
        // screen has to show.
        first.findViewById(R.id.tv_search).performClick();
        OnclickThinkActivity2 a = open(OnclickThinkActivity2.class);
        assertTrue(idleUntil(() -> texts(a.findViewById(R.id.rc_history)).contains("猴")));
        a.findViewById(R.id.iv_clear).performClick();
        // The clear icon asks for confirmation in a dialog, and the delete button confirms it.
        findText(latestDialog().getWindow().getDecorView(), "删除").performClick();
        EditText input = a.findViewById(R.id.tv_norvetra_search);
        // Typing and then emptying the field brings back the state with no input.
        input.setText("大");
        input.setText("");
        // The absence is checked once after pause, because a wait for "not shown" would succeed
        // before any reload had time to happen.
        pause();
        assertFalse(texts(a.findViewById(R.id.rc_history)).contains("猴"));
    }

    // ---- whole-market search ----

    @Test
    public void globalSearchFindsMarketItemsAndPosts() {
        // The whole-market search is started with its query in the "catalog" extra.
        GlobalSearchResultActivity a = open(GlobalSearchResultActivity.class, "catalog", "猴");
        assertTrue(shows(a, "T46 庚申年猴票"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void quickFilterChipAndFilterDialogNarrowTheBuySellResults() {
        // Opens on the buy/sell tab; the tall screen qualifier keeps more rows laid out at once.
        GlobalSearchResultActivity a = open(GlobalSearchResultActivity.class, "tabNameSelect", com.norvetra.app.utils.Constants.SBUY);
        assertTrue(shows(a, "庚申年猴票"));
        // The quick chip 求购 must keep only wanted posts: the sell post disappears and a seeded
        // wanted post stays.
        tapText(a.findViewById(R.id.filter_recyclerview), "求购");
        assertTrue("only wanted posts stay", idleUntil(() -> !seen(a, "庚申年猴票") && seen(a, "全国山河一片红")));
        // tv_switch_view opens the filter dialog that latestDialog then returns.
        a.findViewById(R.id.tv_switch_view).performClick();
        android.app.Dialog filter = latestDialog();
        tapText(filter.getWindow().getDecorView(), "钱币");
        filter.findViewById(R.id.tv_ok).performClick();
        // Picking the coin category and confirming narrows the wanted posts to coins, so the stamp
        // post goes and the coin post stays.
        assertTrue("and only coins among them", idleUntil(() -> !seen(a, "全国山河一片红") && seen(a, "建国70周年")));
    }

    /**
     * A single check without waiting, used inside idleUntil conditions and for absences.
     */
    private static boolean seen(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Taps the item (the clickable view around the text, a row or a tab) showing this text. */
    private static void tapText(View root, String text) {
        // The failure message appends every text found under root, to show what was on screen.
        assertTrue(text + texts(root), idleUntil(() -> texts(root).contains(text)));
        // Matches the whole trimmed text of a TextView, not a substring as seen does.
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose trimmed text equals
     * text exactly; returns null if none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()).trim())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    // ---- category tabs ----

    /** The buy/sell board's "+": in edit mode a tab is removed, one added and dragged up a row; 完成 saves the order. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void categoryTabsFromTheBoardSaveARemovedAnAddedAndAMovedTab() {
        // A logged-in user is needed because the saved order is stored per user id.
        logInAsSeededUser();
        MainActivity main = Start.startToMain();
        // rb_zixun switches the main screen to the buy/sell board, whose tab strip includes 电信卡.
        main.findViewById(R.id.rb_zixun).performClick();
        assertTrue(shows(main, "电信卡"));
        main.findViewById(R.id.iv_add).performClick();
        // follow returns the screen that the "+" started.
        Activity a = follow(main);
        assertTrue(shows(a, "纪念钞"));
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // tv_sequence_affirm toggles between 编辑 and 完成; this first click enters edit mode.
        a.findViewById(R.id.tv_sequence_affirm).performClick();
        float[] p = centre(grid, "老纪特");
        touch(grid, MotionEvent.ACTION_DOWN, p);
        // A DOWN and UP at the same point is a tap, which in edit mode removes 老纪特 from the grid.
        touch(grid, MotionEvent.ACTION_UP, p);
        // Tapping a recommended tab adds it to the grid.
        tapText(a.findViewById(R.id.recommendRecyclerView), "纪念币");
        assertTrue(idleUntil(() -> !texts(grid).contains("老纪特") && texts(grid).contains("纪念币")));
        float[] from = centre(grid, "纪念币"), to = centre(grid, "磁卡");
        // The drop point is moved 10 px above the centre of 磁卡, so 纪念币 lands ahead of it.
        to[1] -= 10;
        touch(grid, MotionEvent.ACTION_DOWN, from);
        // Holding for a second of looper time passes the long-press timeout, so the following
        // moves drag the row instead of scrolling.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, from);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        // The second click is 完成, which saves the order.
        a.findViewById(R.id.tv_sequence_affirm).performClick();
        // The expected string shows all three changes: 老纪特's key is gone, coin-jnb is added, and
        // it sits before magcard.
        assertTrue(idleUntil(() -> "all,stamp,coin,coin-jnb,magcard,coin-rmb3,card-dx".equals(
                Store.s(store().obj("sellBuyCategorySort"), "u1001"))));
    }

    /** Saving the tab order on the "+" screen without network takes its wait spinner down again. */
    @Test
    public void savingTheTabOrderWithoutNetworkFreesTheScreen() {
        // The sort screen is opened directly with the buy/sell board's extras.
        Activity a = open(com.norvetra.app.norvetra.activity.ClassifySequenceActivity.class, "cname", "全部", "marketOrBuySell", "BuySell");
        assertTrue(shows(a, "纪念钞"));
        a.findViewById(R.id.tv_sequence_affirm).performClick(); // 编辑
        // Pointing the base URL at port 1 on localhost makes the save request fail.
        com.norvetra.app.utils.Constants.BaseUrl = "http://127.0.0.1:1"; // no backend answers there
        allowNextTap();
        a.findViewById(R.id.tv_sequence_affirm).performClick(); // 完成 saves the order
        android.app.Dialog wait = latestDialog();
        // The wait dialog has to be showing right after 完成 for the later check to mean anything.
        assertTrue(wait.isShowing());
        // It then has to be dismissed once the request fails.
        assertTrue(idleUntil(() -> !wait.isShowing()));
    }

    /** In edit mode a sideways drag on a tab opens no menu over its remove mark, so a tap on the mark sends the tab back. */
    @Test
    public void aSidewaysDragInEditModeLeavesTheRemoveMarkToTheTap() {
        Activity a = open(com.norvetra.app.norvetra.activity.ClassifySequenceActivity.class, "cname", "全部", "marketOrBuySell", "BuySell");
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        assertTrue(shows(a, "纪念钞"));
        a.findViewById(R.id.tv_sequence_affirm).performClick(); // 编辑
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Two steps of 30 px to the left, with no vertical change, make a purely sideways drag.
        float[] from = centre(grid, "老纪特"), by = {from[0] - 30, from[1]}, to = {from[0] - 60, from[1]};
        touch(grid, MotionEvent.ACTION_DOWN, from);
        touch(grid, MotionEvent.ACTION_MOVE, by);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        View row = rowOf(grid, "老纪特");
        // A row scrolled sideways would reveal a menu; scrollX of 0 shows that it stayed in place.
        assertEquals(0, row.getScrollX());
        // The tap lands 3 px inside the row's right edge, where the remove mark sits, at the same
        // height as the drag.
        float[] mark = {row.getRight() - 3, from[1]};
        touch(grid, MotionEvent.ACTION_DOWN, mark);
        touch(grid, MotionEvent.ACTION_UP, mark);
        // The tab has to leave the grid and appear among the recommended tabs.
        assertTrue(idleUntil(() -> !texts(grid).contains("老纪特") && texts(a.findViewById(R.id.recommendRecyclerView)).contains("老纪特")));
    }

    /** The market hall's "+": 钱币 dragged before 邮票 and 纪念币 added; back in the hall its tab strip shows that order. */
    @Test
    public void marketHallTabsFollowTheOrderSavedInTheSortScreen() {
        logInAsSeededUser();
        org.robolectric.android.controller.ActivityController<com.norvetra.app.module.market.RealTimeMarketActivity> hall =
                Robolectric.buildActivity(com.norvetra.app.module.market.RealTimeMarketActivity.class).setup();
        com.google.android.material.tabs.TabLayout strip = hall.get().findViewById(R.id.titleTab);
        // The hall's strip starts with the seeded order: 关注 and then three categories.
        assertTrue(idleUntil(() -> "关注,邮票,钱币,磁卡".equals(tabs(strip))));
        hall.get().findViewById(R.id.iv_add).performClick();
        Activity a = follow(hall.get());
        // The hall is paused while the sort screen covers it, so the later resume runs its reload
        // path.
        hall.pause();
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        a.findViewById(R.id.tv_sequence_affirm).performClick();
        // Dropping 钱币 on the centre of 邮票 swaps them, as the saved order later shows.
        float[] from = centre(grid, "钱币"), to = centre(grid, "邮票");
        touch(grid, MotionEvent.ACTION_DOWN, from);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, from);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        tapText(a.findViewById(R.id.recommendRecyclerView), "纪念币");
        a.findViewById(R.id.tv_sequence_affirm).performClick();
        // Back is sent through onKeyDown so the screen finishes the way a hardware key would make
        // it.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(idleUntil(a::isFinishing));
        hall.resume();
        // After resuming, the strip follows the saved order and ends with the newly added 纪念币.
        assertTrue(idleUntil(() -> "关注,钱币,邮票,磁卡,纪念币".equals(tabs(strip))));
        for (int i = 0; i < strip.getTabCount(); i++) { // the strip scrolls: no title is squeezed to a letter
            android.widget.TextView t = (android.widget.TextView) strip.getTabAt(i).getCustomView();
            // Each custom tab view has to be at least as wide as its measured title.
            assertTrue(t.getText() + " cut", t.getWidth() >= t.getPaint().measureText(t.getText().toString()));
        }
        // Index 4 is 纪念币, the fifth title in the checked order.
        strip.getTabAt(4).view.performClick(); // the added sub-category lists its own prices, the 钱币 page (if kept) both
        View shown = hall.get().getWindow().getDecorView();
        // The added sub-category's own item has to outnumber the broad coin item on screen, so its
        // own prices are listed.
        assertTrue(idleUntil(() -> java.util.Collections.frequency(texts(shown), "建国70周年纪念币")
                > java.util.Collections.frequency(texts(shown), "80版100元")));
    }

    /**
     * Joins the tab titles with commas for a single string compare; a tab without text becomes
     * "null".
     */
    private static String tabs(com.google.android.material.tabs.TabLayout strip) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < strip.getTabCount(); i++) out.add(String.valueOf(strip.getTabAt(i).getText()));
        return String.join(",", out);
    }

    /** The list's own child (the row) that holds the shown text. */
    private static View rowOf(RecyclerView rv, String text) {
        View v = find(rv, text);
        while (v.getParent() != rv) v = (View) v.getParent();
        return v;
    }

    /**
     * Waits for the text, then returns the centre of its row in the list's coordinates, which
     * touch expects; a row at x 0 with width 180 and at y 200 with height 100 gives (90, 250).
     */
    private static float[] centre(RecyclerView rv, String text) {
        assertTrue(text, idleUntil(() -> find(rv, text) != null));
        View v = rowOf(rv, text);
        // getX and getY include any translation, so a row being dragged is measured where it is
        // drawn.
        return new float[]{v.getX() + v.getWidth() / 2f, v.getY() + v.getHeight() / 2f};
    }

    /** A touch on the list at {@code at}; a DOWN starts the gesture. */
    private static void touch(RecyclerView rv, int action, float[] at) {
        // Every event time comes from the same uptime clock that Robolectric advances on idleFor,
        // so moves after a hold carry the elapsed time.
        long now = android.os.SystemClock.uptimeMillis();
        // Only DOWN resets downTime; MOVE and UP reuse it, which binds them to the last DOWN.
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, at[0], at[1], 0);
        rv.dispatchTouchEvent(e);
        // The event is recycled after dispatch.
        e.recycle();
        // The main looper is idled after each event, so callbacks posted by the list run before
        // the next event.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Static and shared across tests, but each gesture begins with a DOWN that rewrites it.
     */
    private static long downTime;

    // ---- goods detail, favourites, paid functions ----

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void goodsDetailShowsThePublishersGoodsAndCardOpensHisShop() {
        logInAsSeededUser();
        // g2002 is a goods published by another seeded user.
        NewGoodsDetailActivity a = open(NewGoodsDetailActivity.class, "goodsid", "g2002");
        assertTrue(shows(a, "全国山河一片红"));
        assertTrue(shows(a, "钱币收藏家"));
        // The member badge shows the publisher's level and not the viewer's.
        assertEquals("金牌会员", ((android.widget.TextView) a.findViewById(R.id.tv_member_type)).getText().toString()); // the publisher's level
        // The publisher's other goods appear in their own list.
        assertTrue(idleUntil(() -> texts(a.findViewById(R.id.recycler_my_goods)).toString().contains("大团结")));
        a.findViewById(R.id.rl_publisher).performClick();
        // Tapping the publisher card opens the shop screen, which has to show the flagship shop
        // name.
        assertTrue(shows(follow(a), "钱币收藏家旗舰店"));
    }

    /** A goods-form advert in the detail's slot comes without goods fields, so the slot stays hidden. */
    @Test
    public void aGoodsFormAdvertLeavesTheDetailsAdvertSlotHidden() {
        // Marks the seeded advert of u1001 as a goods-form advert before the detail loads.
        store().find("adverts", "oid", "u1001").addProperty("putForm", "goods");
        NewGoodsDetailActivity a = open(NewGoodsDetailActivity.class, "goodsid", "g2002");
        assertTrue(shows(a, "全国山河一片红"));
        // Waits until every loader has finished, so the advert slot has had its chance to change
        // before the check.
        assertTrue(idleUntil(() -> !androidx.loader.app.LoaderManager.getInstance(a).hasRunningLoaders()));
        assertEquals(View.GONE, a.findViewById(R.id.rl_advert).getVisibility());
    }

    /** A mall offer of the home list (seed mo1) opens its detail, with how long it runs. */
    @Test
    public void aMallOfferOpensItsDetail() {
        // mo1 is a mall offer id, opened through the same goods-detail screen.
        NewGoodsDetailActivity a = open(NewGoodsDetailActivity.class, "goodsid", "mo1");
        assertTrue(shows(a, "2020年 鼠年生肖邮票 大版"));
        // The remaining running time is shown as an expiry text.
        assertTrue(shows(a, "30天后过期"));
    }

    @Test
    public void favouriteAndUnfavouriteAGoods() {
        logInAsSeededUser();
        NewGoodsDetailActivity a = open(NewGoodsDetailActivity.class, "goodsid", "g2002");
        assertTrue(shows(a, "全国山河一片红"));
        a.findViewById(R.id.ll_attention).performClick();
        // Both the favourites record for key "u1001/g2002" and the success toast are needed.
        assertTrue(idleUntil(() -> store().find("favorites", "key", "u1001/g2002") != null && toast().equals("收藏成功")));
        // Two seconds of looper time pass before the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        a.findViewById(R.id.ll_attention).performClick();
        // The second tap toggles back: the record is removed and the toast says so.
        assertTrue(idleUntil(() -> store().find("favorites", "key", "u1001/g2002") == null && toast().equals("已取消收藏")));
    }

    @Test
    public void ownerSeesThePaidFunctionsOfHisGoods() {
        logInAsSeededUser();
        // g2001 belongs to the logged-in user, so the paid functions are offered.
        NewGoodsDetailActivity a = open(NewGoodsDetailActivity.class, "goodsid", "g2001");
        assertTrue(shows(a, "T46 猴票"));
        a.findViewById(R.id.tv_top_coupon).performClick();
        assertTrue(idleUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).toString().contains("置顶")));
        android.app.Dialog coupons = latestDialog();
        coupons.findViewById(R.id.id_btn_confirm_action).performClick();
        // Confirming with nothing selected shows this toast and leaves the dialog open.
        assertEquals("请至少选择一种功能券", toast());
        ((android.widget.CompoundButton) coupons.findViewById(R.id.cb_anon)).setChecked(true);
        coupons.findViewById(R.id.id_btn_confirm_action).performClick();
        // With anonymity chosen, confirming closes the coupon dialog and opens another one.
        assertTrue(idleUntil(() -> !coupons.isShowing() && latestDialog() != coupons));
        // The new dialog states the price of the anonymity function.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您选择了【匿名】消耗5个金豆"));
    }

    // ---- related listings ----

    /** From a goods detail's "more": the 求购 tab it starts on, then the 出售 and 成交 tabs, each its own rows. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void seeMoreTabsListBuyPostsSellPostsAndDeals() {
        NewGoodsDetailActivity detail = open(NewGoodsDetailActivity.class, "goodsid", "g2001");
        assertTrue(shows(detail, "T46 猴票"));
        // btn_more opens the related listings on the 求购 tab.
        detail.findViewById(R.id.btn_more).performClick();
        Activity a = follow(detail);
        // The empty view on the starting tab shows that the 求购 tab has no rows for this goods.
        assertTrue(idleUntil(() -> a.findViewById(R.id.view_empty_rival).getVisibility() == View.VISIBLE));
        tapText(a.findViewById(R.id.tab_layout), "他们在出售");
        assertTrue(shows(a, "原胶全品"));
        tapText(a.findViewById(R.id.tab_layout), "成交");
        // The deal tab must replace the sell rows.
        assertTrue(idleUntil(() -> seen(a, "单枚 已成交") && !seen(a, "原胶全品")));
    }

    // ---- deal detail ----

    /** A deal row of the rival tabs (rivalType "0") opens the deal with its data. */
    @Test
    public void aDealRowOpensTheDealDetail() {
        // A type of "0" opens the rival tabs for market item k3001.
        SeeMoreActivity list = open(SeeMoreActivity.class, "marketId", "k3001", "name", "T46 庚申年猴票", "type", "0");
        // The deal row is found by its unit price text.
        tapText(list.findViewById(R.id.recy_list), "¥9500/枚");
        Activity a = follow(list);
        // The deal id has to be carried to the detail in the "ordersId" extra.
        assertEquals("d5001", a.getIntent().getStringExtra("ordersId"));
        assertTrue(shows(a, "1980年 T46 庚申年猴票 单枚 已成交"));
        assertTrue(shows(a, "钱币收藏家"));
        // Both the delivery state and the trade mode have to be shown.
        assertTrue(shows(a, "交割成功") && shows(a, "交易方式：担保交易"));
    }

    /** A rival tab left before its list came back: that list stays with its own tab, and the tab shown keeps its rows. */
    @Test
    public void aDealsRivalListThatAnswersLateStaysWithItsOwnTab() {
        NewDealDetailsActivity a = open(NewDealDetailsActivity.class, "ordersId", "d5001", "goodsId", "g2001");
        View rows = a.findViewById(R.id.ll_hasdata);
        // The screen opens on the sell tab, whose row for g2001 carries this price.
        assertTrue(idleUntil(() -> texts(rows).contains("¥9800/枚"))); // 他们在出售, the tab it opens on: g2001
        com.androidkun.xtablayout.XTabLayout tabs = a.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).select(); // 他们在求购 is asked for
        // The buy tab is selected and left at once, so its answer arrives while the sell tab is
        // showing.
        tabs.getTabAt(1).select(); // and left before it answers
        // Waits for every loader, including the one for the left tab, to finish.
        assertTrue(idleUntil(() -> !androidx.loader.app.LoaderManager.getInstance(a).hasRunningLoaders()));
        // The sell tab's rows have to remain after the late answer.
        assertTrue(texts(rows).toString(), texts(rows).contains("¥9800/枚"));
    }

    /** A deal that is no longer there loads nothing; tapping share then leaves the screen open. */
    @Test
    public void shareOnADealThatFailedToLoadLeavesTheScreenOpen() {
        // d5999 has no seeded deal, so the detail has nothing to show.
        NewDealDetailsActivity a = open(NewDealDetailsActivity.class, "ordersId", "d5999", "goodsId", "g2001");
        // pause gives the failed load time to complete before the share tap.
        pause();
        a.findViewById(R.id.iv_title_right_icon).performClick();
        // The share tap must not finish the activity.
        assertFalse(a.isFinishing());
    }

    // ---- sharing (the Umeng stand-in refuses unless the test lets it succeed) ----

    @Test
    public void aRefusedShareEarnsNothingAndASuccessfulOneReachesTheAward() throws Exception {
        logInAsSeededUser();
        NewGoodsDetailActivity a = open(NewGoodsDetailActivity.class, "goodsid", "g2001");
        assertTrue(shows(a, "T46 猴票"));
        // The share menu sits in a private field, read through reflection to reach its items.
        Field f = NewGoodsDetailActivity.class.getDeclaredField("mPopupWindow");
        f.setAccessible(true);
        // A null result is refused and true succeeds, so one run goes through each path in that
        // order.
        for (Boolean result : new Boolean[]{null, true}) {
            ShareAction.setTestResult(result);
            a.findViewById(R.id.iv_title_share).performClick();
            ((PopupWindow) f.get(a)).getContentView().findViewById(R.id.tv_1).performClick();
            latestDialog().findViewById(R.id.ll_shareQQ).performClick();
            // The toast text is the failure message when the check does not pass.
            assertTrue(toast(), idleUntil(() -> toast().contains(result == null ? "分享失败" : "分享成功")));
        }
        // Reset so the next shares return to refusal.
        ShareAction.setTestResult(null);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastPlatform);
        // The shared link ends with an empty ordersId, since this is a goods and not a deal.
        assertTrue(ShareAction.lastUrl, ShareAction.lastUrl.endsWith("oid=g2001&ordersId="));
        // Exactly one share record has to exist: the refused share stored nothing.
        assertTrue(idleUntil(() -> store().all("shares").size() == 1));
        JsonObject award = store().all("shares").get(0);
        assertEquals("u1001", Store.s(award, "userId"));
        assertEquals(ShareAction.lastTitle, Store.s(award, "title"));
        // The award records the user, the title used for sharing and the goods' page path.
        assertEquals("/pages/goods/detail?oid=g2001", Store.s(award, "shareUrl"));
    }

    // ---- report a goods ----

    @Test
    public void reportAGoodsIsStored() {
        logInAsSeededUser();
        ReportActivity a = open(ReportActivity.class, "oid", "g2002");
        assertTrue(shows(a, "全国山河一片红"));
        ((EditText) a.findViewById(R.id.et_complainDesc)).setText("图片是网图");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000009");
        a.findViewById(R.id.btn_sure).performClick();
        // Searches the stored accusations for one whose content is the typed description.
        assertTrue(idleUntil(() -> !store().where("accusations", x -> "图片是网图".equals(Store.s(x, "content"))).isEmpty()));
    }

    // ---- a user's profile ----

    @Test
    public void profileShowsTheUser() {
        // The profile is opened by user id.
        PersonageDataActivity a = open(PersonageDataActivity.class, "userId", "u1001");
        assertTrue(shows(a, "集邮老张"));
        // The deal total is shown as a plain number.
        assertTrue(shows(a, "356000")); // the deal total, as the shop list shows it
    }

    // ---- evaluations and complaints ----

    @Test
    public void evaluationsAndComplaintsOfAUser() {
        Activity shop = Robolectric.buildActivity(ShopInfoActivity.class,
                ShopInfoActivity.start(RuntimeEnvironment.getApplication(), "u1001", false, "N")).setup().get();
        assertTrue(shows(shop, "老张邮票小店"));
        // The appraise and complain entries each start their own screen from the shop page.
        shop.findViewById(R.id.tv_shop_appraise).performClick();
        Activity ap = follow(shop);
        assertTrue(shows(ap, "发货快，品相和描述一致"));
        shop.findViewById(R.id.tv_shop_complain).performClick();
        // follow is called on the shop again, so it returns the screen started by the later click.
        Activity co = follow(shop);
        assertTrue(shows(co, "迟迟未发货"));
    }

    // ---- price history ----

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void priceHistoryOfAMarketItem() {
        // Opened with every extra, including the unit name.
        HistoryPriceActivity a = open(HistoryPriceActivity.class, "marketId", "k3001", "cateTag", "stamp",
                "title", "T46 庚申年猴票", "unitName", "枚");
        assertTrue(shows(a, "9200"));
    }

    /** Opened the short way, with no type name, the chart header is the plain suffix. */
    @Test
    public void priceHistoryWithoutATypeNameHeadsTheChartWithoutNull() {
        // Without the unitName extra, the header must still not contain "null".
        HistoryPriceActivity a = open(HistoryPriceActivity.class, "marketId", "k3001", "cateTag", "stamp",
                "title", "T46 庚申年猴票");
        assertEquals("价格走势图", ((android.widget.TextView) a.findViewById(R.id.tv_name)).getText().toString());
    }

    // ---- rules and error paths ----

    @Test
    public void reportNeedsAContentAndOwnGoodsCannotBeReported() {
        logInAsSeededUser();
        ReportActivity a = open(ReportActivity.class, "oid", "g2002");
        assertTrue(shows(a, "全国山河一片红"));
        // The count is taken first, so both refusals can be shown to store nothing.
        int before = store().all("accusations").size();
        a.findViewById(R.id.btn_sure).performClick();
        // An empty description is refused with this toast.
        assertEquals("请输入举报内容", toast());
        NewGoodsDetailActivity own = open(NewGoodsDetailActivity.class, "goodsid", "g2001");
        assertTrue(shows(own, "T46 猴票"));
        own.findViewById(R.id.iv_title_share).performClick();
        // getDeclaredField throws checked exceptions that this test does not declare, so they are
        // rethrown as an AssertionError.
        try {
            Field f = NewGoodsDetailActivity.class.getDeclaredField("mPopupWindow");
            f.setAccessible(true);
            ((PopupWindow) f.get(own)).getContentView().findViewById(R.id.tv_2).performClick();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Reporting one's own goods is refused with this toast.
        assertEquals("自己不可以举报自己", toast());
        // Neither refused attempt may add an accusation.
        assertEquals(before, store().all("accusations").size());
    }

    @Test
    public void guestFavouriteAsksToLogInAndSendsNothing() {
        // No login, so the viewer is a guest.
        NewGoodsDetailActivity a = open(NewGoodsDetailActivity.class, "goodsid", "g2003");
        assertTrue(shows(a, "丙申年"));
        a.findViewById(R.id.ll_attention).performClick();
        // A dialog has to open, asking the guest to log in.
        assertTrue(idleUntil(() -> latestDialog() != null && latestDialog().isShowing()));
        // No favourites record may exist for g2003.
        assertTrue(store().where("favorites", x -> "g2003".equals(Store.s(x, "goodsId"))).isEmpty());
    }
}

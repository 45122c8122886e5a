/*
 * Robolectric tests for the publish menu, the release-success screen, the shop list, the goods
 * detail and the deal detail. Most tests start through logIn, then use assertShown to require that
 * a control is visible and has a size before clicking it. Each test then checks the activity
 * started, the dialog shown, or the texts read. Tests that edit store records put the values back
 * in finally. The goods-detail helper open waits until the unit price has text, so each goods test
 * starts from a loaded page.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norvetra.app.fabu.activity.FullScreenActivity;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.shop.ShopListActivity;
import com.norvetra.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The controls a user needs on the goods and post screens can be seen, read and tapped. */
@RunWith(RobolectricTestRunner.class)
public class ScreensGoodsPostsTest extends AppTestBase {

    // ---- the publish menu ----

    @Test
    public void publishMenuShowsItsFourEntriesWithTheirWordsAndBuyOpensTheBuyForm() {
        logIn();
        // A bare Activity serves only as a host for FullScreenActivity.start; the intent it
        // records is then followed into the menu screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenActivity.start(host, true, true, 888);
        Activity menu = follow(host);
        // entries and words pair by index: entry i's parent must hold words[i] as its only text.
        int[] entries = {R.id.iv_buy_flash, R.id.iv_sell_flash, R.id.iv_buy, R.id.iv_sell};
        String[] words = {"闪买", "闪卖", "求购", "出售"};
        for (int i = 0; i < entries.length; i++) {
            View entry = menu.findViewById(entries[i]);
            assertShown(entry);
            // List equality demands exactly one text, so a parent with an extra label fails.
            assertEquals(Arrays.asList(words[i]), texts((View) entry.getParent()));
        }
        menu.findViewById(R.id.iv_buy).performClick();
        // Consumes the intent from the buy click and checks that it names the buy form.
        Intent form = shadowOf(menu).getNextStartedActivity();
        assertEquals(com.norvetra.app.module.publish.ReleaseGoodsActivity.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void withNoFlashPostsLeftTheMenuSaysTheyRanOut() {
        logIn();
        // The flash-coupon counts are kept per user id; the seeded user's buy count is set to
        // zero.
        com.google.gson.JsonObject left = server.store().obj("flashCoupons").getAsJsonObject("u1001");
        // The old value is saved so that finally can put it back for later tests.
        String was = Store.s(left, "flashBuy");
        left.addProperty("flashBuy", "0");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            FullScreenActivity.start(host, true, true, 888);
            follow(host).findViewById(R.id.iv_buy_flash).performClick();
            // Polls until the newest dialog has a single text that contains both fragments.
            assertTrue(idleUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).stream()
                    .anyMatch(t -> t.contains("闪价") && t.contains("用完"))));
        } finally {
            left.addProperty("flashBuy", was);
        }
    }

    // ---- after publishing ----

    @Test
    public void releaseSuccessShowsFinishWhichOpensMyPosts() {
        logIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.norvetra.app.module.publish.ReleaseSuccessActivity.class)
                .putExtra("goodsId", "g2001").putExtra("type", "2").putExtra("isShop", "N");
        // Builds the success screen directly from the intent, with the goods id and the type and
        // shop extras.
        Activity done = Robolectric.buildActivity(com.norvetra.app.module.publish.ReleaseSuccessActivity.class, i).setup().get();
        View finish = done.findViewById(R.id.tv_finish);
        assertShown(finish);
        assertEquals(Arrays.asList("完成"), texts(finish));
        finish.performClick();
        // The finish click must start the user's buy-and-sell posts list.
        assertEquals(com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the shop list ----

    @Test
    public void shopListRowOfAShopWithoutGoodsShowsNoGoodsGrid() {
        // Collects the goods posted by user u1002; the same list is reused in finally to put their
        // status back.
        java.util.List<com.google.gson.JsonObject> posts = server.store().where("goods", g -> "u1002".equals(Store.s(g, "userId")));
        posts.forEach(g -> g.addProperty("status", "2")); // the shop's posts are all withdrawn
        try {
            Activity list = Robolectric.buildActivity(ShopListActivity.class,
                    ShopListActivity.start(RuntimeEnvironment.getApplication(), "2")).setup().get();
            assertTrue(idleUntil(() -> texts(list.getWindow().getDecorView()).contains("钱币收藏家")));
            // The first child of the outer list is the first shop row.
            View row = ((android.view.ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0);
            assertShown(row.findViewById(R.id.tv_goto_shop));
            // row.findViewById searches only inside the row, so it finds the row's own goods grid,
            // which shares the outer list's id; isShown is false for a grid that is gone,
            // invisible, or under a hidden ancestor.
            assertTrue("no goods grid", !row.findViewById(R.id.recyclerView).isShown());
        } finally {
            // Sets status to 1 on the same posts.
            posts.forEach(g -> g.addProperty("status", "1"));
        }
    }

    // ---- goods detail ----

    @Test
    public void goodsDetailBottomButtonOpensTheDealScreenAndTheMenuReadsShareAndReport() throws Exception {
        logIn();
        NewGoodsDetailActivity a = open("g2002");
        View bottom = a.findViewById(R.id.btn_bottom);
        assertShown(bottom);
        assertEquals(Arrays.asList("去出售"), texts(bottom));
        bottom.performClick();
        // peek waits without consuming, so the next line can still read the intent.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(com.norvetra.app.norvetra.activity.ConfirmDealActivityCopy2.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.iv_title_share).performClick();
        // Reads the private popup field that the share click fills; the lookup throws when no
        // field by that name exists, which is why the test declares Exception.
        java.lang.reflect.Field f = NewGoodsDetailActivity.class.getDeclaredField("mPopupWindow");
        f.setAccessible(true);
        View menu = ((PopupWindow) f.get(a)).getContentView();
        // The popup's texts must read exactly these two entries, in this order.
        assertEquals(Arrays.asList("分享", "举报"), texts(menu));
        // tv_2 is the second entry of the popup.
        menu.findViewById(R.id.tv_2).performClick();
        assertEquals(com.norvetra.app.norvetra.activity.ReportActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsInTheCartModeShowBuyNowWhichOpensTheDealScreen() {
        logIn();
        NewGoodsDetailActivity a = open("g2004");
        View buyNow = a.findViewById(R.id.tv_to_deal);
        // Waits for the button to become visible once the detail loads; assertShown then also
        // requires a size.
        assertTrue(idleUntil(buyNow::isShown));
        assertShown(buyNow);
        assertEquals(Arrays.asList("立即购买"), texts(buyNow));
        buyNow.performClick();
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(com.norvetra.app.norvetra.activity.ConfirmDealActivityCopy2.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the deal detail's share ----

    @Test
    public void dealDetailShowsItsShareControlWhichOpensTheShareChoices() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewDealDetailsActivity.class)
                .putExtra("ordersId", "d5001").putExtra("goodsId", "g2001");
        Activity deal = Robolectric.buildActivity(NewDealDetailsActivity.class, i).setup().get();
        // Waits until the deal's title appears, which shows the detail has loaded.
        assertTrue(idleUntil(() -> texts(deal.getWindow().getDecorView()).contains("1980年 T46 庚申年猴票 单枚 已成交")));
        ImageView share = deal.findViewById(R.id.iv_title_right_icon);
        assertShown(share);
        // The icon must have a drawable, not just a size.
        assertTrue("the share control has a picture", share.getDrawable() != null);
        share.performClick();
        // containsAll ignores order and any further choices in the dialog.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("微信", "QQ")));
    }

    // ---- helpers ----

    /** Shown on screen with a size, so that a person can see and tap it. */
    private static void assertShown(View v) {
        // The view's own toString names it in the failure message.
        assertTrue(v + " shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
    }

    private static NewGoodsDetailActivity open(String goodsId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class).putExtra("goodsid", goodsId);
        NewGoodsDetailActivity a = Robolectric.buildActivity(NewGoodsDetailActivity.class, i).setup().get();
        // The detail counts as loaded once the unit price view carries at least one text.
        assertTrue(idleUntil(() -> texts(a.findViewById(R.id.tv_unit_price)).size() > 0));
        return a;
    }

    /** Logs in through the app's own login screen as the seeded user, then loads the account's rights as MainActivity does. */
    private static void logIn() {
        logInAsSeededUser();
        // Runs after the login so the rights load with a logged-in user.
        loadOverallInfo();
    }
}

/*
 * Drives the app's cart, order, payment, shipping, refund, proof, rating, deposit, auction,
 * contract, tracking and bank-card screens under Robolectric. Each test logs in a seeded user,
 * works the screens, and checks both what they show and what the server's store holds afterwards.
 * Screens built through open() are recorded so closeScreens can tear them down after every test.
 * next() and forResult() follow the intents a screen starts; forResult parks a Runnable in pending
 * that hands the callee's result back once the test has made its choice. placeOrder copies seeded
 * order o5001 into a chosen state, so order tests work on their own rows.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.ShoppingCartActivity;
import com.norvetra.app.module.cart.ShoppingCartBatchActivity;
import com.norvetra.app.module.cart.ShoppingCartUnpaidOrderActivity;
import com.norvetra.app.module.order.assure.NewAssureListActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;
import com.norvetra.app.norvetra.activity.ConfirmDealActivityCopy2;
import com.norvetra.app.norvetra.activity.LogisterCodeActivity;
import com.norvetra.app.norvetra.activity.MyCouponActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.module.order.assure.DepositOrderListActivity;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.module.order.voucher.VoucherActivity;
import com.norvetra.app.module.trade.TripartiteAgreementActivity;
import com.norvetra.app.norvetra.activity.DealCommentActivity;
import com.norvetra.app.wode.activity.HisBankCardsActivity;
import com.norvetra.app.wode.activity.LogiticActivity;
import com.norvetra.app.wode.activity.todo.TodoOrderListActivity;
import com.norvetra.app.wode.me.MeModuleEnum;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.server.EndpointsOrders;
import com.norvetra.server.Store;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Cart, orders and payment, driven through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderPayJobsTest extends AppTestBase {

    // ---- helpers ----

    /** Logs the seeded buyer (or another seeded user) in through LoginActivity. */
    private void login(String phone) {
        // The seeded user's id is read from the store before logging in, so the wait below can
        // compare it with the id the app saves in SharePreManager. A login that lands on another
        // account fails with the phone number in the message.
        String id = store().userByLogin(phone).get("userId").getAsString();
        logIn(phone, SEEDED_PASSWORD);
        assertTrue("logged in as " + phone, idleUntil(() -> id.equals(SharePreManager.getInstance().getUserId())));
        pause(); // the session's first requests answer
    }

    /**
     * Every controller built by open(), in build order. closeScreens walks it after each test, and
     * the rating test reads its last entry to get the order list's controller back for a restart.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The intent's component is always overwritten with cls, so an intent taken from another
     * screen's startActivity can be passed in unchanged, as next() does. A null intent becomes an
     * empty one. setup() creates, starts and resumes the activity before it is returned.
     */
    private <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, i);
        opened.add(c);
        return c.setup().get();
    }

    /** Screens opened here are closed after each test, so their EventBus subscriptions end with them. */
    @After
    public void closeScreens() {
        // The try sits inside the loop, so a controller that throws while being paused, stopped or
        // destroyed does not keep the later ones from being closed.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
    }

    /**
     * All store reads and writes in this class go through this one accessor on the shared server.
     */
    private Store store() {
        return server.store();
    }

    /**
     * Finds an order row in the assureOrders collection by orderId. Tests call addProperty and
     * setStatus on the returned object and then expect the screens and later lookups to reflect
     * the change.
     */
    private JsonObject order(String id) {
        return store().find("assureOrders", "orderId", id);
    }

    /**
     * These tests move orders through these codes: an unpaid order is PW and becomes SCO when
     * cancelled; a paid one is PY; shipping makes it SY; confirming receipt makes it WC; asking
     * for a refund makes it AMW; agreeing to the refund makes it RMS.
     */
    private static String status(JsonObject o) {
        return o.get("dealStatus").getAsString();
    }

    /**
     * This is a substring match against all texts of the window, so the needle may be part of a
     * longer label, such as "¥1580/张 ×1张". The "|" separator keeps two neighbouring labels from
     * running together into a false match.
     */
    private static boolean shows(Activity a, String text) {
        return joined(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * The null check lets an idleUntil condition pass latestDialog() straight in while no dialog
     * is up yet.
     */
    private static boolean shows(Dialog d, String text) {
        return d != null && joined(d.getWindow().getDecorView()).contains(text);
    }

    /**
     * The texts of every view under root, in the order texts() yields them, joined with "|".
     */
    private static String joined(View root) {
        return String.join("|", texts(root));
    }

    /** Clicks the shown view whose text is exactly the given one. */
    /** Scrolls the screen's list down until a row with this text is laid out: orders of other tests may come first. */
    private static boolean scrollTo(Activity a, String text) {
        // The first RecyclerView found in the window is the one that gets scrolled.
        RecyclerView rows = firstOfType(a.getWindow().getDecorView(), RecyclerView.class);
        return idleUntil(() -> {
            if (shows(a, text)) return true;
            // Each check that does not find the text scrolls 300 pixels further down before
            // answering false, so repeated checks walk down the list until the row is laid out.
            rows.scrollBy(0, 300);
            return false;
        });
    }

    private static boolean clickText(View root, String text) {
        // Only false is returned when no view has the text. A click that reaches a view without a
        // listener still counts as true.
        View v = findText(root, text);
        if (v == null) return false;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        pause();
        v.performClick();
        return true;
    }

    /** The shown dialog (newest first) that has a view with this text, or null. */
    private static Dialog dialogWith(String text) {
        // Dismissed dialogs are skipped below, so only dialogs still showing are searched. The
        // scan runs newest first, so a fresh dialog wins over an older one with the same text.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            View decor = d.getWindow().getDecorView();
            // lay the window out at a phone's size, so list rows exist as on a device
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            // Layout is redone on every call, so a dialog whose content changed since the last
            // check is searched in its current form.
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            if (findText(decor, text) != null) return d;
        }
        return null;
    }

    /** Taps the view with this text in whichever shown dialog has it. */
    private static boolean clickInDialog(String text) {
        // Returns false if no showing dialog ever gets the text. The dialog is looked up again
        // after the wait because the lambda does not keep it.
        if (!idleUntil(() -> dialogWith(text) != null)) return false;
        pause();
        View v = findText(dialogWith(text).getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The result is performClick's, so it is false when the climb ends on a view without a
        // listener.
        return v.performClick();
    }

    private void putInCart(String goodsId, int cnt) {
        // The row is always written for buyer u1001 with a price of 120 and shopCarId "car-t" plus
        // the goods id. Its key "u1001/<goodsId>" is the one tests remove by, and the one the
        // add-to-cart flow is checked under.
        store().add("cart", JsonParser.parseString("{\"key\":\"u1001/" + goodsId + "\",\"shopCarId\":\"car-t" + goodsId
                + "\",\"userId\":\"u1001\",\"goodsId\":\"" + goodsId + "\",\"carCnt\":\"" + cnt + "\",\"carPrice\":\"120\"}").getAsJsonObject());
    }

    // ---- add a goods to the cart ----

    private static final String NOTES = "第四套人民币 1980年 100元 大团结 整刀";

    private Activity goodsDetail(String goodsId) {
        // The extra key is "goodsid" in lower case.
        Activity detail = open(NewGoodsDetailActivity.class, new Intent().putExtra("goodsid", goodsId));
        // Every goods opened through here must show this description. That holds for g2004 and for
        // g2004-few, a copy of it; the buy-post test opens g2002 itself for this reason.
        assertTrue(idleUntil(() -> shows(detail, "80版100元整刀100张，全新无折。")));
        pause();
        return detail;
    }

    @Test
    public void addAGoodsToTheCartFromItsDetail() {
        login("13800000001");
        Activity detail = goodsDetail("g2004");
        detail.findViewById(R.id.tv_add_cart).performClick();
        // The quantity dialog that the add-to-cart tap opens is taken as the newest dialog.
        Dialog amount = latestDialog();
        ((EditText) amount.findViewById(R.id.et_num)).setText("2");
        amount.findViewById(R.id.tv_action).performClick();
        try {
            assertTrue(idleUntil(() -> "添加购物车成功".equals(latestToastText())));
            // The store keeps the count as the string "2", not as a number.
            assertEquals("2", store().find("cart", "key", "u1001/g2004").get("carCnt").getAsString());
            ShoppingCartActivity cart = open(ShoppingCartActivity.class, null);
            assertTrue(idleUntil(() -> shows(cart, NOTES)));
        } finally {
            // Tests that select every cart row, or expect the cart to end empty, would otherwise
            // also see this row.
            store().remove("cart", "key", "u1001/g2004");
        }
    }

    // ---- buy now ----

    /** Starts the screen the given one asked for with a result, and hands that result back to it when the user is done. */
    private Activity forResult(Activity caller) {
        // The request is peeked, not consumed, before next() consumes it, so receiveResult can
        // match the result to the original request.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity callee = next(caller);
        // The result code and intent exist only after the test has acted in the callee, so
        // delivery waits until pending.run(). Each forResult call replaces the previous pending.
        pending = () -> shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        return callee;
    }

    private Runnable pending;

    /** Starts the activity the given one asked for, as follow() does, and closes it after the test. */
    @SuppressWarnings("unchecked")
    private Activity next(Activity from) {
        // getNextStartedActivity consumes the start from the caller's queue, so two calls on the
        // same screen follow two different starts, in order.
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    /** The confirmation screen reached by the goods detail's buy button. */
    private ConfirmDealActivityCopy2 buyNow(String goodsId) {
        Activity detail = goodsDetail(goodsId);
        detail.findViewById(R.id.tv_to_deal).performClick();
        // The confirmation screen is started only after an asynchronous step, so the test waits
        // for the start before consuming it.
        assertTrue(idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        ConfirmDealActivityCopy2 confirm = (ConfirmDealActivityCopy2) next(detail);
        // The guarantee section turning visible marks the screen as loaded, and only then is the
        // trade way tapped.
        assertTrue(idleUntil(() -> confirm.findViewById(R.id.rl_guarantee_order).getVisibility() == View.VISIBLE));
        confirm.findViewById(R.id.ll_on_line).performClick(); // trade way: 担保交易
        return confirm;
    }

    @Test
    public void buyNowCreatesAnUnpaidOrderShownInMyOrders() {
        login("13800000001");
        ConfirmDealActivityCopy2 confirm = buyNow("g2004");
        // no anonymity coupon left: the screen offers to buy some
        assertTrue(idleUntil(() -> "补充功能券".equals(((TextView) confirm.findViewById(R.id.tv_full)).getText().toString())));
        // Tapping the guarantee content starts the address chooser for a result, which forResult
        // opens.
        confirm.findViewById(R.id.guarantee_order_content).performClick();
        Activity address = forResult(confirm);
        assertTrue(idleUntil(() -> shows(address, "东长安街1号")));
        assertTrue(clickText(address.getWindow().getDecorView(), "张伟"));
        // Only here does the chosen address reach the confirmation screen. The phone number
        // asserted next comes from the 张伟 address.
        pending.run();
        assertEquals("13800000001", ((TextView) confirm.findViewById(R.id.guarantee_tel)).getText().toString());
        // the user looks at his coupons of this shop and goes back without one
        confirm.findViewById(R.id.rl_use_discount).performClick();
        Activity coupons = forResult(confirm);
        assertTrue(coupons instanceof MyCouponActivity);
        assertTrue(idleUntil(() -> shows(coupons, "满100减10")));
        // Going back without picking a coupon still delivers a result through pending. The flow
        // must carry on to submission after it.
        coupons.onBackPressed();
        pending.run();
        confirm.findViewById(R.id.ctv_trade_protocol).performClick();
        pause();
        confirm.findViewById(R.id.btn_trade).performClick();
        // Two dialogs come in turn: the confirmation, then the countdown notice. The countdown
        // notice must be acknowledged before the order detail starts.
        assertTrue(clickInDialog(confirm.getString(R.string.btn_confirm)));
        assertTrue(clickInDialog(confirm.getString(R.string.str_countdown_known_hint)));
        assertTrue(idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        Activity detail = next(confirm);
        assertTrue(detail instanceof OrderDetailsActivity);
        // The new order is identified only by the orderId extra of the detail screen the
        // confirmation starts.
        JsonObject o = order(detail.getIntent().getStringExtra("orderId"));
        assertEquals("PW", status(o));
        assertEquals("张伟", o.get("receiverName").getAsString());
        Activity list = open(NewAssureListActivity.class, new Intent().putExtra("type", "buy").putExtra("tradeWay", "assure"));
        // 1580 is g2004's unit price; one piece was bought.
        assertTrue(idleUntil(() -> shows(list, NOTES) && shows(list, "¥1580/张 ×1张")));
    }

    @Test
    public void aCouponIsChosenWhileTheQuantityIsCleared() {
        login("13800000001");
        ConfirmDealActivityCopy2 confirm = buyNow("g2004");
        ((EditText) confirm.findViewById(R.id.et_num)).setText("");
        confirm.findViewById(R.id.rl_use_discount).performClick();
        Activity coupons = forResult(confirm);
        assertTrue(idleUntil(() -> shows(coupons, "满100减10")));
        assertTrue(clickText(coupons.getWindow().getDecorView(), "立即使用"));
        pending.run();
        assertFalse(confirm.isFinishing());
        assertEquals("10", ((TextView) confirm.findViewById(R.id.tv_discountMoney)).getText().toString());
    }

    /** Picks a trade way (交割地点) for the way whose row has this id, and a receiver address for it. */
    private void chooseWayAndAddress(ConfirmDealActivityCopy2 confirm, int wayRow, int addressRow, String address) {
        // The way picked is always 当面交割, whichever row is tapped; only the address text varies
        // between callers.
        confirm.findViewById(wayRow).performClick();
        Activity ways = forResult(confirm);
        assertTrue(idleUntil(() -> shows(ways, "当面交割")));
        assertTrue(clickText(ways.getWindow().getDecorView(), "当面交割"));
        pending.run();
        confirm.findViewById(addressRow).performClick();
        Activity chooser = forResult(confirm);
        assertTrue(idleUntil(() -> shows(chooser, address)));
        assertTrue(clickText(chooser.getWindow().getDecorView(), address));
        pending.run();
    }

    /** Submits the confirmation and returns the order it made. */
    private JsonObject submit(ConfirmDealActivityCopy2 confirm) {
        // The protocol box toggles on each tap, so it is tapped only when unchecked. An
        // unconditional tap would untick it after a caller had already ticked it.
        if (!((android.widget.CheckedTextView) confirm.findViewById(R.id.ctv_trade_protocol)).isChecked()) {
            confirm.findViewById(R.id.ctv_trade_protocol).performClick();
        }
        pause();
        confirm.findViewById(R.id.btn_trade).performClick();
        assertTrue(clickInDialog(confirm.getString(R.string.btn_confirm)));
        // This result is not asserted, so submission goes on whether or not the countdown notice
        // appears for this trade way.
        clickInDialog(confirm.getString(R.string.str_countdown_known_hint));
        assertTrue(idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        // The order is read from the store through the orderId extra of the screen the
        // confirmation starts.
        return order(next(confirm).getIntent().getStringExtra("orderId"));
    }

    @Test
    public void aFaceToFaceDealTakesItsPlaceAndAddress() {
        login("13800000001");
        ConfirmDealActivityCopy2 confirm = buyNow("g2004");
        // Switching to the offline way first shows a fee notice, which the next line affirms.
        confirm.findViewById(R.id.ll_off_line).performClick();
        assertTrue(clickInDialog(confirm.getString(R.string.str_affirm))); // the offline fee notice
        chooseWayAndAddress(confirm, R.id.offline_dealway, R.id.rl_myReceiveAddress, "张伟");
        JsonObject o = submit(confirm);
        // The store records the way as "offline" and the place as 当面交割, the same name the chooser
        // showed.
        assertEquals("offline", o.get("tradeWay").getAsString());
        assertEquals("当面交割", o.get("dealWayName").getAsString());
        Activity list = open(NewAssureListActivity.class, new Intent().putExtra("type", "buy").putExtra("tradeWay", "offline"));
        assertTrue(idleUntil(() -> shows(list, NOTES)));
    }

    /** On a buy post, the face-to-face way chosen again after another way still sends its place and receiver. */
    @Test
    public void aFaceToFaceDealOnABuyPostChosenAgainKeepsItsPlaceAndAddress() {
        login("13800000001");
        // g2002 is a buy post, whose detail shows a different description, so goodsDetail's wait
        // for g2004's text cannot be used here.
        Activity detail = open(NewGoodsDetailActivity.class, new Intent().putExtra("goodsid", "g2002"));
        assertTrue(idleUntil(() -> shows(detail, "文革票 全国山河一片红 求购")));
        pause();
        detail.findViewById(R.id.tv_to_deal).performClick();
        assertTrue(idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        ConfirmDealActivityCopy2 confirm = (ConfirmDealActivityCopy2) next(detail);
        confirm.findViewById(R.id.ll_off_line).performClick();
        assertTrue(clickInDialog(confirm.getString(R.string.str_affirm))); // the offline fee notice
        chooseWayAndAddress(confirm, R.id.offline_dealway, R.id.rl_myReceiveAddress, "张伟");
        confirm.findViewById(R.id.ll_on_line).performClick(); // 担保交易, then 线下交易 again
        // The test switches from the offline way to the guaranteed one and back. The order must
        // still carry the place and receiver chosen before the switch.
        confirm.findViewById(R.id.ll_off_line).performClick();
        JsonObject o = submit(confirm);
        assertEquals("offline", o.get("tradeWay").getAsString());
        assertEquals("当面交割", o.get("dealWayName").getAsString());
        assertEquals("张伟", o.get("receiverName").getAsString());
    }

    @Test
    public void buyingThroughAnAgentChosenFromMyAgents() {
        login("13800000001");
        // This myAgents row makes u1002 an agent of u1001, so the agent chooser can offer 钱先生, and
        // the order's dealUserId becomes u1002.
        store().add("myAgents", JsonParser.parseString("{\"key\":\"u1001/u1002\",\"userId\":\"u1001\",\"withProxyId\":\"u1002\"}").getAsJsonObject());
        ConfirmDealActivityCopy2 confirm = buyNow("g2004");
        chooseWayAndAddress(confirm, R.id.proxy_dealway, R.id.rl_agentTrade, "钱先生");
        // The agent's address is shown as one joined string of province, city, district and
        // street.
        assertEquals("上海市上海市黄浦区南京东路1号", ((TextView) confirm.findViewById(R.id.proxyaddress_address)).getText().toString());
        JsonObject o = submit(confirm);
        assertEquals("proxy", o.get("tradeWay").getAsString());
        assertEquals("u1002", o.get("dealUserId").getAsString());
    }

    @Test
    public void buyNowNeedsATradeWayAndAnAddress() {
        login("13800000001");
        ConfirmDealActivityCopy2 confirm = buyNow("g2004");
        // The count taken before both refused taps lets the end check prove that neither tap
        // stored an order.
        int orders = store().all("assureOrders").size();
        confirm.findViewById(R.id.btn_trade).performClick();
        // The first tap has a trade way from buyNow but no address, and is refused for the
        // address.
        assertEquals("请选择收货地址", latestToastText());
        confirm.findViewById(R.id.ll_on_line).performClick(); // the trade way taken back
        pause();
        confirm.findViewById(R.id.btn_trade).performClick();
        // The second tap has neither a trade way nor an address, and is refused for the trade way.
        // So the trade way is checked before the address.
        assertEquals(confirm.getString(R.string.str_choose_one_more_trade_way), latestToastText());
        assertEquals(orders, store().all("assureOrders").size());
    }

    // ---- manage the cart ----

    @Test
    public void cartListsItemsAndDeletesTheSelected() {
        login("13800000001");
        // No finally is needed here: deleting every selected row is itself what the test checks,
        // and it leaves the cart empty.
        putInCart("g2006", 1);
        ShoppingCartActivity cart = open(ShoppingCartActivity.class, null);
        assertTrue(idleUntil(() -> shows(cart, "中国电信 IC卡 长城 全套 磁卡")));
        cart.findViewById(R.id.cb_selected_all).performClick();
        cart.findViewById(R.id.tv_delete).performClick();
        assertTrue(clickInDialog(cart.getString(R.string.str_del)));
        // The predicate matches every row, so the test expects the whole cart collection to be
        // empty, not just this buyer's rows.
        assertTrue(idleUntil(() -> store().where("cart", c -> true).isEmpty()));
    }

    @Test
    public void aGoodsTickedAloneStaysTickedWhenItsShopRowIsBoundAgain() {
        login("13800000001");
        putInCart("g2004", 1);
        // Both goods sit in one shop row, whose inner list rv_items holds one child per goods.
        putInCart("g2006", 1);
        try {
            ShoppingCartActivity cart = open(ShoppingCartActivity.class, null);
            assertTrue(idleUntil(() -> shows(cart, "中国电信 IC卡 长城 全套 磁卡") && shows(cart, NOTES)));
            RecyclerView goods = cart.findViewById(R.id.rv_items);
            pause();
            // Only the first goods is ticked, so the total becomes non-zero while the shop's own
            // box stays unticked.
            goods.getChildAt(0).findViewById(R.id.iv_selected).performClick();
            String total = ((TextView) cart.findViewById(R.id.tv_amount)).getText().toString();
            assertFalse("0".equals(total));
            // the shop's row is bound again, as when it comes back into view
            ((RecyclerView) cart.findViewById(R.id.recyclerView)).getAdapter().notifyItemChanged(0);
            pause();
            // The inner list is looked up again after the rebind instead of reusing the earlier
            // reference.
            RecyclerView rebound = cart.findViewById(R.id.rv_items);
            assertEquals(2, rebound.getChildCount());
            assertTrue("the counted goods is shown ticked", rebound.getChildAt(0).findViewById(R.id.iv_selected).isSelected());
            assertFalse(rebound.getChildAt(1).findViewById(R.id.iv_selected).isSelected());
            // With one of two goods ticked, the shop-level box must stay unselected, and the total
            // must match the one taken before the rebind.
            assertFalse(cart.findViewById(R.id.cb_selected).isSelected());
            assertEquals(total, ((TextView) cart.findViewById(R.id.tv_amount)).getText().toString());
        } finally {
            store().remove("cart", "key", "u1001/g2004");
            store().remove("cart", "key", "u1001/g2006");
        }
    }

    // ---- check out cart items ----

    @Test
    public void checkingOutTwoCartGoodsStoresUnpaidOrders() {
        login("13800000001");
        putInCart("g2004", 1);
        putInCart("g2006", 1);
        ShoppingCartActivity cart = open(ShoppingCartActivity.class, null);
        assertTrue(idleUntil(() -> shows(cart, "中国电信 IC卡 长城 全套 磁卡") && shows(cart, NOTES)));
        // Select-all ticks both goods, so the checkout covers two orders: 1580 for g2004 and 120
        // for g2006, which makes 1700.
        cart.findViewById(R.id.cb_selected_all).performClick();
        pause();
        cart.findViewById(R.id.tv_pay_bill).performClick();
        assertTrue(idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null));
        Activity confirm = next(cart);
        assertTrue(confirm instanceof ShoppingCartUnpaidOrderActivity);
        confirm.findViewById(R.id.tv_choose_address).performClick();
        Activity address = forResult(confirm);
        assertTrue(idleUntil(() -> shows(address, "东长安街1号")));
        assertTrue(clickText(address.getWindow().getDecorView(), "张伟"));
        pending.run();
        pause();
        confirm.findViewById(R.id.tv_pay_bill).performClick();
        assertTrue(clickInDialog("确定"));
        assertTrue(clickInDialog(confirm.getString(R.string.str_countdown_known_hint)));
        // the stock is locked and the payment dialog asks for goods 1580 + 120
        assertTrue(idleUntil(() -> dialogWith("立即支付") != null && dialogWith("￥1700") != null));
        // The filter keeps orders of buyer u1001 whose checkout id starts with "oc" and whose
        // receiver is 张伟, the address picked above.
        List<JsonObject> orders = store().where("assureOrders", o -> "u1001".equals(o.get("doUserId").getAsString())
                && o.get("ordersCarId").getAsString().startsWith("oc") && "张伟".equals(o.get("receiverName").getAsString()));
        assertEquals(2, orders.size());
        // One checkout gives both orders the same ordersCarId.
        assertEquals(orders.get(0).get("ordersCarId"), orders.get(1).get("ordersCarId"));
        // After checkout, none of u1001's cart rows are left.
        assertTrue(store().where("cart", c -> "u1001".equals(c.get("userId").getAsString())).isEmpty());
        // paying by WeChat (through Yizhifu) leaves the checkout unpaid
        assertTrue(clickText(dialogWith("立即支付").getWindow().getDecorView(), "微信"));
        assertTrue(clickInDialog("立即支付"));
        // The payment order records the whole checkout under ctype shoppingCartOrderLock with the
        // amount 1700. The orders stay PW, since no payment notice has come.
        assertTrue(idleUntil(() -> store().find("payOrders", "ctype", "shoppingCartOrderLock") != null));
        assertEquals("1700", store().find("payOrders", "ctype", "shoppingCartOrderLock").get("amount").getAsString());
        assertEquals("PW", status(orders.get(1)));
        // a second 支付 tap on the same checkout stores no second set of orders
        int stored = store().all("assureOrders").size();
        // The same screen is submitted again. The server refuses it with a toast, and the order
        // count stays the same.
        confirm.findViewById(R.id.tv_pay_bill).performClick();
        assertTrue(clickInDialog("确定"));
        clickInDialog(confirm.getString(R.string.str_countdown_known_hint));
        assertTrue(idleUntil(() -> "购物车商品已提交订单，请勿重复提交".equals(latestToastText())));
        assertEquals(stored, store().all("assureOrders").size());
    }

    // ---- unpaid cart orders ----

    @Test
    public void theCartsUnpaidHintLeadsToCancellingTheCheckout() {
        // Buyer 13800000003 is used so that the unpaid-checkout hint counts only the two orders
        // made below.
        login("13800000003"); // a buyer with no other checkout
        String[] both = checkoutOfTwo("oc-t52");
        // The copies come from an order of u1001, so each is moved to u1003 before the cart screen
        // loads.
        for (String id : both) order(id).addProperty("doUserId", "u1003");
        ShoppingCartActivity cart = open(ShoppingCartActivity.class, null);
        RecyclerView hints = cart.findViewById(R.id.rv_unpaid_order_hint);
        // The hint's format string is filled with "2", the number of orders in the checkout.
        assertTrue(idleUntil(() -> shows(cart, cart.getString(R.string.str_unpaid_in_shopping_cart, "2"))));
        pause();
        hints.getChildAt(0).performClick();
        Activity unpaid = next(cart);
        // 240 is the two orders of 120 each.
        assertTrue(idleUntil(() -> shows(unpaid, "钱币收藏家") && joined(unpaid.getWindow().getDecorView()).contains("240")));
        unpaid.findViewById(R.id.tv_cancel).performClick();
        assertTrue(clickInDialog("确认"));
        // Cancelling from the unpaid screen must move both orders of the checkout to SCO, not just
        // the one shown.
        assertTrue(idleUntil(() -> "SCO".equals(status(order(both[0]))) && "SCO".equals(status(order(both[1])))));
        assertTrue(idleUntil(unpaid::isFinishing));
    }

    // ---- my orders ----

    @Test
    public void eachPartySeesItsOwnActionsAndOpensTheDetail() {
        // The order is placed before any login, since placeOrder only writes to the store. It is
        // then given to buyer u1003.
        String id = placeOrder("SY");
        order(id).addProperty("doUserId", "u1003");
        login("13800000003");
        Activity bought = open(NewAssureListActivity.class, new Intent().putExtra("type", "buy").putExtra("tradeWay", "assure"));
        // The buyer's list must show the receipt action along with the other party's level label.
        assertTrue(idleUntil(() -> shows(bought, "中国电信 IC卡 长城 全套 磁卡") && shows(bought, "确认收货") && shows(bought, "Lv.5")));
        login("13800000002");
        Activity sold = open(NewAssureListActivity.class, new Intent().putExtra("type", "sell").putExtra("tradeWay", "assure"));
        // The seller's list of the same order offers to change the logistics info instead. The
        // buyer's receipt action must not appear.
        assertTrue(idleUntil(() -> shows(sold, "修改物流信息")));
        assertFalse(shows(sold, "确认收货"));
        sold.findViewById(R.id.ll_goods_container).performClick();
        Activity detail = next(sold);
        assertTrue(idleUntil(() -> shows(detail, "收货人：张伟") && shows(detail, "收货地址：北京市东城区东长安街1号")));
    }

    // ---- an order and its actions ----

    /** A copy of a seeded order under a new id, in the given state (the store the backend stand-in answers from). */
    private String placeOrder(String status) {
        // The copy keeps o5001 untouched. Its id is "t" plus the state plus the nano time, for
        // example "tPY" followed by digits, so repeated calls within a run get separate rows.
        JsonObject o = order("o5001").deepCopy();
        String id = "t" + status + System.nanoTime();
        o.addProperty("orderId", id);
        // isRemind starts as "Y" so the remind test can see it flip to "N", and deliveryId starts
        // empty so the shipping tests can see it filled.
        o.addProperty("isRemind", "Y");
        o.addProperty("deliveryId", "");
        setStatus(o, status);
        store().add("assureOrders", o);
        return id;
    }

    private static void setStatus(JsonObject o, String status) {
        // The same code is written into all five status fields, so any of them that a screen or
        // endpoint reads shows the same state.
        for (String f : new String[]{"dealStatus", "dealStatusA", "dealStatusB", "showStatus", "status"}) o.addProperty(f, status);
    }

    private OrderDetailsActivity openOrder(String id) {
        // The goodsId extra is always g2006, whatever order is opened.
        OrderDetailsActivity detail = open(OrderDetailsActivity.class, new Intent().putExtra("orderId", id).putExtra("goodsId", "g2006"));
        // Copies keep o5001's display number, so every order placed here shows NO5001 even though
        // its orderId differs.
        assertTrue(idleUntil(() -> shows(detail, "订单号：NO5001")));
        return detail;
    }

    @Test
    public void orderDetailRemindsTheSellerToShip() {
        login("13800000001");
        String id = placeOrder("PY");
        OrderDetailsActivity detail = openOrder(id);
        // the receiver comes with the logistics info, which the detail loads after the order
        assertTrue(idleUntil(() -> shows(detail, "收货人：张伟") && shows(detail, "联系电话：13800000001")));
        assertTrue(clickText(detail.getWindow().getDecorView(), "提醒发货"));
        // Reminding the seller flips the stored flag from "Y" to "N".
        assertTrue(idleUntil(() -> "N".equals(order(id).get("isRemind").getAsString())));
    }

    @Test
    public void buyerConfirmsReceiptWithTheTradePassword() {
        login("13800000001");
        String id = placeOrder("SY");
        OrderDetailsActivity detail = openOrder(id);
        assertTrue(clickText(detail.getWindow().getDecorView(), "确认收货"));
        // 112233 is the seeded trade password of u1001. A correct entry moves the shipped order to
        // WC.
        enterPassword("112233");
        assertTrue(idleUntil(() -> "WC".equals(status(order(id)))));
    }

    @Test
    public void cancelAnUnpaidOrderWithAReason() {
        login("13800000001");
        String id = placeOrder("PW");
        OrderDetailsActivity detail = openOrder(id);
        assertTrue(clickText(detail.getWindow().getDecorView(), "取消订单"));
        assertTrue(clickInDialog("确定"));
        // The reason dialog is accepted without picking, and the stored reason is 不想买了, so that
        // reason is chosen when the dialog opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "SCO".equals(status(order(id)))));
        assertEquals("不想买了", order(id).get("dealExplain").getAsString());
    }

    @Test
    public void buyerExtendsTheLatestDeliveryTime() {
        login("13800000001");
        // the 10th of next month: its month's day wheel has later days to turn to
        LocalDate last = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        // With the last time on the 10th, picked is the 12th at 23:59:59. The picker starts on the
        // 11th, and one turn of the day wheel reaches the 12th.
        String id = placeOrder("PY"), picked = last.plusDays(2) + " 23:59:59";
        order(id).addProperty("lastTimeStr", last + " 12:00:00");
        OrderDetailsActivity detail = openOrder(id);
        assertTrue(clickText(detail.getWindow().getDecorView(), "延长发货时间"));
        // the picker offers the day after the latest delivery time first; the buyer turns the day wheel on by one
        assertTrue(idleUntil(() -> shows(latestDialog(), "可延长至最晚发货时间后30天内")));
        // The third child, index 2, of the time picker is the wheel that gets turned. The stored
        // day must move by exactly one.
        WheelView day = (WheelView) ((ViewGroup) dialogWith("延长发货时间").findViewById(R.id.timepicker)).getChildAt(2);
        dragUpOneRow(day);
        latestDialog().findViewById(R.id.tv_picker_ok).performClick();
        assertTrue(clickInDialog("确认延长"));
        assertTrue(idleUntil(() -> picked.equals(order(id).get("lastTimeStr").getAsString())));
        // The new deadline must show on the detail page as well as in the store.
        assertTrue(idleUntil(() -> shows(detail, "最晚交割时间：" + picked)));
    }

    /** A finger drags the wheel up by one of its three rows, slowly, which turns it on by one item. */
    private static void dragUpOneRow(View wheel) {
        // For a wheel 600 pixels high, the touch points run from 500 to 400 to 200 and lift at
        // 200, a drag of half the wheel's height.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() * 5 / 6f;
        float[] ys = {y, y - wheel.getHeight() / 6f, y - wheel.getHeight() / 2f, y - wheel.getHeight() / 2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Events are 500 ms apart, so the drag ends at 1500 ms. The slow pace keeps the wheel from
        // flinging past the next item.
        for (int k = 0; k < 4; k++) wheel.dispatchTouchEvent(MotionEvent.obtain(0, 500L * k, actions[k], x, ys[k], 0));
        pause();
    }

    // ---- pay and see the result ----

    /** Types the trade password on the keypad of the password popup. */
    private static void enterPassword(String password) {
        // The popup is the application's newest popup window. It must both exist and be showing
        // before its keys are tapped.
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each digit is tapped by finding the key whose text is that digit.
        for (char c : password.toCharArray()) findText(pad, String.valueOf(c)).performClick();
    }

    @Test
    public void balancePayTakesTheTradePasswordAndTheOrderStaysUnpaid() {
        login("13800000001");
        // With a balance of 5000, the balance option's label reads 余额（余额¥5000.00）, which is the
        // text clicked below.
        store().setBalance("u1001", new java.math.BigDecimal("5000")); // the seeded trade password is 112233
        String id = placeOrder("PW");
        OrderDetailsActivity detail = openOrder(id);
        assertTrue(clickText(detail.getWindow().getDecorView(), "去支付"));
        // Whether the countdown notice appears is left open here; the pay dialog is what is waited
        // for.
        clickInDialog(detail.getString(R.string.str_countdown_known_hint));
        assertTrue(idleUntil(() -> dialogWith("立即支付") != null));
        assertTrue(clickText(dialogWith("立即支付").getWindow().getDecorView(), "余额（余额¥5000.00）"));
        assertTrue(clickInDialog("立即支付"));
        enterPassword("112233");
        assertTrue(idleUntil(() -> "支付处理中，请稍后查看订单状态".equals(latestToastText())));
        // The payment order records the balance method and 120, the copied order's amount. The
        // order stays PW: only the later payment notice changes it.
        JsonObject pay = store().find("payOrders", "oid", id);
        assertEquals("balance", pay.get("payType").getAsString());
        assertEquals("120", pay.get("amount").getAsString());
        assertEquals("PW", status(order(id)));
    }

    @Test
    public void aPaidOrderShowsThePayResultPage() {
        login("13800000001");
        String id = placeOrder("PW");
        OrderDetailsActivity detail = openOrder(id);
        // the payment provider's notice (test hook) and the event WXPayEntryActivity posts on success
        EndpointsOrders.markPaid(store(), id);
        EventBus.getDefault().post(new PayEvent("paySuccess", null));
        // The success event leads the detail screen to start the pay result page. After it, the
        // detail shows the order waiting for shipment.
        Activity result = follow(detail);
        assertTrue(result instanceof PayFulfillActivity);
        assertTrue(shows(result, "支付成功") && shows(result, "查看订单"));
        assertTrue(idleUntil(() -> shows(detail, "等待卖家发货")));
    }

    // ---- ship with a tracking number ----

    @Test
    public void sellerShipsWithAnAutoDetectedCarrier() {
        login("13800000002");
        String id = placeOrder("PY");
        // The "1" type opens the screen for entering a tracking number on this order.
        Activity ship = open(LogisterCodeActivity.class, new Intent().putExtra("orderId", id).putExtra("type", "1"));
        ((EditText) ship.findViewById(R.id.et_code)).setText("ZT8800123");
        // Auto-detection is asked for this number, and after the confirm dialog the company field
        // reads 中通快递.
        ship.findViewById(R.id.tv_auto_identify).performClick();
        assertTrue(clickInDialog("确定"));
        assertEquals("中通快递", ((TextView) ship.findViewById(R.id.tv_companyName)).getText().toString());
        ship.findViewById(R.id.btn_sure).performClick();
        assertTrue(clickInDialog("确认无误"));
        // Shipping moves PY to SY and stores the tracking number as the order's deliveryId.
        assertTrue(idleUntil(() -> "SY".equals(status(order(id)))));
        assertEquals("ZT8800123", order(id).get("deliveryId").getAsString());
        assertTrue(idleUntil(() -> shadowOf(ship).peekNextStartedActivity() != null));
        // After shipping, the screen starts tracking for the same number.
        Activity track = follow(ship);
        assertTrue(idleUntil(() -> shows(track, "快件已揽收，单号 ZT8800123")));
    }

    @Test
    public void shippingRulesRefuseAnEmptyNumberAndTheBuyer() {
        login("13800000001");
        String id = placeOrder("PY");
        Activity ship = open(LogisterCodeActivity.class, new Intent().putExtra("orderId", id).putExtra("type", "1"));
        // Checks run in order: an empty number is refused first, then a missing company. The last
        // refusal comes from the server, because the buyer is logged in.
        ship.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写物流单号", latestToastText());
        ((EditText) ship.findViewById(R.id.et_code)).setText("ZT8800123");
        ship.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择物流公司", latestToastText());
        // the buyer cannot ship the order in the seller's place
        ship.findViewById(R.id.tv_auto_identify).performClick();
        assertTrue(clickInDialog("确定"));
        ship.findViewById(R.id.btn_sure).performClick();
        // The confirmation is not asserted, since the refusal toast is what matters, and the order
        // stays PY.
        clickInDialog("确认无误");
        assertTrue(idleUntil(() -> "只有卖家可以录入物流".equals(latestToastText())));
        assertEquals("PY", status(order(id)));
    }

    // ---- refund / return ----

    @Test
    public void aRefundIsAskedByTheBuyerAndAgreedByTheSeller() {
        login("13800000001");
        String id = placeOrder("PY");
        OrderDetailsActivity detail = openOrder(id);
        pause();
        detail.findViewById(R.id.tv_refund_action).performClick();
        Activity refund = follow(detail);
        // reasonList is read by reflection, so the reason dialog is opened only after the screen
        // has loaded its reasons.
        assertTrue(idleUntil(() -> !((List<?>) ReflectionHelpers.getField(refund, "reasonList")).isEmpty())); // the reasons load
        refund.findViewById(R.id.rl_reason).performClick();
        assertTrue(clickInDialog("卖家未按约定时间发货"));
        pause();
        refund.findViewById(R.id.btn_submit).performClick();
        assertTrue(clickInDialog(refund.getString(R.string.str_affirm)));
        // Asking for a refund moves the paid order to AMW.
        assertTrue(idleUntil(() -> "AMW".equals(status(order(id)))));
        // the seller finds it among the refunds / returns, reads the reason and agrees
        login("13800000002");
        // The seller's trade password is set here, so the keypad entry below matches it.
        store().setTradePassword("u1002", "445566");
        Activity disputes = open(NewAssureListActivity.class, new Intent().putExtra("type", "dispute").putExtra("tradeWay", "assure"));
        assertTrue(idleUntil(() -> shows(disputes, "同意退款")));
        assertTrue(clickText(disputes.getWindow().getDecorView(), "退款原因"));
        // 退款原因 starts a screen listing the buyer's reason. The dispute list stays open, and the
        // agree action is then tapped on that list.
        Activity reasons = next(disputes);
        assertTrue(idleUntil(() -> shows(reasons, "卖家未按约定时间发货")));
        assertTrue(clickText(disputes.getWindow().getDecorView(), "同意退款"));
        assertTrue(idleUntil(() -> shows(latestDialog(), "退款金额")));
        latestDialog().findViewById(R.id.btn_submit).performClick();
        enterPassword("445566");
        // Agreeing, with the amount dialog submitted and the password correct, moves the order to
        // RMS.
        assertTrue(idleUntil(() -> "RMS".equals(status(order(id)))));
    }

    @Test
    public void agreeingARefundNeedsTheTradePasswordAndAnAskedRefund() {
        login("13800000002");
        store().setTradePassword("u1002", "445566");
        String id = placeOrder("AMW");
        OrderDetailsActivity detail = openOrder(id);
        assertTrue(clickText(detail.getWindow().getDecorView(), "同意退款"));
        assertTrue(idleUntil(() -> shows(latestDialog(), "退款金额")));
        latestDialog().findViewById(R.id.btn_submit).performClick();
        enterPassword("000000");
        // A wrong password is refused by the server, and the order stays AMW.
        assertTrue(idleUntil(() -> "交易密码错误".equals(latestToastText())));
        assertEquals("AMW", status(order(id)));
        // the buyer takes the refund back while the seller's screen still offers to agree
        setStatus(order(id), "PY");
        assertTrue(clickText(detail.getWindow().getDecorView(), "同意退款"));
        assertTrue(idleUntil(() -> shows(latestDialog(), "退款金额")));
        latestDialog().findViewById(R.id.btn_submit).performClick();
        enterPassword("445566");
        assertTrue(idleUntil(() -> "当前订单状态不能同意退款".equals(latestToastText())));
        assertEquals("PY", status(order(id)));
    }

    @Test
    public void refundNeedsAReason() {
        login("13800000001");
        String id = placeOrder("PY");
        OrderDetailsActivity detail = openOrder(id);
        pause();
        detail.findViewById(R.id.tv_refund_action).performClick();
        Activity refund = follow(detail);
        // Submitting with no reason picked is refused on the screen, so the order stays PY.
        refund.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择退款原因", latestToastText());
        assertEquals("PY", status(order(id)));
    }

    // ---- delivery / receipt proof ----

    @Test
    public void buyerViewsTheSellersDeliveryProof() {
        login("13800000001");
        String id = placeOrder("SY");
        // Proof rows are keyed by order id and uploader id; this one is the seller's, with a
        // picture served by the test server.
        store().add("orderEvidence", JsonParser.parseString("{\"key\":\"" + id + "/u1002\",\"picUrl\":\"" + server.getHostUrl()
                + "/img/proof.png\",\"remarks\":\"已按订单打包发出\"}").getAsJsonObject());
        Activity view = open(VoucherActivity.class, new Intent().putExtra("orderId", id).putExtra("type", "2").putExtra("action", "view"));
        assertTrue(idleUntil(() -> "已按订单打包发出".equals(((TextView) view.findViewById(R.id.edt_remark)).getText().toString())));
        // In view mode the remark is shown and the action button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.btn_action).getVisibility());
    }

    @Test
    public void buyerUploadsAReceiptProofAfterTheSafetyTips() throws Exception {
        QiNiuManager.sUploadManager = null;
        login("13800000001");
        String id = placeOrder("SY");
        OrderDetailsActivity detail = openOrder(id);
        assertTrue(clickText(detail.getWindow().getDecorView(), "上传收货凭证"));
        Activity tips = next(detail);
        assertTrue(idleUntil(() -> shows(tips, "请全程录制打包或拆包视频，拍清藏品和快递单号")));
        tips.findViewById(R.id.btn_upload).performClick();
        Activity upload = next(tips);
        // The picture is fetched from the server and written into the upload screen's cache, so
        // the gallery result can point to a real file.
        File photo = new File(upload.getCacheDir(), "proof.png");
        try (InputStream in = new URL(server.getHostUrl() + "/img/proof.png").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = upload.findViewById(R.id.rl_photo);
        // The photo grid is laid out at 1000 pixels wide, so its first slot exists and can be
        // tapped.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        photos.layout(0, 0, 1000, photos.getMeasuredHeight());
        photos.getChildAt(0).findViewById(R.id.im_takeup_pic1).performClick();
        assertTrue(clickInDialog("从手机相册选择"));
        // the gallery hands back one photo
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, 3,
                new Intent().putStringArrayListExtra("selectedImages", new ArrayList<>(List.of(photo.getPath()))));
        ((EditText) upload.findViewById(R.id.edt_remark)).setText("已收到，外包装完好");
        // The upload token must be present before the action is tapped.
        assertTrue(idleUntil(() -> SharePreManager.getInstance().getQiNiuToken().length() > 0));
        upload.findViewById(R.id.btn_action).performClick();
        // The stored order gains isEvidenceB once the buyer's proof is saved.
        assertTrue(idleUntil(() -> order(id).has("isEvidenceB")));
        JsonObject proof = store().find("orderEvidence", "key", id + "/u1001");
        assertEquals("已收到，外包装完好", proof.get("remarks").getAsString());
        assertTrue(store().file(proof.get("picUrl").getAsString().replaceFirst("^https?://[^/]+/", "")) != null);
    }

    @Test
    public void proofUploadNeedsAPhotoOrVideo() {
        login("13800000001");
        String id = placeOrder("SY");
        Activity upload = open(VoucherActivity.class, new Intent().putExtra("orderId", id).putExtra("type", "2").putExtra("action", "upload"));
        // With no photo or video chosen, the upload is refused on the screen, and the order gets
        // no isEvidenceB.
        upload.findViewById(R.id.btn_action).performClick();
        assertEquals("请上传凭证视频或者图片", latestToastText());
        assertFalse(order(id).has("isEvidenceB"));
    }

    // ---- rate a finished order ----

    @Test
    public void aFinishedFaceToFaceOrderIsRatedFromMeAndItsRatingViewed() {
        login("13800000001");
        freshMainTabs();
        loadOverallInfo();
        // a new app process reads from the account's overall info whether Me shows 当面交易
        MeModuleEnum.OFFLINE.isShow = SharePreManager.getInstance().isShowOfflineDealWay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_wode).performClick();
        // The Me tab's view must exist and hold the 当面交易 label before its row is used.
        assertTrue(idleUntil(() -> me(main) != null && me(main).getView() != null && findText(me(main).getView(), "当面交易") != null));
        // 买单 is looked for only under the parent of the 当面交易 label, so a 买单 elsewhere on the page
        // is not the one tapped.
        assertTrue(clickText((View) findText(me(main).getView(), "当面交易").getParent(), "买单"));
        Activity list = next(main);
        // next() built the order list through open(), so its controller is the last one recorded.
        ActivityController<?> listScreen = opened.get(opened.size() - 1);
        assertTrue(scrollTo(list, "去评价"));
        assertTrue(clickText(list.getWindow().getDecorView(), "去评价"));
        Activity rate = next(list);
        assertTrue(rate instanceof DealCommentActivity);
        assertTrue(idleUntil(() -> shows(rate, "钱币收藏家")));
        // Submitting with no stars is refused with 请评级.
        rate.findViewById(R.id.btn_sure).performClick();
        assertEquals("请评级", latestToastText());
        View stars = rate.findViewById(R.id.ratingBar);
        // A release near the right edge of the rating bar sets the full score. The stored score is
        // then 5.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
        ((EditText) rate.findViewById(R.id.et_commentDesc)).setText("发货快，品相好");
        rate.findViewById(R.id.btn_sure).performClick();
        // Rating updates seeded order o5003's commentStatus to "1" and stores the comment under
        // o5003/u1001.
        assertTrue(idleUntil(() -> "1".equals(order("o5003").get("commentStatus").getAsString())));
        assertEquals("5", store().find("orderComments", "key", "o5003/u1001").get("score").getAsString());
        // back on the list, the row offers 查看评价, which shows the rating
        listScreen.pause().stop().restart().start().resume();
        assertTrue(scrollTo(list, "查看评价"));
        assertTrue(clickText(list.getWindow().getDecorView(), "查看评价"));
        Activity view = next(list);
        assertTrue(idleUntil(() -> shows(view, "发货快，品相好")));
    }

    // ---- several orders at once ----

    /** Two unpaid orders of ¥120 placed in one cart checkout. */
    private String[] checkoutOfTwo(String ordersCarId) {
        // Both orders are PW copies of 120 each, tied together only by sharing ordersCarId.
        String[] ids = {placeOrder("PW"), placeOrder("PW")};
        for (String id : ids) order(id).addProperty("ordersCarId", ordersCarId);
        return ids;
    }

    @Test
    public void batchScreenListsTheOrdersOfOneCartCheckout() {
        login("13800000001");
        checkoutOfTwo("oc-t62");
        // The type extra viewAssociateOrder opens the batch screen to list one checkout's orders.
        Activity batch = open(ShoppingCartBatchActivity.class, new Intent().putExtra("ordersCarId", "oc-t62").putExtra("type", "viewAssociateOrder"));
        // both orders of the checkout are counted in the batch: 2 x ¥120
        assertTrue(idleUntil(() -> shows(batch, "钱币收藏家") && shows(batch, "合计：¥240")));
    }

    @Test
    public void cancellingAnOrderOfACartCheckoutCancelsAllItsOrders() {
        login("13800000001");
        String[] both = checkoutOfTwo("t62-checkout");
        OrderDetailsActivity detail = openOrder(both[0]);
        assertTrue(clickText(detail.getWindow().getDecorView(), "取消订单"));
        // Cancelling one order of a checkout opens the batch screen for the whole checkout instead
        // of cancelling directly.
        Activity batch = next(detail);
        assertTrue(idleUntil(() -> shows(batch, "合计：¥240")));
        batch.findViewById(R.id.tv_action).performClick();
        assertTrue(clickInDialog("确定"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(batch::isFinishing));
        for (String id : both) {
            OrderDetailsActivity cancelled = openOrder(id);
            // Each order of the checkout, reopened, must show the failed-deal text.
            assertTrue(idleUntil(() -> shows(cancelled, "交割失败")));
        }
    }

    // ---- deposit orders ----

    @Test
    public void anUnpaidDepositOrderIsOfferedForPaymentAndCancelled() {
        login("13800000001");
        Activity list = open(DepositOrderListActivity.class, null);
        // The list's title is cut, so only a prefix of the seeded deposit's goods name is matched.
        assertTrue(idleUntil(() -> shows(list, "第四套人民币 1980年 100元 大团") && shows(list, "交割方式：担保交易")));
        assertTrue(shows(list, "付款截止：2026-12-04 10:00:00"));
        // The details screen is opened separately for seeded deposit d6001. The list stays the
        // screen whose buttons are tapped afterwards.
        Activity details = open(DepositOrderDetailsActivity.class, new Intent().putExtra("orderId", "d6001"));
        assertTrue(idleUntil(() -> shows(details, "第四套人民币 1980年 100元 大团")));
        assertTrue(clickText(list.getWindow().getDecorView(), "去支付"));
        clickInDialog(list.getString(R.string.str_countdown_known_hint));
        // The pay dialog asks for ￥158 for this deposit. It is dismissed unpaid before cancelling.
        assertTrue(idleUntil(() -> dialogWith("立即支付") != null && dialogWith("￥158") != null));
        dialogWith("立即支付").dismiss();
        assertTrue(clickText(list.getWindow().getDecorView(), "取消订单"));
        assertTrue(clickInDialog("确定"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Cancelling is checked on the advanceOrders row's showStatus, not on assureOrders.
        assertTrue(idleUntil(() -> "SCO".equals(store().find("advanceOrders", "ordersId", "d6001").get("showStatus").getAsString())));
    }

    // ---- the auction deposit ----

    @Test
    public void theAuctionDepositGoesToThePayChannelAndStaysUnpaid() throws Exception {
        login("13800000001");
        SharePreManager.getInstance().setWechatPayChannel(YizhifuUtils.CHANNEL_SDK); // as the server may set it
        Activity hall = open(AuctionWebActivity.class, new Intent().putExtra("auctionUrl", server.getHostUrl() + "/auction"));
        WebView web = firstOfType(hall.getWindow().getDecorView(), WebView.class);
        // The auction page registers a JavaScript interface named "app". The H5 call is made on it
        // by reflection, by method name.
        Object app = shadowOf(web).getJavascriptInterface("app");
        // the H5 hall's 立即支付 for a buyer's deposit (ctype "1") by WeChat
        app.getClass().getMethod("androidNativeAuctionSecurityDeposit", String.class).invoke(app, "{\"amount\":\"500\",\"payType\":\"wx\","
                + "\"oid\":\"A9001\",\"ctype\":\"1\",\"addressJson\":\"\",\"productDetails\":\"保证金\",\"paymentModeCode\":\"\"}");
        assertTrue(idleUntil(() -> store().find("payOrders", "oid", "A9001") != null));
        JsonObject pay = store().find("payOrders", "oid", "A9001");
        assertEquals("500", pay.get("amount").getAsString());
        assertEquals("wx", pay.get("payType").getAsString());
        // The deposit's payment order keeps the JSON's amount and method, and stays UNPAID because
        // no payment notice comes.
        assertEquals("UNPAID", pay.get("status").getAsString());
    }

    // ---- the trade contract ----

    @Test
    public void contractShowsTheGoodsOfTheDeal() {
        login("13800000001");
        Activity contract = open(TripartiteAgreementActivity.class, new Intent().putExtra("isOrder", true).putExtra("doUserid", "u1001")
                .putExtra("pubUserId", "u1002").putExtra("title", "T46 猴票 A&B").putExtra("condition", "全品").putExtra("price", "9800")
                .putExtra("dealCnt", "1"));
        String html = shadowOf((WebView) contract.findViewById(R.id.wv_webview)).getLastLoadDataWithBaseURL().data;
        // The title's "&" appears as "&amp;" in the loaded HTML, so the contract's values are
        // HTML-escaped when filled in.
        assertTrue(html.contains("藏品名称：T46 猴票 A&amp;B；品相：全品；成交单价：9800；成交数量：1"));
    }

    /** The contract asks the backend for the parties of the deal and is shown again with them. */
    @Test
    public void contractLoadsThePartiesOfTheDeal() {
        login("13800000001");
        Activity contract;
        synchronized (store()) { // the backend answers only once the contract is shown from the template
            contract = open(TripartiteAgreementActivity.class, new Intent().putExtra("isOrder", true).putExtra("doUserid", "u1001")
                    .putExtra("pubUserId", "u1002").putExtra("title", "T46 猴票").putExtra("condition", "全品").putExtra("price", "9800")
                    .putExtra("dealCnt", "1"));
        }
        // The shadow of the contract's web view records each loadDataWithBaseURL call.
        org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) contract.findViewById(R.id.wv_webview));
        Object first = web.getLastLoadDataWithBaseURL();
        // The check compares references, so any new load after the first counts, even one with the
        // same content.
        assertTrue(idleUntil(() -> web.getLastLoadDataWithBaseURL() != first));
    }

    // ---- track a shipment ----

    @Test
    public void trackingShowsTheCarriersTrace() {
        login("13800000001");
        // The extras give the carrier code, tracking number, carrier name, order and ctype "2" for
        // the trace query.
        Activity track = open(LogiticActivity.class, new Intent().putExtra("company", "zhongtong").putExtra("transportNum", "ZT7700001")
                .putExtra("companyName", "中通快递").putExtra("orderId", "o5002").putExtra("ctype", "2"));
        assertTrue(idleUntil(() -> shows(track, "快件已揽收，单号 ZT7700001")));
        // Besides the trace line, the status label 在途 must be shown.
        assertTrue(shows(track, "在途"));
    }

    // ---- to-do orders ----

    @Test
    public void todoListShowsOrdersWaitingForMe() {
        login("13800000001");
        Activity todo = open(TodoOrderListActivity.class, null);
        assertTrue(idleUntil(() -> shows(todo, "待收货")));
        // The to-do rows name the guaranteed trade and an amount after "¥".
        assertTrue(shows(todo, "担保交易，金额¥"));
    }

    // ---- the other party's bank card ----

    @Test
    public void hisBankCardsShowTheSellersCard() {
        login("13800000001");
        Activity cards = open(HisBankCardsActivity.class, new Intent().putExtra("publishUserId", "u1002"));
        // u1002 has a card at 中国银行. For u1003, who has none, the screen shows its empty-state
        // text.
        assertTrue(idleUntil(() -> shows(cards, "中国银行")));
        Activity none = open(HisBankCardsActivity.class, new Intent().putExtra("publishUserId", "u1003"));
        assertTrue(idleUntil(() -> shows(none, "他还没有添加过银行卡哦！")));
    }

    @Test
    public void aQuantityAboveAStockBelowTheMinimumIsResetInTheCartDialog() {
        login("13800000001");
        // The copy has a stock of 1 and a minimum of 2. The dialog is checked for typing 5 with
        // those numbers.
        JsonObject few = store().find("goods", "oid", "g2004").deepCopy();
        few.addProperty("oid", "g2004-few");
        few.addProperty("dealCnt", "1");
        few.addProperty("dealMin", "2");
        store().add("goods", few);
        try {
            goodsDetail("g2004-few").findViewById(R.id.tv_add_cart).performClick();
            EditText num = latestDialog().findViewById(R.id.et_num);
            num.setText("5");
            assertEquals("成交数量不能大于剩余数量", latestToastText());
            // Typing 5 is more than the stock of 1, so the toast shows and the field is reset to
            // 2, the minimum, not the stock.
            assertEquals("2", num.getText().toString());
        } finally {
            // Other tests read goods by oid, so the copy is removed even when an assertion fails.
            store().remove("goods", "oid", "g2004-few");
        }
    }

    @Test
    public void aQuantityTooLongForAnIntIsRefusedInTheCartDialog() {
        login("13800000001");
        goodsDetail("g2004").findViewById(R.id.tv_add_cart).performClick();
        EditText num = latestDialog().findViewById(R.id.et_num);
        // Eleven nines exceed Integer.MAX_VALUE (2147483647). The dialog shows the same over-stock
        // toast and resets the field to "1".
        num.setText("99999999999");
        assertEquals("成交数量不能大于剩余数量", latestToastText());
        assertEquals("1", num.getText().toString());
    }
}

/*
 * Drives the app's member-service screens under Robolectric: daily sign-in, gold beans,
 * footprints, referrals, agents, coupons, complaints, membership, promotions and the pages that
 * talk to web code through a JavaScript bridge. Each test logs in, then checks both what the
 * screens show and what the server's store records. login either makes a fresh user or signs in a
 * seeded one, and returns a JSON user record whose fields the tests read again after server-side
 * actions. Static helpers wait through repeated idle rounds, find and tap views by their text,
 * follow started activities, hand results back through forResult, and call bridge methods by
 * reflection. A few tests change static state, such as the base URL, the upload host or the
 * bean-package list, for their own case.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.norvetra.app.module.complaint.list.ComplaintMainActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.wode.activity.AuditAgentActivity;
import com.norvetra.app.wode.activity.SingleMoneyDetailActivity;
import com.norvetra.app.wode.activity.PersonalDataActivity;
import com.norvetra.app.login.activity.WebActivity;
import com.norvetra.app.wode.activity.event.ShareEventEntryActivity;
import com.norvetra.app.wode.activity.promotion.PromotionApplyActivity;
import com.norvetra.app.wode.activity.promotion.PromotionDetailsActivity;
import com.norvetra.app.wode.activity.promotion.PromotionSubmitActivity;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.wode.activity.promotion.PromotionListActivity;
import com.norvetra.app.wode.member.activity.FunctionStampActivity;
import com.norvetra.app.wode.member.activity.MyFuncCouponDetailsActivity;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.wode.member.activity.SingleWebActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.module.complaint.ComplaintNewActivity;
import com.norvetra.app.norvetra.activity.MyCouponActivity;
import com.norvetra.app.wode.activity.AddAgentActivity;
import com.norvetra.app.wode.activity.BusinessRecommendActivity;
import com.norvetra.app.wode.activity.ComplainDealActivity;
import com.norvetra.app.wode.activity.MoneyDetailActivity;
import com.norvetra.app.wode.activity.MyAgentsActivity;
import com.norvetra.app.wode.activity.MyCollectionActivity;
import com.norvetra.app.wode.activity.DetailGoldenBeanActivity;
import com.norvetra.app.wode.activity.GetGoldenBeanActivity;
import com.norvetra.app.wode.activity.MyFootmarkActivity;
import com.norvetra.app.wode.activity.MyGoldenBeanActivity;
import com.norvetra.app.wode.activity.MyProxyOrderActivity;
import com.norvetra.app.wode.activity.MyRecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Member services through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberServicesJobsTest extends AppTestBase {

    /**
     * Counter for fresh users' phone numbers; it is static, so it keeps counting across tests in
     * the same JVM and every fresh user gets a phone not used before.
     */
    private static int users;

    /** Each test stands for a new app process (see {@link AppTestBase#freshMainTabs()}): two tests here open the main screen. */
    @Before
    public void freshProcess() {
        // Runs before each test so that screens that read process-wide state start from the same
        // point every time.
        freshMainTabs();
    }

    // ---- helpers ----

    /** Logs in through LoginActivity as a user the store knows; a fresh one (copy of the seeded user) when phone is null. */
    private JsonObject login(String phone) {
        // With a null phone, a new user is built from the seeded user u1001 and stored under a new
        // phone; with a phone given, that existing user is used as it is.
        JsonObject u;
        if (phone == null) {
            u = server.store().userById("u1001").deepCopy();
            // The keys are copied into a list first, so nothing is removed from the object while
            // its own key set is being iterated; this drops every function-coupon counter the
            // seeded user holds.
            for (String k : new ArrayList<>(u.keySet())) if (k.startsWith("func_")) u.remove(k);
            // Clears beans, sign-in history and the referrer, so a fresh user starts with no
            // beans, has not signed in and has no referrer; the tests below rely on that.
            for (String k : new String[]{"goldBeans", "signDays", "lastSignDay", "invitedBy"}) u.remove(k);
            // Builds the phone from the counter, four digits wide: the first fresh user gets
            // 13700770001, the second 13700770002.
            phone = String.format("1370077%04d", ++users);
            // The same value goes into both phone and username, so either one can be used to log
            // in.
            for (String k : new String[]{"phone", "username"}) u.addProperty(k, phone);
            u.addProperty("userId", "um" + phone);
            // The invite code is "M" plus everything after the seventh character of the phone, so
            // 13700770001 gives M0001 and invite codes stay unique along with the counter.
            u.addProperty("inviteCode", "M" + phone.substring(7));
            u.addProperty("uid", "");
            // The fresh user has to be in the store before logIn, or the server would not know the
            // phone.
            server.store().add("users", u);
        }
        // The user is looked up by login in both cases; tests later read server-side changes
        // (goldBeans, invitedBy, validTime) from the object returned here.
        u = server.store().userByLogin(phone);
        // Signs in through the real login screen with the password shared by the seeded users.
        logIn(phone, SEEDED_PASSWORD);
        return u;
    }

    /** idleUntil with room for a slow machine: up to three of its ten-second rounds. */
    private static boolean eventually(java.util.function.BooleanSupplier condition) {
        // Short-circuit ||: a later round runs only if the earlier one timed out, so a condition
        // that holds at once costs a single round.
        return idleUntil(condition) || idleUntil(condition) || idleUntil(condition);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its first loads
        // have been requested by the time it returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView (or a subclass such as EditText or Button), or the cast
        // throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity a, String part) {
        // Matches substrings anywhere in the window's texts, so "+9800.00" is found inside a
        // longer line too.
        for (String t : texts(a.getWindow().getDecorView())) if (t.contains(part)) return true;
        return false;
    }

    private static void positive(android.app.Dialog d) {
        // Dialogs may come from either AlertDialog class, and the two share no button API, so each
        // is cast separately; any other Dialog type would fail the cast in the else branch.
        if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitShows(Activity a, String part) {
        // On failure the message lists every text on the screen and the last toast, which usually
        // shows why the expected text never appeared.
        if (!eventually(() -> shows(a, part))) throw new AssertionError(part + " not in " + texts(a.getWindow().getDecorView()) + " toast " + lastToast());
    }

    private static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns "" when no toast was shown, so callers that use contains or equals do not need a
        // null check.
        if (t == null) return "";
        if (t.getView() != null) {
            // The app's own toasts use a custom view; their text is in tv_message_toast, which the
            // plain shadow text does not return.
            TextView v = t.getView().findViewById(R.id.tv_message_toast);
            if (v != null) return v.getText().toString();
        }
        // Used for toasts made with plain text, or whose custom view has no tv_message_toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean toasted(String text) {
        // Waits because many toasts come after a server reply; for toasts raised synchronously by
        // a tap, the tests read lastToast directly.
        return eventually(() -> lastToast().contains(text));
    }

    /** Taps the nearest clickable ancestor of the first shown text equal to label. */
    private static boolean clickText(View root, String label) {
        // A label often sits in a TextView with no listener of its own while the row holding it
        // has one, hence the climb.
        View v = findText(root, label);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        // Reached when the label is not shown or no ancestor up to the window root has a click
        // listener; callers can retry inside eventually.
        if (v == null) return false;
        v.performClick();
        return true;
    }

    private static String loadedUrl(Activity a) {
        // Reads the last URL passed to loadUrl on the first WebView in the window.
        return shadowOf(firstOfType(a.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** Calls a method of the page's JS bridge "app" as the page's script would. */
    private static void callJs(Activity a, String method, Object... args) {
        // The bridge is whatever object the page registered under the name "app".
        Object bridge = shadowOf(firstOfType(a.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("app");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            // Methods are matched by name and argument count only, so the arguments must already
            // have the types the bridge method takes (for example an int for the photo count).
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Lets bridge methods that are not public be called as well.
                m.setAccessible(true);
                try {
                    m.invoke(bridge, args);
                } catch (Exception e) {
                    // Wraps any exception from the call, including one thrown inside the bridge
                    // method, so the test fails there.
                    throw new AssertionError(e);
                }
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** A fresh user logged in with the overall info loaded (levels, pay channels), as the app loads it on login and on coming to the foreground. */
    private JsonObject loginWithOverallInfo() {
        // The overall info is loaded explicitly after login, so the user type is stored before the
        // screen under test reads it.
        JsonObject u = login(null);
        // The presenter is made with no view and called directly, only for the side effect of
        // loading and storing the overall info.
        new com.norvetra.app.norvetra.user.OverallPresenter(null, null).getOverallInfo(null);
        // User type "2" is what the stored info holds once loading finished; tests that need
        // levels or pay channels wait for it.
        assertTrue(eventually(() -> "2".equals(SharePreManager.getInstance().getUserType())));
        return u;
    }

    /** Robolectric's ViewFlipper shadow divides by zero when an empty flipper flips (the home page's unused marquees). */
    private static void stopEmptyFlippers(View v) {
        // Only flippers with no children are stopped; flippers that hold items keep running.
        if (v instanceof android.widget.ViewFlipper && ((ViewGroup) v).getChildCount() == 0) ((android.widget.ViewFlipper) v).stopFlipping();
        // Walks the whole view tree depth-first, so flippers nested at any depth are reached.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stopEmptyFlippers(((ViewGroup) v).getChildAt(i));
    }

    /** Starts what the screen asked for with a result, lets {@code act} work there, and hands its result back. */
    private static void forResult(Activity caller, java.util.function.Consumer<Activity> act) {
        // Peeking leaves the request queued, so follow can still start it, while the request
        // intent is kept so the result can be matched back to it.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        // The caller must have asked for an activity with a result just before this; otherwise
        // there is nothing to peek and the field access fails.
        Activity callee = follow(caller);
        act.accept(callee);
        // Hands the callee's result code and data back as if it had finished, which runs the
        // caller's result handling, for example filling in the chosen address or coupon.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Taps the text in the newest shown dialog that has it. */
    private static void clickInDialog(String label) {
        // Retries until some showing dialog has the label, since dialogs may open after a server
        // reply; the assert message is the label.
        assertTrue(label, eventually(() -> {
            List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            // Searches newest first, so when dialogs are stacked the one on top gets the tap.
            for (int i = shown.size() - 1; i >= 0; i--) {
                // Dialogs that were shown and then dismissed stay in the shadow's list, so
                // isShowing filters them out.
                if (shown.get(i).isShowing() && clickText(shown.get(i).getWindow().getDecorView(), label)) return true;
            }
            return false;
        }));
    }

    private static List<JsonObject> payOrders(JsonObject u) {
        // Matches on userId, so each test sees only the pay orders of its own (usually fresh)
        // user.
        return server().store().where("payOrders", o -> o.get("userId").getAsString().equals(u.get("userId").getAsString()));
    }

    private static com.norvetra.server.BackendServer server() {
        // Static helpers cannot reach the instance field server, so they look up the running
        // server this way.
        return com.norvetra.server.BackendServer.current();
    }

    private static void giveBeans(JsonObject u, int n) {
        // Stored as a string, like the goldBeans values the assertions read back with getAsString.
        u.addProperty("goldBeans", String.valueOf(n));
    }

    // ---- daily sign-in ----

    @Test
    public void signInDailyEarnsGoldBeans() {
        // A fresh user has no beans and no sign-in yet, so the expected counts start from zero.
        JsonObject u = login(null);
        GetGoldenBeanActivity a = open(GetGoldenBeanActivity.class);
        // The sign-in state text is filled in after the server replies, hence the wait.
        assertTrue(eventually(() -> "未签到".equals(text(a, R.id.tv_signInState))));
        // The reward pop-up is hidden until a sign-in succeeds.
        assertEquals(View.GONE, a.findViewById(R.id.rl_pop).getVisibility());
        a.findViewById(R.id.rl_signIn).performClick();
        assertTrue(eventually(() -> a.findViewById(R.id.rl_pop).getVisibility() == View.VISIBLE));
        // A day's sign-in earns 5 beans, so the pop-up names 5 and the total below goes from 0 to
        // 5.
        assertEquals("恭喜您获得5个金豆", text(a, R.id.tv_addGlodenBeanCount));
        a.findViewById(R.id.btn_sure).performClick();
        assertTrue(eventually(() -> "已签到".equals(text(a, R.id.tv_signInState))));
        assertEquals("5", text(a, R.id.tv_totalGoldenBeanCount));
        // The store's record of the user carries the new balance, not only the screen.
        assertEquals("5", u.get("goldBeans").getAsString());
        // signing in again the same day is refused by the screen
        a.findViewById(R.id.rl_signIn).performClick();
        // Shows a toast rather than earning again, and the balance stays at 5.
        assertTrue(toasted("今日您已经签到"));
    }

    // ---- gold beans, history, buying stays unpaid ----

    @Test
    public void goldBeansHistoryAndUnpaidPurchase() {
        // Needs the overall info loaded, since the purchase below goes through pay channels.
        JsonObject u = loginWithOverallInfo();
        GetGoldenBeanActivity sign = open(GetGoldenBeanActivity.class);
        assertTrue(eventually(() -> "未签到".equals(text(sign, R.id.tv_signInState))));
        sign.findViewById(R.id.rl_signIn).performClick();
        // Waits for the server to credit the sign-in, so the next screen reads a total of 5.
        assertTrue(eventually(() -> u.has("goldBeans")));

        MyGoldenBeanActivity a = open(MyGoldenBeanActivity.class);
        assertTrue(eventually(() -> "5".equals(text(a, R.id.tv_total))));
        a.findViewById(R.id.btn_beanDeatilInfo).performClick();
        // The detail button opens the bean history, which lists the sign-in just earned.
        Activity history = follow(a);
        assertTrue(history instanceof DetailGoldenBeanActivity);
        waitShows(history, "每日签到");

        // The buy button opens a confirm dialog; confirming creates a pay order that nothing pays
        // here.
        a.findViewById(R.id.btn_sure).performClick();
        latestDialog().findViewById(R.id.id_btn_confirm_action).performClick();
        // The order is created after a server round trip, so the test waits until one exists for
        // this user.
        assertTrue(eventually(() -> !server.store().where("payOrders", o -> o.get("userId").getAsString().equals(u.get("userId").getAsString())).isEmpty()));
        List<JsonObject> orders = server.store().where("payOrders", o -> o.get("userId").getAsString().equals(u.get("userId").getAsString()));
        assertEquals("UNPAID", orders.get(0).get("status").getAsString());
        // The order's amount is that of the package bought; the balance stays 5 because an unpaid
        // order credits nothing.
        assertEquals("6", orders.get(0).get("amount").getAsString());
        assertEquals("5", u.get("goldBeans").getAsString());
        assertEquals("5", text(a, R.id.tv_total));
    }

    // ---- footprints ----

    @Test
    public void viewedGoodsIsListedInTheFootprints() {
        JsonObject u = login(null);
        // Opening a goods detail is enough to record a footprint for the logged-in user.
        open(NewGoodsDetailActivity.class, new Intent().putExtra("goodsid", "g2003"));
        // The footprint is written asynchronously, so the test waits for it in the store before
        // opening the list.
        assertTrue(eventually(() -> server.store().find("footprints", "userId", u.get("userId").getAsString()) != null));
        MyFootmarkActivity a = open(MyFootmarkActivity.class);
        // The footprint list shows the viewed goods' title.
        waitShows(a, "丙申年 猴年 小版张");
    }

    // ---- orders handled as agent ----

    @Test
    public void proxyOrdersListed() {
        // A seeded user that has orders handled as agent; a fresh user would have none.
        login("13800000001");
        MyProxyOrderActivity a = open(MyProxyOrderActivity.class);
        waitShows(a, "钱币收藏家");
        // Tapping a row opens the deal screen, which shows the agent-delivery title and the
        // in-progress state of that order.
        a.findViewById(R.id.ll_item).performClick();
        Activity deal = follow(a);
        waitShows(deal, "代理交割");
        waitShows(deal, "交割中");
    }

    // ---- referrals ----

    @Test
    public void enterReferrerCreditsReferrer() {
        JsonObject referrer = server.store().userById("u1001");
        // Reads the referrer's balance before, counting a missing field as 0, so the check works
        // whatever earlier tests gave this seeded user.
        int before = referrer.has("goldBeans") ? referrer.get("goldBeans").getAsInt() : 0;
        JsonObject u = login(null);
        MyRecommendActivity a = open(MyRecommendActivity.class);
        // The screen shows the user's own invite code once loaded; it must match the code login
        // made (M plus the phone's last digits).
        assertTrue(eventually(() -> u.get("inviteCode").getAsString().equals(text(a, R.id.tv_myReferencePhone))));
        ((EditText) a.findViewById(R.id.et_myReferencePeople)).setText("13800000001");
        a.findViewById(R.id.btn_commit).performClick();
        // A referral that is accepted closes the screen.
        assertTrue(eventually(a::isFinishing));
        // The user's invitedBy holds the referrer's own code, not the phone that was typed.
        assertEquals("ZHANG1", u.get("invitedBy").getAsString());
        // The referrer earns 10 beans for the referral, added to the balance read before.
        assertEquals(before + 10, referrer.get("goldBeans").getAsInt());
        MyRecommendActivity again = open(MyRecommendActivity.class);
        // Reopened, the screen shows the referrer's phone in the field and hides the commit
        // button, so a referrer can be set only once.
        assertTrue(eventually(() -> "13800000001".equals(text(again, R.id.et_myReferencePeople))));
        assertEquals(View.GONE, again.findViewById(R.id.btn_commit).getVisibility());
    }

    @Test
    public void referrerMustBeGivenAndKnown() {
        login(null);
        MyRecommendActivity a = open(MyRecommendActivity.class);
        assertTrue(eventually(() -> text(a, R.id.tv_myReferencePhone).length() > 0));
        // An empty referrer is refused on the screen itself, before any request, so the toast can
        // be read at once.
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入我的推荐人手机号", lastToast());
        ((EditText) a.findViewById(R.id.et_myReferencePeople)).setText("13999999999");
        a.findViewById(R.id.btn_commit).performClick();
        // This refusal comes from the server, so the test waits for the toast.
        assertTrue(toasted("推荐人不存在"));
        // The screen stays open after a refusal, so the user can correct the phone.
        assertTrue(!a.isFinishing());
    }
    @Test
    public void referralsPageWithoutNetworkStopsItsSpinnerAndSaysSo() {
        login(null);
        // A port nothing listens on, so every request fails with a connection error instead of
        // reaching the test server.
        com.norvetra.app.utils.Constants.BaseUrl = "http://127.0.0.1:1"; // no backend answers there
        MyRecommendActivity a = open(MyRecommendActivity.class);
        // Even on failure the loading spinner must be hidden and the page shown, as the next
        // assert checks.
        assertTrue(eventually(() -> a.findViewById(R.id.iv_loading).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_root).getVisibility());
        assertTrue(toasted("网络错误,请检查网络"));
    }
    // ---- money statements ----

    @Test
    public void moneyStatementsShowSignedAmountsAndOpenARecord() {
        // A seeded user with money records: one credit of 9800.00 and one debit of 320.00.
        login("13800000001");
        MoneyDetailActivity a = open(MoneyDetailActivity.class);
        // Lists are laid out first, because rows are bound only once their RecyclerView has room;
        // the sign in front of each amount comes from the record's direction.
        assertTrue(eventually(() -> layoutLists(a.getWindow().getDecorView()) && shows(a, "+9800.00") && shows(a, "-320.00")));
        // Tapping the sale record opens its single-record screen, which shows the same signed
        // amount and the record type.
        assertTrue(clickText(a.getWindow().getDecorView(), "出售 T46 猴票"));
        Activity record = follow(a);
        assertTrue(record instanceof SingleMoneyDetailActivity);
        assertTrue(eventually(() -> "+9800.00".equals(text(record, R.id.single_detail_money))));
        waitShows(record, "订单结算");
        // From the record, the order-detail link opens the order the money came from.
        record.findViewById(R.id.see_order_detail).performClick();
        waitShows(follow(record), "庚申年猴票");
        // the payment of order o9002, on the payments page, opens that order too
        View payments = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.norvetra.app.wode.fragment.PaymentDetailsFragment).findFirst().get().getView();
        // Tapping the payment of the coin-set purchase opens its record, which in turn leads to
        // that order.
        assertTrue(eventually(() -> layoutLists(payments) && clickText(payments, "购买 纪念币一套")));
        Activity payment = follow(a);
        waitShows(payment, "交易支付");
        payment.findViewById(R.id.see_order_detail).performClick();
        waitShows(follow(payment), "纪念币一套");
    }

    // ---- favourites ----

    @Test
    public void favouritesListSavedGoods() {
        JsonObject u = login(null);
        // The favourite is written straight into the store, so the test needs no favourite button.
        JsonObject fav = new JsonObject();
        fav.addProperty("userId", u.get("userId").getAsString());
        fav.addProperty("goodsId", "g2001"); // a sell post (type "2")
        server.store().add("favorites", fav);
        MyCollectionActivity a = open(MyCollectionActivity.class);
        // The all-favourites page shows it first.
        waitShows(a, "庚申年猴票");
        // the sell tab's own page lists it
        View tab = findText(a.getWindow().getDecorView(), "卖盘");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        androidx.viewpager.widget.ViewPager pages = a.findViewById(R.id.vp_myCollection);
        assertTrue(eventually(() -> {
            // Reads the view of the page the pager now shows; it is null until that page's
            // fragment has made its view.
            View page = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
            return page != null && texts(page).toString().contains("庚申年猴票");
        }));
    }

    // ---- shop coupons ----

    @Test
    public void couponClaimedOnTheShopPageIsUsedWhenBuying() {
        login("13800000001");
        Activity detail = open(NewGoodsDetailActivity.class, new Intent().putExtra("goodsid", "g2004"));
        // Waits until the goods detail has loaded, since the publisher row and the deal button
        // need the goods' data.
        waitShows(detail, "80版100元整刀100张，全新无折。");
        // the seller's shop, its coupons, and the one not claimed yet
        detail.findViewById(R.id.rl_publisher).performClick();
        Activity shop = follow(detail);
        // The shop name comes from the server, so the test waits until it is filled in before
        // building the expected title from it.
        assertTrue(eventually(() -> !text(shop, R.id.tv_shop_name).isEmpty()));
        shop.findViewById(R.id.tv_shop_coupon).performClick();
        Activity claim = follow(shop);
        // The coupon page's title is the shop's name followed by the shop-coupons suffix.
        waitShows(claim, text(shop, R.id.tv_shop_name) + "的店铺优惠券");
        waitShows(claim, "满1000减50");
        // The 1000-less-50 coupon is the one this user has not claimed yet.
        couponButton(claim, "满1000减50").performClick();
        assertTrue(toasted("优惠券领取成功"));
        // Lets pending work settle before the next tap, so the claim is saved before the order
        // screen asks which coupons are usable.
        pause();
        detail.findViewById(R.id.tv_to_deal).performClick();
        // The deal button starts the order screen only after a server check, hence the wait for a
        // started activity.
        assertTrue(eventually(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Activity confirm = follow(detail);
        // The guarantee-order block appears once the order screen has loaded; an online delivery
        // choice and an address are required to place the order.
        assertTrue(eventually(() -> confirm.findViewById(R.id.rl_guarantee_order).getVisibility() == View.VISIBLE));
        confirm.findViewById(R.id.ll_on_line).performClick();
        confirm.findViewById(R.id.guarantee_order_content).performClick();
        // The address picker is opened for a result; picking the seeded address returns it to the
        // order screen.
        forResult(confirm, address -> assertTrue(eventually(() -> clickText(address.getWindow().getDecorView(), "张伟"))));
        confirm.findViewById(R.id.rl_use_discount).performClick();
        // The coupon picker is also opened for a result; its use button returns the chosen coupon.
        forResult(confirm, coupons -> {
            waitShows(coupons, "满1000减50");
            couponButton(coupons, "满1000减50").performClick();
        });
        // The order screen shows the coupon's 50 off.
        assertEquals("50", text(confirm, R.id.tv_discountMoney));
        // The trade protocol must be ticked or the trade button refuses.
        confirm.findViewById(R.id.ctv_trade_protocol).performClick();
        pause();
        confirm.findViewById(R.id.btn_trade).performClick();
        // Two dialogs follow the trade tap: a confirmation, then a countdown notice; each is
        // tapped by its label from string resources.
        clickInDialog(confirm.getString(R.string.btn_confirm));
        clickInDialog(confirm.getString(R.string.str_countdown_known_hint));
        assertTrue(eventually(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        // The screen started after the order is placed carries the new order's id, which is used
        // to find the order in the store.
        String orderId = shadowOf(confirm).getNextStartedActivity().getStringExtra("orderId");
        assertEquals("1530", server.store().find("assureOrders", "orderId", orderId).get("totalPrice").getAsString());
        // used up: my coupons keep the other one only
        MyCouponActivity mine = open(MyCouponActivity.class, new Intent().putExtra("type", 0));
        waitShows(mine, "满100减10");
        assertTrue(!shows(mine, "满1000减50"));
    }

    /** The button of the coupon row that shows the title. */
    private static View couponButton(Activity a, String title) {
        // Starts from the title's text view and walks up until the view holds a use button, which
        // makes it the coupon row.
        View row = findText(a.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.btn_used) == null) row = (View) row.getParent();
        // Each row has its own button, so the search inside the row finds that row's button and
        // not another's.
        return row.findViewById(R.id.btn_used);
    }

    @Test
    public void couponsAreOfferedOnlyAboveTheirLowPrice() {
        // Gives the fresh user the shop coupon sc1 straight in the store.
        JsonObject mine = new JsonObject();
        mine.addProperty("userId", login(null).get("userId").getAsString());
        mine.addProperty("couponId", "sc1");
        server.store().add("userCoupons", mine);
        // Type 2 lists the coupons usable on a deal with shop u1002 at the given price; at 50 the
        // coupon's minimum is not reached, so none is offered.
        MyCouponActivity cheap = open(MyCouponActivity.class, new Intent().putExtra("type", 2).putExtra("shopId", "u1002").putExtra("dealPrice", "50"));
        waitShows(cheap, "没有可使用的优惠券");
        // At 200 the same coupon is above its minimum and is offered with a use button.
        MyCouponActivity dear = open(MyCouponActivity.class, new Intent().putExtra("type", 2).putExtra("shopId", "u1002").putExtra("dealPrice", "200"));
        waitShows(dear, "立即使用");
        dear.findViewById(R.id.btn_used).performClick();
        // Using the coupon ends the picker with result code 10001, and its data carries the
        // coupon's id, which the caller reads.
        assertEquals(10001, shadowOf(dear).getResultCode());
        assertEquals("sc1", shadowOf(dear).getResultIntent().getStringExtra("couponId"));
    }

    // ---- agents ----

    @Test
    public void addAndRemoveAgent() {
        JsonObject u = login(null);
        MyAgentsActivity a = open(MyAgentsActivity.class);
        // A fresh user has no agents yet.
        waitShows(a, "你还没有代理人");
        // The title bar's right icon opens the screen for adding an agent.
        a.findViewById(R.id.iv_title_right_icon).performClick();
        Activity add = follow(a);
        assertTrue(add instanceof AddAgentActivity);
        // The add screen lists the agents that can be chosen.
        waitShows(add, "钱先生");
        add.findViewById(R.id.btn_sure).performClick();
        // Confirming with nothing selected is refused at once with a toast, before any request.
        assertEquals("请选择代理人", lastToast());
        // Tapping the row selects that agent; the confirm then sends it.
        add.findViewById(R.id.ll_proxy_select).performClick();
        add.findViewById(R.id.btn_sure).performClick();
        // A successful add closes the add screen and the agent list is opened again.
        assertTrue(eventually(add::isFinishing));
        MyAgentsActivity list = (MyAgentsActivity) follow(add);
        waitShows(list, "钱先生");
        list.findViewById(R.id.btn_del).performClick();
        // Removing asks for confirmation in a dialog.
        latestDialog().findViewById(R.id.tv_ensure).performClick();
        waitShows(list, "你还没有代理人");
        // The removal is saved in the store, not only hidden from the list.
        assertTrue(server.store().where("myAgents", m -> m.get("userId").getAsString().equals(u.get("userId").getAsString())).isEmpty());
    }

    @Test
    public void agentApplicationIsSentAndSaved() {
        JsonObject u = login(null);
        // Copies the seeded address as the fresh user's own, with its own id, so the address
        // picker below has one of this user's addresses to choose.
        JsonObject home = server.store().find("addresses", "id", "addr1").deepCopy();
        home.addProperty("id", "addr-" + u.get("userId").getAsString());
        home.addProperty("userId", u.get("userId").getAsString());
        server.store().add("addresses", home);
        MyAgentsActivity a = open(MyAgentsActivity.class);
        waitShows(a, "你还没有代理人");
        // The apply button first opens a notice dialog; its confirm opens the application form.
        a.findViewById(R.id.btn_audit).performClick();
        assertTrue(eventually(() -> latestDialog() != null && latestDialog().isShowing()));
        latestDialog().findViewById(R.id.btn_confirm).performClick();
        Activity apply = follow(a);
        ((TextView) apply.findViewById(R.id.tv_nickName)).setText("老张代理");
        ((TextView) apply.findViewById(R.id.tv_name)).setText("张伟");
        ((TextView) apply.findViewById(R.id.tv_phoneNum)).setText("13912345678");
        // The address is chosen through the picker for a result; its town goes into the
        // application.
        apply.findViewById(R.id.ll_myReceiveAddress).performClick();
        forResult(apply, address -> assertTrue(eventually(() -> clickText(address.getWindow().getDecorView(), "张伟"))));
        apply.findViewById(R.id.btn_commit).performClick();
        // The last toast is the failure message if the form does not close.
        assertTrue(lastToast(), eventually(apply::isFinishing));
        JsonObject applied = server.store().find("proxyPersons", "userId", u.get("userId").getAsString());
        // Status W together with the town and phone from the form, joined into one string so a
        // single assert shows all three.
        assertEquals("W 东城区 13912345678", applied.get("proxyStatus").getAsString() + " " + applied.get("addressTown").getAsString()
                + " " + applied.get("phoneNum").getAsString());
        Activity again = open(AuditAgentActivity.class);
        // The application screen reopened shows the saved nickname, so a saved application is
        // loaded back.
        assertTrue(eventually(() -> "老张代理".equals(text(again, R.id.tv_nickName))));
        MyAgentsActivity mine = open(MyAgentsActivity.class);
        // While the application is pending, the apply button's text is the under-review notice,
        // and tapping it only repeats that notice as a toast.
        assertTrue(eventually(() -> "正在审核，请耐心等待！".equals(text(mine, R.id.btn_audit))));
        mine.findViewById(R.id.btn_audit).performClick();
        assertTrue(toasted("正在审核，请耐心等待！"));
    }

    /** The Me page's agent tile reads the saved application, and a user with agents goes to their list. */
    @Test
    public void meTabAgentTileFollowsTheApplicationAndTheAgents() throws Exception {
        // The main screen is started before login, so logging in later updates the already running
        // Me tab.
        MainActivity main = Start.startToMain();
        // Needed before the home page flips its empty marquees during idling.
        stopEmptyFlippers(main.getWindow().getDecorView());
        String id = login(null).get("userId").getAsString();
        // An application with status W and an agent for this user are written straight into the
        // store.
        server.store().add("proxyPersons", com.google.gson.JsonParser.parseString("{\"id\":\"pp-" + id + "\",\"userId\":\"" + id
                + "\",\"personName\":\"张伟\",\"proxyStatus\":\"W\"}").getAsJsonObject());
        server.store().add("myAgents", com.google.gson.JsonParser.parseString("{\"key\":\"" + id + "/u1002\",\"userId\":\"" + id
                + "\",\"withProxyId\":\"u1002\"}").getAsJsonObject());
        main.findViewById(R.id.rb_wode).performClick();
        // The agent tile's title is kept on the enum constant, and reads as under review once the
        // Me tab has loaded the application.
        assertTrue(eventually(() -> "代理人(正在审核)".equals(com.norvetra.app.wode.me.GridEnum.AGENT.getTitle())));
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof com.norvetra.app.wode.WodeFragment)) continue;
            // Throws if the fragment no longer has this method, which fails the test; the throws
            // clause lets that pass through.
            Method tap = f.getClass().getDeclaredMethod("responseClickItemAction", com.norvetra.app.wode.me.GridEnum.class);
            tap.setAccessible(true); // the tile is hidden by default: its tap, as the tile would make it
            tap.invoke(f, com.norvetra.app.wode.me.GridEnum.AGENT);
        }
        // Since the user has an agent, the tile's tap goes to the agent list.
        assertTrue(follow(main) instanceof MyAgentsActivity);
    }

    // ---- flash-deal recommendations ----

    @Test
    public void flashBusinessListShowsGoods() {
        login("13800000001");
        BusinessRecommendActivity a = open(BusinessRecommendActivity.class);
        // The list shows goods from the seeded data, such as the monkey stamp.
        waitShows(a, "庚申年猴票");
    }

    // ---- complaints ----

    @Test
    public void complaintNeedsReasonContentAndScreenshots() {
        login(null);
        // Extras name the goods and order complained about; ctype "1" is the same value the
        // complaints list uses below.
        Intent i = new Intent().putExtra("oid", "g2001").putExtra("orderId", "o7001").putExtra("adordersId", "").putExtra("ctype", "1");
        ComplaintNewActivity a = open(ComplaintNewActivity.class, i);
        waitShows(a, "庚申年猴票");
        // The reason list is a private field of the screen; it is read by reflection to know the
        // reasons have loaded before the reason picker is opened.
        assertTrue(eventually(() -> ReflectionHelpers.getField(a, "mReasonList") != null)); // the reasons load
        a.findViewById(R.id.btn_sure).performClick();
        // The form checks its parts in order: reason first, then content, then screenshots, each
        // refused with a toast at once.
        assertEquals("请选择投诉原因", lastToast());
        a.findViewById(R.id.rl_reason).performClick();
        android.widget.ListView reasons = latestDialog().findViewById(R.id.list_reason);
        // Row views are built from the adapter directly, since the dialog's list is not laid out;
        // row 0 is the first reason.
        reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.rl).performClick();
        assertEquals("货不对板", text(a, R.id.tv_reason));
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入投诉内容", lastToast());
        ((EditText) a.findViewById(R.id.et_complainDesc)).setText("邮票有折痕");
        a.findViewById(R.id.btn_sure).performClick();
        // Only the start of the screenshot message is checked.
        assertTrue(lastToast().startsWith("请上传与对方协商"));
        // No complaint is stored while the form is incomplete.
        assertTrue(server.store().find("complaints", "orderNum", "o7001") == null);
    }
    // ---- share / student event H5 ----

    @Test
    public void shareEventPageTakesAPhotoThroughTheBridge() throws Exception {
        // Clears the upload manager so it is built again for this test.
        com.norvetra.app.utils.QiNiuManager.sUploadManager = null;
        JsonObject u = login(null);
        ShareEventEntryActivity a = open(ShareEventEntryActivity.class, new Intent().putExtra("uri", "/studentActivity"));
        String url = loadedUrl(a);
        // The page address carries the user's id, and the next check carries the token, so the
        // page can call the backend as this user.
        assertTrue(url, url.startsWith("https://app.webshare.example/app/web/#/studentActivity?userId=" + u.get("userId").getAsString()));
        assertTrue(url, url.contains("&tokenHead=Bearer&tokenCode=" + u.get("tokenCode").getAsString()));
        // Photos can only be uploaded once the upload token has been fetched and stored, so the
        // test waits for it.
        assertTrue(eventually(() -> SharePreManager.getInstance().getQiNiuToken().length() > 0));
        // Asks for 2 photos, as the page's script would.
        callJs(a, "androidNativePhotoImage", 2);
        // the storage permission is asked first; once granted the picker opens for the two photos
        assertTrue(eventually(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answers the permission request the way the AndroidX multiple-permissions contract reads
        // it: the permissions asked and a result of 0 (granted) for each.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0}));
        assertTrue(eventually(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker is told how many photos the page asked for.
        assertEquals(2, picker.getIntExtra("pictureNum", 0));
        java.io.File photo = new java.io.File(a.getCacheDir(), "event.png");
        // The image is downloaded from the test server to the cache, so the picker result points
        // at a real file.
        try (java.io.InputStream in = new java.net.URL(server.getHostUrl() + "/img/event.png").openStream()) {
            java.nio.file.Files.write(photo.toPath(), in.readAllBytes());
        }
        // Result code 3 and the selectedImages list are what the screen reads as picked photos.
        shadowOf(a).receiveResult(picker, 3, new Intent().putStringArrayListExtra("selectedImages", new ArrayList<>(List.of(photo.getPath()))));
        String uploaded = "javascript:IOSPhotoImageUpload(\"" + (server.getHostUrl() + "/").replace("/", "\\/");
        assertTrue(eventually(() -> String.valueOf(shadowOf(firstOfType(a.getWindow().getDecorView(), WebView.class)).getLastEvaluatedJavascript()).startsWith(uploaded)));
        // The page's back call closes the screen.
        callJs(a, "androidNativeGotoBack");
        assertTrue(a.isFinishing());
    }

    // ---- from the Me tab a verified user opens the credit rank and the membership page ----

    @Test
    public void meTabOpensCreditRankAndMembershipForAVerifiedUser() {
        MainActivity main = Start.startToMain();
        stopEmptyFlippers(main.getWindow().getDecorView());
        // Login happens while the main screen is running, so the Me tab shows this user's name and
        // levels.
        JsonObject u = login(null); // logged in on the main screen, which then loads the user's levels
        assertTrue(eventually(() -> "2".equals(SharePreManager.getInstance().getUserType())));
        main.findViewById(R.id.rb_wode).performClick();
        String name = u.get("nickName").getAsString();
        // Retries until the Me page shows the user's name and the credit-grade item can be tapped.
        assertTrue(eventually(() -> tapOnMeTab(main, name, main.getString(R.string.str_credit_grade))));
        Activity web = follow(main);
        assertTrue(web instanceof WebActivity);
        // The credit rank opens in the web screen with the user's id in the page address.
        assertEquals(Constants.H5URL + "trustRank.html?userId=" + u.get("userId").getAsString(), loadedUrl(web));
        // The renewal item opens the membership screen.
        assertTrue(tapOnMeTab(main, name, "会员续费"));
        assertTrue(follow(main) instanceof MyMemberInfoActivity);
    }

    /** Taps the label on the whole Me page (as if scrolled through) once the page shows the user's name. */
    private static boolean tapOnMeTab(MainActivity main, String name, String label) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof com.norvetra.app.wode.WodeFragment) || f.getView() == null) continue;
            // A tall fixed size lays out the whole page, including items normally below the fold,
            // so clickText can reach them.
            f.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            f.getView().layout(0, 0, 1080, 20000);
            // Returns on the first Me fragment that has a view; false makes eventually retry while
            // the page is still loading.
            return shows(main, name) && clickText(f.getView(), label);
        }
        return false;
    }

    // ---- flagship shop H5, pay stays unpaid, contract agreed ----

    @Test
    public void flagshipPageAndUnpaidPayment() {
        JsonObject u = login(null);
        String uid = u.get("userId").getAsString();
        // start builds the intent for the given path and title.
        SingleWebActivity a = open(SingleWebActivity.class, SingleWebActivity.start(RuntimeEnvironment.getApplication(), "/flagShip/" + uid, "申请VIP店铺"));
        assertEquals("https://app.stamp-mall.example/app/web/#/flagShip/" + uid, loadedUrl(a));
        // Asks the bridge for a payment of 1999; a pay order is created, and nothing in the test
        // pays it.
        callJs(a, "AndroidFlagShipPayMent", "{\"payValid\":\"12\",\"payType\":\"wx\",\"amount\":\"1999\"}");
        assertTrue(eventually(() -> !payOrders(u).isEmpty()));
        assertEquals("UNPAID", payOrders(u).get(0).get("status").getAsString());
        assertEquals("1999", payOrders(u).get(0).get("amount").getAsString());
        callJs(a, "AndroidAgreeGoodsContract");
        // Agreeing to the contract ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // ---- membership H5 and buying it ----

    @Test
    public void membershipPageAndUnpaidPurchase() {
        JsonObject u = login(null);
        MyMemberInfoActivity a = open(MyMemberInfoActivity.class);
        String url = loadedUrl(a);
        // The address ends with "?v=" and a value, which the test does not pin down.
        assertTrue(url, url.startsWith("https://app.stamp-mall.example/app/web/#/membernew/" + u.get("userId").getAsString() + "?v="));
        // Payway "1" with no beans: the whole 298 is payable with money.
        String buy = "{\"code\":\"1\",\"Quantity\":\"298\",\"beanCount\":\"0\",\"beanPrice\":\"0.1\",\"payway\":\"1\",\"beanDiscount\":\"0\",\"grade\":\"2\"}";
        callJs(a, "androidBuyMembership", buy);
        // The confirm dialog shows the amount, 298, before paying.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("￥298"));
        latestDialog().findViewById(R.id.id_btn_confirm_action).performClick();
        assertTrue(eventually(() -> !payOrders(u).isEmpty()));
        assertEquals("UNPAID", payOrders(u).get(0).get("status").getAsString());
        // An unpaid order leaves the user with no membership, so validTime stays empty.
        assertEquals("", u.get("validTime").getAsString());
        // The other bridge calls each open a screen: function coupons, gold beans and the flagship
        // page.
        callJs(a, "androidGotoFunctionTicket", "{}");
        assertTrue(follow(a) instanceof FunctionStampActivity);
        callJs(a, "androidBuyGoldBean", "{}");
        assertTrue(follow(a) instanceof MyGoldenBeanActivity);
        callJs(a, "androidBuyFlagShip", "{}");
        assertTrue(follow(a) instanceof SingleWebActivity);
    }

    /** Rule: a membership paid in full with beans makes a buyer with no level a member (银牌, the lowest) until a month on. */
    @Test
    public void membershipBoughtWithBeansShowsOnTheMeTabAndProfile() {
        MainActivity main = Start.startToMain();
        stopEmptyFlippers(main.getWindow().getDecorView());
        JsonObject u = login(null);
        // 3000 beans is enough for the month bought below.
        giveBeans(u, 3000);
        MyMemberInfoActivity a = open(MyMemberInfoActivity.class);
        // a month for ￥298, all of it payable with beans at 10 beans a yuan
        callJs(a, "androidBuyMembership", "{\"code\":\"1\",\"Quantity\":\"298\",\"beanCount\":\"3000\",\"beanPrice\":\"10\",\"payway\":\"2\",\"beanDiscount\":\"1\",\"grade\":\"3\"}");
        android.app.Dialog buy = latestDialog();
        // The dialog shows that beans cover 100% of the price.
        assertTrue(texts(buy.getWindow().getDecorView()).contains("金豆抵扣100%"));
        // Switching beans on makes beans pay; the extra dialog after the confirm asks whether to
        // pay it all with beans.
        buy.findViewById(R.id.switch_money).performClick();
        buy.findViewById(R.id.id_btn_confirm_action).performClick();
        positive(latestDialog()); // pay all of it with beans
        assertTrue(toasted("支付成功"));
        // 3000 - 2980 = 20 beans remain.
        assertEquals("20", u.get("goldBeans").getAsString());
        main.findViewById(R.id.rb_wode).performClick();
        android.widget.ImageView tier = main.findViewById(R.id.iv_user_type);
        assertTrue(eventually(() -> shows(main, u.get("nickName").getAsString()) && tier.getVisibility() == View.VISIBLE));
        // The tier icon must be the silver one.
        assertEquals(R.drawable.silver_c, shadowOf(tier.getDrawable()).getCreatedFromResId());
        // Tapping the user block opens the profile, which shows the level and how long it lasts.
        main.findViewById(R.id.ll_user_info).performClick();
        Activity profile = follow(main);
        waitShows(profile, "会员等级：银牌");
        // One month from today, since the user had no membership running.
        assertEquals("有效期至：" + java.time.LocalDate.now().plusMonths(1), text(profile, R.id.tv_valid_date));
    }

    /** Rule: a member renewing with beans keeps his level (u1002, 金牌), and the months bought run on from his last day. */
    @Test
    public void memberRenewingWithBeansKeepsHisLevelAndLastDay() {
        JsonObject u = login("13800000002");
        // The seeded member's last valid day, from which the renewal runs on.
        String last = u.get("validTime").getAsString();
        giveBeans(u, 9000);
        // Code 3 buys three months for 894 yuan (3 × 298), which is 8940 beans at 10 a yuan,
        // within the 9000 given.
        callJs(open(MyMemberInfoActivity.class), "androidBuyMembership", "{\"code\":\"3\",\"Quantity\":\"894\",\"beanCount\":\"9000\",\"beanPrice\":\"10\",\"payway\":\"2\",\"beanDiscount\":\"1\",\"grade\":\"4\"}");
        android.app.Dialog buy = latestDialog();
        buy.findViewById(R.id.switch_money).performClick();
        buy.findViewById(R.id.id_btn_confirm_action).performClick();
        positive(latestDialog());
        assertTrue(toasted("支付成功"));
        Activity profile = open(PersonalDataActivity.class);
        waitShows(profile, "会员等级：金牌");
        // Three months after the old last day, not after today, and the level stays gold although
        // the call names grade 4.
        assertEquals("有效期至：" + java.time.LocalDate.parse(last).plusMonths(3), text(profile, R.id.tv_valid_date));
    }

    // ---- function coupons bought with gold beans, and their usage ----

    @Test
    public void functionCouponsShortOfBeansLeaveUnpaidOrder() {
        JsonObject u = loginWithOverallInfo();
        // 5 beans is too few for a coupon, so part of the price has to be paid with money.
        giveBeans(u, 5);
        FunctionStampActivity a = open(FunctionStampActivity.class);
        waitShows(a, "匿名券");
        // Tapping the anonymous coupon opens the buy dialog; the two confirms step through the
        // purchase up to the pay-mode choice.
        clickText(a.getWindow().getDecorView(), "匿名券");
        latestDialog().findViewById(R.id.id_btn_confirm_action).performClick();
        latestDialog().findViewById(R.id.id_btn_confirm_action).performClick();
        // short of beans the rest must be paid: a pay-mode choice, and choosing leaves an unpaid order
        assertTrue(texts(latestDialog().getWindow().getDecorView()).toString(), latestDialog().findViewById(R.id.id_rv_paymode_list) != null);
        latestDialog().findViewById(R.id.id_btn_confirm_action).performClick();
        assertTrue(lastToast(), eventually(() -> !payOrders(u).isEmpty()));
        assertEquals("UNPAID", payOrders(u).get(0).get("status").getAsString());
        // The order covers what the beans do not: 0.5 yuan.
        assertEquals("0.5", payOrders(u).get(0).get("amount").getAsString());
        // Nothing is paid yet, so the beans stay at 5 and the user has no anonymous coupon.
        assertEquals("5", u.get("goldBeans").getAsString());
        assertTrue(!u.has("func_anon"));
        // The details link opens the coupon usage list.
        a.findViewById(R.id.tv_func_details).performClick();
        assertTrue(follow(a) instanceof MyFuncCouponDetailsActivity);
    }
    // ---- promotion with paid ad slots ----

    @Test
    public void promotionListDetailsAndEnd() {
        login("13800000001");
        PromotionListActivity a = open(PromotionListActivity.class);
        waitShows(a, "钱币专场推广");
        clickText(a.getWindow().getDecorView(), "钱币专场推广");
        // The first promotion is unpaid; its screen shows the slot's length in days.
        waitShows(follow(a), "3天"); // an unpaid slot shows its length in days
        waitShows(a, "猴票精品推荐");
        clickText(a.getWindow().getDecorView(), "猴票精品推荐");
        Activity details = follow(a);
        assertTrue(details instanceof PromotionDetailsActivity);
        waitShows(details, "猴票精品推荐");
        // The second promotion is running, so its details show the end button.
        assertEquals(View.VISIBLE, details.findViewById(R.id.id_btn).getVisibility());
        details.findViewById(R.id.id_btn).performClick();
        positive(latestDialog());
        // Ending it sets the promotion's verify status to N in the store.
        assertTrue(eventually(() -> "N".equals(server.store().find("promotions", "advertId", "ad501").get("verifyStatus").getAsString())));
    }

    @Test
    public void applyForAdSlotForMyGoodsStaysUnpaid() {
        login("13800000001");
        PromotionListActivity list = open(PromotionListActivity.class);
        list.findViewById(R.id.add_promotion_btn).performClick();
        PromotionApplyActivity apply = (PromotionApplyActivity) follow(list);
        // The type field is tapped again on each round, because the picker opens only after the ad
        // slots have arrived.
        assertTrue(eventually(() -> { // the picker opens only once the ad slots have come
            apply.findViewById(R.id.id_tv_type_value).performClick();
            return latestDialog() != null && latestDialog().isShowing()
                    && findText(latestDialog().getWindow().getDecorView(), apply.getString(R.string.str_promote_type_place)) != null;
        }));
        // Keeps the first place offered, which is the buy/sell recommendation slot.
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        assertEquals("买卖盘推荐", text(apply, R.id.id_tv_place_value));
        apply.findViewById(R.id.id_tv_next).performClick();
        PromotionSubmitActivity submit = (PromotionSubmitActivity) follow(apply);
        androidx.recyclerview.widget.RecyclerView fees = submit.findViewById(R.id.id_rv_pay_duration);
        // The submit screen offers two paid durations once loaded.
        assertTrue(eventually(() -> fees.getAdapter().getItemCount() == 2));
        submit.findViewById(R.id.id_et_advt_links).performClick();
        // The link field starts the goods picker; the test builds that activity from the intent
        // itself and feeds its result back to the submit screen.
        Intent pickIntent = shadowOf(submit).getNextStartedActivity();
        MyBuySellGoodsActivity pick = Robolectric.buildActivity(MyBuySellGoodsActivity.class, pickIntent).setup().get();
        View goods = pick.findViewById(R.id.recyclerView);
        // The goods are picked by their title; the message shows the screen's texts and the last
        // toast if it never appears.
        assertTrue(texts(pick.getWindow().getDecorView()) + lastToast(), eventually(() -> layout(goods) && clickText(goods, "1980年 T46 庚申年猴票 单枚 原胶全品")));
        shadowOf(submit).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        ((EditText) submit.findViewById(R.id.id_et_advt_title)).setText("猴票置顶推广");
        // The duration list must be laid out before a row's view holder exists to tap.
        layout(fees);
        // The first duration: 7 days for 140 beans, as the store check below shows.
        fees.findViewHolderForAdapterPosition(0).itemView.performClick();
        submit.findViewById(R.id.tv_submit).performClick();
        assertTrue(toasted("已提交成功，请耐心等待审核"));
        JsonObject ad = server.store().find("promotions", "advtTitle", "猴票置顶推广");
        // The request is stored for the picked goods g2001 with status PW, 140 beans and 7 days.
        assertEquals("g2001 PW 140 7", ad.get("oid").getAsString() + " " + ad.get("verifyStatus").getAsString() + " "
                + ad.get("goldBean").getAsString() + " " + ad.get("validDay").getAsString());
        Activity shown = follow(submit);
        assertTrue(shown instanceof PromotionListActivity);
        View rows = shown.findViewById(R.id.rv_promotion_list);
        // The new request is listed, waiting for payment.
        assertTrue(eventually(() -> layout(rows) && shows(shown, "猴票置顶推广") && shows(shown, "待支付")));
    }

    /** Lays every list under the view out at a fixed size (a list inside a weighted parent gets little room in the test window). */
    private static boolean layoutLists(View v) {
        // Lays out every RecyclerView found, and keeps searching inside it.
        if (v instanceof androidx.recyclerview.widget.RecyclerView) layout(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) layoutLists(((ViewGroup) v).getChildAt(i));
        // Always true, so it can be chained with && inside an eventually condition.
        return true;
    }

    /** A new complaint on {@code orderId} with reason {@code reason} and {@code desc}, and a photo in the chat and call grids. */
    private ComplaintNewActivity complaintWithPhotos(String orderId, int reason, String desc) throws Exception {
        Intent i = new Intent().putExtra("oid", "g2001").putExtra("orderId", orderId).putExtra("adordersId", "").putExtra("ctype", "1");
        ComplaintNewActivity a = open(ComplaintNewActivity.class, i);
        // Waits for the goods, the upload token and the reasons, since choosing a reason and
        // uploading photos need each of them.
        assertTrue(eventually(() -> shows(a, "庚申年猴票") && SharePreManager.getInstance().getQiNiuToken().length() > 0
                && ReflectionHelpers.getField(a, "mReasonList") != null)); // the reasons load
        a.findViewById(R.id.rl_reason).performClick();
        android.widget.ListView reasons = latestDialog().findViewById(R.id.list_reason);
        // reason is a row index into the loaded reasons: 0 is the first reason, 1 the second.
        reasons.getAdapter().getView(reason, null, reasons).findViewById(R.id.rl).performClick();
        ((EditText) a.findViewById(R.id.et_complainDesc)).setText(desc);
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // The screenshot is downloaded from the test server into the cache, so the picked path
        // points at a real file.
        try (java.io.InputStream in = new java.net.URL(server.getHostUrl() + "/img/shot.png").openStream()) {
            java.nio.file.Files.write(picture.toPath(), in.readAllBytes());
        }
        // Both storage permissions are granted before opening the picker, so no permission request
        // comes between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each of the two grids needs a photo; each grid's first slot opens the choice dialog,
        // where the album option starts the picker.
        for (int grid : new int[]{R.id.rl_chat_photo, R.id.rl_call_photo}) {
            View rv = a.findViewById(grid);
            layout(rv);
            rv.findViewById(R.id.im_takeup_pic1).performClick();
            clickText(latestDialog().getWindow().getDecorView(), "从手机相册选择");
            Intent picker = shadowOf(a).getNextStartedActivity();
            // Result code 3 with selectedImages is what the form reads as picked photos.
            shadowOf(a).receiveResult(picker, 3, new Intent().putStringArrayListExtra("selectedImages",
                    new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        }
        return a;
    }

    private static boolean layout(View v) {
        // Width fixed at 1000 and height up to 4000, enough to bind every row of these lists.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1000, v.getMeasuredHeight());
        // Always true, so it can be chained with && inside an eventually condition.
        return true;
    }
    // ---- filing a complaint, then it is in my complaints ----

    @Test
    public void aComplaintWhosePhotoUploadFailsFreesTheForm() throws Exception {
        // Clears the upload manager before the test, so the upload host set below is used when the
        // manager is built again.
        com.norvetra.app.utils.QiNiuManager.sUploadManager = null;
        login(null);
        ComplaintNewActivity a = complaintWithPhotos("o7001", 0, "邮票有折痕");
        // A port nothing listens on, so the photo upload fails.
        System.setProperty(com.norvetra.app.utils.QiNiuManager.HOST_PROPERTY, "http://127.0.0.1:1"); // the upload host cannot be reached
        try {
            a.findViewById(R.id.btn_sure).performClick();
            android.app.Dialog wait = latestDialog();
            // Submitting shows a wait dialog at once.
            assertTrue(wait.isShowing());
            // A failed upload must hide the wait dialog and leave the form open to try again.
            assertTrue("the wait spinner goes away", eventually(() -> !wait.isShowing()));
            assertTrue(toasted("图片上传失败"));
            assertFalse(a.isFinishing());
        } finally {
            // Clears the manager again, so later tests do not keep one built for the unreachable
            // host.
            com.norvetra.app.utils.QiNiuManager.sUploadManager = null;
        }
    }

    @Test
    public void complaintIsFiledAnsweredViewedAndCancelled() throws Exception {
        com.norvetra.app.utils.QiNiuManager.sUploadManager = null;
        JsonObject buyer = login(null);
        // Reason row 1 with photos in both grids: everything the form checks.
        ComplaintNewActivity a = complaintWithPhotos("o7002", 1, "超过约定时间未发货");
        a.findViewById(R.id.btn_sure).performClick();
        assertTrue(eventually(a::isFinishing));
        JsonObject filed = server.store().find("complaints", "orderNum", "o7002");
        // The stored reason is the text of reason row 1, while the complaint text is stored
        // separately.
        assertEquals("未按约定发货", filed.get("reason").getAsString());
        // Both photo lists hold uploaded URLs.
        assertTrue(filed.get("chatPicUrls").getAsString().length() > 0 && filed.get("phonePicUrls").getAsString().length() > 0);
        // Once filed, the complaints list is opened, showing the new complaint.
        Activity list = follow(a);
        assertTrue(list instanceof ComplainDealActivity);
        waitShows(list, "超过约定时间未发货");
        // the seller (u1001 published g2001) answers it from the complaints against him
        login("13800000001");
        // The seller logs in; page 1 of the pager lists complaints made against him.
        Activity against = open(ComplainDealActivity.class, new Intent().putExtra("ctype", "1"));
        ((androidx.viewpager.widget.ViewPager) against.findViewById(R.id.vp_complain)).setCurrentItem(1);
        assertTrue(eventually(() -> clickText(against.getWindow().getDecorView(), "超过约定时间未发货")));
        Activity answer = follow(against);
        waitShows(answer, "未按约定发货");
        // The bottom button opens the reply form for a result; once its reply is sent the form
        // closes.
        answer.findViewById(R.id.ll_bottom).performClick();
        forResult(answer, plead -> {
            ((EditText) plead.findViewById(R.id.et_complainDesc)).setText("已按约定时间发货");
            plead.findViewById(R.id.btn_sure).performClick();
            assertTrue(lastToast(), eventually(plead::isFinishing));
        });
        // The reply is shown on the complaint after it is sent.
        assertTrue(eventually(() -> layoutLists(answer.getWindow().getDecorView()) && shows(answer, "已按约定时间发货")));
        // the buyer finds it by its type, reads the answer and cancels it
        login(buyer.get("phone").getAsString());
        Activity types = open(ComplaintMainActivity.class);
        waitShows(types, "普通订单投诉");
        // The complaint types page leads to the buyer's own complaints of that type.
        assertTrue(clickText(types.getWindow().getDecorView(), "普通订单投诉"));
        Activity mine = follow(types);
        assertTrue(eventually(() -> clickText(mine.getWindow().getDecorView(), "超过约定时间未发货")));
        Activity view = follow(mine);
        assertTrue(eventually(() -> layoutLists(view.getWindow().getDecorView()) && shows(view, "已按约定时间发货")));
        // Cancelling asks for confirmation; once confirmed the complaint's isComplain becomes N.
        view.findViewById(R.id.btn_cancel).performClick();
        positive(latestDialog());
        assertTrue(toasted("撤销成功"));
        // The record read after filing reflects the cancel.
        assertEquals("N", filed.get("isComplain").getAsString());
    }

    @Test
    public void aTickedAgentIsNotSentAfterASearchFindsNone() {
        login(null);
        AddAgentActivity add = open(AddAgentActivity.class);
        waitShows(add, "钱先生");
        // Ticks the listed agent first.
        add.findViewById(R.id.ll_proxy_select).performClick();
        ((TextView) add.findViewById(R.id.et_search)).setText("无此人");
        assertTrue(eventually(() -> "没有你要找的代理人".equals(lastToast())));
        add.findViewById(R.id.btn_sure).performClick();
        // The tick is not kept after the list changes, so confirming is refused as if nothing had
        // been chosen.
        assertEquals("请选择代理人", lastToast());
    }

    // ---- buying gold beans when no package is offered ----

    @Test
    public void buyingWithNoBeanPackageOfferedAsksForOneInsteadOfCrashing() {
        login(null);
        // list gives the store's live array, so emptying it removes every package the server
        // offers.
        com.google.gson.JsonArray packages = server.store().list("beanPackages");
        // A copy is kept, so the packages can be put back afterwards.
        com.google.gson.JsonArray offered = packages.deepCopy();
        while (packages.size() > 0) packages.remove(0);
        try {
            MyGoldenBeanActivity a = open(MyGoldenBeanActivity.class);
            // Waits until loading has finished and the empty package list has been received.
            assertTrue(eventually(() -> a.findViewById(R.id.ll_loading).getVisibility() == View.GONE));
            a.findViewById(R.id.btn_sure).performClick();
            // With no package to choose, buying is refused with a toast.
            assertTrue(toasted("请选择要购买的金豆"));
        } finally {
            // Puts the packages back even if the test fails, so later tests still see them.
            packages.addAll(offered);
        }
    }

    // ---- favourites, the concluded-deals page ----

    @Test
    public void favouritesHaveAConcludedDealsPage() {
        login(null);
        MyCollectionActivity a = open(MyCollectionActivity.class);
        androidx.viewpager.widget.ViewPager pages = a.findViewById(R.id.vp_myCollection);
        // Fails with the screen's texts if the concluded-deals tab is missing.
        View tab = findText(a.getWindow().getDecorView(), "成交");
        assertTrue(texts(a.getWindow().getDecorView()).toString(), tab != null);
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        // The concluded-deals tab is page 3 of the pager.
        assertTrue(eventually(() -> pages.getCurrentItem() == 3));
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(3)
                instanceof com.norvetra.app.wode.fragment.MyCollectionDeliveryFragment);
    }

    /** Rule: pulling up an empty money statement (a new user's) ends the load-more, so the page is not left frozen. */
    @Test
    public void pullingUpAnEmptyStatementEndsTheLoad() {
        login(null);
        MoneyDetailActivity a = open(MoneyDetailActivity.class);
        // Waits until nothing is loading, so the pages hold their first, empty load.
        assertTrue(eventually(() -> !a.getSupportLoaderManager().hasRunningLoaders()));
        for (androidx.fragment.app.Fragment page : a.getSupportFragmentManager().getFragments()) {
            // Every fragment of the screen is expected to have a pull layout; firstOfType would
            // give null otherwise.
            com.scwang.smartrefresh.layout.SmartRefreshLayout pull = firstOfType(page.getView(), com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
            pull.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            pull.layout(0, 0, 1000, 1000);
            int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
            // A drag from y 800 up to 300, 500 pixels within a 1000-pixel layout, which pulls up
            // for more.
            float[] ys = {800, 700, 300, 300};
            // The four events are 50 ms apart: down, two moves, then up where the last move ended.
            for (int k = 0; k < 4; k++) pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50L * k, actions[k], 500, ys[k], 0));
            // The layout must return to its idle state once the empty load ends; the fragment's
            // class name shows which page did not.
            assertTrue(page.getClass().getSimpleName(), idleUntil(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None));
        }
    }

    /** Rule: in the coupon usage list only a use on a goods opens that goods; a purchase row scrolled into a reused row opens nothing. */
    @Test
    public void couponPurchaseRowOpensNoGoodsAfterScrolling() {
        JsonObject u = login(null);
        // Rows 0 to 7 are purchases with no target; rows 8 to 15 are uses that open goods g2001.
        for (int k = 0; k < 16; k++) { // 8 purchases, then 8 uses on goods (listed newest first)
            JsonObject use = new JsonObject();
            use.addProperty("userId", u.get("userId").getAsString());
            use.addProperty("title", (k < 8 ? "购买匿名券" : "使用匿名券") + k);
            use.addProperty("count", 1);
            use.addProperty("cpm", k < 8 ? "Y" : "N");
            use.addProperty("skip", k < 8 ? "" : "goods");
            use.addProperty("oid", k < 8 ? "" : "g2001");
            // All rows have the same time, so the list order comes from the server.
            use.addProperty("createdAt", "2024-01-01 10:00:00");
            server.store().add("funcCouponUses", use);
        }
        MyFuncCouponDetailsActivity a = open(MyFuncCouponDetailsActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = a.findViewById(R.id.recy_function);
        // Waits until all 16 rows have arrived.
        assertTrue(eventually(() -> rows.getAdapter().getItemCount() >= 16));
        // A 400-pixel window shows only a few rows, so scrolling reuses their view holders for
        // rows further down.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 400);
        // 60 steps of 50 pixels scroll 3000 pixels, enough to reach the end of the list.
        for (int k = 0; k < 60; k++) rows.scrollBy(0, 50);
        androidx.recyclerview.widget.RecyclerView.ViewHolder purchase = rows.findViewHolderForAdapterPosition(15);
        // The last row is the oldest purchase, bound into a view holder that earlier showed a row
        // of a use on goods.
        assertEquals("购买匿名券0", ((TextView) purchase.itemView.findViewById(R.id.tv_coupon_title)).getText().toString());
        purchase.itemView.performClick();
        // Tapping a purchase row starts nothing, even in a reused row.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}

/*
 * Drives the app's buy/sell board, post forms, my posts, market prices, H5 pages and mall end to
 * end under Robolectric, against a backend whose store the assertions read back through
 * server.store(). Each test logs in or stays a guest, then opens a screen as the app would:
 * through a home-grid entry built by fromHomeGrid, the publish menu via fromPublishMenu, an advert
 * float, or a screen's own start method. It then taps views found by their exact text and idles
 * the main looper until the expected text, toast, dialog or stored record turns up. The private
 * helpers share the main looper, the latest toast and dialog, and the backend store; name and pick
 * run the search page and the pickers as real activities and hand their results back to the form.
 * Tests that build MainActivity directly call freshMainTabs before and after, because the tab
 * fragments live for the whole process.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.norvetra.app.home.bean.IndexListBean;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.index.IndexActionUtils;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.activity.promotion.util.PromoteType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Buy/sell board, publishing, my posts, auctions, market prices, mall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp") // tall enough that the lists lay out every seeded row
public class BuySellMarketMallJobsTest extends AppTestBase {

    // ---- edit (withdraw and post again) a buy/sell post ----

    @Test
    public void editingAPostWithdrawsItAndPostsItAgainWithTheNewPrice() {
        // login returns at once when a session already exists, so each test can call it without
        // logging in twice.
        login();
        // With a null hrefUrl the mydeal entry opens my posts; fromHomeGrid has already idled the
        // looper once, but the rows still load asynchronously, hence the waitFor below.
        Activity mine = fromHomeGrid("mydeal", null);
        waitFor(mine, "2016年 丙申年 猴年 小版张");
        // Editing asks first; the dialog's tv_ensure accepts, and only then does my posts start
        // the form.
        clickInRow(mine, "2016年 丙申年 猴年 小版张", "编辑");
        latestDialog().findViewById(R.id.tv_ensure).performClick();
        // peek leaves the started intent queued, so follow on the next line can still take it.
        assertTrue(idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null));
        Activity form = follow(mine);
        EditText price = form.findViewById(R.id.et_tradeSinglePrice);
        // The form fills the price asynchronously from the post being edited; 65 is g2003's price
        // before the edit, and 70 replaces it below.
        assertTrue(idleUntil(() -> "65".equals(price.getText().toString())));
        assertEquals("2016年 丙申年 猴年 小版张", ((android.widget.TextView) form.findViewById(R.id.et_goodsName)).getText().toString());
        // the delivery way arrives with its own request
        assertTrue(idleUntil(() -> ((android.widget.CheckedTextView) form.findViewById(R.id.ctv_delivery_exist)).isChecked()
                || ((android.widget.CheckedTextView) form.findViewById(R.id.ctv_delivery_choose)).isChecked()));
        // Rating, deposit and the protocol tick are set first, so the empty price is the only
        // field confirm can refuse.
        form.findViewById(R.id.rb_goods_no_rate).performClick();
        form.findViewById(R.id.rb_goods_no_deposit).performClick();
        form.findViewById(R.id.ctv_trade_protocol).performClick();
        price.setText("");
        form.findViewById(R.id.tv_confirm).performClick();
        // Confirm checks the price before it shows its summary dialog, so no dialog opens on this
        // tap.
        assertEquals("请输入商品价格", toast());
        price.setText("70");
        form.findViewById(R.id.tv_confirm).performClick();
        // The last toast serves as the failure message: if confirm was refused instead of asking,
        // the reason shows in the report.
        assertNotNull(toast(), latestDialog());
        android.app.Dialog confirm = latestDialog();
        confirm.findViewById(R.id.tv_ensure).performClick();
        // The edit counts as done only when g2003 holds both the new price and status 1 again (a
        // withdrawn post reads 2, as the my-posts test shows); the message prints the toast and
        // the dialog's texts if it never does.
        assertTrue(toast() + texts(confirm.getWindow().getDecorView()),
                idleUntil(() -> "70".equals(stored("g2003", "dealPrice")) && "1".equals(stored("g2003", "status"))));
        // The title is carried over unchanged from the withdrawn post into the one posted again.
        assertEquals("2016年 丙申年 猴年 小版张", stored("g2003", "title"));
    }

    // ---- publish a new post ----

    @Test
    public void aNewSellPostMadeThroughThePickersIsStoredAndListedAmongMyPosts() {
        login();
        // iv_sell is the sell side of the publish menu; fromPublishMenu returns the started form.
        Activity form = fromPublishMenu(R.id.iv_sell);
        // The name goes first: the buy-form test shows the pickers refuse to open while it is
        // empty.
        name(form, "1997年 香港回归 小型张");
        pick(form, R.id.rl_category, "JT票");
        pick(form, R.id.rl_unit, "枚");
        pick(form, R.id.rl_quality, "全品");
        // On a sell form the delivery choice ctv_delivery_exist comes checked once its own request
        // answers; typing before that is not checked here.
        assertTrue(idleUntil(() -> ((android.widget.CheckedTextView) form.findViewById(R.id.ctv_delivery_exist)).isChecked()));
        // The name and category each reload the deal pattern, which clears the valid days when it
        // lands, so the loads must finish before et_valityDay is typed.
        waitForAnswers(form);
        ((EditText) form.findViewById(R.id.et_tradeSinglePrice)).setText("360");
        ((EditText) form.findViewById(R.id.et_tradeNums)).setText("4");
        ((EditText) form.findViewById(R.id.et_minNum)).setText("2");
        ((EditText) form.findViewById(R.id.et_valityDay)).setText("15");
        ((EditText) form.findViewById(R.id.et_postage_price)).setText("0");
        form.findViewById(R.id.rb_goods_no_rate).performClick();
        form.findViewById(R.id.rb_goods_no_deposit).performClick();
        form.findViewById(R.id.ctv_trade_protocol).performClick();
        form.findViewById(R.id.tv_confirm).performClick();
        // The deal-notice radio group has no choice yet, so confirm is refused with this toast
        // even though every typed field is filled.
        assertEquals("请阅读并勾选交易须知", toast()); // the paid deal notice: yes or no
        form.findViewById(R.id.rb_deal_notice_no).performClick();
        form.findViewById(R.id.tv_confirm).performClick();
        assertNotNull(toast(), latestDialog());
        // The summary joins the count with the picked unit, so 4 and 枚 read 数量：4枚.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).toString().contains("数量：4枚")); // count, then unit
        latestDialog().findViewById(R.id.tv_ensure).performClick();
        // Accepting the summary publishes and starts the success page; the toast is the failure
        // message if nothing starts.
        assertTrue(toast(), idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        assertEquals("发布成功", toast());
        // The post is looked up by its title because its oid is made by the backend.
        com.google.gson.JsonObject post = server.store().find("goods", "title", "1997年 香港回归 小型张");
        // Worked through the form: category JT票 is stored as cateCode stamp-jt, price 360, count
        // 4, minimum 2, then type 2 for this sell post (the flash buy post below stores 3) and
        // status 1 for a listed post.
        assertEquals("[stamp-jt, JT票, 枚, 全品, 360, 4, 2, 2, 1]", java.util.Arrays.toString(new String[]{s(post, "cateCode"),
                s(post, "categoryName"), s(post, "unitName"), s(post, "conditionName"), s(post, "dealPrice"), s(post, "dealCnt"),
                s(post, "dealMin"), s(post, "type"), s(post, "status")}));
        Activity done = follow(form);
        // The success page's tv_finish leads to my posts, where the new post must be listed.
        done.findViewById(R.id.tv_finish).performClick();
        Activity mine = follow(done);
        waitFor(mine, "1997年 香港回归 小型张");
        ((View) findText(mine.getWindow().getDecorView(), "1997年 香港回归 小型张").getParent()).performClick(); // the row's details
        // The detail counts the 15 valid days typed into et_valityDay.
        waitFor(follow(mine), "15天后过期"); // the detail runs the post's own days
    }

    @Test
    public void aFlashBuyPostUsesOneOfTheDaysFlashPostsAndIsPushed() {
        login();
        // The form opens only after the menu's request, so fromPublishMenu waits for the start
        // rather than taking it at once.
        Activity form = fromPublishMenu(R.id.iv_buy_flash); // the menu first asks how many flash posts are left
        // Price 450000, count 1 and 3 valid days; publishBuyPost picks unit 枚, minimum 1 and the
        // assure address 张伟.
        publishBuyPost(form, "全国山河一片红", "文革票", "上品", "450000", "1", "3");
        // The always-true filter waits for any push record at all, since the flash post is pushed
        // once it is published.
        assertTrue(toast(), idleUntil(() -> !server.store().where("flashPushes", p -> true).isEmpty()));
        // The first push's goodsId leads to the post it pushed, so the check holds whatever oid
        // the backend gave it.
        com.google.gson.JsonObject post = server.store().find("goods", "oid", s(server.store().all("flashPushes").get(0), "goodsId"));
        // The post stores type 3, and the user u1001's flashBuy count reads 1 afterwards, one of
        // the day's flash posts having been used.
        assertEquals("[全国山河一片红, 3, 450000, 1]", java.util.Arrays.toString(new String[]{s(post, "title"), s(post, "type"),
                s(post, "dealPrice"), s(server.store().obj("flashCoupons").getAsJsonObject("u1001"), "flashBuy")}));
    }

    /** A buy post keeps its assure address: edited from my posts (withdrawn, posted again) the form shows it again. */
    @Test
    public void anEditedBuyPostComesBackWithItsAssureAddress() {
        String title = "2008年 奥运会 小全张";
        login();
        Activity form = fromPublishMenu(R.id.iv_buy);
        publishBuyPost(form, title, "JT票", "全品", "30", "2", "10");
        // The buy post must be published before my posts can show it.
        assertTrue(toast(), idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        // Takes the success page off the form's queue; the test goes to my posts through the home
        // grid instead.
        shadowOf(form).getNextStartedActivity(); // the success page
        Activity mine = fromHomeGrid("mydeal", null);
        waitFor(mine, title);
        clickInRow(mine, title, "编辑");
        // The same withdraw-and-post-again confirmation as in the sell edit test.
        latestDialog().findViewById(R.id.tv_ensure).performClick();
        assertTrue(idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null));
        // The reopened form shows the street of the address picked by its entry 张伟, so the assure
        // address survived the withdrawal.
        waitFor(follow(mine), "东长安街1号");
    }

    /** Fills a buy post's form (unit 枚, minimum 1, assure address 张伟, no rating, deposit or deal notice) and confirms it. */
    private void publishBuyPost(Activity form, String title, String category, String quality, String price, String nums, String days) {
        // Same order as the sell form: name, then category, unit and quality pickers, then a wait
        // for the deal pattern loads before any days are typed.
        name(form, title);
        pick(form, R.id.rl_category, category);
        pick(form, R.id.rl_unit, "枚");
        pick(form, R.id.rl_quality, quality);
        waitForAnswers(form);
        ((EditText) form.findViewById(R.id.et_tradeSinglePrice)).setText(price);
        ((EditText) form.findViewById(R.id.et_tradeNums)).setText(nums);
        ((EditText) form.findViewById(R.id.et_minNum)).setText("1");
        ((EditText) form.findViewById(R.id.et_valityDay)).setText(days);
        // Buy posts take an assure address from a picker; the entry text 张伟 selects it.
        pick(form, R.id.ll_choose_assure_address, "张伟");
        form.findViewById(R.id.rb_goods_no_rate).performClick();
        form.findViewById(R.id.rb_goods_no_deposit).performClick();
        form.findViewById(R.id.ctv_trade_protocol).performClick();
        // Choosing no deal notice avoids the refusal toast seen in the sell test.
        form.findViewById(R.id.rb_deal_notice_no).performClick();
        form.findViewById(R.id.tv_confirm).performClick();
        // The summary dialog must open; if confirm refused instead, its toast becomes the failure
        // message.
        assertNotNull(toast(), latestDialog());
        latestDialog().findViewById(R.id.tv_ensure).performClick();
    }

    @Test
    public void theBuyFormAsksForTheNameBeforeThePickersAndForThePriceBeforeADeposit() {
        login();
        Activity form = fromPublishMenu(R.id.iv_buy);
        // With no name, the category row refuses with a toast and starts no picker.
        form.findViewById(R.id.rl_category).performClick();
        assertEquals("商品不能为空", toast());
        name(form, "全国山河一片红");
        // Once the name is set the next refusal moves to the category: the unit row needs it
        // first.
        form.findViewById(R.id.rl_unit).performClick();
        assertEquals("商品分类不能为空", toast());
        // null confirms the refused unit row started nothing; name's search page was already taken
        // off the queue by follow.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        pick(form, R.id.rl_category, "文革票");
        // A deposit needs the trade count, and none has been typed.
        form.findViewById(R.id.rb_goods_deposit).performClick();
        assertEquals("请先填写交易数量", toast());
        // -1 means no radio in rg_goods_deposit is checked: the refused tap leaves the group
        // unchanged.
        assertEquals(-1, ((android.widget.RadioGroup) form.findViewById(R.id.rg_goods_deposit)).getCheckedRadioButtonId());
    }

    // ---- H5 pages opened from the home grid ----

    @Test
    public void sendForAuctionOpensTheGradingPage() {
        // No login is needed; the entry's hrefUrl is loaded unchanged.
        String url = "http://app.market.example:8848/index.php/Index/goodsGrade.html";
        Activity page = fromHomeGrid("auctionSend", url);
        assertEquals(url, shadowOf(webViewIn(page)).getLastLoadedUrl());
    }

    @Test
    public void numberMatchingPageCarriesTheUserAndItsBridgeOpensNativeScreens() {
        login();
        // A null hrefUrl makes the page build its own address from the user.
        Activity page = fromHomeGrid("peihao", null);
        WebView web = webViewIn(page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://match.example:3000/distribute?userId=" + SharePreManager.getInstance().getUserId()));
        // The token is kept out of a plain-HTTP address; the HTTPS test below shows it added.
        assertFalse(url, url.contains("tokenCode=")); // plain HTTP: the token stays out of the address
        // The page's bridge is registered under the name app; call invokes its methods as the
        // page's JavaScript would.
        Object app = shadowOf(web).getJavascriptInterface("app");
        call(app, "purchaseGoods", "g2001");
        Intent next = shadowOf(page).getNextStartedActivity();
        // purchaseGoods opens the goods with the id in the goodsid extra.
        assertEquals("g2001", next.getStringExtra("goodsid"));
        call(app, "androidNativeGotoBack");
        // androidNativeGotoBack finishes the page rather than starting another screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void numberMatchingPageOverHttpsCarriesTheTokenAndLoadsNoInsecureParts() {
        login();
        // The given HTTPS address ends in ?, and the page appends userId and then tokenCode to it.
        Activity page = fromHomeGrid("peihao", "https://match.example:3000/distribute?");
        WebView web = webViewIn(page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://match.example:3000/distribute?userId=" + SharePreManager.getInstance().getUserId()));
        assertTrue(url, url.endsWith("&tokenCode=" + SharePreManager.getInstance().getAuthTokenCodeValue()));
        // Over HTTPS the web view is set never to load insecure content inside the secure page.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void numberCheckPageAddsTheUserAndSendsAGuestToLogIn() {
        // No login here, so the page opens as a guest.
        Activity page = fromHomeGrid("checkNumber", null);
        WebView web = webViewIn(page);
        assertEquals("http://app.numbers.example/app/web/#/checkNumber", shadowOf(web).getLastLoadedUrl()); // plain HTTP: no user or token
        // androidNativeIssue with an empty JSON object is enough to reach the guest check.
        call(shadowOf(web).getJavascriptInterface("app"), "androidNativeIssue", "{}");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void numberCheckPageGivenAnHttpsAddressCarriesTheUserAndTokenAndLoadsNoInsecureParts() {
        login();
        // The HTTPS address is given through the entry's hrefUrl; the user and token are appended
        // to it.
        Activity page = fromHomeGrid("checkNumber", "https://app.numbers.example/app/web/#/checkNumber");
        String url = shadowOf(webViewIn(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.numbers.example/app/web/#/checkNumber?userId=" + SharePreManager.getInstance().getUserId()));
        assertTrue(url, url.endsWith("&tokenCode=" + SharePreManager.getInstance().getAuthTokenCodeValue()));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, webViewIn(page).getSettings().getMixedContentMode());
    }

    @Test
    public void auctionHallOpensTheIndexOfTheAuctionHost() {
        login();
        Activity page = fromHomeGrid("auctionHot", null);
        // The web view and its load may come after the first idle, so both are waited for; the
        // result is not asserted here, and the startsWith check below reports a wrong address.
        idleUntil(() -> webViewIn(page) != null && shadowOf(webViewIn(page)).getLastLoadedUrl() != null);
        String url = shadowOf(webViewIn(page)).getLastLoadedUrl();
        // The address carries the auction host's index path with the userId segment.
        assertTrue(url, url.startsWith("http://app.auction.example:8848/index.php/Index/index/sysInfo/app/userId/"));
    }

    @Test
    public void auctionFloatLinkGetsTheBridgeOnlyOnTheAuctionHost() {
        // The float on the auction host gets the app bridge.
        Activity own = fromAuctionFloat("http://app.auction.example:8848/index.php/Index/index.html");
        assertNotNull(shadowOf(webViewIn(own)).getJavascriptInterface("app"));
        Activity other = fromAuctionFloat("http://app.market.example:8848/index.php/Index/goodsGrade.html");
        // The same float linking to another host loads with no bridge at all.
        assertEquals(null, shadowOf(webViewIn(other)).getJavascriptInterface("app"));
    }

    // ---- the buy/sell board ----

    /**
     * The board, the hot tab and the home grid from the start in one test: the tab fragments are single instances for
     * the whole process (YBNavigationBarEnum).
     */
    @Test
    public void fromTheStartTheBoardListsPostsAndDealsTheHotTabSwitchesAndTheHomeGridOpensTheMall() {
        // Start.startToMain builds the main screen once for this whole test.
        MainActivity main = Start.startToMain();
        login();
        // rb_zixun is the board's tab; its first rows and the banner load from the backend.
        main.findViewById(R.id.rb_zixun).performClick();
        waitFor(main, "第四套人民币 1980年 100元 大团结 整刀");
        assertTrue(shown(main).contains("文革票 全国山河一片红 求购"));
        assertTrue(main.findViewById(R.id.banner_container).isShown());
        // tv_deal switches the board from posts to completed deals.
        main.findViewById(R.id.tv_deal).performClick(); // 看成交
        waitFor(main, "1980年 T46 庚申年猴票 单枚 已成交");
        clickRow(main, "1980年 T46 庚申年猴票 单枚 已成交");
        // A deal row opens its order, passed as the ordersId extra.
        assertEquals("d5001", shadowOf(main).getNextStartedActivity().getStringExtra("ordersId"));
        main.findViewById(R.id.rb_feilei).performClick();
        // The hot tab's view is reached through the enum's single fragment instance rather than
        // through main.
        View hot = com.norvetra.app.home.YBNavigationBarEnum.HOT_CATEGORY.fragment.getView();
        com.google.android.material.tabs.TabLayout tabs = hot.findViewById(R.id.tab_layout);
        // Three tabs and the first item's name must both be present before the tabs are used.
        assertTrue(idleUntil(() -> tabs.getTabCount() == 3 && texts(hot).contains("T46 庚申年猴票")));
        assertTrue(idleUntil(() -> texts(hot).contains("猴票单枚，品相完好，包真"))); // 他们在出售: the item's sell posts
        // Tab index 1 switches the item; its name then appears in the fragment.
        tabs.getTabAt(1).view.performClick(); // 钱币
        assertTrue(idleUntil(() -> texts(hot).contains("大团结")));
        hot.findViewById(R.id.tv_attention).performClick(); // the tab's item is followed
        // The follow is checked both in the view and in the store, keyed by user and item.
        assertTrue(idleUntil(() -> texts(hot).contains("已关注") && server.store().find("follows", "key", "u1001/k3004") != null));
        // rb_norvetra brings back the home grid; its second page holds the mall and number-check
        // entries.
        main.findViewById(R.id.rb_norvetra).performClick();
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rvGrid)).scrollToPosition(1); // the grid's second page
        waitFor(main, "商城");
        assertTrue(shown(main).contains("验号"));
        clickRow(main, "商城");
        Activity mall = follow(main);
        waitFor(mall, "2020年 鼠年生肖邮票 大版");
        clickRow(mall, "2020年 鼠年生肖邮票 大版");
        Activity goods = follow(mall);
        // 买入 shows only when the mall switch is on, which the home page's config turned on earlier
        // in this test.
        waitFor(goods, "买入"); // the mall switch came with the home page's config
        withText(goods.getWindow().getDecorView(), "买入").performClick();
        Activity confirm = follow(goods);
        // The guarantee row's visibility is set when the confirm screen's data lands.
        assertTrue(idleUntil(() -> confirm.findViewById(R.id.rl_guarantee_order).getVisibility() == View.VISIBLE));
        confirm.findViewById(R.id.ll_on_line).performClick(); // 担保交易
        pick(confirm, R.id.guarantee_order_content, "张伟");
        confirm.findViewById(R.id.ctv_trade_protocol).performClick();
        // Lets 1.5 s of main-looper time pass before the trade button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        confirm.findViewById(R.id.btn_trade).performClick();
        // Two dialogs follow the trade tap in turn: first the confirm button, then the countdown
        // notice; each is accepted by its button text.
        for (int text : new int[]{R.string.btn_confirm, R.string.str_countdown_known_hint}) {
            assertTrue(toast(), idleUntil(() -> latestDialog() != null && withText(latestDialog().getWindow().getDecorView(), confirm.getString(text)) != null));
            // The same 1.5 s passes before each dialog button is tapped.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            withText(latestDialog().getWindow().getDecorView(), confirm.getString(text)).performClick();
        }
        // The order is matched by the mall offer mo1 it bought.
        assertTrue(idleUntil(() -> server.store().find("assureOrders", "goodsId", "mo1") != null));
        assertEquals("PW", s(server.store().find("assureOrders", "goodsId", "mo1"), "dealStatus")); // bought, unpaid
    }

    /** Closing the main screen destroys the board with it, and the app goes on. */
    @Test
    public void theBoardIsDestroyedWithTheMainScreen() {
        // Starts from fresh tab fragments, since earlier tests may have attached them to another
        // MainActivity.
        freshMainTabs();
        // The controller drives the full lifecycle, so it can pause, stop and destroy the screen
        // below.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.rb_zixun).performClick();
        // The board's view exists only after its tab is shown.
        assertTrue(idleUntil(() -> com.norvetra.app.home.YBNavigationBarEnum.BUYSELL.fragment.getView() != null));
        c.pause().stop().destroy();
        assertTrue(c.get().isDestroyed());
        // Fresh tabs again, so no later test sees fragments tied to this destroyed screen.
        freshMainTabs();
    }

    /** Saving the tab order in the board's drawer without network frees the board again. */
    @Test
    public void savingTheTabOrderWithoutNetworkFreesTheBoard() {
        freshMainTabs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_zixun).performClick();
        // 电信卡 is a board tab title; waiting for it means the board has loaded.
        waitFor(main, "电信卡");
        main.findViewById(R.id.ll_buyandsell).performClick(); // the drawer with the tab order
        androidx.recyclerview.widget.RecyclerView order = main.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> order.getAdapter() != null && order.getAdapter().getItemCount() > 0));
        // The first tap switches the order drawer into editing; the second saves.
        main.findViewById(R.id.tv_sequence_affirm).performClick(); // 编辑
        // Port 1 on the loopback address answers nothing, so the save fails with a network error.
        com.norvetra.app.utils.Constants.BaseUrl = "http://127.0.0.1:1"; // no backend answers there
        // The second tap on the same button follows the first at once; allowNextTap is called so
        // that it counts.
        allowNextTap();
        main.findViewById(R.id.tv_sequence_affirm).performClick(); // 完成 saves the order
        // The save shows a wait dialog while its request is pending.
        android.app.Dialog wait = latestDialog();
        assertTrue(wait.isShowing());
        assertTrue(idleUntil(() -> "网络错误,请稍后再试".equals(toast())));
        // The failure must dismiss the wait dialog along with showing the error toast.
        assertFalse(wait.isShowing());
        freshMainTabs();
    }

    // ---- my posts ----

    @Test
    public void myPostsListsOnlyMineAndWithdrawMovesAPostOff() {
        login();
        Activity mine = fromHomeGrid("mydeal", null);
        waitFor(mine, "2019年 建国70周年 纪念币 卷币");
        // Another user's buy post from the board stays out of my posts.
        assertFalse(shown(mine).contains("文革票 全国山河一片红 求购"));
        clickInRow(mine, "2019年 建国70周年 纪念币 卷币", "撤帖");
        // Withdrawing sets status 2 in the store, and the post then drops out of the list shown.
        assertTrue(idleUntil(() -> "2".equals(stored("g2005", "status"))));
        assertTrue(idleUntil(() -> !shown(mine).contains("2019年 建国70周年 纪念币 卷币")));
        ((com.androidkun.xtablayout.XTabLayout) mine.findViewById(R.id.mTabLayout)).getTabAt(3).select(); // 撤帖
        waitFor(mine, "2019年 建国70周年 纪念币 卷币");
        clickInRow(mine, "2019年 建国70周年 纪念币 卷币", "删除");
        latestDialog().findViewById(R.id.tv_ensure).performClick(); // deleting asks first
        // Deleting removes the record from the store outright rather than changing its status.
        assertTrue(idleUntil(() -> server.store().find("goods", "oid", "g2005") == null));
    }

    @Test
    public void aShopRecommendsAPostAndPutsItOnTop() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are given as the Me tile passes them for a shop.
        com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity.start(host, "Y", false, ""); // as the Me tile opens it for a shop
        Activity mine = follow(host);
        waitFor(mine, "1980年 T46 庚申年猴票 单枚 原胶全品");
        clickInRow(mine, "1980年 T46 庚申年猴票 单枚 原胶全品", "加入推荐");
        // Recommending marks g2001 with isRecommend Z.
        assertTrue(idleUntil(() -> "Z".equals(stored("g2001", "isRecommend"))));
        ((com.androidkun.xtablayout.XTabLayout) mine.findViewById(R.id.mTabLayout)).getTabAt(4).select(); // 推荐
        waitFor(mine, "置顶");
        clickInRow(mine, "1980年 T46 庚申年猴票 单枚 原胶全品", "置顶");
        // Putting on top stores a non-empty topTime.
        assertTrue(idleUntil(() -> !stored("g2001", "topTime").isEmpty()));
    }

    @Test
    public void searchingMyPostsShowsTheMatchesAndAnEmptyKeyIsRefused() {
        login();
        Activity mine = fromHomeGrid("mydeal", null);
        mine.findViewById(R.id.rl_search).performClick();
        Activity search = follow(mine);
        // With no key the search page refuses and starts nothing.
        search.findViewById(R.id.tv_search_btn).performClick();
        assertEquals("请输入搜索内容", toast());
        ((EditText) search.findViewById(R.id.tv_norvetra_search)).setText("猴");
        search.findViewById(R.id.tv_search_btn).performClick();
        Activity found = follow(search);
        waitFor(found, "2016年 丙申年 猴年 小版张");
        waitFor(found, "1980年 T46 庚申年猴票 单枚 原胶全品");
        assertFalse(shown(found).contains("2019年 建国70周年 纪念币 卷币"));
    }

    @Test
    public void searchingMyPostsForTheEndOfAnEarlierWordKeepsBothWordsInTheHistory() {
        login();
        Activity mine = fromHomeGrid("mydeal", null);
        // Each key is searched from a new search page opened from my posts, as a user would.
        for (String key : new String[]{"庚申年猴票", "猴票"}) {
            mine.findViewById(R.id.rl_search).performClick();
            Activity search = follow(mine);
            ((EditText) search.findViewById(R.id.tv_norvetra_search)).setText(key);
            search.findViewById(R.id.tv_search_btn).performClick();
        }
        mine.findViewById(R.id.rl_search).performClick();
        Activity search = follow(mine);
        // The history is loaded on the looper, so it is idled before reading.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Newest first: searching 猴票 after 庚申年猴票 adds a second entry rather than replacing the
        // longer word that ends with it.
        assertEquals(java.util.Arrays.asList("猴票", "庚申年猴票"), texts(search.findViewById(R.id.rc_history)));
    }

    @Test
    public void aGuestIsSentToLogInForMyPostsAndTheMall() {
        // The same guest check holds for both entries: each starts the login screen instead of its
        // own page.
        for (String ctype : new String[]{"mydeal", "mall"}) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            IndexListBean item = new IndexListBean();
            item.ctype = ctype;
            IndexActionUtils.start(home, item);
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---- market prices, an item, follows, hot categories ----

    @Test
    public void realTimeMarketShowsItsBannerThePricesOfEachCategoryAndAnItemsPriceCardAndSpecs() {
        login();
        Activity market = fromHomeGrid("market", null);
        waitFor(market, "T46 庚申年猴票");
        // The first tab lists stamps, so the coin 第四套人民币 is not shown there.
        assertFalse(shown(market).contains("第四套人民币"));
        assertTrue(market.findViewById(R.id.banner_container).isShown());
        ((com.google.android.material.tabs.TabLayout) market.findViewById(R.id.titleTab)).getTabAt(2).view.performClick(); // 钱币
        waitFor(market, "80版100元");
        clickRow(market, "80版100元");
        Activity item = follow(market);
        // The item opens on its first collection, 1张, whose price rows include 普通冠号.
        waitFor(item, "80版100元 普通冠号"); // the prices of the item's first collection (1张)
        waitFor(item, "2026-12-15 10:00");
        // The view with id 1 is the 10张 collection; tapping it replaces the rows with that
        // collection's prices.
        item.findViewById(1).performClick(); // 10张
        waitFor(item, "80版100元 十连号");
    }

    @Test
    public void marketItemShowsItsPriceAndFollowingListsItUnderMyFollows() {
        login();
        Activity market = fromHomeGrid("market", null);
        waitFor(market, "全国山河一片红");
        clickRow(market, "全国山河一片红");
        Activity item = follow(market);
        waitFor(item, "全国山河一片红");
        item.findViewById(R.id.tv_attention).performClick();
        waitFor(item, "已关注");
        // Following stores a record keyed u1001/k3002.
        assertTrue(server.store().find("follows", "key", "u1001/k3002") != null);
        // My follows, opened from the grid, lists the item just followed.
        Activity mine = fromHomeGrid("attention", null);
        waitFor(mine, "全国山河一片红");
        // Tapping again unfollows; the button goes back to +关注 and the record is removed.
        item.findViewById(R.id.tv_attention).performClick();
        waitFor(item, "+关注");
        assertTrue(server.store().find("follows", "key", "u1001/k3002") == null);
    }

    // ---- the publish menu ----

    @Test
    public void publishMenuOpensTheFormForTheChosenSideAndSendsAGuestToLogIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.norvetra.app.fabu.activity.FullScreenActivity.start(host, true, true, 888);
        Activity menu = follow(host);
        // A guest tapping a side is sent to log in.
        menu.findViewById(R.id.iv_sell).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        login();
        menu.findViewById(R.id.iv_sell).performClick();
        Intent form = shadowOf(menu).getNextStartedActivity();
        assertEquals(com.norvetra.app.module.publish.ReleaseGoodsActivity.class.getName(), form.getComponent().getClassName());
        // After starting the form the menu finishes itself.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void publishMenuMatchNumberTabOpensTheReleasePageOfTheChosenSide() {
        login();
        // Each side pairs the button to tap with the path its release page address must contain.
        String[][] sides = {{"buy", "/BuyingRelease?"}, {"sell", "/SaleRelease?"}};
        for (String[] side : sides) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            com.norvetra.app.fabu.activity.FullScreenActivity.start(host, true, true, 888);
            Activity menu = follow(host);
            // ll_tab_matchNum switches the menu to number matching, where the same side buttons
            // open H5 release pages.
            menu.findViewById(R.id.ll_tab_matchNum).performClick();
            menu.findViewById("buy".equals(side[0]) ? R.id.iv_buy : R.id.iv_sell).performClick();
            // The page starts only after a request answers; the toast explains a refusal.
            assertTrue(toast(), idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null));
            String url = shadowOf(webViewIn(follow(menu))).getLastLoadedUrl();
            assertTrue(side[0] + ": " + url, url.contains(side[1]));
        }
    }

    // ---- the mall ----

    @Test
    public void mallListsTheGoodsOfItsHotCategory() {
        login();
        Activity mall = fromHomeGrid("mall", null);
        waitFor(mall, "2020年 鼠年生肖邮票 大版");
        // The gold coin belongs to another category and stays out of the hot category's list.
        assertFalse(shown(mall).contains("2019年 熊猫金币 1克"));
    }

    /** A sortable hot tab steps its sort only when it is tapped, not when the list draws it again. */
    @Test
    public void aSortableMallTabStepsItsSortOnlyOnATap() {
        login();
        // A sortable hot category is added for this test only.
        server.store().add("mallHotCategories", com.google.gson.JsonParser.parseString(
                "{\"hotId\": \"mh9\", \"title\": \"销量\", \"cateTag\": \"\", \"sortType\": \"sales\", \"oid\": \"mh9\"}").getAsJsonObject());
        try {
            Activity mall = fromHomeGrid("mall", null);
            waitFor(mall, "销量");
            // The first tap only chooses the tab, so its icon stays normal.
            clickRow(mall, "销量"); // chosen: no sort yet
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            assertEquals(R.drawable.ic_market_spec_type_sort_normal, sortIcon(mall, "销量"));
            // A tap on the already chosen tab steps the sort to descending.
            clickRow(mall, "销量"); // tapped again: descending
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            assertEquals(R.drawable.ic_market_spec_type_sort_desc, sortIcon(mall, "销量"));
        } finally {
            // Removed in finally, so later tests see the store as seeded even when an assertion
            // fails.
            server.store().remove("mallHotCategories", "hotId", "mh9");
        }
    }

    /**
     * Index 2 of the relative compound drawables is the end drawable, where the sort icon sits;
     * the shadow reports the resource it was made from.
     */
    private static int sortIcon(Activity a, String tab) {
        android.widget.TextView v = (android.widget.TextView) withText(a.getWindow().getDecorView(), tab);
        return shadowOf(v.getCompoundDrawablesRelative()[2]).getCreatedFromResId();
    }

    /** A rival tab left before its list came back: that list stays with its own tab, and the tab shown keeps its rows. */
    @Test
    public void aMallGoodsRivalListThatAnswersLateStaysWithItsOwnTab() {
        login();
        Activity mall = fromHomeGrid("mall", null);
        waitFor(mall, "2020年 鼠年生肖邮票 大版");
        clickRow(mall, "2020年 鼠年生肖邮票 大版");
        Activity goods = follow(mall);
        View rows = goods.findViewById(R.id.recyclerView_theyBuy);
        // The goods page opens on 他们在出售, whose first offer mo1 is priced ¥118.
        assertTrue(idleUntil(() -> texts(rows).contains("¥118"))); // 他们在出售, the tab it opens on: the offer mo1
        com.androidkun.xtablayout.XTabLayout tabs = goods.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).select(); // 他们在求购 is asked for
        tabs.getTabAt(1).select(); // and left before it answers
        // Waits for the pending loads, including the late answer for the tab already left.
        waitForAnswers(goods);
        // The late list must not overwrite the tab now shown.
        assertTrue(texts(rows).toString(), texts(rows).contains("¥118"));
        tabs.getTabAt(0).select();
        // Back on 他们在求购, the mall offer's row is not listed.
        assertFalse(texts(rows).contains("¥118"));
    }

    @Test
    public void publishingAMallOfferPutsItAmongMyPosts() {
        login();
        // The mall switch is set directly here, rather than by loading the home page's config.
        SharePreManager.getInstance().updateToShowMallFlag(true); // as the home page sets it from its config (showMall "Y")
        Activity mall = fromHomeGrid("mall", null);
        waitFor(mall, "2020年 鼠年生肖邮票 大版");
        clickRow(mall, "2020年 鼠年生肖邮票 大版");
        Activity goods = follow(mall);
        waitFor(goods, "买入");
        // publishing takes the goods' details, once they load
        assertTrue(idleUntil(() -> "2020年 鼠年生肖邮票 大版".equals(((android.widget.TextView) goods.findViewById(R.id.tv_goods_name)).getText().toString())));
        goods.findViewById(R.id.tv_to_publish).performClick();
        Activity menu = follow(goods);
        menu.findViewById(R.id.iv_sell).performClick();
        Activity form = follow(menu);
        ((EditText) form.findViewById(R.id.et_tradeNums)).setText("2");
        ((EditText) form.findViewById(R.id.et_minNum)).setText("1");
        ((EditText) form.findViewById(R.id.et_valid_day)).setText("10");
        form.findViewById(R.id.ctv_trade_protocol).performClick();
        form.findViewById(R.id.tv_confirm).performClick();
        // The form's price is empty, so confirm refuses before asking.
        assertEquals("请输入商品价格", toast());
        ((EditText) form.findViewById(R.id.et_tradeSinglePrice)).setText("125");
        form.findViewById(R.id.tv_confirm).performClick();
        // The summary uses the goods' own unit, 版.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).toString().contains("数量：2版")); // the unit as named
        latestDialog().findViewById(R.id.tv_ensure).performClick();
        // A post is matched by its mall goods mg1 with the price and days as typed.
        assertTrue(idleUntil(() -> !server.store().where("goods", g -> "mg1".equals(com.norvetra.server.Store.s(g, "mallGoodsId"))
                && "125".equals(com.norvetra.server.Store.s(g, "dealPrice")) && "10".equals(com.norvetra.server.Store.s(g, "validDay"))).isEmpty()));
        // Success leads straight to my posts, which lists the offer.
        assertTrue(idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        Activity mine = follow(form);
        waitFor(mine, "2020年 鼠年生肖邮票 大版");
    }

    @Test
    public void theMallOfferFormTakesAPriceBegunWithAPointAndRecomputesTheBondForANewMinimum() {
        login();
        // Sets the same mall switch as the previous test.
        SharePreManager.getInstance().updateToShowMallFlag(true);
        Activity mall = fromHomeGrid("mall", null);
        waitFor(mall, "2020年 鼠年生肖邮票 大版");
        clickRow(mall, "2020年 鼠年生肖邮票 大版");
        Activity goods = follow(mall);
        assertTrue(idleUntil(() -> "2020年 鼠年生肖邮票 大版".equals(((android.widget.TextView) goods.findViewById(R.id.tv_goods_name)).getText().toString())));
        goods.findViewById(R.id.tv_to_publish).performClick();
        Activity menu = follow(goods);
        menu.findViewById(R.id.iv_sell).performClick();
        Activity form = follow(menu);
        // Loads must land before typing, since they can reset fields.
        waitForAnswers(form);
        // the price is begun with its point, then the count typed
        ((EditText) form.findViewById(R.id.et_tradeSinglePrice)).setText(".");
        ((EditText) form.findViewById(R.id.et_tradeNums)).setText("4");
        ((EditText) form.findViewById(R.id.et_tradeSinglePrice)).setText("100");
        ((EditText) form.findViewById(R.id.et_minNum)).setText("1");
        // The bond per piece is price times minimum times 0.1: 100 × 1 × 0.1 gives ¥10.
        assertTrue(shown(form).toString(), shown(form).contains("单件定金¥10")); // 100 × 1 × 0.1
        ((EditText) form.findViewById(R.id.et_minNum)).setText("2");
        assertTrue(shown(form).toString(), shown(form).contains("单件定金¥20"));
    }

    // ---- helpers ----

    /** Logs in through the app's own login screen as the seeded user, then loads the account's overall info as MainActivity does. */
    private static void login() {
        // Skips both steps when a session already exists.
        if (SharePreManager.getInstance().getUserIsLogin()) return;
        logInAsSeededUser();
        loadOverallInfo();
    }

    /** Opens the post form from the publish menu's button, as a logged-in user. */
    private static Activity fromPublishMenu(int button) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the publish menu as the other tests do, then taps the given side.
        com.norvetra.app.fabu.activity.FullScreenActivity.start(host, true, true, 888);
        Activity menu = follow(host);
        menu.findViewById(button).performClick();
        // The form starts only after the menu's request, so waiting with peek keeps the start for
        // follow.
        assertTrue(toast(), idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null));
        return follow(menu);
    }

    /** Names the goods as a user does: tap the name, type it on the search page and take it as typed. */
    private static void name(Activity form, String title) {
        form.findViewById(R.id.et_goodsName).performClick();
        // Tapping the name field opens the search page rather than taking typing.
        Activity think = follow(form);
        ((EditText) think.findViewById(R.id.tv_norvetra_search)).setText(title);
        think.findViewById(R.id.tv_search).performClick();
        // Taking the typed text finishes the search page, which hands the name back.
        assertTrue(think.isFinishing());
        // The form shows the title once the result arrives.
        waitFor(form, title);
    }

    /** Waits for the form's loads: each deal pattern (the name and the category reload it) clears the valid days when it lands. */
    private static void waitForAnswers(Activity form) {
        // LoaderManager needs a FragmentActivity, so the cast fails for other activities; the
        // form's loaders must all have stopped.
        assertTrue(idleUntil(() -> !androidx.loader.app.LoaderManager.getInstance((androidx.fragment.app.FragmentActivity) form).hasRunningLoaders()));
    }

    /** Opens the picker a form row asks for, taps the entry with the text and hands the picker's result back. */
    private static void pick(Activity form, int row, String entry) {
        form.findViewById(row).performClick();
        // The picker is started for a result; null means the row refused, and the toast tells why.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(toast(), asked);
        // Robolectric also queues the start among plain starts; taking it off keeps follow and the
        // null checks later in the test clear of it.
        shadowOf(form).getNextStartedActivity(); // the same start, in the list of plain starts
        Activity picker;
        try {
            // The picker is built from the same intent, so it sees the extras the form passed.
            picker = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    asked.intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that does not load fails the test rather than skipping the pick.
            throw new AssertionError(e);
        }
        waitFor(picker, entry);
        clickRow(picker, entry);
        // Tapping an entry must finish the picker with a result.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the form as the answer to its
        // request.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The form shows the picked entry once it handles the result.
        waitFor(form, entry);
    }

    private static String s(com.google.gson.JsonObject o, String field) {
        // A missing record gives null rather than an exception, so lookups can sit inside
        // assertions.
        return o == null ? null : com.norvetra.server.Store.s(o, field);
    }

    /** Taps a home-grid entry of the given ctype and opens the screen it asks for. */
    private static Activity fromHomeGrid(String ctype, String hrefUrl) {
        // A bare activity hosts the start, and IndexActionUtils chooses the screen from ctype and
        // hrefUrl.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IndexListBean item = new IndexListBean();
        item.ctype = ctype;
        item.hrefUrl = hrefUrl;
        IndexActionUtils.start(home, item);
        Activity next = follow(home);
        // One idle lets the started screen run its first posted work before the caller inspects
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return next;
    }

    /** Opens the auction page of a float ad (skip place AUCTION) that links to url. */
    private static Activity fromAuctionFloat(String url) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // AUCTION's type places the float; the title 拍卖 and the url are passed along.
        AdvertUtils.start(home, PromoteType.AUCTION.getType(), "", "拍卖", url);
        Activity page = follow(home);
        // Waits for the web view and its first load; a page that never loads shows up in the
        // caller's checks.
        idleUntil(() -> webViewIn(page) != null && shadowOf(webViewIn(page)).getLastLoadedUrl() != null);
        return page;
    }

    private static void waitFor(Activity a, String text) {
        // Matches by substring, so a row's longer text counts; the failure lists everything shown.
        if (!idleUntil(() -> shown(a).stream().anyMatch(t -> t.contains(text)))) throw new AssertionError(text + " not in " + shown(a));
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String toast() {
        // Only the latest toast is read; an older one is lost once another shows.
        android.widget.Toast t = ShadowToast.getLatestToast();
        // The text is read from the toast's own view, joined by spaces.
        return t == null ? null : String.join(" ", texts(t.getView()));
    }

    private static java.util.List<String> shown(Activity a) {
        // Idles first, so the texts read are those after pending work has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(a.getWindow().getDecorView());
    }

    /** A field of a record in the backend store. */
    private String stored(String goodsId, String field) {
        com.google.gson.JsonObject g = server.store().find("goods", "oid", goodsId);
        // null when the record is gone, as after deleting a post.
        return g == null ? null : com.norvetra.server.Store.s(g, field);
    }

    /** Clicks the button with the given text inside the list row that shows the title. */
    private static void clickInRow(Activity a, String title, String button) {
        // Only the first RecyclerView in the screen is searched, and only rows laid out now, which
        // the tall screen qualifier makes sure covers every seeded row.
        androidx.recyclerview.widget.RecyclerView list = firstOfType(a.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without the title are skipped; within the matching row the button must be found
            // by its exact text.
            if (!texts(row).contains(title)) continue;
            View b = withText(row, button);
            assertNotNull(button, b);
            b.performClick();
            return;
        }
        // Reached only when no laid-out row shows the title.
        throw new AssertionError("no row " + title);
    }

    /** Taps the list row that shows the text, as a person taps an item. */
    private static void clickRow(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
        // Idling lets the row's click start or load what it asks before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        // Matches the exact text of a visible TextView, unlike waitFor's substring check; hidden
        // views are skipped.
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE
                && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first search: the first match in child order is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static WebView webViewIn(Activity a) {
        // The first WebView in the screen, or null while none is attached yet.
        return firstOfType(a.getWindow().getDecorView(), WebView.class);
    }

    /** Calls a JS-bridge method the way the page would. */
    private static void call(Object bridge, String name, Object... args) {
        for (Method m : bridge.getClass().getMethods()) {
            // The first public method with the same name and argument count is invoked; arguments
            // are not checked by type.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    // The bridge's class may not be public, and setAccessible lets reflection
                    // invoke its public methods anyway.
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // Bridge calls may post to the main looper, so it is idled before the caller
                // checks the result.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when the bridge has no public method with this name and argument count.
        throw new AssertionError("no bridge method " + name);
    }
}

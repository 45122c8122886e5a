/*
 * Robolectric tests that open the cart, deposit order list, goods detail, confirm-deal, chat and
 * image picker screens after logging in the seeded user. open builds an activity from a caller's
 * intent with its class set. tap scrolls a view into sight, sends a down and an up event at its
 * centre through the root view, then drains the main looper so click work runs before any
 * assertion. tapText waits for a text to appear and then taps it. The cart test undoes its store
 * change in a finally block.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norvetra.app.images.ImageSelectorActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.ShoppingCartActivity;
import com.norvetra.app.module.cart.ShoppingCartUnpaidOrderActivity;
import com.norvetra.app.module.enumVal.chat.ChatFuncEnum;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.module.order.assure.DepositOrderListActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.SingleChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The controls that the cart, order, deal, chat and picture jobs rest on can be seen and tapped where they stand. */
@RunWith(RobolectricTestRunner.class)
public class ScreensCartChatTest extends AppTestBase {

    /**
     * The goods title the chat test expects, exactly, inside the chat message.
     */
    private static final String TITLE = "第四套人民币 1980年 100元 大团结 整刀";

    /**
     * Runs before each test, so every screen opens with a logged-in user.
     */
    @Before
    public void loggedIn() {
        logInAsSeededUser();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        // setClass points the caller's intent at the activity while keeping its extras; setup()
        // takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Scrolls the view into sight as a person would, then taps its middle through the window. */
    private static void tap(View v) {
        // The true flag asks the scrolling ancestors to jump without animation, so the location
        // read next already reflects the scroll.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // These are window coordinates of the centre; for example, a view at (20, 400) sized 100
        // by 40 is tapped at (70, 420).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // The y check rejects a view that is still below the window after the scroll request,
        // where a real finger could not reach.
        assertTrue("on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        // The event enters at the root, so the whole hierarchy's hit-testing picks the receiver; a
        // view lying on top would take the tap instead.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a plain tap
        // rather than a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The view posts its click after ACTION_UP, and idling the main looper runs it before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapText(Activity a, String text) {
        assertTrue("shown: " + text, idleUntil(() -> findText(a.getWindow().getDecorView(), text) != null));
        // The view is looked up again because the wait's lambda does not keep what it found.
        tap(findText(a.getWindow().getDecorView(), text));
    }

    @Test
    public void cartTotalReadsAsTheSumOfTheSelectedGoods() {
        // A cart row for the seeded user holding 2 units at 120 each, which is the 240 the total
        // line must read.
        server.store().add("cart", JsonParser.parseString("{\"key\":\"u1001/g2006\",\"shopCarId\":\"car-s\",\"userId\":\"u1001\","
                + "\"goodsId\":\"g2006\",\"carCnt\":\"2\",\"carPrice\":\"120\"}").getAsJsonObject());
        try {
            ShoppingCartActivity cart = open(ShoppingCartActivity.class, new Intent());
            // Waits until a known goods title appears, which shows the cart list has loaded before
            // the select-all tap.
            assertTrue(idleUntil(() -> texts(cart.getWindow().getDecorView()).toString().contains("中国电信 IC卡 长城 全套 磁卡")));
            tapText(cart, "全选");
            TextView label = cart.findViewById(R.id.tv_amount_placeholder), amount = cart.findViewById(R.id.tv_amount);
            // The label and the amount are separate views; joined, they must read as one total
            // line.
            assertEquals("合计：¥240", label.getText().toString() + amount.getText());
            tapText(cart, "结算");
            // peek leaves the intent queued, so the getNextStartedActivity call that follows still
            // finds it.
            assertTrue(idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null));
            assertEquals(ShoppingCartUnpaidOrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Removes the row by the same key used to add it, and runs even when an assertion
            // fails.
            server.store().remove("cart", "key", "u1001/g2006");
        }
    }

    @Test
    public void depositOrderRowOpensItsOrderFromItsGoods() {
        DepositOrderListActivity list = open(DepositOrderListActivity.class, new Intent());
        // The tap lands on the goods title in the row, not on the row's other controls.
        tapText(list, "第四套人民币 1980年 100元 大团");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("a tap on the goods opens the order", next);
        assertEquals(DepositOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extra must carry the id of the seeded deposit order behind this row.
        assertEquals("d6001", next.getStringExtra("orderId"));
    }

    @Test
    public void confirmDealNamesEachAgreementOnceBesideItsTick() {
        Activity detail = open(NewGoodsDetailActivity.class, new Intent().putExtra("goodsid", "g2004"));
        // Waiting for the goods description ensures the detail has loaded before the deal button
        // is clicked.
        assertTrue(idleUntil(() -> findText(detail.getWindow().getDecorView(), "80版100元整刀100张，全新无折。") != null));
        detail.findViewById(R.id.tv_to_deal).performClick();
        assertTrue(idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Activity confirm = follow(detail);
        TextView agreement = confirm.findViewById(R.id.tv_agreement);
        // trim ignores padding spaces around the layout text.
        assertEquals("成交即视为同意交易协议 交易规则", agreement.getText().toString().trim());
        CheckedTextView tick = confirm.findViewById(R.id.ctv_trade_protocol);
        // The state is read before the tap, so the test holds whatever the default is; a real tap
        // must flip it.
        boolean before = tick.isChecked();
        tap(tick);
        assertEquals(!before, tick.isChecked());
    }

    @Test
    public void goodsChatCardCarriesTheGoodsTitlePriceAndUnit() {
        // Stores the OK chat-permission value before the detail screen is opened.
        SharePreManager.getInstance().set("keyChatUserFunc", ChatFuncEnum.OK.value);
        Activity detail = open(NewGoodsDetailActivity.class, new Intent().putExtra("goodsid", "g2004"));
        assertTrue(idleUntil(() -> findText(detail.getWindow().getDecorView(), "80版100元整刀100张，全新无折。") != null));
        detail.findViewById(R.id.ll_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // The message is a prefix, the full title, then the price per unit, joined by single
        // spaces.
        assertEquals("[商品] " + TITLE + " ¥1580/张", chat.getStringExtra("chatMessage"));
    }

    @Test
    public void pictureChoiceIsFinishedByTheDoneWord() {
        // pictureNum 3 is passed as the number of pictures the picker may take.
        Activity picker = open(ImageSelectorActivity.class, new Intent().putExtra("pictureNum", 3));
        tapText(picker, "完成");
        // isFinishing turns true once the activity has called finish().
        assertTrue(picker.isFinishing());
    }
}

/*
 * Robolectric tests that drive the account screens through real clicks and typing, then check both
 * what the screens show and what the backend's in-memory store records. Most tests begin with
 * login, which clones a seeded user under a fresh id and phone so tests do not share account
 * state. Screens are opened with start, the screen a tap launched is taken with follow, and
 * idleUntil waits for conditions while loaders answer. Dialogs, toasts and views are found by
 * their shown text, and many checks read store records directly. Tests that change shared seeded
 * data put it back in finally blocks.
 */
package com.norvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.norvetra.activity.AddAddressActivity;
import com.norvetra.app.wode.activity.AddBankCardActivity;
import com.norvetra.app.wode.activity.AddressManageActivity;
import com.norvetra.app.wode.activity.AdviceFeedBackActivity;
import com.norvetra.app.wode.activity.ChangePwdActivity;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.MoneyManagerActivity;
import com.norvetra.app.wode.activity.MyBankCardsActivity;
import com.norvetra.app.wode.activity.PersonalHeaderOrNameActivity;
import com.norvetra.app.wode.activity.SettingActivity;
import com.norvetra.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Me tab and the account screens, run through the app's own code against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    // ---- Me tab ----

    @Test
    public void meTabShowsTheSignedInAccount() {
        // Opening the Me tab loads its fragment and data later, so the wait covers the fragment,
        // its view and the nickname all appearing.
        JsonObject u = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_wode).performClick();
        assertTrue(idleUntil(() -> me(main) != null && me(main).getView() != null
                && texts(me(main).getView()).contains(Store.s(u, "nickName"))));
        // Checked only after the nickname wait, when the tab's data has arrived.
        assertTrue(texts(me(main).getView()).contains("V3"));
    }

    // ---- edit profile (nickname), shown on the Me tab afterwards ----

    @Test
    public void changedNicknameIsSavedAndShownOnTheMeTab() {
        JsonObject u = login();
        Activity edit = start(PersonalHeaderOrNameActivity.class, new Intent()
                .putExtra("nickname", Store.s(u, "nickName")).putExtra("headImage", Store.s(u, "portrait")));
        // Saving with the passed-in nickname and head image unchanged is refused with a toast.
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请修改昵称或头像后再提交", latestToastText());
        edit.findViewById(R.id.rl_nickname_root).performClick();
        Dialog d = dialogWith("确定");
        EditText field = firstOfType(d.getWindow().getDecorView(), EditText.class);
        // Appending the userId makes the nickname unique to this test's user.
        field.setText("新昵称" + Store.s(u, "userId"));
        clickText(d.getWindow().getDecorView(), "确定");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(idleUntil(edit::isFinishing));
        // The store's user record holds the new nickname once the edit screen has finished.
        assertEquals("新昵称" + Store.s(u, "userId"), Store.s(u, "nickName"));
        // A new main screen is built so the Me tab loads the nickname again instead of reusing
        // earlier views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_wode).performClick();
        assertTrue(idleUntil(() -> me(main) != null && me(main).getView() != null
                && texts(me(main).getView()).contains("新昵称" + Store.s(u, "userId"))));
    }

    // ---- add an address, it is listed ----

    @Test
    public void addedAddressIsListed() {
        JsonObject u = login();
        Activity add = start(AddAddressActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_receiverName)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phoneNum)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detailRegion)).setText("中关村大街1号");
        // Saving before an area is chosen is refused with a toast.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择省市区", latestToastText());
        add.findViewById(R.id.rl_chooseArea).performClick();
        // Confirming the city picker without scrolling takes its first entries, which the next
        // line pins as province, city and district joined.
        clickText(dialogWith("城市选择").getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市东城区", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(idleUntil(add::isFinishing));
        // The list is a separate screen, so it must load the new address from the store.
        Activity list = start(AddressManageActivity.class, new Intent());
        assertTrue(idleUntil(() -> texts(list.getWindow().getDecorView()).contains("李四")));
        // A new user's first saved address is stored as the default.
        assertEquals("Y", Store.s(server.store().find("addresses", "personName", "李四"), "defaultAddress"));
    }


    @Test
    public void tappedAddressBecomesDefaultAndEditedAreaComesFromTheProvinceList() {
        JsonObject u = login();
        // Seeds two addresses straight into the store, the first as default, without the add
        // screen.
        addAddresses(u, "王一", "王二");
        Activity list = start(AddressManageActivity.class, new Intent());
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.yrcy);
        // layOut gives the list a size so its rows are created; two rows mean both seeded
        // addresses have loaded.
        assertTrue(idleUntil(() -> layOut(rows).getChildCount() == 2));
        // Tapping the second row makes it the default and takes the mark from the first, as the
        // next two lines check in the store.
        layOut(rows).getChildAt(1).performClick();
        assertTrue(idleUntil(() -> "Y".equals(Store.s(server.store().find("addresses", "personName", "王二"), "defaultAddress"))));
        assertEquals("N", Store.s(server.store().find("addresses", "personName", "王一"), "defaultAddress"));
        // Edits the first row; confirming the picker replaces its area with the picker's first
        // entries, and the store keeps the four address parts in separate fields.
        layOut(rows).getChildAt(0).findViewById(R.id.btn_edit).performClick();
        Activity edit = follow(list);
        ((EditText) edit.findViewById(R.id.et_detailRegion)).setText("长安街2号");
        edit.findViewById(R.id.rl_chooseArea).performClick();
        clickText(dialogWith("城市选择").getWindow().getDecorView(), "确定");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(idleUntil(edit::isFinishing));
        JsonObject edited = server.store().find("addresses", "personName", "王一");
        assertEquals("北京市|北京市|东城区|长安街2号", String.join("|", Store.s(edited, "addressProvibce"),
                Store.s(edited, "addressCity"), Store.s(edited, "addressTown"), Store.s(edited, "detailedAddress")));
    }

    @Test
    public void defaultMarkStaysOnTheTappedAddressWhenAnotherIsDeleted() {
        JsonObject u = login();
        addAddresses(u, "赵一", "赵二");
        Activity list = start(AddressManageActivity.class, new Intent());
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.yrcy);
        assertTrue(idleUntil(() -> layOut(rows).getChildCount() == 2));
        // The labels below are read right after the tap and the delete press with only a re-layout
        // and no wait: the first row offers to become the default and the second is the default.
        layOut(rows).getChildAt(1).performClick();
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        layOut(rows);
        assertEquals("设为默认", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_default)).getText().toString());
        assertEquals("默认地址", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_default)).getText().toString());
    }

    @Test
    public void editedAddressThatIsNotTheDefaultStaysNotTheDefault() {
        JsonObject u = login();
        // Same seeding as addAddresses, written inline: the first name is the default.
        for (String name : new String[]{"孙一", "孙二"}) {
            server.store().add("addresses", com.google.gson.JsonParser.parseString("{\"id\":\"a" + name.hashCode() + Store.s(u, "userId")
                    + "\",\"userId\":\"" + Store.s(u, "userId") + "\",\"personName\":\"" + name + "\",\"phoneNum\":\"13911112222\","
                    + "\"addressProvibce\":\"上海市\",\"addressCity\":\"上海市\",\"addressTown\":\"徐汇区\",\"detailedAddress\":\"漕溪北路1号\","
                    + "\"defaultAddress\":\"" + ("孙一".equals(name) ? "Y" : "N") + "\"}").getAsJsonObject());
        }
        Activity list = start(AddressManageActivity.class, new Intent());
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.yrcy);
        assertTrue(idleUntil(() -> layOut(rows).getChildCount() == 2));
        // Edits the second, non-default row and saves without touching the area, so only the
        // detailed address changes.
        layOut(rows).getChildAt(1).findViewById(R.id.btn_edit).performClick();
        Activity edit = follow(list);
        ((EditText) edit.findViewById(R.id.et_detailRegion)).setText("漕溪北路2号");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(idleUntil(edit::isFinishing));
        JsonObject edited = server.store().find("addresses", "personName", "孙二");
        assertEquals("漕溪北路2号", Store.s(edited, "detailedAddress"));
        // Saving an edit neither promotes a non-default address nor removes the other's default
        // mark.
        assertEquals("N", Store.s(edited, "defaultAddress"));
        assertEquals("Y", Store.s(server.store().find("addresses", "personName", "孙一"), "defaultAddress"));
    }

    // ---- identity hub shows the states ----

    @Test
    public void identityHubShowsPersonalVerificationPassed() {
        login();
        Activity hub = start(IdentityAuthenticationActivity.class, new Intent());
        // The cloned seeded user has passed personal verification, so its status row shows the
        // passed text once loaded.
        assertTrue(idleUntil(() -> "已通过".equals(((TextView) hub.findViewById(R.id.tv_person_status)).getText().toString())));
        // the student event's link reads its message and opens the event page
        TextView student = hub.findViewById(R.id.tv_student_activity);
        assertTrue(idleUntil(() -> student.getText().toString().trim().length() > 0));
        student.performClick();
        assertEquals(com.norvetra.app.wode.activity.event.ShareEventEntryActivity.class, follow(hub).getClass());
    }


    // ---- face verification: refused by the SDK until its result is set, then passed ----

    @Test
    public void faceVerificationPassesOnlyWhenTheFaceCheckSucceeds() {
        JsonObject u = unverified(login());
        // With isUseFace and faceStatus set to Y on an unverified user, the personal row leads to
        // the face screen, as checked below.
        u.addProperty("isUseFace", "Y");
        u.addProperty("faceStatus", "Y");
        Activity hub = start(IdentityAuthenticationActivity.class, new Intent());
        waitText(hub, "认证后可发布商品");
        hub.findViewById(R.id.rl_personAuth).performClick();
        Activity face = follow(hub);
        assertEquals(com.norvetra.app.module.my.auth.FaceAuthActivity.class, face.getClass());
        ((EditText) face.findViewById(R.id.et_realName)).setText("赵六");
        ((EditText) face.findViewById(R.id.et_idCardNum)).setText("110101199001011237");
        face.findViewById(R.id.tv_start_detect).performClick();
        // With no test result set on the SDK the check is refused, and personStatus stays N.
        waitToast("face verification unavailable");
        assertEquals("N", Store.s(u, "personStatus"));
        // A successful SDK result makes the next attempt pass; the finally block clears it so
        // other tests see the SDK's default again.
        com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk.setTestResult(
                new com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult(true, null));
        try {
            // Called before each repeated tap on the same button, as the screens ignore a second
            // tap within one second.
            allowNextTap();
            face.findViewById(R.id.tv_start_detect).performClick();
            assertTrue(latestToastText(), idleUntil(() -> "Y".equals(Store.s(u, "personStatus"))));
            // A face pass records the typed real name and sets authType to PER.
            assertEquals("赵六 PER", Store.s(u, "realName") + " " + Store.s(u, "authType"));
        } finally {
            com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk.setTestResult(null);
        }
    }


    @Test
    public void seededUnverifiedUserIsOfferedTheFaceCheck() {
        // A seeded account used as stored, without the unverified helper, is still offered the
        // face check.
        loginAs("13800000003");
        Activity hub = start(IdentityAuthenticationActivity.class, new Intent());
        waitText(hub, "认证后可发布商品");
        hub.findViewById(R.id.rl_personAuth).performClick();
        assertEquals(com.norvetra.app.module.my.auth.FaceAuthActivity.class, follow(hub).getClass());
    }

    // ---- ID-card verification: the three photos are required, then it waits for review ----

    @Test
    public void idCardVerificationIsSubmittedWithItsThreePhotos() throws Exception {
        JsonObject u = unverified(login());
        Activity hub = start(IdentityAuthenticationActivity.class, new Intent());
        waitText(hub, "认证后可发布商品");
        hub.findViewById(R.id.rl_personAuth).performClick();
        Activity auth = follow(hub);
        ((EditText) auth.findViewById(R.id.et_realName)).setText("孙七");
        ((EditText) auth.findViewById(R.id.et_idCardNum)).setText("11010119900101123X");
        // Submitting before any photo is chosen is refused with the front-photo toast.
        auth.findViewById(R.id.btn_save).performClick();
        assertEquals("请上传身份证正面照", latestToastText());
        pickThreePhotos(auth);
        auth.findViewById(R.id.btn_save).performClick();
        // With the three photos the status becomes W and the typed name is stored.
        assertTrue(latestToastText(), idleUntil(() -> "W".equals(Store.s(u, "personStatus"))));
        assertEquals("孙七", Store.s(u, "realName"));
        assertTrue(server.store().file(Store.s(u, "handIdentityUrl").replaceFirst("^https?://[^/]+/", "")) != null);
    }

    // ---- a passed merchant opens its verification data from the hub ----

    @Test
    public void passedMerchantSeesItsVerificationData() {
        loginAs("13800000002");
        Activity hub = start(IdentityAuthenticationActivity.class, new Intent());
        // the layout shows every row until the statuses come: a passed merchant keeps only its own
        assertTrue(idleUntil(() -> hub.findViewById(R.id.rl_personAuth).getVisibility() == View.GONE));
        // The merchant row opens the merchant's submitted data, read back into the form fields.
        hub.findViewById(R.id.rl_merchants).performClick();
        Activity merchant = follow(hub);
        assertTrue(idleUntil(() -> "上海钱币收藏品有限公司".equals(
                ((TextView) merchant.findViewById(R.id.et_companyName)).getText().toString())));
        assertEquals("91310101MA1FPX1234", ((TextView) merchant.findViewById(R.id.et_socialNum)).getText().toString());
    }

    // ---- company verification: the form with its three photos, then the amount transferred for this application ----

    @Test
    public void companyVerificationIsSubmittedThenPassedWithTheTransferredAmount() throws Exception {
        JsonObject u = login();
        Activity hub = start(IdentityAuthenticationActivity.class, new Intent());
        waitText(hub, "认证后可发布商品");
        // Opening the corporate form first shows a countdown dialog whose button is tapped once
        // the count has run out.
        hub.findViewById(R.id.rl_corporate).performClick();
        countdownAction();
        Activity corp = follow(hub);
        ((EditText) corp.findViewById(R.id.et_companyName)).setText("京城邮品商贸有限公司");
        ((EditText) corp.findViewById(R.id.et_credit_code)).setText("91110105MA01ABCD1X");
        ((EditText) corp.findViewById(R.id.et_hostname)).setText(Store.s(u, "realName"));
        ((EditText) corp.findViewById(R.id.et_host_identity)).setText(Store.s(u, "identityNum"));
        ((EditText) corp.findViewById(R.id.et_bank_account)).setText("110923456710101");
        // The bank picker is confirmed on its first entry; the legal person's name and ID above
        // are copied from the user's stored record.
        corp.findViewById(R.id.rl_bank_name).performClick();
        clickText(dialogWith("确定").getWindow().getDecorView(), "确定");
        pickThreePhotos(corp);
        allowNextTap();
        corp.findViewById(R.id.btn_save).performClick();
        // Submitting shows another countdown dialog that is acknowledged before the status is
        // checked.
        countdownAction();
        // After submission the store sets enterpriseStatus to IY and keeps an application with the
        // license photo and a voucherAmount.
        assertTrue(latestToastText(), idleUntil(() -> "IY".equals(Store.s(u, "enterpriseStatus"))));
        JsonObject application = server.store().find("enterpriseAuths", "userId", Store.s(u, "userId"));
        assertTrue(Store.s(application, "handBusinessLicenseUrl").length() > 0);
        // The amount the store recorded for this application is what the verify screen must be
        // given.
        String sent = Store.s(application, "voucherAmount");
        Activity again = start(IdentityAuthenticationActivity.class, new Intent());
        assertTrue(idleUntil(() -> "点击核验打款金额".equals(((TextView) again.findViewById(R.id.tv_corporate_status)).getText().toString())));
        again.findViewById(R.id.rl_corporate).performClick();
        Activity verify = follow(again);
        EditText amount = verify.findViewById(R.id.et_verify_amount);
        // The wrong amount is chosen to differ from the sent one: 0.02 if 0.01 was sent, otherwise
        // 0.01.
        amount.setText("0.01".equals(sent) ? "0.02" : "0.01");
        allowNextTap();
        verify.findViewById(R.id.btn_verify_save).performClick();
        waitToast("打款金额不正确");
        amount.setText(sent);
        allowNextTap();
        verify.findViewById(R.id.btn_verify_save).performClick();
        assertTrue(idleUntil(() -> "Y".equals(Store.s(u, "enterpriseStatus"))));
        // The right amount passes the company check and sets authType to ETP.
        assertEquals("ETP", Store.s(u, "authType"));
    }

    // ---- settings: push switched off, then log out ----

    @Test
    public void pushOffThenLogOutFromSettings() {
        JsonObject u = login();
        // Kept to show that logging out changes the stored tokenCode.
        String token = Store.s(u, "tokenCode");
        Activity settings = start(SettingActivity.class, new Intent());
        // The switch is tapped only after the settings loaders have finished and their answers
        // have reached the screen.
        assertTrue(idleUntil(() -> !((androidx.fragment.app.FragmentActivity) settings).getSupportLoaderManager().hasRunningLoaders()));
        settle(); // the answer reaches the screen
        settings.findViewById(R.id.iv_noname).performClick();
        assertTrue(idleUntil(() -> "N".equals(Store.s(u, "pushOnOff"))));
        settings.findViewById(R.id.btn_loginOut).performClick();
        // Logout clears the local login flag, and the store's token for the user changes.
        assertTrue(idleUntil(() -> !SharePreManager.getInstance().getUserIsLogin()));
        assertTrue(idleUntil(() -> !token.equals(Store.s(u, "tokenCode"))));
    }

    // ---- change login password; a wrong old one is refused ----

    @Test
    public void loginPasswordChangesOnlyWithTheRightOldOne() {
        JsonObject u = login();
        Activity change = start(ChangePwdActivity.class, new Intent());
        ((EditText) change.findViewById(R.id.et_oldPwd)).setText("000000");
        ((EditText) change.findViewById(R.id.et_newPwd)).setText("abc12345");
        // A wrong old password gets the error toast; the second old password is accepted and the
        // new one is stored.
        change.findViewById(R.id.tv_sure).performClick();
        waitToast("原密码错误");
        ((EditText) change.findViewById(R.id.et_oldPwd)).setText("123456");
        change.findViewById(R.id.tv_sure).performClick();
        waitToast("密码修改成功");
        assertEquals("abc12345", Store.s(u, "password"));
    }

    // ---- feedback ----

    @Test
    public void feedbackNeedsATypeAndIsStored() {
        JsonObject u = login();
        Activity fb = start(AdviceFeedBackActivity.class, new Intent());
        ((EditText) fb.findViewById(R.id.et_adviceDesc)).setText("希望增加夜间模式");
        // Submitting without a chosen type is refused.
        fb.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择意见类型", latestToastText());
        // The type list loads later, so the wait comes before the tap.
        assertTrue(idleUntil(() -> texts(fb.getWindow().getDecorView()).contains("功能建议")));
        clickText(fb.findViewById(R.id.recyclerView_advice), "功能建议");
        fb.findViewById(R.id.btn_commit).performClick();
        // Polls the store until advice from this user exists, then checks its content.
        assertTrue(idleUntil(() -> !server.store().where("advices", a -> Store.s(a, "userId").equals(Store.s(u, "userId"))).isEmpty()));
        assertEquals("希望增加夜间模式", Store.s(server.store().find("advices", "userId", Store.s(u, "userId")), "adviceContent"));
    }

    @Test
    public void feedbackKeepsEachTappedType() {
        JsonObject u = login();
        Activity fb = start(AdviceFeedBackActivity.class, new Intent());
        ((EditText) fb.findViewById(R.id.et_adviceDesc)).setText("列表加载慢");
        assertTrue(idleUntil(() -> texts(fb.getWindow().getDecorView()).contains("页面问题")));
        // Tapping two types keeps both; the store records them joined by a comma, as asserted
        // below.
        clickText(fb.findViewById(R.id.recyclerView_advice), "功能建议");
        clickText(fb.findViewById(R.id.recyclerView_advice), "页面问题");
        fb.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(() -> server.store().find("advices", "userId", Store.s(u, "userId")) != null));
        assertEquals("功能建议,页面问题", Store.s(server.store().find("advices", "userId", Store.s(u, "userId")), "typeId"));
    }

    // ---- the seeded balance, withdrawn to the bank card with the seeded trade password ----

    @Test
    public void seededBalanceIsShownAndWithdrawnWithTheTradePassword() {
        JsonObject u = loginAs("13800000001");
        // Gives the seeded user a bank card whose number ends in the digits the withdrawal screen
        // is checked for.
        server.store().add("bankCards", com.google.gson.JsonParser.parseString("{\"id\":\"card-u1001\",\"userId\":\"u1001\","
                + "\"bankName\":\"招商银行\",\"bankCardNum\":\"6225880112345678\"}").getAsJsonObject());
        Activity funds = start(MoneyManagerActivity.class, new Intent());
        waitText(funds, "50.00");
        funds.findViewById(R.id.btn_applyfor_withdrawalDeposit).performClick();
        Activity a = follow(funds);
        assertTrue(idleUntil(() -> ((TextView) a.findViewById(R.id.accountTelNum)).getText().toString().contains("5678")));
        EditText money = a.findViewById(R.id.et_inputMoneyNum);
        // An amount above the balance of 50 replaces the fee line with the over-balance message.
        money.setText("60");
        assertEquals("输入金额超过零钱余额", ((TextView) a.findViewById(R.id.handling_charge)).getText().toString());
        money.setText("20");
        allowNextTap();
        a.findViewById(R.id.btn_applyforWithdrawalDeposit).performClick();
        // Confirming the card-tail dialog opens the trade password keypad in a popup window.
        clickView(dialogWith("请确认您的银行卡尾号为：").getWindow().getDecorView().findViewById(R.id.btn_confirm));
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View keypad = pop.getContentView().findViewById(R.id.pwd_view);
        // Types the seeded trade password on the popup keypad one digit at a time.
        for (char c : "112233".toCharArray()) clickText(keypad, String.valueOf(c));
        // Withdrawing 20 from 50 leaves a stored balance of 30.00 and a withdrawal record of 20.
        assertTrue(latestToastText(), idleUntil(() -> "30.00".equals(server.store().balance("u1001").toPlainString())));
        assertEquals("20", Store.s(server.store().find("withdrawals", "userId", "u1001"), "amount"));
    }

    // ---- bank cards: add one, it is listed, then verified by SMS ----

    @Test
    public void addedBankCardIsListedAndVerifiedBySms() {
        Robolectric.buildActivity(MainActivity.class).setup(); // on login the main screen loads the verified name
        JsonObject u = login();
        // Waits until the verified name is stored locally before the card form is opened.
        assertTrue(idleUntil(() -> Store.s(u, "realName").equals(SharePreManager.getInstance().getRealName())));
        Activity add = start(AddBankCardActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_ownerName)).setText(Store.s(u, "realName"));
        ((EditText) add.findViewById(R.id.et_cardNum)).setText("6222020200112233445");
        add.findViewById(R.id.tv_save).performClick();
        // Saving without a bank is refused.
        assertEquals("请选择银行", latestToastText());
        add.findViewById(R.id.rl_chooseBank).performClick();
        // The bank picker's first entry is confirmed; the list later shows it as the card's bank.
        clickText(dialogWith("确定").getWindow().getDecorView(), "确定");
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(idleUntil(() -> server.store().find("bankCards", "bankCardNum", "6222020200112233445") != null));
        // The list opened with type withdrawal leads, on a tap of the new card, to its SMS check
        // screen.
        Activity list = start(MyBankCardsActivity.class, new Intent().putExtra("type", "withdrawal"));
        waitText(list, "中国建设银行");
        androidx.recyclerview.widget.RecyclerView cards = list.findViewById(R.id.recyclerView);
        layOut(cards).getChildAt(0).performClick();
        Activity check = follow(list);
        assertEquals(Store.s(u, "realName"), ((TextView) check.findViewById(R.id.edt_cardholder)).getText().toString());
        ((EditText) check.findViewById(R.id.edt_mobile)).setText("13912340000");
        // tap waits a second first so the one-second repeat guard does not swallow it; confirming
        // before a code is requested is refused.
        tap(check.findViewById(R.id.btn_confirm));
        waitToast("请先获取验证码");
        tap(check.findViewById(R.id.tv_vercode));
        waitToast("验证码已发送,请注意查收");
        ((EditText) check.findViewById(R.id.edt_vercode)).setText(com.norvetra.server.BackendServer.lastSmsCode("13912340000"));
        // The code typed is the one the backend last sent to this phone.
        tap(check.findViewById(R.id.btn_confirm));
        assertTrue(latestToastText(), idleUntil(check::isFinishing));
        // A passed SMS check sets the card's type to check in the store.
        assertEquals("check", Store.s(server.store().find("bankCards", "bankCardNum", "6222020200112233445"), "type"));
    }


    // ---- set a first trade password (typed twice on the app's keypad) ----

    @Test
    public void tradePasswordIsSetWhenTypedTwiceAlike() {
        JsonObject u = login();
        Intent i = new Intent().putExtra("lsToken", "").putExtra("addType", "add");
        Activity first = start(com.norvetra.app.wode.activity.RegisterApplyPasswordActivity.class, i);
        // With taken true this waits until the screen marks the six digits complete before the
        // title button is tapped.
        typeDigits(first, "246810", true);
        first.findViewById(R.id.tv_title_right).performClick();
        Activity confirm = follow(first);
        // A different second entry is refused with the mismatch toast, and no trade password is
        // stored.
        typeDigits(confirm, "246811", false);
        waitToast("两次密码输入错误");
        confirm.findViewById(R.id.tv_title_right).performClick();
        assertEquals("", server.store().tradePassword(Store.s(u, "userId")));
        // A new confirm screen given the first password as an extra accepts a matching entry, and
        // the store then holds it.
        Activity again = start(com.norvetra.app.wode.activity.ConfirmRegisterApplyPasswordActivity.class,
                new Intent().putExtra("payPassword", "246810").putExtra("isctype", "add").putExtra("lsToken", ""));
        typeDigits(again, "246810", true);
        again.findViewById(R.id.tv_title_right).performClick();
        assertTrue(idleUntil(() -> "246810".equals(server.store().tradePassword(Store.s(u, "userId")))));
    }


    @Test
    public void changingATradePasswordNeedsAPassedCheck() {
        JsonObject u = login();
        server.store().setTradePassword(Store.s(u, "userId"), "111111");
        // A modify request carrying a forged lsToken is refused and the old trade password stays.
        Activity confirm = start(com.norvetra.app.wode.activity.ConfirmRegisterApplyPasswordActivity.class, new Intent()
                .putExtra("payPassword", "222222").putExtra("isctype", "modify").putExtra("lsToken", "forged"));
        typeDigits(confirm, "222222", true);
        confirm.findViewById(R.id.tv_title_right).performClick();
        waitToast("验证已失效，请重新验证");
        assertEquals("111111", server.store().tradePassword(Store.s(u, "userId")));
    }

    // ---- change the bound phone after the identity check ----

    @Test
    public void phoneChangesOnlyAfterTheIdentityCheckAndCode() {
        JsonObject u = login();
        Activity a = start(com.norvetra.app.module.my.settings.ChangePhoneActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_realName)).setText("王五");
        ((EditText) a.findViewById(R.id.et_idCardNum)).setText(Store.s(u, "identityNum"));
        // A name that differs from the verified one fails the identity check even with the right
        // ID number.
        tap(a.findViewById(R.id.tv_to_detect));
        waitToast("姓名或身份证号码与认证信息不符");
        ((EditText) a.findViewById(R.id.et_realName)).setText(Store.s(u, "realName"));
        tap(a.findViewById(R.id.tv_to_detect));
        assertTrue(idleUntil(() -> a.findViewById(R.id.ll_new_phone_root).getVisibility() == View.VISIBLE));
        // The new phone is a fixed prefix plus the old number from its eighth character on, so it
        // differs from the current number.
        String phone = "1365555" + Store.s(u, "phone").substring(7);
        ((EditText) a.findViewById(R.id.et_new_phoneNumber)).setText(phone);
        tap(a.findViewById(R.id.btn_new_oauth_code));
        waitToast("验证码已发送,请注意查收");
        ((EditText) a.findViewById(R.id.et_new_oauth_code)).setText("000000".equals(com.norvetra.server.BackendServer.lastSmsCode(phone)) ? "111111" : "000000");
        // The first code typed is chosen to differ from the one sent, so it must be refused.
        tap(a.findViewById(R.id.tv_to_modify_phone));
        waitToast("验证码错误");
        ((EditText) a.findViewById(R.id.et_new_oauth_code)).setText(com.norvetra.server.BackendServer.lastSmsCode(phone));
        tap(a.findViewById(R.id.tv_to_modify_phone));
        // Only the right code moves the phone in the store to the new number.
        assertTrue(idleUntil(() -> phone.equals(Store.s(u, "phone"))));
    }

    @Test
    public void phoneChangeAcceptsAnOldFifteenDigitIdNumber() {
        JsonObject u = login();
        u.addProperty("identityNum", "110105491231002"); // verified with an old-style 15-digit ID
        Activity a = start(com.norvetra.app.module.my.settings.ChangePhoneActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_realName)).setText(Store.s(u, "realName"));
        ((EditText) a.findViewById(R.id.et_idCardNum)).setText("110105491231002");
        tap(a.findViewById(R.id.tv_to_detect));
        // The 15-digit number must pass the identity check and reveal the new-phone section.
        assertTrue(latestToastText(), idleUntil(() -> a.findViewById(R.id.ll_new_phone_root).getVisibility() == View.VISIBLE));
    }

    // ---- cancel the account: agreement, then SMS code ----

    @Test
    public void accountIsCancelledWithTheAgreementAndTheSmsCode() {
        JsonObject u = login();
        Activity a = start(com.norvetra.app.module.settings.logout.LogoutAccountActivity.class, new Intent());
        a.findViewById(R.id.tv_apply_logout).performClick();
        // Applying before ticking the agreement is refused.
        assertEquals("请先勾选注销协议", latestToastText());
        a.findViewById(R.id.ctv_logout_rule).performClick();
        allowNextTap();
        a.findViewById(R.id.tv_apply_logout).performClick();
        View d = dialogWith("确认注销").getWindow().getDecorView();
        d.findViewById(R.id.btn_get_oauth_code).performClick();
        waitToast("验证码已发送,请注意查收");
        String phone = Store.s(u, "phone");
        ((EditText) d.findViewById(R.id.et_oauth_code)).setText(com.norvetra.server.BackendServer.lastSmsCode(phone));
        // The right SMS code removes the user from the store.
        d.findViewById(R.id.tv_action).performClick();
        assertTrue(latestToastText(), idleUntil(() -> server.store().userById(Store.s(u, "userId")) == null));
    }

    @Test
    public void accountWithABalanceIsNotCancelled() {
        JsonObject u = login();
        // A balance of 12 is set before applying, so cancellation is blocked.
        server.store().setBalance(Store.s(u, "userId"), new java.math.BigDecimal("12"));
        Activity a = start(com.norvetra.app.module.settings.logout.LogoutAccountActivity.class, new Intent());
        a.findViewById(R.id.ctv_logout_rule).performClick();
        allowNextTap();
        a.findViewById(R.id.tv_apply_logout).performClick();
        // The dialog shows the balance with two decimals and an acknowledge button.
        List<String> shown = texts(dialogWith("我知道了").getWindow().getDecorView());
        assertTrue(shown.toString(), String.join("|", shown).contains("12.00"));
        assertTrue(shown.contains("我知道了"));
    }


    // ---- add an Alipay withdrawal account, it is listed ----

    @Test
    public void addedAlipayAccountIsListed() {
        JsonObject u = login();
        // accountType zfb with addOrUpdateType add opens the form in add mode; its name field
        // fills with the user's verified name.
        Activity add = start(com.norvetra.app.wode.activity.AddAlipayOrWechatAccountActivity.class,
                new Intent().putExtra("addOrUpdateType", "add").putExtra("accountType", "zfb"));
        EditText name = add.findViewById(R.id.et_name);
        assertTrue(idleUntil(() -> Store.s(u, "realName").equals(name.getText().toString())));
        ((EditText) add.findViewById(R.id.et_telNum)).setText("alipay@example.com");
        add.findViewById(R.id.btn_confirm).performClick();
        assertTrue(idleUntil(() -> server.store().find("payAccounts", "userAccount", "alipay@example.com") != null));
        Activity list = start(com.norvetra.app.wode.activity.MyWithdrawalDepositAccountActivity.class, new Intent());
        waitText(list, "alipay@example.com");
    }

    // ---- helpers ----

    /** A fresh copy of the seeded user 13800000001, logged in through the app's LoginActivity. */
    private JsonObject login() {
        // deepCopy leaves the seeded record as it is; the copy gets an id and phone built from one
        // fresh store id, so each call makes a separate user that logs in with the seeded
        // password.
        JsonObject u = server.store().userById("u1001").deepCopy();
        String seq = server.store().nextId("");
        u.addProperty("userId", "t" + seq);
        u.addProperty("phone", "13700" + seq);
        u.addProperty("username", "13700" + seq);
        server.store().add("users", u);
        return loginAs(Store.s(u, "phone"));
    }

    /** The stored user with this phone, logged in through the app's LoginActivity. */
    private JsonObject loginAs(String phone) {
        // The user is looked up first so the returned record is the one whose userId the app must
        // end up holding.
        JsonObject u = server.store().userByLogin(phone);
        logIn(phone, SEEDED_PASSWORD);
        assertTrue("logged in as " + phone, idleUntil(() -> Store.s(u, "userId").equals(SharePreManager.getInstance().getUserId())));
        return u;
    }

    /** Fills the screen's three verification photo slots from the gallery, each uploaded to the stand-in's Qiniu host. */
    private void pickThreePhotos(Activity a) throws Exception {
        com.norvetra.app.utils.QiNiuManager.sUploadManager = null;
        // Granting storage access keeps the picker path from stopping at a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uploads need the upload token, which the app fetches on its own.
        assertTrue(idleUntil(() -> SharePreManager.getInstance().getQiNiuToken().length() > 0));
        java.io.File photo = new java.io.File(a.getCacheDir(), "photo.png");
        // The photo is downloaded from the backend into the app cache so the picker result can
        // name a real local file.
        try (java.io.InputStream in = new java.net.URL(server.getHostUrl() + "/img/photo.png").openStream()) {
            java.nio.file.Files.write(photo.toPath(), in.readAllBytes());
        }
        androidx.recyclerview.widget.RecyclerView slots = a.findViewById(R.id.recycler_auth_image);
        for (int i = 0; i < 3; i++) {
            layOut(slots);
            slots.getChildAt(i).findViewById(R.id.iv_auth_cover).performClick();
            clickText(dialogWith("从手机相册选择").getWindow().getDecorView(), "从手机相册选择");
            // Answers the gallery launch directly with result code 3 and the file path in
            // selectedImages.
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            java.util.ArrayList<String> chosen = new java.util.ArrayList<>(List.of(photo.getAbsolutePath()));
            shadowOf(a).receiveResult(pick.intent, 3, new Intent().putStringArrayListExtra("selectedImages", chosen));
            int slot = i;
            // A slot counts as filled once its delete icon shows; the failure message carries the
            // latest toast.
            assertTrue(latestToastText(), idleUntil(() -> layOut(slots).getChildAt(slot).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE));
        }
    }

    /** Taps the shown countdown dialog's button once its countdown has run out. */
    private static void countdownAction() {
        // Waits for a showing dialog that has the action button.
        assertTrue(idleUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.tv_action) != null));
        TextView action = latestDialog().findViewById(R.id.tv_action);
        // The button text contains the countdown wording until the count runs out.
        assertTrue(idleUntil(() -> !action.getText().toString().contains("后点击")));
        action.performClick();
    }

    /** Types the digits on the app's own password keypad; if {@code taken}, waits till the screen's own thread has taken them. */
    private static void typeDigits(Activity a, String digits, boolean taken) {
        View keypad = a.findViewById(R.id.registerApplyPasswordView);
        for (char c : digits.toCharArray()) clickText(keypad, String.valueOf(c));
        // isPwdComplete is read by reflection from the activity; with taken false, as for a
        // mismatching second entry, nothing is awaited.
        if (taken) assertTrue(idleUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(a, "isPwdComplete")));
    }

    /** Taps the view after a second's pause, as the screens ignore a second tap within one second. */
    private static void tap(View v) {
        // idleFor advances the main looper's clock by one second and runs what falls due, so no
        // real time passes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        v.performClick();
    }

    /** Lets answers already sent reach the screen. */
    private static void settle() {
        // Three rounds of a 100 ms real sleep and a main-looper idle, about 300 ms in all, give
        // answers from background threads time to be posted and handled.
        for (int i = 0; i < 3; i++) {
            pause(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** Waits until some shown text of the activity contains {@code part}. */
    private static void waitText(Activity a, String part) {
        View root = a.getWindow().getDecorView();
        // Shown texts are joined with | so the part can match within any one of them; the failure
        // message lists them all.
        assertTrue(part + " not in " + texts(root), idleUntil(() -> String.join("|", texts(root)).contains(part)));
    }

    private static void waitToast(String text) {
        // Only the latest toast counts, and it must match exactly, so an earlier matching toast
        // followed by another one fails.
        assertTrue("last toast: " + latestToastText(), idleUntil(() -> text.equals(latestToastText())));
    }

    /** The user as one who has not passed any verification yet. */
    private static JsonObject unverified(JsonObject u) {
        // Changes the object passed in, blanking the verified name, ID and auth type and setting
        // both personal flags to N, and returns it for chaining.
        for (String k : new String[]{"realName", "identityNum", "authType"}) u.addProperty(k, "");
        u.addProperty("isPersonal", "N");
        u.addProperty("personStatus", "N");
        return u;
    }

    /** Adds two Shanghai addresses of {@code u}'s, the first one the default. */
    private void addAddresses(JsonObject u, String first, String second) {
        for (String name : new String[]{first, second}) {
            // Ids are "a" plus the name's hashCode plus the userId, so the two names of one user
            // get separate ids.
            server.store().add("addresses", com.google.gson.JsonParser.parseString("{\"id\":\"a" + name.hashCode() + Store.s(u, "userId")
                    + "\",\"userId\":\"" + Store.s(u, "userId") + "\",\"personName\":\"" + name + "\",\"phoneNum\":\"13911112222\","
                    + "\"addressProvibce\":\"上海市\",\"addressCity\":\"上海市\",\"addressTown\":\"徐汇区\",\"detailedAddress\":\"漕溪北路1号\","
                    + "\"defaultAddress\":\"" + (first.equals(name) ? "Y" : "N") + "\"}").getAsJsonObject());
        }
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        // Sets the component explicitly so the activity gets an intent naming itself.
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lays the list out at a fixed size (a list inside a weighted parent gets no room in the test window). */
    private static <V extends View> V layOut(V v) {
        // Exactly 1000 px wide and up to 5000 px high; layout then uses the measured height, so
        // rows up to that height are created.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1000, v.getMeasuredHeight());
        return v;
    }

    /** The shown dialog that shows {@code text}, once it is up. */
    private static Dialog dialogWith(String text) {
        // Only the latest dialog is checked, so a dialog behind another one is not found.
        assertTrue("no dialog shows " + text, idleUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && findText(latestDialog().getWindow().getDecorView(), text) != null));
        return latestDialog();
    }

    private static void clickView(View v) {
        assertNotNull(v);
        v.performClick();
    }

    /** Clicks the shown view whose text is {@code text} (or its nearest clickable parent). */
    private static void clickText(View root, String text) {
        // Walks up from the text view to the first clickable ancestor; if none is clickable, the
        // topmost view reached is clicked.
        View v = findText(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    // ---- an amount typed and then cleared is asked for again, the form does not submit an empty amount ----

    @Test
    public void clearedWithdrawalAmountIsAskedForAgain() {
        JsonObject u = login();
        server.store().setBalance(Store.s(u, "userId"), new java.math.BigDecimal("50"));
        Activity funds = start(MoneyManagerActivity.class, new Intent());
        waitText(funds, "50.00");
        funds.findViewById(R.id.btn_applyfor_withdrawalDeposit).performClick();
        Activity a = follow(funds);
        TextView charge = a.findViewById(R.id.handling_charge);
        EditText money = a.findViewById(R.id.et_inputMoneyNum);
        // Waits until the fee line shows the balance of 50 before typing.
        assertTrue(idleUntil(() -> charge.getText().toString().contains("50")));
        money.setText("20");
        // Typing then clearing leaves an empty field, and submitting must ask for an amount again.
        money.setText("");
        allowNextTap();
        a.findViewById(R.id.btn_applyforWithdrawalDeposit).performClick();
        assertEquals("请输入金额!", latestToastText());
    }

    // ---- "withdraw all" under a percentage fee with a minimum writes the largest amount that leaves the fee ----

    @Test
    public void withdrawAllUnderAMinimumFeeLeavesTheFee() {
        JsonObject u = login();
        server.store().setBalance(Store.s(u, "userId"), new java.math.BigDecimal("100"));
        // Changes the shared withdrawRules record in place to a 0.01 rate with a minimum fee of 2;
        // the copy made first is used in finally to restore the four keys.
        JsonObject rules = server.store().obj("withdrawRules");
        JsonObject seeded = rules.deepCopy();
        rules.addProperty("rateType", "1");
        rules.addProperty("serviceFund", "0.01");
        rules.addProperty("oneLowFund", "2");
        rules.addProperty("midOneFund", "30");
        try {
            Activity funds = start(MoneyManagerActivity.class, new Intent());
            waitText(funds, "100.00");
            funds.findViewById(R.id.btn_applyfor_withdrawalDeposit).performClick();
            Activity a = follow(funds);
            TextView charge = a.findViewById(R.id.handling_charge);
            assertTrue(idleUntil(() -> charge.getText().toString().contains("100")));
            a.findViewById(R.id.applyforAll_withdrawal).performClick();
            // With a balance of 100, 0.01 of 98 is 0.98, under the minimum, so the fee is 2 and 98
            // plus 2 uses the whole balance; 99 would need 101.
            assertEquals("98", ((EditText) a.findViewById(R.id.et_inputMoneyNum)).getText().toString());
            assertTrue(charge.getText().toString(), charge.getText().toString().contains("¥2"));
        } finally {
            // Puts each seeded value back so later tests see the seeded rules.
            for (String k : new String[]{"rateType", "serviceFund", "oneLowFund", "midOneFund"}) rules.add(k, seeded.get(k));
        }
    }

    // ---- bank cards: deleting the last one leaves the empty page ----

    @Test
    public void deletingTheLastBankCardShowsTheEmptyPage() {
        JsonObject u = login();
        JsonObject card = new JsonObject();
        card.addProperty("id", "bc" + Store.s(u, "userId"));
        card.addProperty("userId", Store.s(u, "userId"));
        card.addProperty("bankName", "中国工商银行");
        card.addProperty("bankCardNum", "6222000000005566");
        card.addProperty("openAccountName", "工行北京分行");
        card.addProperty("userName", Store.s(u, "realName"));
        card.addProperty("type", "check");
        card.addProperty("isSelf", "Y");
        // A self-owned card already of type check is seeded straight into the store.
        server.store().add("bankCards", card);
        Activity list = start(MyBankCardsActivity.class, new Intent());
        waitText(list, "中国工商银行");
        androidx.recyclerview.widget.RecyclerView cards = list.findViewById(R.id.recyclerView);
        // Deleting starts with a long press, which shows the delete dialog.
        layOut(cards).getChildAt(0).performLongClick();
        clickText(dialogWith("删除").getWindow().getDecorView(), "删除");
        assertTrue(idleUntil(() -> server.store().find("bankCards", "id", Store.s(card, "id")) == null));
        // Once the store has dropped the card, the list shows its empty view.
        assertTrue(idleUntil(() -> list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void pushSwitchedOffStaysOffWhenSettingsOpensAgain() {
        JsonObject u = login();
        Activity settings = start(SettingActivity.class, new Intent());
        assertTrue(idleUntil(() -> !((androidx.fragment.app.FragmentActivity) settings).getSupportLoaderManager().hasRunningLoaders()));
        settle();
        settings.findViewById(R.id.iv_noname).performClick();
        assertTrue(idleUntil(() -> "N".equals(Store.s(u, "pushOnOff"))));
        // A new settings screen loads the switch again; after it settles the store still holds N,
        // so opening settings does not switch push back on.
        settings.finish();
        Activity again = start(SettingActivity.class, new Intent());
        assertTrue(idleUntil(() -> !((androidx.fragment.app.FragmentActivity) again).getSupportLoaderManager().hasRunningLoaders()));
        settle();
        assertEquals("N", Store.s(u, "pushOnOff"));
    }
}

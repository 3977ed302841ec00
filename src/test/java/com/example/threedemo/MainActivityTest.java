/*
 * Calls the object MainActivity registers on its WebView under the JavaScript name "control", as
 * page script would. Each test then checks the last loaded URL, toasts, dialogs, started intents
 * or shared preferences. Answers to the page appear as javascript: URLs that call the callback
 * named in the request. setUp launches a fresh activity for each test and tearDown destroys it;
 * PermissionUtilTest reuses the static launchMain and idleUntil. WeChat's reply is played by
 * sending a pay response through the SDK's channel to WXPayEntryActivity.
 */
package com.example.threedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.threedemo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/** MainActivity as the page drives it: each test calls the {@code control} bridge as the login page would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A test that ends on this URL shows that nothing was sent to the page.
     */
    static final String LOGIN_URL = "http://203.0.113.10/app/static/html/login/login_main.html";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView page;
    /**
     * Bridge object found by its JavaScript name; calling it directly is how each test plays the
     * page.
     */
    private JsMethod control;

    /** Launches MainActivity with INTERNET granted, as Android does at install, and waits for the page to load. */
    static ActivityController<MainActivity> launchMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView page = controller.get().findViewById(R.id.wv_page);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        return controller;
    }

    /** Runs the main looper until the condition holds, giving worker threads real time. */
    static void idleUntil(BooleanSupplier done) {
        // At most 500 rounds of idling plus 10 ms sleeps, about 5 s. The final assertTrue checks
        // once more, so a timeout fails the test instead of returning quietly.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // idleUntil declares no checked exception, so an interrupt fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Before
    public void setUp() {
        controller = launchMain();
        activity = controller.get();
        page = activity.findViewById(R.id.wv_page);
        // This is null if nothing was registered under "control"; loadsLoginPageWithBridge checks
        // it.
        control = (JsMethod) shadowOf(page).getJavascriptInterface("control");
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy so the activity's teardown happens before the next test
        // launches a new one.
        controller.pause().stop().destroy();
    }

    private String url() {
        // Only the latest load is kept, so each check sees just the newest answer to the page.
        return shadowOf(page).getLastLoadedUrl();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsLoginPageWithBridge() {
        assertEquals(LOGIN_URL, url());
        assertNotNull(control);
        // The back arrow starts hidden; in these tests, only showBack with show "true" makes it
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
    }

    /** Plays the contacts provider: contact 7 has a mobile number and then a home number. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone queries get two rows for contact 7, mobile first, with data1 and data2 as
            // Phone.NUMBER and Phone.TYPE. Any other query, such as the one for the picked
            // contact, gets one row with has_phone_number 1.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"_id", "contact_id", "data1", "data2"});
                phones.addRow(new Object[]{1, 7, "13800000000", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                phones.addRow(new Object[]{2, 7, "01088888888", ContactsContract.CommonDataKinds.Phone.TYPE_HOME});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"_id", "has_phone_number"});
            contact.addRow(new Object[]{7, 1});
            return contact;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactAnswersItsMobileNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under ContactsContract.AUTHORITY, so contact queries through the resolver
        // reach ContactsProvider.
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);

        // The argument is the name of the page function that receives the number.
        control.onClickbooks("onPhone");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(1, picker.requestCode);

        // Delivers RESULT_OK with the URI of contact 7 under the picker intent's request code, 1.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        idleUntil(() -> url().startsWith("javascript:onPhone"));
        // Of contact 7's two numbers, only the TYPE_MOBILE one comes back, as {"phone":...} JSON
        // in single quotes.
        assertEquals("javascript:onPhone('{\"phone\":\"13800000000\"}')", url());
    }

    @Test
    public void shareDialogHandsShareOnOrCancels() {
        // Share with title T, content C and share code S1, used for all three rounds.
        String share = "{\"title\":\"T\",\"content\":\"C\",\"shareCode\":\"S1\",\"imageUrl\":\"http://i/a.png\",\"linkedUrl\":\"http://l\"}";
        control.share(share);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.wx_share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Wechat", sent.getStringExtra("platform"));
        assertEquals("T", sent.getStringExtra(Intent.EXTRA_TITLE));
        // The text is the content, two spaces, a newline, then 分享码 and the code.
        assertEquals("C  \n分享码S1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://i/a.png", sent.getStringExtra("imageUrl"));
        assertEquals("http://l", sent.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        control.share(share);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.wechat_moments_share).performClick();
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("WechatMoments", sent.getStringExtra("platform"));
        // For moments the code moves into the title: T and S1 give "T(分享码: S1)".
        assertEquals("T(分享码: S1)", sent.getStringExtra(Intent.EXTRA_TITLE));

        control.share(share);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog without starting anything, so the started-activity queue is
        // empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void removeCacheClearsSavedLoginThenCallsBack() {
        control.onSavePwd("{\"user\":\"lee\"}");
        control.removeCache("{\"callBack\":\"onCleared\"}");
        idle();
        // The callback gets no argument, and the userInfo key is gone from "userDataInfo", the
        // file ThreeDemoApplication.getPreFile names.
        assertEquals("javascript:onCleared()", url());
        assertFalse(activity.getSharedPreferences("userDataInfo", Context.MODE_PRIVATE).contains("userInfo"));
    }

    @Test
    public void savedLoginIsReadBack() {
        control.onSavePwd("{\"user\":\"lee\",\"pwd\":\"123\"}");
        control.getSavePwd("{\"callBack\":\"onPwd\"}");
        idle();
        // The saved JSON comes back unchanged as the single quoted argument of the named callback.
        assertEquals("javascript:onPwd('{\"user\":\"lee\",\"pwd\":\"123\"}')", url());
    }

    private void pressBack() {
        // Sends a whole press, down then up, because Android's default back handling acts on the
        // up event after a tracked down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void shownBackArrowAndBackKeyCallThePage() {
        control.showBack("{\"title\":\"订单\",\"show\":\"true\",\"callBack\":\"goBack\"}");
        idle();
        assertEquals("订单", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View back = activity.findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        // The arrow click calls the named callback with no arguments.
        assertEquals("javascript:goBack()", url());
        // Reloading the login page replaces the last URL, so the back-key check cannot pass on the
        // click's leftover value.
        page.loadUrl(LOGIN_URL);
        pressBack();
        assertEquals("javascript:goBack()", url());
        // While the arrow is shown, back goes to the page and the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hiddenBackArrowLeavesBackToAndroid() {
        control.showBack("{\"title\":\"首页\",\"show\":\"false\",\"callBack\":\"goBack\"}");
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
        // With show "false", back falls to Android's default, which finishes the activity, and the
        // page gets nothing.
        pressBack();
        assertTrue(activity.isFinishing());
        assertEquals(LOGIN_URL, url());
    }

    @Test
    public void emptyShowBackDataShowsToast() {
        control.showBack("");
        idle();
        // Empty data gives exactly one toast and leaves the title empty.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aliPayAnswersPageWithOrderAndShowsResult() {
        control.onAliPayAction("{\"sign\":\"s\",\"orderCode\":\"A1\",\"rechargeMode\":\"1\",\"callBack\":\"onPay\"}");
        // The page gets order code and recharge mode back even though the toast shows "支付失败4000".
        idleUntil(() -> url().startsWith("javascript:onPay"));
        assertEquals("javascript:onPay('{\"orderCode\":\"A1\",\"rechargeMode\":\"1\"}')", url());
        assertEquals("支付失败4000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewModelAliPayShowsMessageOfItsStatus() {
        // initAliPay with sign "s" reports only through a toast, here "订单支付失败".
        activity.getViewModel().initAliPay("s", activity);
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logCallsPrintTheirLines() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out goes to a UTF-8 buffer with autoflush and is restored in finally, so later
        // output prints normally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            control.onClickToorBar();
            control.onClickBack();
        } finally {
            System.setOut(out);
        }
        // \r is removed so the check holds with either line separator.
        assertEquals("lee调用了clickToorBar方法\nlee调用了clickBack方法\n", printed.toString("UTF-8").replace("\r", ""));
    }

    /**
     * Order with appid wx123, the same appid weChatAnswers puts in its reply's content URI;
     * callBack onWxPay names the page function.
     */
    private static final String WX_ORDER = "{\"appid\":\"wx123\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\","
            + "\"timestamp\":\"1\",\"sign\":\"s\",\"orderCode\":\"W1\",\"rechargeMode\":\"3\",\"callBack\":\"onWxPay\"}";

    @Test
    public void wxPayWithoutWeChatShowsToast() {
        control.onAliPayActionWx(WX_ORDER);
        idle();
        // Robolectric has no WeChat installed, so paying stops with this toast, yet the appid is
        // still saved as "appId" for WXPayEntryActivity to read.
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
        assertEquals("wx123", activity.getSharedPreferences("appDataId", Context.MODE_PRIVATE).getString("appId", null));
    }

    /** Plays WeChat answering the payment to the app's WXPayEntryActivity. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle sent with the reply.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx123";
        args.bundle = bundle;
        // send builds the intent toward WXPayEntryActivity and starts it; Robolectric records the
        // intent instead of opening the activity.
        MMessageActV2.send(activity, args);
        // The wx_token_key extra is added before the entry activity is built from this intent.
        Intent answer = shadowOf(activity).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // create alone runs onCreate, whose finish makes isFinishing true.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing());
        // Runs the main-thread step that RxBus adds with observeOn, which carries the result to
        // its subscriber.
        idle();
    }

    @Test
    public void paidWeChatResultAnswersPage() {
        control.onAliPayActionWx(WX_ORDER);
        idle();
        // errCode 0 equals ERR_OK, so WXPayEntryActivity posts "WxPaySuccess" and the page gets
        // order code W1 and recharge mode 3.
        weChatAnswers(0);
        assertEquals("javascript:onWxPay('{\"orderCode\":\"W1\",\"rechargeMode\":\"3\"}')", url());
    }

    @Test
    public void unpaidWeChatResultShowsToastOnly() {
        control.onAliPayActionWx(WX_ORDER);
        idle();
        // -2 is not ERR_OK, so the post is "支付失败-2"; it is shown as a toast, and the page stays on
        // the login URL.
        weChatAnswers(-2);
        assertEquals("支付失败-2", ShadowToast.getTextOfLatestToast());
        assertEquals(LOGIN_URL, url());
    }
}

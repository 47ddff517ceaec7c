/*
 * Tests the phone login page against a local CompanyServer stub that records the SMS code it sends
 * to each phone. A MainActivity is built fresh per test, and the tests type into views and click
 * buttons, then wait or idle the main looper for toasts and page changes. They cover the send-code
 * countdown and the refusal of an early resend, phone format checks, the daily SMS limit kept in
 * sms_count, the privacy checkbox and code checks, and a successful login. That login stores phone
 * and openid and shows the TPMS page.
 */
package cn.com.selnofen.oeota.ui.login;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.ui.tpms.TPMSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * An eleven-digit number beginning with 1, the form the page accepts. The rejected example
     * differs only in its first digit.
     */
    static final String PHONE = "13912345678";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    CompanyServer server;

    @Before
    public void setUp() throws Exception {
        // The stub server is started once and reused, so it keeps codes for phones used in other
        // tests.
        server = CompanyServer.ensureStarted();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs the lifecycle through resume. Idling lets work posted during start-up
        // finish before views are read.
        ShadowLooper.idleMainLooper();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void sendCode(String phone) {
        type(R.id.cet_phone, phone);
        view(R.id.btn_sendsms).performClick();
    }

    @Test
    public void phoneLoginRegistersAndOpensTheTpmsPage() {
        sendCode(PHONE);
        // Sending has begun once the server holds a code, the send button is hidden and
        // sendsms_time is nonzero.
        waitFor(() -> server.lastCode(PHONE) != null && view(R.id.btn_sendsms).getVisibility() == View.INVISIBLE
                && ((LoginFragment) MainActivity.fragment_login).sendsms_time != 0);
        // During the countdown the label shows the remaining seconds ending in " s".
        assertTrue(((TextView) view(R.id.tv_sendsms)).getText().toString().endsWith(" s"));
        // After the countdown a second tap within five minutes is refused and keeps the sent code.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.btn_sendsms).getVisibility());
        view(R.id.btn_sendsms).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已发送的验证码在"));

        // Logs in with exactly the code the stub server recorded for this phone.
        type(R.id.cet_verify_code, server.lastCode(PHONE));
        ((CheckBox) view(R.id.cb_privacy)).setChecked(true);
        view(R.id.btn_login_phone).performClick();
        // Login is complete once a non-empty openid is stored and the TPMS page fills the fragment
        // container.
        waitFor(() -> !MainActivity.g_APP_settings.getString("openid", "").isEmpty()
                && activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TPMSFragment);
        assertEquals(PHONE, MainActivity.g_APP_settings.getString("phone", ""));
        assertTrue(MainActivity.g_APP_settings.getString("openid", "").startsWith("o"));
        assertEquals(View.VISIBLE, view(R.id.nav_view1).getVisibility());
    }

    @Test
    public void sendCodeRefusesEmptyOrWrongPhonesWithoutSending() {
        sendCode("");
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A number beginning with 2 fails the format check, and the server never receives a
        // request for it.
        sendCode("23912345678");
        ShadowLooper.idleMainLooper();
        assertEquals("手机号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("23912345678"));
    }

    @Test
    public void sendCodePastTheDailyLimitIsRefused() {
        // sms_count holds a send time in milliseconds and a count separated by a space. The
        // current time with count 11 marks today as already over the limit.
        MainActivity.g_APP_editor.putString("sms_count", System.currentTimeMillis() + " 11").commit();
        sendCode("13700000001");
        ShadowLooper.idleMainLooper();
        assertEquals("当天短信验证码已超上限", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("13700000001"));
    }

    @Test
    public void loginRefusesUncheckedPrivacyExpiredAndWrongCodes() {
        type(R.id.cet_phone, PHONE);
        // With the privacy box unchecked, login is refused before the code is looked at.
        view(R.id.btn_login_phone).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.unprivacy), ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(R.id.cb_privacy)).setChecked(true);
        // With no code sent for this phone, the login is refused as having no valid code.
        view(R.id.btn_login_phone).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("短信已失效，请重新发送验证码", ShadowToast.getTextOfLatestToast());

        String phone = "13600000002";
        sendCode(phone);
        waitFor(() -> server.lastCode(phone) != null && view(R.id.btn_sendsms).getVisibility() == View.INVISIBLE
                && ((LoginFragment) MainActivity.fragment_login).sendsms_time != 0);
        // Picks a code certain to differ from the sent one: "0001" if the server sent "0000",
        // otherwise "0000".
        type(R.id.cet_verify_code, server.lastCode(phone).equals("0000") ? "0001" : "0000");
        view(R.id.btn_login_phone).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("验证码有无误,请重新输入！", ShadowToast.getTextOfLatestToast());
        // A refused login stores no openid.
        assertEquals("", MainActivity.g_APP_settings.getString("openid", ""));
    }
}

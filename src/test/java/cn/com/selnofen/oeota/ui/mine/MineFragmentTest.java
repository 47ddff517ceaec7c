/*
 * Tests the Mine page and the pages it opens. Each test fakes a logged-in user by writing openid
 * and phone to the "settings" preferences before MainActivity starts. Information buttons open a
 * WebPageFragment whose title and URL are checked, and the URL is fetched from the CompanyServer
 * stub. The tests also cover the version page, back navigation, the login page's links, saving the
 * language and area spinners and applying the language to string resources, and logout. Logout
 * clears data but keeps the access token. start() builds a fresh activity, so tests can restart it
 * to see what persists.
 */
package cn.com.selnofen.oeota.ui.mine;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.AppSession;
import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.ui.login.LoginFragment;
import cn.com.selnofen.oeota.ui.tpms.TPMSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    SharedPreferences settings;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        CompanyServer.ensureStarted();
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Writing openid and phone before start makes the activity open in the logged-in state.
        settings.edit().putString("openid", "o1").putString("phone", "13800138000").commit();
        start();
        // Every test begins on the Mine page.
        activity.findViewById(R.id.btn_mine).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Idling after destroy lets posted work finish before the next test builds its activity.
        ShadowLooper.idleMainLooper();
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.tv_pageinfo_oe)).getText().toString();
    }

    @Test
    public void minePageShowsThePhoneAndOpensItsPagesWithTheirTitles() throws Exception {
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        // Parallel arrays: button i should open a page titled titles[i] loaded from the path
        // "page/" + pages[i].
        int[] buttons = {R.id.btn_gudiance, R.id.btn_feedback, R.id.btn_video};
        String[] titles = {"用户手册", "客户反馈", "教学视频"};
        String[] pages = {"guidance", "feedback", "video"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(page() instanceof WebPageFragment);
            assertEquals(titles[i], title());
            String url = shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl();
            // The loaded URL is the server_url resource followed by "page/" and the page name.
            assertEquals(activity.getString(R.string.server_url) + "page/" + pages[i], url);
            // Fetches the same URL over HTTP from the stub server. The page must answer 200 and
            // contain its title.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
            assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(titles[i]));
            // The back button is looked up inside the current page's view, so the web page's own
            // button is clicked.
            page().requireView().findViewById(R.id.btn_back).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(page() instanceof MineFragment);
        }
        activity.findViewById(R.id.btn_version).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof VersionFragment);
        assertEquals("版本信息", title());
        activity.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof MineFragment);
    }

    @Test
    public void loginPageLinksOpenTheirInformationPages() {
        // Restarts with cleared settings. With no openid, the app opens on LoginFragment, where
        // the three links are tested.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        settings.edit().clear().commit();
        start();
        int[] links = {R.id.tv_privacy1, R.id.tv_privacy3, R.id.tv_privacy5};
        String[] pages = {"teleservice", "useragree", "privacy"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(page() instanceof WebPageFragment);
            assertTrue(shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl().endsWith("page/" + pages[i]));
            page().requireView().findViewById(R.id.btn_back).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(page() instanceof LoginFragment);
        }
    }

    @Test
    public void languageAreaAndDatabaseAreSavedShownAgainAndApplied() {
        activity.findViewById(R.id.btn_unitlanguage).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof UnitLanguageFragment);
        Spinner lang = activity.findViewById(R.id.sp_lang);
        // Spinner position 1 saves "English" as language_unit, and area position 2 is saved as the
        // int 2.
        lang.setSelection(1);
        ((Spinner) activity.findViewById(R.id.sp_area)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("English", settings.getString("language_unit", ""));
        assertEquals(2, settings.getInt("area", 0));
        // The choice takes effect at once: strings resolved through MainActivity.mContext come
        // back in English.
        assertEquals("Please read and accept the user agreement and privacy policy first", MainActivity.mContext.getString(R.string.unprivacy));

        activity.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_unitlanguage).performClick();
        ShadowLooper.idleMainLooper();
        // Reopening the page restores both spinner positions from the settings.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.sp_lang)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.sp_area)).getSelectedItemPosition());

        ((Spinner) activity.findViewById(R.id.sp_lang)).setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("中文", settings.getString("language_unit", ""));
        assertEquals("请先阅读并同意用户协议和隐私政策", MainActivity.mContext.getString(R.string.unprivacy));
    }

    @Test
    public void logoutClearsDataButTheAccessTokenAndReturnsToLogin() {
        // Waits until car data has loaded and AppSession reports the download done, so logout has
        // data to clear.
        waitFor(() -> !TPMSFragment.data_cars.isEmpty() && AppSession.downloaded());
        // Seeds values so the test can show which entries logout keeps (token and its time) and
        // which it resets (p_unit).
        settings.edit().putString("access_token", "T").putLong("access_time", 42L).putInt("p_unit", 2).commit();
        activity.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof LoginFragment);
        // Logout empties the first two database tables and the in-memory car list.
        assertTrue(DatabaseManager.getAllData(Constant.MYSQL.TABLE_NAMES[0]).isEmpty());
        assertTrue(DatabaseManager.getAllData(Constant.MYSQL.TABLE_NAMES[1]).isEmpty());
        assertTrue(TPMSFragment.data_cars.isEmpty());
        assertEquals("T", settings.getString("access_token", ""));
        assertEquals(42L, settings.getLong("access_time", 0));
        assertEquals("", settings.getString("openid", ""));
        // After logout p_unit reads as the default 0, and openid reads as empty.
        assertEquals(0, settings.getInt("p_unit", 0));

        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // A restarted activity still opens on the login page, so the logout persists.
        start();
        assertTrue(page() instanceof LoginFragment);
    }
}

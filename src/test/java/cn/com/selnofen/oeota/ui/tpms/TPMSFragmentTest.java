/*
 * Robolectric tests of the vehicle-choice page against CompanyServer, a local stub server that
 * setUp starts before any session exists. start() builds an AppSession and waits until the brand
 * list is filled and AppSession reports the download done. The tests then pick brand, type and
 * year, search OE part numbers or switch modes. They check the lists, the toasts and the static
 * configuration that MainActivity, WakeUpFragment and BLEService hold after a choice. Tests that
 * change the server's data or stop it put it back in a finally block so later tests see the
 * default data.
 */
package cn.com.selnofen.oeota.ui.tpms;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.AppSession;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.ui.tool.WakeUpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.CompanyServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TPMSFragmentTest {
    AppSession session;
    MainActivity activity;
    CompanyServer server;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here; the session starts in start(), so a test can change server
        // data or the network first.
        server = CompanyServer.ensureStarted();
    }

    @After
    public void tearDown() {
        session.close();
    }

    void start() throws Exception {
        session = new AppSession();
        activity = session.activity;
        // Waits for both the filled brand list and the finished download.
        waitFor(() -> rows(R.id.lv_caritem).size() > 0 && AppSession.downloaded());
    }

    Fragment page() {
        return session.page();
    }

    List<String> rows(int listId) {
        return session.rows(listId);
    }

    /**
     * Taps the row with the given text through AppSession.
     */
    void tap(int listId, String name) {
        session.tapRow(listId, name);
    }

    String result() {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void choosingAVehicleFetchesItsConfigurationAndOpensTheWakeUpPage() throws Exception {
        start();
        // The six brands of the server's default data, in this order.
        assertEquals(List.of("奥迪", "宝马", "本田", "大众", "丰田", "Tesla"), rows(R.id.lv_caritem));
        tap(R.id.lv_caritem, "大众");
        waitFor(() -> rows(R.id.lv_caritem).contains("高尔夫"));
        assertEquals(List.of("高尔夫", "帕萨特"), rows(R.id.lv_caritem));
        tap(R.id.lv_caritem, "帕萨特");
        waitFor(() -> rows(R.id.lv_caritem).contains("2015-2020"));
        // With brand and type chosen, the result line shows both joined by " / ".
        assertEquals("大众 / 帕萨特", result());
        tap(R.id.lv_caritem, "2015-2020");
        waitFor(() -> page() instanceof WakeUpFragment);

        // Choosing the year loads this vehicle's configuration: 5 tyre slots, a 64-bit RF frame,
        // pressure ratio 2.75, temperature offset −50, and the RF and LF byte arrays BLEService
        // holds.
        assertEquals("0x0010", MainActivity.select_car.getSelNur());
        assertEquals(5, MainActivity.tire_num);
        assertEquals(64, WakeUpFragment.oeConfig.getRfDatabitLength());
        assertEquals(2.75, WakeUpFragment.oeConfig.getpRatio(), 0);
        assertEquals(-50, WakeUpFragment.oeConfig.gettOffset());
        assertEquals(48, WakeUpFragment.oeConfig.getvBitLocation());
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, 0x00, 0x11}, BLEService.RF_config_data);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, BLEService.LF_command_data);
    }

    @Test
    public void choosingAnOEPartUsesTwentySlotsAndKeepsTheSearch() throws Exception {
        start();
        activity.findViewById(R.id.btn_mode_oe).performClick();
        ShadowLooper.idleMainLooper();
        // OE mode switches to 20 tyre slots and shows the OE search.
        assertEquals(20, MainActivity.tire_num);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_oe).getVisibility());
        ((TextView) activity.findViewById(R.id.et_search)).setText("5Q0907275");
        activity.findViewById(R.id.btn_search).performClick();
        ShadowLooper.idleMainLooper();
        // Both parts matching the text are listed.
        assertEquals(List.of("5Q0907275", "5Q0907275B"), rows(R.id.lv_oeitem));
        tap(R.id.lv_oeitem, "5Q0907275B");
        waitFor(() -> page() instanceof WakeUpFragment);
        assertEquals("0x0011", MainActivity.select_car.getSelNur());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 6}, BLEService.LF_command_data);
        assertEquals("Enable", WakeUpFragment.oeConfig.getIdNeedInverse());
    }

    @Test
    public void sideBarJumpsToALetterAndTheFilterNarrowsTheBrands() throws Exception {
        start();
        SideBar sideBar = activity.findViewById(R.id.sidrbar_cars);
        // 3.5 / letters.length of the height is the middle of the band for index 3, which the test
        // expects to be D.
        float y = sideBar.getHeight() * (3.5f / SideBar.letters.length);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals("D", ((TextView) activity.findViewById(R.id.dialog_cars)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_caritem);
        ShadowLooper.idleMainLooper();
        // After the looper runs, the list selection lands on the row the test expects for D.
        assertEquals(rows(R.id.lv_caritem).indexOf("大众"), list.getSelectedItemPosition());

        ((TextView) activity.findViewById(R.id.filter_edit_car)).setText("b");
        // The filter text b leaves two brands; tapping one shows it as the result.
        assertEquals(List.of("宝马", "本田"), rows(R.id.lv_caritem));
        tap(R.id.lv_caritem, "本田");
        assertEquals("本田", result());
    }

    @Test
    public void typeAndYearTabsWaitForTheirChoice() throws Exception {
        start();
        // v2 and v3 are the type and year tabs; each refuses until the earlier choice is made.
        activity.findViewById(R.id.v2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
        tap(R.id.lv_caritem, "宝马");
        activity.findViewById(R.id.v3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.v1).performClick();
        // Back on the brand tab all six brands are listed again.
        waitFor(() -> rows(R.id.lv_caritem).size() == 6);
        // Back at the brand tab with a brand chosen, the year tab still waits for a type.
        ShadowToast.reset();
        activity.findViewById(R.id.v3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        tap(R.id.lv_caritem, "本田");
        // Tapping a brand on the brand tab lists its types.
        waitFor(() -> rows(R.id.lv_caritem).equals(List.of("雅阁")));
    }

    @Test
    public void aYearSharedByTwoBrandsPicksTheChosenBrandsVehicle() throws Exception {
        // Two cars with the same year text; each tab-separated line gives brand, type, year,
        // SelNur, part number and one more value.
        server.useCars("本田\t雅阁\t2018-2023\t0x0010\t42753TVAA\t1006", "丰田\t凯美瑞\t2018-2023\t0x0011\t4260706030\t1007");
        try {
            start();
            tap(R.id.lv_caritem, "丰田");
            tap(R.id.lv_caritem, "凯美瑞");
            tap(R.id.lv_caritem, "2018-2023");
            waitFor(() -> page() instanceof WakeUpFragment);
            // The year resolves to the chosen brand's car, not the other car with that year.
            assertEquals("0x0011", MainActivity.select_car.getSelNur());
        } finally {
            // Stopping and restarting puts the default cars back for later tests.
            CompanyServer.stopRunning();
            server = CompanyServer.ensureStarted();
        }
    }

    @Test
    public void aConfigurationWithBadHexIsReportedAndThePageStays() throws Exception {
        // A configuration line that parses; finally puts it back.
        String good = "0x0011,A1B2C3D40022,0102030406,1,64,0,31,Enable,32,39,1.37,0,40,47,1,-40,0,0,0,0,0,0,Disable,0,0";
        // Dropping one character leaves an odd-length hex field, so the choice shows the
        // odd-length toast and the page stays.
        server.putConfigure(good.replace("A1B2C3D40022", "A1B2C3D4002"));
        try {
            start();
            tap(R.id.lv_caritem, "宝马");
            waitFor(() -> rows(R.id.lv_caritem).contains("3系"));
            tap(R.id.lv_caritem, "3系");
            waitFor(() -> rows(R.id.lv_caritem).contains("2019-2023"));
            tap(R.id.lv_caritem, "2019-2023");
            waitFor(() -> "十六进制字符串长度必须为偶数".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(page() instanceof TPMSFragment);
            // With the year chosen, the type tab and then the year tab list the years again.
            activity.findViewById(R.id.v2).performClick();
            waitFor(() -> rows(R.id.lv_caritem).equals(List.of("3系")));
            activity.findViewById(R.id.v3).performClick();
            waitFor(() -> rows(R.id.lv_caritem).equals(List.of("2019-2023")));
        } finally {
            server.putConfigure(good);
        }
    }

    @Test
    public void aSecondStartReadsTheTablesWithoutDownloading() throws Exception {
        start();
        // The first start stored the tables; stopping the server means a second start can only use
        // them.
        session.close();
        CompanyServer.stopRunning();
        try {
            ShadowToast.reset();
            start();
            assertEquals(6, rows(R.id.lv_caritem).size());
            // No toast means no download error was shown.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            try {
                server = CompanyServer.ensureStarted();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void withoutNetworkTheDownloadIsRefused() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        session = new AppSession();
        activity = session.activity;
        ShadowLooper.idleMainLooper();
        assertEquals("请检查网络!", ShadowToast.getTextOfLatestToast());
        // The vehicle data stays empty.
        assertTrue(TPMSFragment.data_cars.isEmpty());
    }

    @Test
    public void searchHistoryChipsSearchAgainAndCanBeDeleted() throws Exception {
        start();
        activity.findViewById(R.id.btn_mode_oe).performClick();
        ((TextView) activity.findViewById(R.id.et_search)).setText("4260");
        activity.findViewById(R.id.btn_search).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing a found part adds the search to the history.
        tap(R.id.lv_oeitem, "4260706030");
        waitFor(() -> page() instanceof WakeUpFragment);
        activity.findViewById(R.id.btn_back).performClick();
        // Back on the choice page, the test waits until the history chips exist.
        waitFor(() -> page() instanceof TPMSFragment && activity.findViewById(R.id.flexbox_layout) != null);

        ViewGroup chips = activity.findViewById(R.id.flexbox_layout);
        assertEquals(1, chips.getChildCount());
        // Tapping the chip repeats its search.
        chips.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("4260706030"), rows(R.id.lv_oeitem));
        // A long click reveals the chip's delete icon; deleting the only chip hides the whole
        // history.
        chips.getChildAt(0).performLongClick();
        View delete = chips.getChildAt(0).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(0, chips.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.history_container).getVisibility());
    }

    @Test
    public void theVinModeIsRememberedAcrossStarts() throws Exception {
        start();
        // VIN mode shows the scan area and its page title.
        activity.findViewById(R.id.btn_mode_vin).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_scanvin).getVisibility());
        assertEquals("车架号扫描", ((TextView) activity.findViewById(R.id.tv_pageinfo_oe)).getText().toString());
        session.close();
        // A new session keeps VIN mode and hides the car list.
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_scanvin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_car).getVisibility());
    }

    @Test
    public void withNothingLoadedAnOESearchFindsNothingAndASingleVehicleIsListed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        session = new AppSession();
        activity = session.activity;
        // Without network nothing was downloaded, so the OE search lists nothing and the page
        // stays.
        session.click(R.id.btn_mode_oe);
        ((TextView) activity.findViewById(R.id.et_search)).setText("5Q0907275");
        session.click(R.id.btn_search);
        assertTrue(page() instanceof TPMSFragment);
        assertEquals(List.of(), rows(R.id.lv_oeitem));
        session.close();

        // With the network back and a server holding one car, the new session lists just that
        // brand.
        shadowOf(cm).setActiveNetworkInfo(network);
        server.useCars("大众\t帕萨特\t2015-2020\t0x0010\t3AA907275F\t1001");
        try {
            session = new AppSession();
            activity = session.activity;
            waitFor(() -> rows(R.id.lv_caritem).equals(List.of("大众")));
        } finally {
            CompanyServer.stopRunning();
            server = CompanyServer.ensureStarted();
        }
    }
}

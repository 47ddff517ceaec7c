/*
 * Tests MainActivity under Robolectric. Each test builds and resumes the activity through start(),
 * then checks the fragment in fragment_container, the views, and static fields of MainActivity,
 * BLEService and TPMSFragment. Tests set their preconditions before start: logIn writes the
 * "settings" preferences, setBluetooth and the location shadow set device state, and the local
 * tables are filled directly. Static fields outlive each activity within the test JVM, so tearDown
 * destroys the activity and clears the current sensor. Background work is made visible by draining
 * the main looper after each action.
 */
package cn.com.selnofen.oeota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.ui.ble.BLEFragment;
import cn.com.selnofen.oeota.ui.login.LoginFragment;
import cn.com.selnofen.oeota.ui.mine.MineFragment;
import cn.com.selnofen.oeota.ui.tool.InfoFragment;
import cn.com.selnofen.oeota.ui.tpms.TPMSFragment;
import cn.com.selnofen.oeota.utils.SystemBarUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new test object for each test, so this field always holds the application of
     * the running test.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until start() is called; tearDown checks for that.
     */
    ActivityController<MainActivity> controller;

    /**
     * setup() runs the activity through create, start, resume and visible; the idle then runs
     * tasks posted during startup, such as the first page's fragment transaction.
     */
    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Destroys the activity so its callbacks and receivers do not carry over into the next test.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // A static field is not reset with the activity, so it is cleared here for the next test.
        BLEService.current_sensor = null;
    }

    /**
     * Returns the fragment currently shown in fragment_container.
     */
    static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * commit() writes the openid and phone synchronously, so the activity sees them when it
     * starts. Call it before start().
     */
    static void logIn(Context context) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("openid", "o1").putString("phone", "13800138000").commit();
    }

    /**
     * Sets only the shadow adapter's state; tests that need the activity to react also send the
     * state-change broadcast themselves.
     */
    void setBluetooth(boolean on) {
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(on);
    }

    @Test
    public void newInstallStartsOnLoginPage() {
        MainActivity activity = start();
        assertTrue(page(activity) instanceof LoginFragment);
        // With empty preferences, the login page shows its phone field and the bottom navigation
        // bar is hidden.
        assertEquals(View.VISIBLE, page(activity).requireView().findViewById(R.id.cet_phone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view1).getVisibility());
    }

    @Test
    public void loggedInStartsOnTpmsPageWithLocalTablesAndSavedLanguage() {
        logIn(app);
        // Saving language_unit as "English" before start leads to the "en" locale asserted below.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("language_unit", "English").commit();
        MainActivity activity = start();
        assertTrue(page(activity) instanceof TPMSFragment);
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Both a server table and a local wake-up table exist after startup.
        assertTrue(DatabaseManager.dbHelper.isTableExists(Constant.MYSQL.TABLE_NAMES[0]));
        assertTrue(DatabaseManager.dbHelper.isTableExists(Constant.SQLite.wakeup_DataTableName_20));
    }

    @Test
    public void secondStartReadsTheLocalTables() {
        // Sets the context and database up before start so the tables can be created and filled
        // first.
        MainActivity.mContext = app;
        DatabaseManager.getInstance(app);
        DatabaseManager.createTables();
        Map<String, String> car = new HashMap<>();
        // Each column's value is its own name plus "1", so the column brand holds "brand1" and
        // internal_nur holds "internal_nur1", as the assertions read back.
        for (String column : Constant.MYSQL.column_table_cars) {
            car.put(column, column + "1");
        }
        Map<String, String> part = new HashMap<>();
        // Column 0 of the OE part table holds the sel_nur value and column 1 the OE number, as the
        // assertions on getSelNur and getOE confirm.
        part.put(Constant.MYSQL.column_table_oepart[0], "0x0010");
        part.put(Constant.MYSQL.column_table_oepart[1], "OE1");
        DatabaseManager.replaceAllData(Constant.MYSQL.TABLE_NAMES[0], List.of(car));
        DatabaseManager.replaceAllData(Constant.MYSQL.TABLE_NAMES[1], List.of(part));
        // Startup loads the filled tables into the static lists data_cars and data_oe.
        start();
        assertEquals("brand1", TPMSFragment.data_cars.get(0).getBrand());
        assertEquals("internal_nur1", TPMSFragment.data_cars.get(0).getInternalNur());
        assertEquals("OE1", TPMSFragment.data_oe.get(0).getOE());
        assertEquals("0x0010", TPMSFragment.data_oe.get(0).getSelNur());
    }

    @Test
    public void bottomBarOpensEachTabAndMarksIt() {
        logIn(app);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_ble).performClick();
        // The click only schedules the page change; the idle lets the fragment transaction run
        // before the assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof BLEFragment);
        assertTrue(activity.findViewById(R.id.btn_ble).isSelected());
        assertFalse(activity.findViewById(R.id.btn_tpms).isSelected());

        activity.findViewById(R.id.btn_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof MineFragment);
        assertTrue(activity.findViewById(R.id.btn_mine).isSelected());
        // The page title label changes to the Mine tab's text.
        assertEquals("我的", ((TextView) activity.findViewById(R.id.tv_pageinfo_oe)).getText().toString());

        // the TPMS tab returns to the page it showed last
        MainActivity.tpms_status = MainActivity.fragment_info;
        // No tables are filled in this test, so data_cars may be empty; a fresh bean is used then.
        MainActivity.select_car = TPMSFragment.data_cars.isEmpty() ? new cn.com.selnofen.oeota.bean.ModeAndOEPart() : TPMSFragment.data_cars.get(0);
        MainActivity.select_car.setBrand("大众");
        MainActivity.select_car.setConfigure("帕萨特");
        MainActivity.select_car.setYear("2015-2020");
        MainActivity.tire_num = 5;
        activity.findViewById(R.id.btn_tpms).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof InfoFragment);
        assertTrue(activity.findViewById(R.id.btn_tpms).isSelected());
        // The first label shows the brand and configure joined by a newline; the second shows the
        // year.
        assertEquals("大众\n帕萨特", ((TextView) activity.findViewById(R.id.tv_selectedinfo)).getText().toString());
        assertEquals("2015-2020", ((TextView) activity.findViewById(R.id.tv_selectedinfo1)).getText().toString());

        // back leaves the sub-page for the TPMS page
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        // With InfoFragment shown, the back button is visible and returns to TPMSFragment.
        activity.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof TPMSFragment);
    }

    @Test
    public void statusIconsFollowNetworkAndTool() {
        MainActivity activity = start();
        ImageView network = activity.findViewById(R.id.iv_NetWork_status);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calls onLost, with a null network, on every callback the activity registered, as if the
        // connection dropped.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(MainActivity.NetWork);
        // getCreatedFromResId tells which drawable resource the icon was set from.
        assertEquals(R.drawable.network_off, shadowOf(network.getDrawable()).getCreatedFromResId());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.NetWork);
        assertEquals(R.drawable.network_on, shadowOf(network.getDrawable()).getCreatedFromResId());

        ImageView tool = activity.findViewById(R.id.iv_UVS_status);
        // A static method, so it needs no activity reference; the idle runs anything it posted to
        // the main thread before the icon is checked.
        MainActivity.ChangeTPMSToolConnectionStatus(true);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.uvs_connected, shadowOf(tool.getDrawable()).getCreatedFromResId());
        MainActivity.ChangeTPMSToolConnectionStatus(false);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.uvs_disconnected, shadowOf(tool.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bluetoothOffShowsItsPanelThatAsksToTurnItOn() {
        // Bluetooth is off before start, so the panel asking to enable it shows.
        setBluetooth(false);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_request_ble).getVisibility());
        activity.findViewById(R.id.btn_request_ble_enable).performClick();
        // The shadow records the ACTION_REQUEST_ENABLE activity start instead of running it.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());

        // turned on: the panel hides, the service starts and scans
        setBluetooth(true);
        // Enabling the shadow adapter sends no broadcast, so the test sends ACTION_STATE_CHANGED
        // with STATE_ON itself.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_request_ble).getVisibility());
        // Scanning is checked through the scan callbacks registered on the static scanner.
        assertTrue(shadowOf(MainActivity.g_APP_mBLEScanner).getScanCallbacks().contains(BLEService.scanCallback));
    }

    @Test
    public void bluetoothOnRunsTheForegroundServiceAndScans() {
        setBluetooth(true);
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_request_ble).getVisibility());
        // The started service is only recorded; building and creating it runs its onCreate so its
        // foreground notification can be checked.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BLEService.class.getName(), service.getComponent().getClassName());
        BLEService running = Robolectric.buildService(BLEService.class, service).create().get();
        assertNotNull(shadowOf(running).getLastForegroundNotification());
        assertTrue(shadowOf(MainActivity.g_APP_mBLEScanner).getScanCallbacks().contains(BLEService.scanCallback));
    }

    @Test
    public void locationPanelFollowsPermissionAndSetting() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is switched on but its permission is not granted, which Robolectric denies by
        // default, so the panel still shows.
        shadowOf(locationManager).setLocationEnabled(true);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_request_location).getVisibility());
        activity.findViewById(R.id.btn_request_location_enable).performClick();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand with request code 2 and grant result 0, which is
        // PackageManager.PERMISSION_GRANTED; the permission is granted on the shadow first so a
        // recheck agrees.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(View.GONE, activity.findViewById(R.id.rl_request_location).getVisibility());

        shadowOf(locationManager).setLocationEnabled(false);
        // Pausing and resuming makes the activity recheck the location setting, which is now off,
        // so the panel shows again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_request_location).getVisibility());
    }

    @Test
    public void toastsAndKeyboardWorkFromBackgroundThreads() throws Exception {
        MainActivity activity = start();
        View phone = page(activity).requireView().findViewById(R.id.cet_phone);
        // Focuses the phone field and shows the keyboard first, so hiding it has a visible effect.
        phone.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phone, 0);
        // Calls the static helpers from a non-main thread; the assertions come after join and an
        // idle, so work they posted to the main thread has run by then.
        Thread worker = new Thread(() -> {
            MainActivity.toast_short("short");
            MainActivity.toast_long("long");
            MainActivity.clearFocusAndHideKeyBoard();
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("short"));
        // "long" is the latest toast, so the toasts are shown in call order.
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void systemBarUtilAnswersOnThisHost() {
        MainActivity activity = start();
        assertTrue(SystemBarUtil.getStatusBarHeight(activity) >= 0);
        assertTrue(SystemBarUtil.getNavigationBarHeight(activity) >= 0);
        // mActivity points at the activity that is running.
        assertSame(activity, MainActivity.mActivity);
    }
}

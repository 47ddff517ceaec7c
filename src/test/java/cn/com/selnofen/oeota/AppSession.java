package cn.com.selnofen.oeota;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.ui.tool.WakeUpFragment;
import cn.com.selnofen.oeota.ui.tpms.SortModel;
import cn.com.selnofen.oeota.ui.tpms.TPMSFragment;
import cn.com.selnofen.oeota.utils.httputil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.CompanyServer;
import stubs.UvsTool;

/** The app started as a logged-in user with Bluetooth on, BLEService running and a tool near. */
public class AppSession {
    public static final String TOOL_MAC = "AA:BB:CC:DD:EE:01";
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final ServiceController<BLEService> service;
    public final UvsTool tool;

    public AppSession() throws Exception {
        CompanyServer.ensureStarted();
        BLEService.current_sensor = null;
        BLEService.viewState = Constant.ViewState.OTHER;
        BLEService.characteristicsQueue.clear();
        BLEService.current_characteristics = null;
        MainActivity.mProgramming = false;
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("openid", "o1").commit();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(BLEService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        tool = new UvsTool(TOOL_MAC);
    }

    public void close() {
        controller.pause().stop().destroy();
        service.destroy();
        ShadowLooper.idleMainLooper();
    }

    public Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The BLE page's row of the tool: its connect button. */
    public View connectButton() {
        ListView list = view(R.id.listview_FoundSensors);
        return list.getChildAt(0).findViewById(R.id.rl_connect);
    }

    /** Opens the BLE page and lets the tool advertise at -60 dBm until its row shows. */
    public void findTool() {
        click(R.id.btn_ble);
        tool.advertise(-60);
        waitFor(() -> ((ListView) view(R.id.listview_FoundSensors)).getChildCount() == 1);
    }

    /** Finds the tool and connects it as a user does. */
    public void connectTool() {
        findTool();
        connectButton().performClick();
        waitFor(AppSession::toolReady);
    }

    /** Connected, its services discovered and their indications on. */
    public static boolean toolReady() {
        return BLEService.current_sensor != null && BLEService.current_sensor.isConnected()
                && BLEService.current_sensor.getGatt().getService(Constant.uuid.IAM_service) != null
                && BLEService.characteristicsQueue.isEmpty() && BLEService.current_characteristics == null;
    }

    /**
     * The start's downloads are over: the OE parts, fetched last, are in and no server call is
     * still answering. The app's database helper is shared by all threads, so a page read while a
     * download writes can come back empty; a user is never that quick.
     */
    public static boolean downloaded() {
        try {
            Field executor = httputil.class.getDeclaredField("executor");
            executor.setAccessible(true);
            return !TPMSFragment.data_oe.isEmpty() && ((ThreadPoolExecutor) executor.get(null)).getActiveCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The names a letter-indexed list of the TPMS page shows. */
    public List<String> rows(int listId) {
        List<String> names = new ArrayList<>();
        ListView list = view(listId);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    public void tapRow(int listId, String name) {
        waitFor(() -> rows(listId).contains(name));
        ListView list = view(listId);
        list.getAdapter().getView(rows(listId).indexOf(name), null, list).findViewById(R.id.rl_sersor).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** From the TPMS page: brand, type and year, until the wake-up page shows. */
    public void chooseVehicle(String brand, String type, String year) {
        waitFor(AppSession::downloaded);
        click(R.id.btn_tpms);
        click(R.id.btn_mode_car);
        tapRow(R.id.lv_caritem, brand);
        tapRow(R.id.lv_caritem, type);
        tapRow(R.id.lv_caritem, year);
        waitFor(() -> page() instanceof WakeUpFragment);
    }

    /** From the TPMS page: an OE part number, until the wake-up page shows. */
    public void chooseOEPart(String oe) {
        waitFor(AppSession::downloaded);
        click(R.id.btn_tpms);
        click(R.id.btn_mode_oe);
        ((TextView) view(R.id.et_search)).setText(oe);
        click(R.id.btn_search);
        tapRow(R.id.lv_oeitem, oe);
        waitFor(() -> page() instanceof WakeUpFragment);
    }
}

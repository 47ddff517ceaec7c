/*
 * Drives the BLE page through AppSession, which hosts MainActivity together with a simulated
 * UvsTool that advertises and accepts connections. The tests cover scan rows and their signal
 * updates, connecting and disconnecting as shown by the row label, status images and the stored
 * current_macid, and reading a sensor through a panel revealed by repeated taps. They also cover
 * auto-connect, connection timeout, stop, rescan and pull-to-refresh, and the toasts that refuse a
 * read. waitFor polls until the asynchronous Bluetooth callbacks have updated the views.
 */
package cn.com.selnofen.oeota.ui.ble;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.selnofen.oeota.AppSession;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.services.BLEService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.UvsTool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BLEFragmentTest {
    /**
     * A new session is built for each test and closed in tearDown, so tool and activity state
     * never carry over.
     */
    AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Rows are read with getChildAt, so the assertions rely on the list having laid its rows out.
     */
    ListView list() {
        return session.view(R.id.listview_FoundSensors);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id a drawable was created from, so images are checked against
     * R.drawable constants rather than pixels.
     */
    int image(int id) {
        return shadowOf(((ImageView) session.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanListsTheToolConnectsItAndReadsTheSensorInFront() {
        session.findTool();
        // The first row shows the simulated tool's name, its MAC and its advertised -60 dBm
        // signal.
        View row = list().getChildAt(0);
        assertEquals(UvsTool.NAME, text(row, R.id.tv_name));
        assertEquals(AppSession.TOOL_MAC, text(row, R.id.tv_macid));
        assertEquals("-60 dBm", text(row, R.id.tv_rssi));
        // A fresh advertisement from the same tool updates that row's signal text in place, and
        // the count stays 1 instead of growing.
        session.tool.advertise(-48);
        waitFor(() -> "-48 dBm".equals(text(list().getChildAt(0), R.id.tv_rssi)));
        assertEquals(1, list().getAdapter().getCount());

        session.connectButton().performClick();
        // A connection counts as done only once the row label has switched and AppSession reports
        // the tool ready.
        waitFor(() -> "断开".equals(text(list().getChildAt(0), R.id.tv_connect)) && AppSession.toolReady());
        assertEquals(R.drawable.linegreen, image(R.id.iv_line));
        assertEquals(R.drawable.success, image(R.id.iv_connected));
        assertEquals(R.drawable.uvs_connected, image(R.id.iv_UVS_status));
        // A successful connection stores the tool's MAC under current_macid in the app settings.
        assertEquals(AppSession.TOOL_MAC, MainActivity.g_APP_settings.getString("current_macid", ""));

        UvsTool.Sensor sensor = new UvsTool.Sensor();
        // The four-byte id is expected to show as the hex text "12345678", and voltage 2200 to
        // show as "2200".
        sensor.bhSensId = new byte[]{0x12, 0x34, 0x56, 0x78};
        sensor.voltage = 2200;
        session.tool.sensor = sensor;
        // Four taps on iv_phone reveal the hidden reading panel rl2.
        for (int i = 0; i < 4; i++) {
            session.click(R.id.iv_phone);
        }
        assertEquals(View.VISIBLE, session.view(R.id.rl2).getVisibility());
        session.click(R.id.rl_search);
        waitFor(() -> "12345678".equals(((TextView) session.view(R.id.tv_bid)).getText().toString()));
        // These fields come from what the simulated tool reports for the sensor, not from the two
        // fields set above.
        assertEquals("0107", ((TextView) session.view(R.id.tv_fmw)).getText().toString());
        assertEquals("0042", ((TextView) session.view(R.id.tv_sel)).getText().toString());
        assertEquals("Activated", ((TextView) session.view(R.id.tv_sta)).getText().toString());
        assertEquals("0201", ((TextView) session.view(R.id.tv_app)).getText().toString());
        assertEquals("2200", ((TextView) session.view(R.id.tv_v)).getText().toString());

        // With no sensor in front of the tool, the read fails and a toast asks the user to retry
        // closer.
        session.tool.sensor = null;
        session.click(R.id.rl_search);
        waitFor(() -> "读取失败，请距离传感器10厘米以内再来一次！".equals(ShadowToast.getTextOfLatestToast()));
        // rl_close hides the reading panel and shows rl1 again.
        session.click(R.id.rl_close);
        assertEquals(View.VISIBLE, session.view(R.id.rl1).getVisibility());
    }

    @Test
    public void disconnectStopAndPullToRefresh() throws Exception {
        session.connectTool();
        // connectTool leaves the tool connected, so this first click disconnects it.
        session.connectButton().performClick();
        waitFor(() -> "连接".equals(text(list().getChildAt(0), R.id.tv_connect)));
        // Connecting again closes the earlier link first.
        BluetoothGatt link = BLEService.current_sensor.getGatt();
        session.connectButton().performClick();
        waitFor(AppSession::toolReady);
        assertTrue(((ShadowBluetoothGatt) Shadow.extract(link)).isClosed());
        session.connectButton().performClick();
        waitFor(() -> "连接".equals(text(list().getChildAt(0), R.id.tv_connect)));
        assertEquals(R.drawable.uvs_disconnected, image(R.id.iv_UVS_status));
        assertEquals(R.drawable.linered, image(R.id.iv_line));
        // Disconnecting clears current_macid to an empty string.
        assertEquals("", MainActivity.g_APP_settings.getString("current_macid", ""));

        // After rl_stop, a second tool's advertisement is not listed. After rl_scan, the same
        // advertisement adds a second row.
        session.click(R.id.rl_stop);
        new UvsTool("AA:BB:CC:DD:EE:02").advertise(-70);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list().getAdapter().getCount());
        session.click(R.id.rl_scan);
        new UvsTool("AA:BB:CC:DD:EE:02").advertise(-70);
        waitFor(() -> list().getAdapter().getCount() == 2);
        // A refresh just after a signal update; the update's graying later finds no row.
        session.tool.advertise(-50);
        waitFor(() -> "-50 dBm".equals(text(list().getChildAt(0), R.id.tv_rssi)));

        SwipeRefreshLayout refresh = session.view(R.id.swipeRefreshLayout);
        // The refresh listener is held in the private field mListener, read by reflection so
        // onRefresh can be called as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        ShadowLooper.idleMainLooper();
        // A refresh empties the list.
        assertEquals(0, list().getAdapter().getCount());
        // After 1.1 s the delayed work queued by the earlier signal update runs and must find no
        // row, leaving the list empty.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void autoConnectReconnectsTheRememberedToolWhenSeen() {
        // Remembers the tool's MAC before the page opens, as a previous connection would.
        MainActivity.g_APP_editor.putString("current_macid", AppSession.TOOL_MAC).commit();
        session.click(R.id.btn_ble);
        ((android.widget.Switch) session.view(R.id.sw_ble_connected_auto)).setChecked(true);
        // Turning the switch on persists the "auto connected" flag.
        assertTrue(MainActivity.g_APP_settings.getBoolean("auto connected", false));
        // Seeing the remembered MAC advertise is enough to start a connection with no click.
        session.tool.advertise(-55);
        waitFor(AppSession::toolReady);
        assertEquals(AppSession.TOOL_MAC, BLEService.current_sensor.getMACID());
    }

    @Test
    public void aConnectionThatDoesNotComeTimesOut() {
        // The simulated tool refuses connections, so the connect attempt ends in the timeout toast
        // with no current sensor set.
        session.tool.connectable = false;
        session.findTool();
        session.connectButton().performClick();
        waitFor(() -> "连接超时！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BLEService.current_sensor);
    }

    @Test
    public void readIsRefusedWithoutToolWhenDisconnectedAndWhileBusy() {
        session.click(R.id.btn_ble);
        for (int i = 0; i < 4; i++) {
            session.click(R.id.iv_phone);
        }
        // Without any tool connected, a read is refused with toast_lackoftool.
        session.click(R.id.rl_search);
        assertEquals(MainActivity.mContext.getString(R.string.toast_lackoftool), ShadowToast.getTextOfLatestToast());

        session.click(R.id.rl_close);
        session.connectTool();
        session.click(R.id.iv_phone);
        // mProgramming is a static flag. While it is set, a read is refused as in progress, and it
        // is cleared afterwards so later tests are unaffected.
        MainActivity.mProgramming = true;
        session.click(R.id.rl_search);
        assertEquals(MainActivity.mContext.getString(R.string.toast_inprocess), ShadowToast.getTextOfLatestToast());
        MainActivity.mProgramming = false;

        // Once the tool drops the link, a read is refused with toast_disconnected.
        session.tool.disconnect();
        ShadowLooper.idleMainLooper();
        session.click(R.id.rl_search);
        assertEquals(MainActivity.mContext.getString(R.string.toast_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAToolsRowKeepsThePage() {
        session.findTool();
        // Tapping a tool's row must leave the BLE page in place.
        list().performItemClick(list().getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(session.page() instanceof BLEFragment);
    }

    @Test
    public void aToolSeenAfterLeavingAndReturningIsListed() {
        session.connectTool();
        // Leaving the page and returning through the activity lifecycle must resume scanning, so a
        // new tool still gets listed.
        session.controller.pause().stop();
        session.controller.start().resume();
        ShadowLooper.idleMainLooper();
        new UvsTool("AA:BB:CC:DD:EE:02").advertise(-70);
        waitFor(() -> list().getAdapter().getCount() == 2);
    }
}

/*
 * Robolectric tests of the wake-up page, run through AppSession with a stub tool, after a vehicle
 * or OE part has been chosen. Clicking the wake-up icon makes the stub sensor answer with a raw
 * frame or with its own patchId. The tests check how the reading is decoded and listed, stored in
 * the wake-up table and shown on the tyre labels. They also check how the unit spinners rewrite
 * the list and persist to MainActivity.g_APP_settings, and which toasts refuse a read. read()
 * waits on the static MainActivity.mProgramming flag, which tests also set by hand, so a read must
 * end or the flag be cleared before the next step.
 */
package cn.com.selnofen.oeota.ui.tool;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.selnofen.oeota.AppSession;
import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.services.BLEService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.UvsTool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WakeUpFragmentTest {
    /**
     * ID bytes A1 B2 C3 D4, then 0x5B (91) and 0x4B (75). With the ratio 2.75 and offset −50 that
     * TPMSFragmentTest asserts for this vehicle, they give 91 × 2.75 = 250.25 and 75 − 50 = 25,
     * the values expected below.
     */
    static final byte[] FRAME = {(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, 0x5B, 0x4B, 0x00, 0x00};
    /**
     * The status text of a failed read.
     */
    static final String FAILED = "读取失败，请距离传感器10厘米以内再来一次！";
    AppSession session;

    /**
     * Saved when the test object is built, so tearDown can restore the JVM-wide default one test
     * changes.
     */
    final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        session = new AppSession();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        session.close();
    }

    static UvsTool.Sensor sensor(byte[] raw) {
        UvsTool.Sensor sensor = new UvsTool.Sensor();
        sensor.raw = raw;
        return sensor;
    }

    /**
     * One cell of a sensor-list row, read through a freshly built adapter view.
     */
    String cell(int row, int id) {
        ListView list = session.view(R.id.lv_sensor_info);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    String label(int id) {
        return ((TextView) session.view(id)).getText().toString();
    }

    /**
     * The read runs asynchronously; this waits until the static flag is clear again.
     */
    void read() {
        session.click(R.id.iv_wakeup);
        waitFor(() -> !MainActivity.mProgramming);
    }

    @Test
    public void aReadingIsDecodedWithTheConfigurationShownStoredAndTheNextTyreSelected() {
        // A device whose numbers use a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        session.connectTool();
        session.chooseVehicle("大众", "帕萨特", "2015-2020");
        session.tool.sensor = sensor(FRAME);
        read();
        assertEquals("A1B2C3D4", cell(0, R.id.tv_sensorid));
        // The list shows 250, while the table below keeps 250.25 written with a point despite the
        // comma locale.
        assertEquals("250", cell(0, R.id.tv_pressure));
        assertEquals("25", cell(0, R.id.tv_temperature));
        assertEquals("正常", cell(0, R.id.tv_voltage));
        assertEquals("A1B2C3D4\n250", label(R.id.tv_id_p_fl));
        // After a reading the selection moves on to the front-right tyre.
        assertEquals(R.drawable.tire_selected, shadowOf(((ImageView) session.view(R.id.tire_fr)).getDrawable()).getCreatedFromResId());
        // The last char1 frame carries the command byte at index 1 and the configuration length at
        // index 2.
        byte[] sent = session.tool.char1Frames.get(session.tool.char1Frames.size() - 1);
        assertEquals(Constant.IAM_command.char1_command[4], sent[1]);
        assertEquals(BLEService.RF_config_data.length, sent[2]);
        List<Map<String, String>> stored = DatabaseManager.getAllData(Constant.SQLite.wakeup_DataTableName_5);
        assertEquals("A1B2C3D4", stored.get(0).get("ID"));
        assertEquals("250.25", stored.get(0).get("Pressure"));

        // the same sensor again, on the next tyre, with decimal IDs shown: a duplicate, not stored
        ((Spinner) session.view(R.id.sp_title_ID)).setSelection(1);
        ShadowLooper.idleMainLooper();
        read();
        assertEquals("重复", cell(1, R.id.tv_voltage));
        assertEquals("", label(R.id.tv_id_p_fr));
        assertEquals(1, DatabaseManager.getAllData(Constant.SQLite.wakeup_DataTableName_5).stream()
                .filter(row -> "A1B2C3D4".equals(row.get("ID"))).count());

        // the page shows the stored readings when it opens again
        session.click(R.id.btn_change_page_info);
        session.click(R.id.btn_change_page_wakeup);
        // The decimal setting chosen above is still in force: 0xA1B2C3D4 is 2712847316.
        assertEquals("2712847316", cell(0, R.id.tv_sensorid));
    }

    @Test
    public void aReadingThatComesAsTheSensorsOwnValuesIsListedAndStored() {
        session.connectTool();
        session.chooseVehicle("大众", "帕萨特", "2015-2020");
        session.tool.sensor = new UvsTool.Sensor();
        // No raw frame, only the sensor's own ID bytes, which are listed and stored as 11223344.
        session.tool.sensor.patchId = new byte[]{0x11, 0x22, 0x33, 0x44};
        read();
        assertEquals("11223344", cell(0, R.id.tv_sensorid));
        assertEquals("11223344", DatabaseManager.getAllData(Constant.SQLite.wakeup_DataTableName_5).get(0).get("ID"));
    }

    @Test
    public void aSpecialSelNurIsDecodedBySpecialFieldsAnalysis() {
        session.connectTool();
        session.chooseVehicle("奥迪", "A4L", "2016-2020");
        // Same ID bytes as FRAME, but this vehicle's decoding turns 0x64 and 0x50 into 172 and 25.
        session.tool.sensor = sensor(new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, 0x64, 0x50, 0x00, 0x00});
        read();
        assertEquals("A1B2C3D4", cell(0, R.id.tv_sensorid));
        assertEquals("172", cell(0, R.id.tv_pressure));
        assertEquals("25", cell(0, R.id.tv_temperature));
    }

    @Test
    public void aShortFrameOrTheToolsFailureCodeFailsTheReadAndFreesTheTool() {
        session.connectTool();
        session.chooseVehicle("大众", "帕萨特", "2015-2020");
        // Seven bytes, one short of FRAME's eight, count as a failed read.
        session.tool.sensor = sensor(new byte[]{1, 2, 3, 4, 5, 6, 7});
        read();
        assertEquals(FAILED, cell(0, R.id.tv_status));
        // No sensor fails the same way and leaves the ID cell empty.
        session.tool.sensor = null;
        read();
        assertEquals(FAILED, cell(0, R.id.tv_status));
        assertEquals("", cell(0, R.id.tv_sensorid));
    }

    @Test
    public void unitSpinnersConvertTheShownValuesAndAreRemembered() {
        session.connectTool();
        session.chooseVehicle("大众", "帕萨特", "2015-2020");
        session.tool.sensor = sensor(FRAME);
        read();
        ((Spinner) session.view(R.id.sp_title_p)).setSelection(2);
        ((Spinner) session.view(R.id.sp_title_t)).setSelection(1);
        ((Spinner) session.view(R.id.sp_title_ID)).setSelection(1);
        // Runs the spinner callbacks for pressure option 2, temperature option 1 and decimal IDs.
        ShadowLooper.idleMainLooper();
        assertEquals("36", cell(0, R.id.tv_pressure));
        // 77 = 25 × 9/5 + 32.
        assertEquals("77", cell(0, R.id.tv_temperature));
        assertEquals("2712847316", cell(0, R.id.tv_sensorid));
        // Each choice is saved: p_unit holds the index, t_unit turns false and getNumberSystem
        // reports false for decimal.
        assertEquals(2, MainActivity.g_APP_settings.getInt("p_unit", 0));
        assertTrue(!MainActivity.g_APP_settings.getBoolean("t_unit", true));
        assertTrue(!MainActivity.getNumberSystem());
        ((Spinner) session.view(R.id.sp_title_p)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Pressure option 1 shows the same reading as 2.
        assertEquals("2", cell(0, R.id.tv_pressure));
    }

    @Test
    public void readsAreRefusedWithoutConfigurationToolOrConnectionAndWhileRunning() {
        session.chooseVehicle("大众", "帕萨特", "2015-2020");
        session.click(R.id.iv_wakeup);
        // With no tool connected the read is refused.
        assertEquals(MainActivity.mContext.getString(R.string.toast_lackoftool), ShadowToast.getTextOfLatestToast());

        session.connectTool();
        session.click(R.id.btn_tpms);
        // With answering off, the first read stays running and the second click gets the
        // in-process toast. The test then clears the static flag itself so later steps are not
        // refused for that reason.
        session.tool.answering = false;
        session.click(R.id.iv_wakeup);
        session.click(R.id.iv_wakeup);
        assertEquals(MainActivity.mContext.getString(R.string.toast_inprocess), ShadowToast.getTextOfLatestToast());
        MainActivity.mProgramming = false;

        session.tool.disconnect();
        ShadowLooper.idleMainLooper();
        session.click(R.id.iv_wakeup);
        assertEquals(MainActivity.mContext.getString(R.string.toast_disconnected), ShadowToast.getTextOfLatestToast());

        BLEService.RF_config_data = null; // as before any configuration was fetched
        session.click(R.id.iv_wakeup);
        assertEquals(MainActivity.mContext.getString(R.string.toast_lackofconfigfile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOEPartGetsTwentySlotsAndTheWheelPicture() {
        session.chooseOEPart("1490701");
        ListView list = session.view(R.id.lv_sensor_info);
        // An OE part fills the list with 20 slots and shows the wheel picture.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(R.drawable.sensorwheel, shadowOf(((ImageView) session.view(R.id.wakeup_car)).getDrawable()).getCreatedFromResId());
        assertEquals("1490701", label(R.id.tv_pageinfo_oe));
    }

    @Test
    public void infoPageShowsTheChoiceAndSwitchesPagesButNotToWakeUpWhileProgramming() {
        session.chooseVehicle("大众", "帕萨特", "2015-2020");
        session.click(R.id.btn_change_page_info);
        assertTrue(session.page() instanceof InfoFragment);
        assertEquals("大众\n帕萨特", label(R.id.tv_selectedinfo));
        assertEquals("2015-2020", label(R.id.tv_selectedinfo1));
        // Setting the static flag by hand stands for a run in progress.
        MainActivity.mProgramming = true;
        session.click(R.id.btn_change_page_wakeup);
        assertEquals(MainActivity.mContext.getString(R.string.toast_programming), ShadowToast.getTextOfLatestToast());
        assertTrue(session.page() instanceof InfoFragment);
        MainActivity.mProgramming = false;
        // With the flag clear, the programming page opens from the info page.
        session.click(R.id.btn_change_page_program);
        assertTrue(session.page() instanceof ProgrammingFragment);
        session.click(R.id.btn_change_page_info);
        session.click(R.id.btn_change_page_wakeup);
        assertTrue(session.page() instanceof WakeUpFragment);
    }
}

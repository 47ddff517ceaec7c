/*
 * Robolectric tests drive the programming page through AppSession against a stub tool whose sensor
 * answers a wake-up read with WakeUpFragmentTest.FRAME. Each test opens the page and starts
 * programming in one of three ways: copying the ID read earlier, typing one into a dialog, or
 * letting the page generate one. It then confirms the dialog and waits for the static
 * MainActivity.mProgramming flag to clear. After that it checks the ID and program bytes the stub
 * received, the row status and the tyre pictures. Statics such as ProgrammingFragment.selectindex
 * and the stub's result fields carry state between steps, so the order of clicks, looper idling
 * and waits matters.
 */
package cn.com.selnofen.oeota.ui.tool;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.selnofen.oeota.AppSession;
import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.UvsTool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProgrammingFragmentTest {
    /**
     * Created fresh in setUp and closed in tearDown; its stub tool keeps the program bytes and
     * char1 frames the app sent.
     */
    AppSession session;
    /**
     * The stub sensor; its patchId shows which ID programming wrote.
     */
    UvsTool.Sensor sensor;

    @Before
    public void setUp() throws Exception {
        session = new AppSession();
        sensor = new UvsTool.Sensor();
        sensor.raw = WakeUpFragmentTest.FRAME;
        session.tool.sensor = sensor;
        session.connectTool();
        session.chooseVehicle("大众", "帕萨特", "2015-2020");
        // selectindex is static and outlives a test, so it is reset here to keep an earlier test's
        // choice from leaking in.
        ProgrammingFragment.selectindex = -1;
    }

    @After
    public void tearDown() {
        session.close();
    }

    void openProgramming() {
        session.click(R.id.btn_change_page_program);
        assertTrue(session.page() instanceof ProgrammingFragment);
    }

    /**
     * Depth-first search that checks the root before its children and returns the first view of
     * the given type, or null if none. The dialog checks use it to reach the only EditText and the
     * first RadioButton without layout ids.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Casts Robolectric's latest dialog, so it throws ClassCastException if that dialog is not an
     * androidx AlertDialog.
     */
    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, so the next assertion
     * sees its effects.
     */
    static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds the row view afresh from the adapter (no recycled view), so the text reflects the
     * adapter's data.
     */
    String status(int row) {
        ListView list = session.view(R.id.lv_OTA);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_status)).getText().toString();
    }

    /** The data lines of the program file the server holds, as the bytes the tool should get. */
    static byte[] programBytes() throws Exception {
        String[] lines = Files.readString(Paths.get("stubs/server/programs/0x0010.hex")).split("\r\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Starts at index 1, so the file's first line is skipped.
        for (int i = 1; i < lines.length; i++) {
            // Keeps only 0-9 and A-F, so separators and lower-case letters drop out. A line left
            // with an odd digit count makes substring throw StringIndexOutOfBoundsException.
            String hex = lines[i].replaceAll("[^0-9A-F]", "");
            for (int j = 0; j < hex.length(); j += 2) {
                bytes.write(Integer.parseInt(hex.substring(j, j + 2), 16));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Shared success checks: the sensor holds the expected ID, the tool got exactly the file's
     * data bytes, row 0 shows the success status, and the selection has moved on to the
     * front-right tyre.
     */
    void programmed(byte[] id) throws Exception {
        waitFor(() -> !MainActivity.mProgramming);
        assertArrayEquals(id, sensor.patchId);
        assertArrayEquals(programBytes(), session.tool.program.toByteArray());
        assertEquals("编程成功", status(0));
        assertEquals(R.drawable.tire_selected, shadowOf(((ImageView) session.view(R.id.tire_fr)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyOldIdProgramsTheIdReadOnTheWakeUpPage() throws Exception {
        // A wake-up read first, so there is an ID, A1B2C3D4 from FRAME, to copy.
        session.click(R.id.iv_wakeup);
        waitFor(() -> !MainActivity.mProgramming);
        openProgramming();
        session.click(R.id.rl_copy_old_sensor);
        // Advancing the clock 150 ms lets delayed work from the click run, so the confirmation
        // dialog exists before confirm().
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        confirm();
        programmed(new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4});
        // The front-left label shows only the ID, without the pressure line the wake-up page adds.
        assertEquals("A1B2C3D4", ((TextView) session.view(R.id.tv_id_p_fl)).getText().toString());
    }

    @Test
    public void copyOldIdWithoutAReadingLeadsToTheWakeUpPage() {
        openProgramming();
        session.click(R.id.rl_copy_old_sensor);
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        confirm();
        assertTrue(session.page() instanceof WakeUpFragment);
    }

    @Test
    public void enteredHexAndDecimalIdsReachTheToolAsTheirBytes() throws Exception {
        openProgramming();
        session.click(R.id.rl_create_sensorid);
        // In hex the six lower-case digits 1a2b3c are accepted and padded on the left to four
        // bytes: 00 1A 2B 3C.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("1a2b3c");
        confirm();
        programmed(new byte[]{0x00, 0x1A, 0x2B, 0x3C});

        // Points the static selection back at row 0, so the second run lands on the row status(0)
        // reads and again moves on to front-right.
        ProgrammingFragment.selectindex = 0;
        session.click(R.id.rl_create_sensorid);
        View root = dialog().getWindow().getDecorView();
        ((ViewGroup) find(root, RadioButton.class).getParent()).getChildAt(1).performClick();
        // Child 1 of the radio group, clicked just above, is decimal; 4294967295 = 2^32 − 1, the
        // largest value four bytes hold.
        find(root, EditText.class).setText("4294967295");
        // Switching the number system carries the typed ID over.
        ((ViewGroup) find(root, RadioButton.class).getParent()).getChildAt(0).performClick();
        assertEquals("FFFFFFFF", find(root, EditText.class).getText().toString());
        ((ViewGroup) find(root, RadioButton.class).getParent()).getChildAt(1).performClick();
        confirm();
        programmed(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }

    @Test
    public void badEnteredIdsAreRefusedAndNothingIsSent() {
        openProgramming();
        // Frame count before any entry, to prove at the end that neither refused entry sent
        // anything.
        int frames = session.tool.char1Frames.size();
        session.click(R.id.rl_create_sensorid);
        // G is no hex digit, so the entry is refused with the format-error toast.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("12345G");
        confirm();
        assertEquals("输入格式错误", ShadowToast.getTextOfLatestToast());
        session.click(R.id.rl_create_sensorid);
        View root = dialog().getWindow().getDecorView();
        find(root, EditText.class).setText("12345G");
        ((ViewGroup) find(root, RadioButton.class).getParent()).getChildAt(1).performClick();
        // Switching to decimal with an invalid hex entry clears the box instead of converting it.
        assertEquals("", find(root, EditText.class).getText().toString());
        // 4294967296 is 2^32, one more than four bytes hold, so decimal refuses it too.
        find(root, EditText.class).setText("4294967296");
        confirm();
        assertEquals("输入格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(frames, session.tool.char1Frames.size());
    }

    @Test
    public void automaticIdsAreShownInTheNumberSystemAndProgrammed() throws Exception {
        openProgramming();
        session.click(R.id.rl_create_sensorid_automatic);
        ListView list = session.view(R.id.lv_OTA);
        String shown = shownId(list);
        // Automatic mode fills row 0 at once; in hex the ID is exactly eight upper-case hex
        // digits.
        assertTrue(shown.matches("[0-9A-F]{8}"));
        confirm();
        programmed(hex(shown));

        Spinner numbers = session.view(R.id.sp_title1);
        // Selection 1 is decimal, as the digit pattern checked below shows.
        numbers.setSelection(1);
        ShadowLooper.idleMainLooper();
        ProgrammingFragment.selectindex = 0;
        session.click(R.id.rl_create_sensorid_automatic);
        String decimal = shownId(list);
        assertTrue(decimal.matches("\\d{1,10}"));
        confirm();
        // %08X pads back to eight digits, e.g. 26 becomes 0000001A, so hex() always gets eight
        // characters.
        String hexId = String.format("%08X", Long.parseLong(decimal));
        programmed(hex(hexId));
        // Toggling the spinner re-renders the same ID in each system without changing it.
        numbers.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(hexId, shownId(list));
        numbers.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(decimal, shownId(list));
    }

    static String shownId(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_sensorid)).getText().toString();
    }

    /**
     * Reads the first eight characters as four byte pairs in order; a shorter string or a non-hex
     * pair throws.
     */
    static byte[] hex(String id) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void aTransferCutShortIsSentWholeTheNextTime() throws Exception {
        openProgramming();
        // The stub's chunk answer is set to 5, and the run then ends with the transfer-failure
        // status.
        session.tool.chunkResult = 5;
        session.click(R.id.rl_create_sensorid_automatic);
        confirm();
        waitFor(() -> !MainActivity.mProgramming);
        assertEquals("传输失败", status(0));
        // With the byte at index 3 of command21 as the chunk answer, the retry must deliver the
        // whole program, since programmed() compares it with the full file.
        session.tool.chunkResult = Constant.char3_data.command21[3];
        session.click(R.id.rl_create_sensorid_automatic);
        String shown = shownId(session.view(R.id.lv_OTA));
        confirm();
        programmed(hex(shown));
    }

    @Test
    public void failuresMarkTheTyreAndRefusalsHoldWhileProgramming() {
        openProgramming();
        session.tool.programResult = 5;
        session.tool.answering = true;
        session.click(R.id.rl_create_sensorid_automatic);
        confirm();
        // With programResult 5 the run will fail, but right after confirming it is still in
        // progress.
        assertTrue(MainActivity.mProgramming);
        session.click(R.id.rl_create_sensorid);
        // While programming, another start is refused with the in-process toast, and leaving for
        // the wake-up page with the programming toast.
        assertEquals(MainActivity.mContext.getString(R.string.toast_inprocess), ShadowToast.getTextOfLatestToast());
        session.click(R.id.btn_change_page_wakeup);
        assertEquals(MainActivity.mContext.getString(R.string.toast_programming), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !MainActivity.mProgramming);
        assertEquals("传输失败", status(0));
        // The failed front-left tyre gets the warning picture.
        assertEquals(R.drawable.tire_warning, shadowOf(((ImageView) session.view(R.id.tire_fl)).getDrawable()).getCreatedFromResId());

        // Without a sensor the run ends with the read-failure status.
        session.tool.sensor = null;
        session.click(R.id.rl_create_sensorid_automatic);
        confirm();
        waitFor(() -> !MainActivity.mProgramming);
        assertEquals("读取失败", status(0));

        session.tool.disconnect();
        // The looper delivers the disconnect before the next click, which then only gets the
        // disconnected toast.
        ShadowLooper.idleMainLooper();
        session.click(R.id.rl_create_sensorid_automatic);
        confirm();
        assertEquals(MainActivity.mContext.getString(R.string.toast_disconnected), ShadowToast.getTextOfLatestToast());
    }
}

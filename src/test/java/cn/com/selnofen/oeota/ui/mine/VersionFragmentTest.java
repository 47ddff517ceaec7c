/*
 * Tests the version page and the firmware update it sends to the simulated tool. Opening the page
 * downloads the firmware file from the CompanyServer stub into MainActivity.ota_file and the
 * static VersionFragment.otafile. Tapping iv_uvsota then writes that file to the connected tool
 * while mProgramming is set and a progress dialog is shown. The tests compare the bytes the tool
 * received with the served file plus padding. They also cover the toasts that refuse an update, a
 * timeout when the tool stops answering, and the auto-upgrade switch.
 */
package cn.com.selnofen.oeota.ui.mine;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubs.CompanyServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VersionFragmentTest {
    AppSession session;
    byte[] firmware;

    @Before
    public void setUp() throws Exception {
        session = new AppSession();
        // Reads the file the stub server serves, from a path relative to the working directory, as
        // the expected firmware.
        firmware = Files.readAllBytes(Paths.get("stubs/server/uvs_ota.gbl"));
        // otafile is static, so it is cleared here. Otherwise a download from an earlier test
        // would satisfy the waits below.
        VersionFragment.otafile = null;
    }

    @After
    public void tearDown() {
        session.close();
    }

    void openVersionPage() {
        session.click(R.id.btn_mine);
        session.click(R.id.btn_version);
        // The page is ready once the download-complete toast has appeared.
        waitFor(() -> "文件下载完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    int image(int id) {
        return shadowOf(((ImageView) session.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFirmwareIsDownloadedThenSentToTheToolByBg22Ota() {
        openVersionPage();
        // The download lands at MainActivity.file_name inside MainActivity.OTAfile.
        assertEquals(new File(MainActivity.OTAfile, MainActivity.file_name), MainActivity.ota_file);
        assertArrayEquals(firmware, VersionFragment.otafile);

        session.connectTool();
        session.click(R.id.btn_mine);
        session.click(R.id.btn_version);
        waitFor(() -> VersionFragment.otafile != null);
        session.click(R.id.iv_uvsota);
        // Tapping starts the update at once, and the programming flag is set before the click
        // returns.
        assertTrue(MainActivity.mProgramming);
        waitFor(() -> session.tool.firmwareDone && !MainActivity.mProgramming);
        // The served file's length is 2 past a multiple of 4, so the last chunk gets two 0xFF.
        byte[] padded = Arrays.copyOf(firmware, (firmware.length + 3) / 4 * 4);
        // For a 10-byte file, (10 + 3) / 4 * 4 gives 12, and indexes 10 and 11 are filled with
        // 0xFF.
        Arrays.fill(padded, firmware.length, padded.length, (byte) 0xFF);
        assertArrayEquals(padded, session.tool.firmware.toByteArray());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog's bar ends at 100 and the dialog is dismissed, while the tool stays connected
        // after the update.
        assertEquals(100, findBar(progress.getWindow().getDecorView()).getProgress());
        assertTrue(!progress.isShowing());
        assertEquals("OTA结束", ShadowToast.getTextOfLatestToast());
        assertTrue(BLEService.current_sensor.isConnected());
    }

    /**
     * Depth-first search of the view tree that returns the first ProgressBar found, or null if
     * there is none.
     */
    static ProgressBar findBar(android.view.View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ProgressBar bar = findBar(((android.view.ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Test
    public void updatesAreRefusedWithoutFileToolOrConnectionAndWhileRunning() throws Exception {
        // With the server stopped, the page gets no file, and the update is refused for lack of
        // one.
        CompanyServer.stopRunning();
        session.click(R.id.btn_mine);
        session.click(R.id.btn_version);
        session.click(R.id.iv_uvsota);
        assertEquals(MainActivity.mContext.getString(R.string.toast_lackofotafile), ShadowToast.getTextOfLatestToast());
        // After a restart, going back and reopening the page downloads the file. With no tool
        // connected, the refusal is toast_lackoftool.
        CompanyServer.ensureStarted();
        session.click(R.id.btn_back);
        session.click(R.id.btn_version);
        waitFor(() -> VersionFragment.otafile != null);
        session.click(R.id.iv_uvsota);
        assertEquals(MainActivity.mContext.getString(R.string.toast_lackoftool), ShadowToast.getTextOfLatestToast());

        session.connectTool();
        session.click(R.id.btn_mine);
        session.click(R.id.btn_version);
        waitFor(() -> VersionFragment.otafile != null);
        // While programming is flagged, a new update is refused with toast_ota. The static flag is
        // then cleared so later tests are unaffected.
        MainActivity.mProgramming = true;
        session.click(R.id.iv_uvsota);
        assertEquals(MainActivity.mContext.getString(R.string.toast_ota), ShadowToast.getTextOfLatestToast());
        MainActivity.mProgramming = false;
        // Once the tool drops the link, the update is refused with toast_disconnected.
        session.tool.disconnect();
        ShadowLooper.idleMainLooper();
        session.click(R.id.iv_uvsota);
        assertEquals(MainActivity.mContext.getString(R.string.toast_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aToolThatStopsAnsweringTimesOut() {
        session.connectTool();
        openVersionPage();
        // The tool stops replying mid-update, so the update must end with the timeout toast.
        session.tool.answering = false;
        session.click(R.id.iv_uvsota);
        waitFor(() -> "OTA超时！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void autoUpgradeIsSavedAndAppOtaIsHighlighted() {
        openVersionPage();
        ((Switch) session.view(R.id.sw_upgrade_auto)).setChecked(true);
        assertTrue(MainActivity.g_APP_settings.getBoolean("auto_upgrade", false));
        session.click(R.id.iv_appota);
        // Tapping iv_appota gives it the blue button image and turns iv_uvsota grey.
        assertEquals(R.drawable.gradualbluebutton, image(R.id.iv_appota));
        assertEquals(R.drawable.gradualgreybutton, image(R.id.iv_uvsota));
    }
}

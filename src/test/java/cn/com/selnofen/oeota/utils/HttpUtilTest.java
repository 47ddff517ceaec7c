/*
 * Runs the utils.httputil calls against the local CompanyServer and checks what reaches their
 * callbacks: the row text the callers parse, the server's messages as failures, the tool firmware
 * bytes, and the access token kept in the "settings" preferences. The server is static for the
 * process and keeps its tokens and codes between tests, so each test uses its own phone numbers.
 */
package cn.com.selnofen.oeota.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.selnofen.oeota.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubs.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        MainActivity.mContext = RuntimeEnvironment.getApplication();
        settings = MainActivity.mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        CompanyServer.ensureStarted();
    }

    @After
    public void tearDown() throws Exception {
        // Starts a new server if a test stopped it; the new one begins with no tokens, codes or
        // openids.
        CompanyServer.ensureStarted();
    }

    /** "ok:" + body or "fail:" + message, as the callback was called. */
    static String answer(Consumer<httputil.httpCallback> call) throws Exception {
        // The future keeps whichever callback arrives first; a later complete call leaves it
        // unchanged.
        CompletableFuture<String> result = new CompletableFuture<>();
        call.accept(new httputil.httpCallback() {
            @Override
            public void onSuccess(String succMsg) {
                result.complete("ok:" + succMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                result.complete("fail:" + errorMsg);
            }
        });
        // A callback that never comes fails the test with a TimeoutException after 10 seconds.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void vehicleListsComeInTheFormTheTpmsPageParses() throws Exception {
        String cars = answer(cb -> httputil.iam_get_vehicle_mode("CN", cb));
        // Drops the "ok:" prefix and every opening bracket, then splits on "]," to keep the first
        // row.
        String first = cars.substring(3).replaceAll("\\[", "").split("\\],")[0];
        String[] fields = first.split(",");
        assertEquals("大众", httputil.decodeUnicode(fields[0].replaceAll("\"", "")));
        // This fourth field is the same key that leads each OE part row.
        assertEquals("0x0010", fields[3].replaceAll("\"", ""));
        String parts = answer(cb -> httputil.iam_get_vehicle_oepart("CN", cb));
        assertEquals("\"0x0010\",\"3AA907275F\"", parts.substring(3).replaceAll("\\[", "").split("\\],")[0]);
        // The server's 404 message arrives through onFailure.
        assertEquals("fail:无此地区数据", answer(cb -> httputil.iam_get_vehicle_mode("XX", cb)));
    }

    @Test
    public void senseConfigureAnswersTheFieldsOrTheUnknownKeyError() throws Exception {
        String[] re = answer(cb -> httputil.iam_get_sense_configure("0x0010", cb)).substring(3)
                .replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "").split(",");
        // Each comma field of the configure line becomes one quoted string, 25 in all; index 0 is
        // the key itself.
        assertEquals(25, re.length);
        assertEquals("A1B2C3D40011", re[1]);
        assertEquals("Enable", re[22]);
        assertEquals("fail:无此传感器配置", answer(cb -> httputil.iam_get_sense_configure("0x9999", cb)));
    }

    @Test
    public void programFileAndFirmwareDownload() throws Exception {
        String program = answer(cb -> httputil.iam_ota_download("0x15", "0x0010", cb));
        // The server returns the program only when its text starts with "HW=" plus the given
        // hardware and a space; this one holds 13 CRLF lines.
        assertEquals(13, program.split("\r\n").length);
        assertEquals("fail:硬件不匹配", answer(cb -> httputil.iam_ota_download("0x16", "0x0010", cb)));

        CompletableFuture<byte[]> firmware = new CompletableFuture<>();
        httputil.iam_bleota_download(new httputil.httpFileCallback() {
            @Override
            public void onSuccess(InputStream succMsg) {
                try {
                    firmware.complete(succMsg.readAllBytes());
                } catch (Exception e) {
                    firmware.completeExceptionally(e);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                firmware.completeExceptionally(new AssertionError(errorMsg));
            }
        });
        // The path is relative to the working directory, as in the server, so the test must run
        // from the directory that holds stubs/.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/uvs_ota.gbl")), firmware.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void phoneCallsFetchAndKeepTheAccessToken() throws Exception {
        assertEquals("ok:ok", answer(cb -> httputil.iam_send_verify("13500000003", "1234", settings, cb)));
        // iam_send_verify stores the token it fetched under access_token.
        String token = settings.getString("access_token", "");
        assertNotEquals("", token);
        String openid = answer(cb -> httputil.iam_register("13500000003", settings, cb));
        // The server prefixes each openid with "o" and derives it from the phone, so a second
        // register gives the same one.
        assertTrue(openid.startsWith("ok:o"));
        assertEquals(token, settings.getString("access_token", ""));
        assertEquals(openid, answer(cb -> httputil.iam_register("13500000003", settings, cb)));
        // A phone that never had a code sent gets the server's 400 message as a failure.
        assertEquals("fail:该手机号未获取验证码", answer(cb -> httputil.iam_register("13500000004", settings, cb)));
    }

    @Test
    public void serverDownReachesEveryCallerAsFailure() throws Exception {
        // Stops the shared server; tearDown starts another before the next test.
        CompanyServer.stopRunning();
        assertTrue(answer(cb -> httputil.iam_get_vehicle_mode("CN", cb)).startsWith("fail:"));
        assertTrue(answer(cb -> httputil.iam_send_verify("13500000005", "1234", settings, cb)).startsWith("fail:"));
        CompletableFuture<String> firmware = new CompletableFuture<>();
        httputil.iam_bleota_download(new httputil.httpFileCallback() {
            @Override
            public void onSuccess(InputStream succMsg) {
                firmware.complete("ok");
            }

            @Override
            public void onFailure(String errorMsg) {
                firmware.complete("fail");
            }
        });
        assertEquals("fail", firmware.get(10, TimeUnit.SECONDS));
    }
}

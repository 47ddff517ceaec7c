/*
 * Checks HTTPCaller.get against a throwaway HttpServer: the JSON body is parsed into a
 * WeiXinToken, the given headers are sent, and the callback runs on the main looper. A missing
 * path and a stopped server both end in a callback with null.
 */
package cn.com.selnofen.oeota.wx.net;

import static cn.com.selnofen.oeota.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import cn.com.selnofen.oeota.bean.WeiXinToken;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HTTPCallerTest {
    @Test
    public void getParsesTheJsonOnTheMainThreadOrAnswersNull() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> header = new AtomicReference<>();
        server.createContext("/token", exchange -> {
            // Records the X-Test header the request carried, so the test can check that headers
            // are passed on.
            header.set(exchange.getRequestHeaders().getFirst("X-Test"));
            byte[] body = "{\"access_token\":\"AT\",\"expires_in\":7200,\"refresh_token\":\"RT\",\"openid\":\"OID\",\"errcode\":0}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            AtomicReference<WeiXinToken> token = new AtomicReference<>();
            AtomicReference<Boolean> onMain = new AtomicReference<>();
            HTTPCaller.getInstance().get(WeiXinToken.class, base + "/token", Map.of("X-Test", "yes"), obj -> {
                // Checked inside the callback, the only place the calling thread is known.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                token.set(obj);
            });
            waitFor(() -> token.get() != null);
            assertEquals("AT", token.get().getAccess_token());
            // The numeric expires_in comes back from the getter as the string "7200".
            assertEquals("7200", token.get().getExpires_in());
            assertEquals("OID", token.get().getOpenid());
            assertEquals("yes", header.get());
            assertEquals(true, onMain.get());

            AtomicReference<Object[]> missing = new AtomicReference<>();
            // No context matches /none, so the server answers 404; wrapping the result in an array
            // tells a null answer apart from no answer yet.
            HTTPCaller.getInstance().get(WeiXinToken.class, base + "/none", null, obj -> missing.set(new Object[]{obj}));
            waitFor(() -> missing.get() != null);
            assertNull(missing.get()[0]);
        } finally {
            server.stop(0);
        }
        // After stop the port refuses connections, and that failure again reaches the callback as
        // null.
        AtomicReference<Object[]> unreachable = new AtomicReference<>();
        HTTPCaller.getInstance().get(WeiXinToken.class, base + "/token", null, obj -> unreachable.set(new Object[]{obj}));
        waitFor(() -> unreachable.get() != null);
        assertNull(unreachable.get()[0]);
    }
}

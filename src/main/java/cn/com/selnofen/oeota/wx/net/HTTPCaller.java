/*
 * Runs GET requests on a pooled background thread and decodes a 200 response's UTF-8 body with
 * Gson into the requested class. Any other status, or any exception, leaves the result null.
 * Either way, exactly one call to the callback is posted to the main looper through the shared
 * handler. All callers share one eagerly created instance.
 */
package cn.com.selnofen.oeota.wx.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP GET on a background thread; the JSON body is parsed into the asked class by Gson and
 * handed to the callback on the main thread, or null on any failure.
 */
public class HTTPCaller {
    private static final String TAG = "HTTPCaller";
    /**
     * Created when the class loads; getInstance hands out this same object every time.
     */
    private static final HTTPCaller instance = new HTTPCaller();
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * wait for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread called get.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static HTTPCaller getInstance() {
        return instance;
    }

    public <T> void get(Class<T> clazz, String url, Map<String, String> headers, RequestDataCallback<T> callback) {
        executor.execute(() -> {
            // Stays null unless a 200 response is read and parsed.
            T result = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                // Both the connect and read timeouts are 10 s; a server that stalls longer ends in
                // the catch with a null result.
                connection.setReadTimeout(10000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // getResponseCode sends the request. Any status other than 200 skips reading and
                // leaves the result null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        in.transferTo(body);
                        // The whole body is buffered and decoded as UTF-8 before parsing. Gson
                        // returns null for an empty body, so the callback then receives null as
                        // well.
                        result = gson.fromJson(body.toString(StandardCharsets.UTF_8.name()), clazz);
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                // The failure is only logged; the caller learns of it solely through the null
                // answer.
                Log.e(TAG, "get " + url + ": " + e.getMessage());
            }
            // The lambda below needs an effectively final variable, and result is reassigned
            // above.
            T answer = result;
            // Posted exactly once per request, on success and on failure alike.
            mainHandler.post(() -> callback.dataCallback(answer));
        });
    }
}

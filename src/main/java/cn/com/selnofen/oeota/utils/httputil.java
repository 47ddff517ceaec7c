package cn.com.selnofen.oeota.utils;

import android.content.SharedPreferences;
import android.util.Log;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client of the company server (its address is R.string.server_url). Each call runs on a
 * background thread and answers there: onSuccess with the body, or onFailure with the server's
 * error text or the network error.
 */
public class httputil {
    static final String TAG = "TAG httputil";
    static final long TOKEN_LIFETIME = 2 * 3600 * 1000L;
    static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface httpCallback {
        void onSuccess(String succMsg);

        void onFailure(String errorMsg);
    }

    public interface httpFileCallback {
        void onSuccess(InputStream succMsg);

        void onFailure(String errorMsg);
    }

    /** Sends the code that the app drew to the phone, by the server. */
    public static void iam_send_verify(String phone, String code, SharedPreferences settings, httpCallback callback) {
        call(callback, "sms", settings, "phone", phone, "code", code);
    }

    /** Registers the phone; onSuccess gets its openid. */
    public static void iam_register(String phone, SharedPreferences settings, httpCallback callback) {
        call(callback, "register", settings, "phone", phone);
    }

    public static void iam_get_vehicle_mode(String area, httpCallback callback) {
        call(callback, "vehicle_mode", null, "area", area);
    }

    public static void iam_get_vehicle_oepart(String area, httpCallback callback) {
        call(callback, "vehicle_oepart", null, "area", area);
    }

    public static void iam_get_sense_configure(String sel_nur, httpCallback callback) {
        call(callback, "sense_configure", null, "sel_nur", sel_nur);
    }

    /** The program file of a sensor hardware id and sel_nur, as its text lines. */
    public static void iam_ota_download(String hardware_id, String sel_nur, httpCallback callback) {
        call(callback, "ota_download", null, "hw", hardware_id, "sel_nur", sel_nur);
    }

    /** The tool's firmware (.gbl). */
    public static void iam_bleota_download(httpFileCallback callback) {
        executor.execute(() -> {
            try {
                callback.onSuccess(new ByteArrayInputStream(get("bleota_download", null)));
            } catch (Exception e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /** Replaces each \\uXXXX escape by its character. */
    public static String decodeUnicode(String text) {
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf((char) Integer.parseInt(matcher.group(1), 16)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /** GET on a background thread; the body or the error reaches the callback there. */
    static void call(httpCallback callback, String path, SharedPreferences settings, String... params) {
        executor.execute(() -> {
            try {
                callback.onSuccess(text(get(path, settings, params)));
            } catch (Exception e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /** The server's access token, kept in the settings with the time it was issued. */
    static String token(SharedPreferences settings) throws Exception {
        String token = settings.getString("access_token", "");
        if (token.isEmpty() || System.currentTimeMillis() - settings.getLong("access_time", 0) > TOKEN_LIFETIME) {
            token = text(get("token", null));
            settings.edit().putString("access_token", token).putLong("access_time", System.currentTimeMillis()).commit();
        }
        return token;
    }

    /** GET server_url + path with the given name, value pairs (and the token when settings are given). */
    static byte[] get(String path, SharedPreferences settings, String... params) throws Exception {
        StringBuilder url = new StringBuilder(MainActivity.mContext.getString(R.string.server_url)).append(path).append('?');
        if (settings != null) {
            url.append("token=").append(URLEncoder.encode(token(settings), "UTF-8")).append('&');
        }
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, path + ": " + code);
                throw new Exception(body.size() > 0 ? text(body.toByteArray()) : "HTTP " + code);
            }
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}

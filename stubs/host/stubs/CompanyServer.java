// Stand-in for the company server that utils.httputil talks to, which can't be had here: a plain
// HTTP server on this machine (R.string.server_url points at it). It does the server's work on the
// data files beside it in stubs/server/ and on what it is sent: it hands out access tokens,
// records the verification code sent to a phone (it sends no SMS), registers phones with a stable
// openid, and serves the vehicle list, OE parts, sensor configurations, program files, the tool
// firmware and the information pages. An unknown key gets HTTP 404 with a message for the caller.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompanyServer {
    public static final int PORT = 18080;
    static final Path DATA = Paths.get("stubs", "server");
    static CompanyServer running;

    final HttpServer server;
    final Set<String> tokens = new HashSet<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> openids = new HashMap<>();
    final List<String[]> cars = new ArrayList<>();
    final Map<String, String> configures = new LinkedHashMap<>();

    /** The server of this process, started on first use. */
    public static synchronized CompanyServer ensureStarted() throws IOException {
        if (running == null) {
            running = new CompanyServer();
        }
        return running;
    }

    /** Stops the server of this process, as when the company server is down. */
    public static synchronized void stopRunning() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    CompanyServer() throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("cars.tsv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                cars.add(line.split("\t"));
            }
        }
        for (String line : Files.readAllLines(DATA.resolve("configure.csv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                configures.put(line.split(",")[0], line);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The last code sent to this phone, or null: what the phone's owner reads in the SMS. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Adds or replaces the configuration line of a sel_nur (the format of configure.csv). */
    public synchronized void putConfigure(String line) {
        configures.put(line.split(",")[0], line);
    }

    /** Serves only these vehicle rows (the format of cars.tsv) until the server is started again. */
    public synchronized void useCars(String... rows) {
        cars.clear();
        for (String row : rows) {
            cars.add(row.split("\t"));
        }
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        try {
            if (path.startsWith("page/")) {
                Path page = DATA.resolve("pages").resolve(path.substring(5).replaceAll("[^a-z]", "") + ".html");
                if (!Files.exists(page)) {
                    reply(exchange, 404, "无此页面");
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                reply(exchange, 200, Files.readAllBytes(page));
                return;
            }
            switch (path) {
                case "token":
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    reply(exchange, 200, token);
                    return;
                case "sms":
                    if (!tokens.contains(query.get("token"))) {
                        reply(exchange, 401, "令牌无效");
                    } else if (query.get("phone") == null || query.get("code") == null) {
                        reply(exchange, 400, "参数错误");
                    } else {
                        codes.put(query.get("phone"), query.get("code"));
                        reply(exchange, 200, "ok");
                    }
                    return;
                case "register":
                    if (!tokens.contains(query.get("token"))) {
                        reply(exchange, 401, "令牌无效");
                    } else if (query.get("phone") == null || !codes.containsKey(query.get("phone"))) {
                        reply(exchange, 400, "该手机号未获取验证码");
                    } else {
                        String phone = query.get("phone");
                        openids.computeIfAbsent(phone, p -> "o" + UUID.nameUUIDFromBytes(p.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
                        reply(exchange, 200, openids.get(phone));
                    }
                    return;
                case "vehicle_mode":
                case "vehicle_oepart":
                    if (!"CN".equals(query.get("area"))) {
                        reply(exchange, 404, "无此地区数据");
                        return;
                    }
                    StringBuilder rows = new StringBuilder();
                    for (String[] car : cars) {
                        if (path.equals("vehicle_mode")) {
                            rows.append("[\"").append(escape(car[0])).append("\",\"").append(escape(car[1])).append("\",\"")
                                    .append(String.join("\",\"", car[2], car[3], car[4], car[5])).append("\"],");
                        } else {
                            rows.append("[\"").append(car[3]).append("\",\"").append(car[4]).append("\"],");
                        }
                    }
                    reply(exchange, 200, "[" + rows.toString().replaceAll(",$", "") + "]");
                    return;
                case "sense_configure":
                    String configure = configures.get(query.get("sel_nur"));
                    if (configure == null) {
                        reply(exchange, 404, "无此传感器配置");
                    } else {
                        reply(exchange, 200, "[\"" + configure.replace(",", "\",\"") + "\"]");
                    }
                    return;
                case "ota_download":
                    Path program = DATA.resolve("programs").resolve(String.valueOf(query.get("sel_nur")).replaceAll("[^0-9a-zA-Z]", "") + ".hex");
                    if (!Files.exists(program)) {
                        reply(exchange, 404, "无此传感器程序");
                        return;
                    }
                    String text = Files.readString(program);
                    if (!text.startsWith("HW=" + query.get("hw") + " ")) {
                        reply(exchange, 404, "硬件不匹配");
                        return;
                    }
                    reply(exchange, 200, text);
                    return;
                case "bleota_download":
                    reply(exchange, 200, Files.readAllBytes(DATA.resolve("uvs_ota.gbl")));
                    return;
                default:
                    reply(exchange, 404, "未知请求");
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    /** Non-ASCII characters as \\uXXXX, as the server sends brand and type names. */
    static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        reply(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

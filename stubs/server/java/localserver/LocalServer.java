/*
 * Keeps one static HttpServer bound to loopback, with a cached thread pool, and sends every
 * request through handle(), which takes the first path segment as the host, switches on the rest,
 * turns any exception into a 500 with the exception text and always closes the exchange. start()
 * first calls stop(), so a restart restores the earlier "superlock.server" value before saving it
 * again, and stop() puts that saved value back or clears the property when there was none.
 * Received items are named from one shared counter that begins at the start-up time in
 * milliseconds. The write() and append() helpers are synchronized, so handlers on different
 * threads write to the store one at a time.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the app's servers, which can't be had here, on this machine: the config API
 * (/intf/index with its modules, log upload at /intf/update), statistics (/applockguoji), crash
 * upload (/errorlog/crash.php), the Wi-Fi probes, theme pages, feedback, password mail codes,
 * Google order info and APK downloads. The app asks it through the setting "superlock.server"
 * (net/ServerUrls), with the host the code names as the first segment of each path.
 * <p>
 * Data it serves: stubs/server/data (modules.json: each config module's data; themes/: one theme
 * entry a file; downloads/: files to download). What it receives goes to target/local-server:
 * outbox/ (mails), feedback/, logs/, crash/, stats.log.
 */
public final class LocalServer {

    public static final File DATA = new File("stubs/server/data");
    public static final File STORE = new File("target/local-server");

    private static HttpServer server;
    private static String previousSetting;
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    private LocalServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0: any free port) and points the app at it; stop()
     * gives the setting back. Returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LocalServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        int bound = server.getAddress().getPort();
        previousSetting = System.setProperty("superlock.server", "http://127.0.0.1:" + bound);
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            if (previousSetting == null) {
                System.clearProperty("superlock.server");
            } else {
                System.setProperty("superlock.server", previousSetting);
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // "/<host the code names>/<path>"
            String full = ex.getRequestURI().getPath();
            int slash = full.indexOf('/', 1);
            String host = slash < 0 ? full.substring(1) : full.substring(1, slash);
            String path = slash < 0 ? "/" : full.substring(slash);
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/intf/index":
                    String data = parseForm(body(ex)).get("data");
                    reply(ex, 200, "application/json", api(data, "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + host).toString());
                    break;
                case "/intf/update":
                    reply(ex, 200, "application/json", uploadLog(ex).toString());
                    break;
                case "/applockguoji":
                    boolean stored = query.get("action") != null && query.get("type") != null;
                    if (stored) {
                        append(new File(STORE, "stats.log"), new JSONObject(query) + "\n");
                    }
                    reply(ex, stored ? 200 : 400, "text/plain", stored ? "ok" : "action and type needed");
                    break;
                case "/errorlog/crash.php":
                    Map<String, String> form = parseForm(body(ex));
                    boolean crash = form.get("LOGCAT") != null;
                    if (crash) {
                        write(new File(STORE, "crash/" + ids.incrementAndGet() + ".json"), new JSONObject(form).toString(2));
                    }
                    reply(ex, crash ? 200 : 400, "text/plain", crash ? "ok" : "LOGCAT needed");
                    break;
                case "/generate_204":
                case "/cms/guoji/cms/response_204.php":
                    reply(ex, 204, null, null);
                    break;
                case "/cms/guoji/cms/http_to_https.php":
                    // a clean network sends the plain request on to its https form
                    redirect(ex, "https://" + host + path);
                    break;
                case "/wifi/ssl":
                    redirect(ex, "https://www.baidu.com");
                    break;
                case "/":
                    reply(ex, 200, "text/html", "<html></html>");
                    break;
                default:
                    serveFile(ex, path);
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The config API: answers each posted module, {errno, msg, modules: {name: answer}}. */
    private static JSONObject api(String data, String base) throws IOException, JSONException {
        JSONObject result = new JSONObject();
        JSONObject request = data == null ? null : new JSONObject(data);
        JSONObject modules = request == null ? null : request.optJSONObject("modules");
        if (modules == null) {
            return result.put("errno", 1).put("msg", "no modules");
        }
        JSONObject configs = new JSONObject(read(new File(DATA, "modules.json")));
        JSONObject answers = new JSONObject();
        for (String name : names(modules)) {
            JSONObject post = modules.optJSONObject(name);
            answers.put(name, module(name, post == null ? new JSONObject() : post, configs, request, base));
        }
        return result.put("errno", 0).put("msg", "ok").put("modules", answers);
    }

    private static JSONObject module(String name, JSONObject post, JSONObject configs, JSONObject request, String base)
            throws IOException, JSONException {
        switch (name) {
            case "sendPasswdEmail":
                String email = post.optString("email");
                String code = post.optString("passwd");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || code.isEmpty()) {
                    return error(1, "email and code needed");
                }
                write(new File(STORE, "outbox/" + ids.incrementAndGet() + ".eml"),
                        "To: " + email + "\nSubject: Your verification code\n\n" + code + "\n");
                return ok(new JSONObject());
            case "uploadUserFeedback":
                if (post.optString("message").isEmpty()) {
                    return error(1, "message needed");
                }
                long id = ids.incrementAndGet();
                post.put("mid", request.optString("mid"));
                write(new File(STORE, "feedback/" + id + ".json"), post.toString(2));
                return ok(new JSONObject().put("id", id)).put("code", 0).put("message", "ok");
            case "getAppThemeV2Config":
                List<JSONObject> themes = themes(base);
                int size = Math.max(1, post.optInt("size", 30));
                int from = Math.max(0, post.optInt("page", 1) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = from; i < Math.min(themes.size(), from + size); i++) {
                    page.put(themes.get(i));
                }
                return ok(new JSONObject().put("list", page).put("has_next_page", from + size < themes.size()));
            case "getThemeDetail":
                for (JSONObject theme : themes(base)) {
                    if (theme.optString("package_name").equals(post.optString("package_name"))) {
                        return ok(theme);
                    }
                }
                return ok(new JSONObject());
            case "getThemeLastId":
                List<JSONObject> all = themes(base);
                return ok(all.isEmpty() ? new JSONObject()
                        : new JSONObject().put("id", all.get(0).optInt("id")).put("update_time", all.get(0).optString("update_time")));
            case "getGoogleOrderInfo":
                // no order is known here: unpaid
                return ok(new JSONObject());
            default:
                Object config = configs.opt(name);
                return config == null ? error(404, "unknown module " + name) : ok(config);
        }
    }

    /** Theme entries, newest (highest id) first; their pictures are files of data/themes/ served here. */
    private static List<JSONObject> themes(String base) throws IOException, JSONException {
        List<JSONObject> themes = new ArrayList<>();
        File[] files = new File(DATA, "themes").listFiles((dir, n) -> n.endsWith(".json"));
        for (File f : files == null ? new File[0] : files) {
            JSONObject theme = new JSONObject(read(f));
            theme.put("cover", base + "/themes/" + theme.optString("cover"));
            theme.put("cover_thumb", base + "/themes/" + theme.optString("cover_thumb"));
            themes.add(theme);
        }
        themes.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
        return themes;
    }

    /** Log upload: multipart "id" and "filedata", kept under logs/<id>/. */
    private static JSONObject uploadLog(HttpExchange ex) throws IOException, JSONException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return error(1, "multipart needed");
        }
        byte[] all = readAll(ex.getRequestBody());
        byte[] delimiter = ("--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String id = null;
        String fileName = null;
        byte[] file = null;
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int next = indexOf(all, delimiter, at + delimiter.length);
            int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(all, at, headersEnd - at, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(all, headersEnd + 4, next - 2);
            if (headers.contains("name=\"id\"")) {
                id = new String(content, StandardCharsets.UTF_8);
            } else if (headers.contains("name=\"filedata\"")) {
                int f = headers.indexOf("filename=\"");
                fileName = f < 0 ? "log" : new File(headers.substring(f + 10, headers.indexOf('"', f + 10))).getName();
                file = content;
            }
            at = next;
        }
        if (id == null || file == null || !id.matches("[0-9a-zA-Z]+")) {
            return error(1, "id and filedata needed");
        }
        File dest = new File(STORE, "logs/" + id + "/" + fileName);
        dest.getParentFile().mkdirs();
        Files.write(dest.toPath(), file);
        return new JSONObject().put("errno", 0).put("msg", "ok");
    }

    /** Files under data/ (downloads, theme art), with Range for resumed downloads. */
    private static void serveFile(HttpExchange ex, String path) throws IOException {
        File f = new File(DATA, path).getCanonicalFile();
        if (!f.getPath().startsWith(DATA.getCanonicalPath() + File.separator) || !f.isFile()) {
            reply(ex, 404, "text/plain", "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = (int) Math.min(bytes.length, Long.parseLong(range.substring(6, range.length() - 1)));
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from == 0 ? -1 : bytes.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("errno", 0).put("data", data);
    }

    private static JSONObject error(int errno, String msg) throws JSONException {
        return new JSONObject().put("errno", errno).put("msg", msg);
    }

    private static List<String> names(JSONObject o) {
        List<String> names = new ArrayList<>();
        o.keys().forEachRemaining(names::add);
        return names;
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        reply(ex, 302, null, null);
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] all, byte[] part, int from) {
        outer:
        for (int i = from; i <= all.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (all[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static synchronized void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized void append(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }
}

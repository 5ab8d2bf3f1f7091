// Stand-in for the app's backend server (RetrofitClient's base URL): an in-memory HTTP server on 127.0.0.1.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Serves every ApiService endpoint as POST PATH with a JSON body (multipart for upload/save) and
 * answers {"code","message","data"}: "000000" on success, another code with a message on errors,
 * JWT000 (no token) / JWT001 (unknown token) where a user is needed (header jwt_token).
 * The state is the JSON tree of /backend/data.json, changed in place by the endpoints.
 */
public final class BackendServer {

    static final String OK = "000000";
    static final String ERR = "100001";
    static final String ERR_CODE = "100002";
    static final String ERR_PASSWORD = "100003";
    static final String ERR_BALANCE = "100004";
    static final String ERR_NOT_FOUND = "100005";

    interface Route {
        JsonElement handle(Call call) throws Fail;
    }

    /** An error answer: its code and message go into the envelope. */
    static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its JSON body, the signed-in user (or null) and, for multipart, its file part. */
    static final class Call {
        JsonObject body = new JsonObject();
        JsonObject user;
        String fileName;
        byte[] fileBytes;
    }

    private static final Map<String, Route> OPEN = new HashMap<>();
    private static final Map<String, Route> USER = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, String[]> CODES = new HashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static JsonObject db;
    private static int seq;
    private static HttpServer server;
    private static String baseUrl;

    private BackendServer() {
    }

    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            Accounts.register();
            Market.register();
            Orders.register();
            Wallet.register();
            Assets.register();
            Addresses.register();
            Mint.register();
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendServer::exchange);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("realy.base_url", baseUrl);
        return baseUrl;
    }

    /** Reloads the starting data and forgets tokens, codes and uploads. */
    public static synchronized void reset() {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        seq = 5000;
        TOKENS.clear();
        CODES.clear();
        FILES.clear();
    }

    /** The last verification code sent to this account (as a test reads an SMS or e-mail), or null. */
    public static synchronized String lastCode(String account) {
        String[] code = CODES.get(account);
        return code == null ? null : code[0];
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("files/")) {
            byte[] bytes;
            synchronized (BackendServer.class) {
                bytes = FILES.get(path.substring("files/".length()));
            }
            reply(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            byte[] raw = readAll(ex.getRequestBody());
            JsonElement data;
            synchronized (BackendServer.class) {
                data = dispatch(path, ex.getRequestHeaders().getFirst("jwt_token"),
                        ex.getRequestHeaders().getFirst("Content-Type"), raw);
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("message", "success");
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            envelope.addProperty("code", f.code);
            envelope.addProperty("message", f.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            envelope.addProperty("code", ERR);
            envelope.addProperty("message", "Server error: " + e);
            envelope.add("data", JsonNull.INSTANCE);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(ex, 200, envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement dispatch(String path, String token, String contentType, byte[] raw) throws Fail {
        Call call = new Call();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readMultipart(call, contentType, raw);
        } else if (raw.length > 0) {
            JsonElement body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                call.body = body.getAsJsonObject();
            }
        }
        String username = token == null ? null : TOKENS.get(token);
        call.user = username == null ? null : user(username);
        Route route = USER.get(path);
        if (route != null) {
            if (token == null || token.isEmpty()) {
                throw new Fail("JWT000", "Please log in");
            }
            if (call.user == null) {
                throw new Fail("JWT001", "Login expired, please log in again");
            }
            return route.handle(call);
        }
        route = OPEN.get(path);
        if (route == null) {
            throw new Fail(ERR_NOT_FOUND, "No such endpoint: " + path);
        }
        return route.handle(call);
    }

    /** An endpoint anyone may call; call.user is set when a valid token comes with it. */
    static void open(String path, Route route) {
        OPEN.put(path, route);
    }

    /** An endpoint that needs a signed-in user. */
    static void user(String path, Route route) {
        USER.put(path, route);
    }

    // ---- tokens, codes, passwords ----

    static String issueToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, username);
        return token;
    }

    /** Issues a six-digit code for the account and returns the token that goes with it. */
    static String issueCode(String account) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String token = UUID.randomUUID().toString().replace("-", "");
        CODES.put(account, new String[]{code, token});
        return token;
    }

    /** Checks (and uses up) the code last sent to the account and its token. */
    static void checkCode(String account, String token, String code) throws Fail {
        String[] issued = account == null ? null : CODES.get(account);
        if (issued == null || !issued[0].equals(code) || !issued[1].equals(token)) {
            throw new Fail(ERR_CODE, "Wrong verification code");
        }
        CODES.remove(account);
    }

    static void checkPayPassword(JsonObject user, String pwd) throws Fail {
        String set = str(user, "payPassword");
        if (set == null || set.isEmpty()) {
            throw new Fail(ERR_PASSWORD, "Please set a payment password first");
        }
        if (!set.equals(pwd)) {
            throw new Fail(ERR_PASSWORD, "Wrong payment password");
        }
    }

    // ---- JSON helpers ----

    /** The value of the key as a string; null if absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    static int num(JsonObject o, String key, int fallback) {
        try {
            String s = str(o, key);
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String required(JsonObject o, String message, String key) throws Fail {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) {
            throw new Fail(ERR, message);
        }
        return s.trim();
    }

    static JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<JsonObject> list(String name) {
        return list(arr(name));
    }

    static JsonObject find(JsonArray array, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject find(String name, String field, String value) {
        return find(arr(name), field, value);
    }

    static JsonObject user(String username) {
        return find("users", "username", username);
    }

    /** A copy of the object with only the named fields (those it has). */
    static JsonObject pick(JsonObject src, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (src.has(f)) {
                out.add(f, src.get(f));
            }
        }
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    /** A BaseRespList {items, total} of one page (1-based page and rows; 0 or missing = everything). */
    static JsonObject page(List<? extends JsonElement> all, JsonObject body) {
        int page = num(body, "page", 0);
        int rows = num(body, "rows", 0);
        List<? extends JsonElement> items = all;
        if (page > 0 && rows > 0) {
            int from = Math.min((page - 1) * rows, all.size());
            items = all.subList(from, Math.min(from + rows, all.size()));
        }
        JsonObject out = new JsonObject();
        out.add("items", array(items));
        out.addProperty("total", all.size());
        return out;
    }

    /** Lists are stored oldest first and answered newest first. */
    static <T> List<T> newestFirst(List<T> items) {
        List<T> out = new ArrayList<>(items);
        java.util.Collections.reverse(out);
        return out;
    }

    static BigDecimal money(String s) throws Fail {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(ERR, "Invalid amount");
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String baseUrl() {
        return baseUrl;
    }

    // ---- HTTP plumbing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Takes the first part that carries a file name (the "file" part Retrofit sends). */
    private static void readMultipart(Call call, String contentType, byte[] raw) {
        String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                call.fileName = m.group(1);
                call.fileBytes = content.getBytes(StandardCharsets.ISO_8859_1);
                return;
            }
        }
    }
}

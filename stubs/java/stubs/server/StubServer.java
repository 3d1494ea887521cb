// Stand-in for the app's backend, which can't be had: the core of a small working replacement.
// It starts an HTTPS server on 127.0.0.1:443 (key store stubs/stub.p12), loads the seed data
// from stubs/data.json into memory, parses requests (query, x-www-form-urlencoded, multipart),
// checks Bearer tokens, sends JSON replies, serves the static files the replies name (generated
// solid-colour PNGs, uploaded avatars, small HTML pages) and routes every API path to the
// register(...) methods of the per-area route files (StartRoutes, HomeRoutes, StoryRoutes,
// AccountRoutes, PaymentRoutes, DownloadRoutes, SearchRoutes).
// The same handler is also offered as plain HTTP on 127.0.0.1:80 when that port can be bound,
// for the one page the app fetches by http (the video page under http://image.storysite.example).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String DIR = "stubs";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Object LOCK = new Object();

    /** A route answers a request with a JSON-able value (JsonElement, String, Number, List, Map...). */
    interface Route { Object handle(Req r) throws Exception; }

    /** Thrown by Req.user() when a call that needs a token has none or an unknown one: HTTP 401. */
    static final class Unauthorized extends RuntimeException { Unauthorized() { super("401", null, false, false); } }

    /** One login session: the Bearer token, its refresh token, the user and the device (clientid). An expired token gets 401 but can be refreshed. */
    static final class Session { String token, refresh, userId, device; boolean expired; }

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> PNG_CACHE = new ConcurrentHashMap<>();
    static final Map<String, List<JsonObject>> TABLES = new LinkedHashMap<>();
    static JsonObject config, pages;
    static final SecureRandom RANDOM = new SecureRandom();

    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService pool;

    private StubServer() { }

    // ---------------------------------------------------------------- public API

    /** Starts the server once per JVM on 127.0.0.1:443 from stubs/data.json (relative to the working directory). */
    public static synchronized void start() {
        if (https != null) return;
        try {
            load(DIR + "/data.json");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "/stub.p12")) { ks.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            registerAll();
            pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StubServer::serve);
            s.setExecutor(pool);
            s.start();
            https = s;
            try {
                HttpServer p = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16);
                p.createContext("/", StubServer::serve);
                p.setExecutor(pool);
                p.start();
                http = p;
            } catch (Exception e) {
                System.err.println("stub server: plain http on port 80 not available: " + e);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** Stops the server; a later start() begins again from the seed data. */
    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null; http = null; pool = null;
        SESSIONS.clear(); UPLOADS.clear(); ROUTES.clear();
    }

    /**
     * The only way to give a user coins: a test's own in-process call (no HTTP endpoint does it).
     * knb is NumberKNB ("tiên linh thạch", spent on VIP chapters), linhThach is LinhThach (spent on shop items).
     */
    public static void setCoins(String userName, int knb, int linhThach) {
        synchronized (LOCK) {
            JsonObject u = seeded(userName);
            u.addProperty("NumberKNB", knb);
            u.addProperty("LinhThach", linhThach);
        }
    }

    /** The only way to make a user a paid VIP member (UserType 1) until the given date: a test's own in-process call. */
    public static void setVip(String userName, String dateVip) {
        synchronized (LOCK) {
            JsonObject u = seeded(userName);
            u.addProperty("UserType", 1);
            u.addProperty("DateVip", dateVip);
        }
    }

    private static JsonObject seeded(String userName) {
        JsonObject u = first("users", x -> userName.equalsIgnoreCase(s(x, "UserName")));
        if (u == null) throw new IllegalArgumentException("no user " + userName);
        return u;
    }

    /** Lets every current token expire (calls answer 401) while staying refreshable through refreshToken: a test's own call. */
    public static void expireTokens() {
        for (Session s : SESSIONS.values()) s.expired = true;
    }

    // ---------------------------------------------------------------- routing

    static void registerAll() {
        StartRoutes.register();
        HomeRoutes.register();
        StoryRoutes.register();
        AccountRoutes.register();
        PaymentRoutes.register();
        DownloadRoutes.register();
        SearchRoutes.register();
    }

    static void route(String path, Route r) { ROUTES.put(path.toLowerCase(), r); }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().trim();
            Route r = ROUTES.get(path.toLowerCase());
            if (r != null) {
                Req req = new Req(ex);
                Object out;
                try {
                    synchronized (LOCK) { out = r.handle(req); }
                } catch (Unauthorized u) {
                    send(ex, 401, "application/json; charset=utf-8", "{\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json(out)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD")) {
                byte[] img = image(path);
                if (img != null) { send(ex, 200, img.length > 1 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8 ? "image/jpeg" : "image/png", img); return; }
                String html;
                synchronized (LOCK) { html = StoryRoutes.videoPage(path); if (html == null) html = page(path); }
                if (html != null) { send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); return; }
            }
            send(ex, 404, "application/json; charset=utf-8", "{\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException gone) {
            // the client closed the connection
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "application/json; charset=utf-8", "{\"message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8)); }
            catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ---------------------------------------------------------------- requests

    /** A parsed request: query and form fields in one map (empty names dropped), multipart files, headers. */
    static final class Req {
        final Headers headers;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws java.io.IOException {
            headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = headers.getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = dec(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : dec(pair.substring(eq + 1));
                if (!k.isEmpty()) params.put(k, v);
            }
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    int end = next - 2; // the CRLF before the next delimiter
                    byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                    String name = attr(head, "name"), file = attr(head, "filename");
                    if (name != null && !name.isEmpty()) {
                        if (file != null) files.put(name, content);
                        else params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] n, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - n.length; i++) {
                for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
                return i;
            }
            return -1;
        }

        String p(String name) { return params.get(name); }

        String p(String name, String def) { String v = params.get(name); return v == null || v.isEmpty() ? def : v; }

        int i(String name, int def) {
            try { return Integer.parseInt(params.get(name).trim()); } catch (Exception e) { return def; }
        }

        String header(String name) { return headers.getFirst(name); }

        /** The Bearer token sent, or null. */
        String token() {
            String a = headers.getFirst("Authorization");
            if (a == null) return null;
            a = a.trim();
            if (a.regionMatches(true, 0, "Bearer ", 0, 7)) a = a.substring(7).trim();
            return a.isEmpty() || a.equals("null") ? null : a;
        }

        /** The signed-in user of this call, or null when no (known) token was sent. */
        JsonObject userOrNull() {
            String t = token();
            Session s = t == null ? null : SESSIONS.get(t);
            return s == null || s.expired ? null : byId("users", s.userId);
        }

        /** The signed-in user; HTTP 401 when the token is missing or unknown. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Unauthorized();
            return u;
        }

        /** 1-based page number from the first of the given names present (default 1). */
        int page(String... names) {
            for (String n : names) if (params.containsKey(n)) return Math.max(1, i(n, 1));
            return 1;
        }
    }

    // ---------------------------------------------------------------- sessions

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A new session for the user on the device: random token and refresh token. */
    static Session newSession(JsonObject user, String device) {
        Session s = new Session();
        s.token = randomHex(24);
        s.refresh = randomHex(24);
        s.userId = s(user, "Id");
        s.device = device == null ? "" : device;
        SESSIONS.put(s.token, s);
        return s;
    }

    static void dropSessions(String userId) { SESSIONS.values().removeIf(s -> s.userId.equals(userId)); }

    // ---------------------------------------------------------------- data

    static void load(String file) throws java.io.IOException {
        JsonObject db;
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) { db = GSON.fromJson(r, JsonObject.class); }
        TABLES.clear();
        config = db.getAsJsonObject("config");
        pages = db.getAsJsonObject("pages");
        for (Map.Entry<String, JsonElement> e : db.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                if (!o.has("Id")) o.addProperty("Id", randomHex(12));
                rows.add(o);
            }
            TABLES.put(e.getKey(), rows);
        }
        // Chapters are not listed one by one in the data file: each story names its count, the
        // first VIP chapter (0 = none), the VIP price, the page images per chapter and the video
        // address of some chapters ("ChapterVideos": {"number": url}).
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonObject st : rows("stories")) {
            int n = i(st, "Chapters"), vipFrom = i(st, "VipFrom");
            JsonObject videos = st.getAsJsonObject("ChapterVideos");
            long updated = parseTime(s(st, "StoryUpdateTime"));
            for (int k = 1; k <= n; k++) {
                boolean vip = vipFrom > 0 && k >= vipFrom;
                chapters.add(obj("Id", s(st, "Id") + "-" + k, "StoryID", s(st, "Id"), "ChapNumber", k,
                        "ChapTitle", "Chương " + k, "ChapNameK", "chuong-" + k, "Vip", vip ? 1 : 0,
                        "ChapPrice", vip ? i(st, "ChapPrice") : 0, "Pages", i(st, "Pages"), "Video", s(videos, String.valueOf(k), ""),
                        "ChapPostDate", time(updated - (n - k) * 86_400_000L)));
            }
        }
        TABLES.put("chapters", chapters);
    }

    static List<JsonObject> rows(String table) { return TABLES.computeIfAbsent(table, k -> new ArrayList<>()); }

    static List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (p.test(o)) out.add(o);
        return out;
    }

    static JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : rows(table)) if (p.test(o)) return o;
        return null;
    }

    static JsonObject byId(String table, String id) { return id == null ? null : first(table, o -> id.equals(s(o, "Id"))); }

    static JsonObject insert(String table, JsonObject o) {
        if (!o.has("Id")) o.addProperty("Id", randomHex(12));
        rows(table).add(o);
        return o;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 30;
        long from = (long) (Math.max(1, page) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String k, String def) { String v = s(o, k); return v == null ? def : v; }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsInt(); } catch (Exception x) { return 0; }
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()));
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    // ---------------------------------------------------------------- time

    private static SimpleDateFormat iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Dates are sent as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (UTC). */
    static String now() { return time(System.currentTimeMillis()); }

    static String time(long ms) { return iso().format(new Date(ms)); }

    static long parseTime(String s) {
        try { return iso().parse(s).getTime(); } catch (Exception e) { return 0; }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A JSON object from key/value pairs: obj("a", 1, "b", "x", "c", list, ...). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), json(e.getValue()));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    /** {"success": ok, "data": data}. */
    static JsonObject result(boolean ok, Object data) { return obj("success", ok, "data", data); }

    /** {"data": data}. */
    static JsonObject data(Object data) { return obj("data", data); }

    // ---------------------------------------------------------------- static files

    /** Absolute https URL of a file in one of the image folders named in config (coverDir, avatarDir, ...). */
    static String imageUrl(String dirKey, String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) return name;
        return imageBase(dirKey) + "/" + name;
    }

    static String imageBase(String dirKey) { return s(config, "imageHost") + s(config, dirKey); }

    /** Image bytes for a path (covers are JPEG, the rest PNG): an uploaded avatar, or a generated solid-colour picture (one colour per kind). */
    static byte[] image(String path) {
        byte[] up = UPLOADS.get(path);
        if (up != null) return up;
        String lower = path.toLowerCase();
        if (!lower.matches(".*\\.(png|jpe?g|gif|webp)")) return null;
        if (lower.startsWith("/pages/")) {
            String[] parts = path.split("/"); // "", "pages", chapterId, "001.png"
            JsonObject ch;
            synchronized (LOCK) { ch = parts.length == 4 ? byId("chapters", parts[2]) : null; }
            int n;
            try { n = Integer.parseInt(parts[3].replaceAll("\\..*", "")); } catch (Exception e) { return null; }
            return ch != null && n >= 1 && n <= i(ch, "Pages") ? png("page", 200, 300, new Color(0x9E9E9E)) : null;
        }
        if (lower.startsWith("/pictures/truyen/")) return png("cover", 120, 160, new Color(0x1E88E5));
        if (lower.startsWith("/pictures/avatar/")) return png("avatar", 64, 64, new Color(0x43A047));
        if (lower.startsWith("/pictures/emo/")) return png("emo", 32, 32, new Color(0xFDD835));
        if (lower.startsWith("/pictures/phapbao/")) return png("item", 64, 64, new Color(0x8E24AA));
        if (lower.startsWith("/pictures/gallerytruyenhot/")) return png("banner", 320, 160, new Color(0xE53935));
        if (lower.startsWith("/pictures/tintuc/")) return png("news", 160, 100, new Color(0xFB8C00));
        return null;
    }

    static byte[] png(String kind, int w, int h, Color c) {
        return PNG_CACHE.computeIfAbsent(kind, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, kind.equals("cover") ? "jpg" : "png", out); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            return out.toByteArray();
        });
    }

    /** The simple pages the app links to (about, download, reading guide), from "pages" in the data file. */
    static String page(String path) {
        String v = s(pages, path.isEmpty() ? "/" : path);
        if (v == null) return null;
        String[] tb = v.split("\\|", 2);
        return html(tb[0], "<h1>" + esc(tb[0]) + "</h1><p>" + esc(tb.length > 1 ? tb[1] : "") + "</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

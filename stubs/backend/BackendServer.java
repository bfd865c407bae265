/*
 * Stand-in for every remote server the app talks to (content platform m.<domain>.com and
 * mpay.<domain>.com, passport login, H5-offline platform, config centre / A-B test portal, trace and
 * log collectors, upload hosts, media and package downloads). One local HTTP server on the JDK's
 * com.sun.net.httpserver, on the loopback address only. Answers are computed from the requests and
 * from the data in BackendStore (seeded from stubs/backend/data.json). Paid tracks, VIP and
 * purchases (albums, camps) answer unpaid unless a test calls setPaid / setVip / grantCamp.
 *
 * Start: java -cp <classes> backend.BackendServer [port]   (port 8099 when not given)
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    public static final int DEFAULT_PORT = 8099;

    /** The error codes the client reads. */
    public static final int CODE_NOT_LOGGED_IN = 401;
    public static final int CODE_NO_TRACK_RIGHTS = 726;
    public static final int CODE_WRONG_SMS_CODE = 31007;
    public static final int CODE_NOT_FOUND = 404;

    private static final Pattern COOKIE_TOKEN = Pattern.compile("_token=(\\d+)&([^;&\\s]+)");

    private final BackendStore store;
    private HttpServer server;
    private ExecutorService executor;
    private volatile String baseUrl;
    /** Live lessons start relative to this (data.json startInMinutes). */
    private final long started = System.currentTimeMillis();
    private volatile boolean http401;

    public BackendServer() {
        this(BackendStore.load());
    }

    /** A server over another data file (same layout as stubs/backend/data.json). */
    public BackendServer(java.io.File dataFile) {
        this(BackendStore.load(dataFile));
    }

    private BackendServer(BackendStore store) {
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the base URL "http://127.0.0.1:PORT/". */
    public synchronized String start(int port) {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = new BackendServer();
        System.out.println(s.start(port));
    }

    // ================================================================ test hooks

    /** The last SMS code sent to this mobile (as the client sent it, or its plain number when the
     *  client sent it encrypted and only one code is outstanding); null when none. */
    public String getSmsCode(String mobile) {
        String code = store.smsCodes.get(mobile);
        if (code != null) return code;
        for (Map.Entry<String, String> e : store.smsCodes.entrySet()) {
            if (e.getKey().contains(mobile)) return e.getValue();
        }
        return store.smsCodes.size() == 1 ? store.smsCodes.values().iterator().next() : null;
    }

    /** The last SMS code the server sent, whoever it went to. */
    public String getLastSmsCode() {
        return store.lastSmsCode;
    }

    /** The mobile (as sent by the client) of the last SMS code. */
    public String getLastSmsMobile() {
        return store.lastSmsMobile;
    }

    /** By default an unknown token gets HTTP 200 with code 401 in the body (what the Flow layer's
     *  business handler reads); true answers it with HTTP status 401 as well (what the Rx layer reads). */
    public void setUnauthorizedAsHttpStatus(boolean on) {
        http401 = on;
    }

    /** Marks an album as bought by a user: its tracks then play in full. */
    public void setPaid(long uid, long albumId) {
        store.setPaid(uid, albumId, true);
    }

    public void clearPaid(long uid, long albumId) {
        store.setPaid(uid, albumId, false);
    }

    /** Gives (or takes) the unlimited VIP to a user: every paid track plays, queryInfiniteVipBenefit says so. */
    public void setVip(long uid, boolean vip) {
        if (vip) store.vips.add(uid);
        else store.vips.remove(uid);
    }

    /** Sells a camp (data.json lessons' campId) to a user: its study-tab card, open lessons, camp benefit and, for a
     *  live camp, the live benefit of its rooms; its add-teacher pop-window (data.json addTeacherPopups) too. */
    public void grantCamp(long uid, String campId) {
        store.camps.computeIfAbsent(uid, k -> Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>())).add(campId);
    }

    /** Subscribes a user to an album: the subscription list and isSubscibe then show it. */
    public void subscribe(long uid, long albumId) {
        store.subscriptionsOf(uid).add(albumId);
    }

    /** Opens a session for a user without going through SMS; the token goes in the Cookie as
     *  "&_token=UID&TOKEN" (or a "token" header). */
    public String login(long uid) {
        if (!store.users.containsKey(uid)) throw new IllegalArgumentException("no user " + uid);
        return store.newSession(uid);
    }

    /** Ends a session: later requests carrying its token get code 401. */
    public void expireSession(String token) {
        store.sessions.remove(token);
    }

    public void expireAllSessions() {
        store.sessions.clear();
    }

    public Map<String, Long> getSessions() {
        return Collections.unmodifiableMap(store.sessions);
    }

    /** A copy of the user as the server now holds it (null when unknown). */
    public JsonObject getUser(long uid) {
        JsonObject u = store.users.get(uid);
        return u == null ? null : u.deepCopy();
    }

    public Long findUidByMobile(String mobile) {
        JsonObject u = store.userByMobile(mobile, false);
        return u == null ? null : u.get("uid").getAsLong();
    }

    /** Every request taken in, in order. */
    public List<BackendStore.Recorded> getRequests() {
        return new ArrayList<>(store.requests);
    }

    /** Trace / statistics event uploads (collector, xrc, trace config). */
    public List<BackendStore.Recorded> getEvents() {
        return new ArrayList<>(store.events);
    }

    /** Log uploads (xlog collector, log checkout). */
    public List<BackendStore.Recorded> getLogs() {
        return new ArrayList<>(store.logs);
    }

    /** File uploads (upload/cupload hosts, any multipart body). */
    public List<BackendStore.Recorded> getUploads() {
        return new ArrayList<>(store.uploads);
    }

    /** Business reports (red point, user behaviour, first launch, activation, live room, pop-ups). */
    public List<BackendStore.Recorded> getReports() {
        return new ArrayList<>(store.reports);
    }

    /** Requests whose path contains the given text. */
    public List<BackendStore.Recorded> requestsTo(String pathPart) {
        List<BackendStore.Recorded> list = new ArrayList<>();
        for (BackendStore.Recorded r : store.requests) if (r.path.contains(pathPart)) list.add(r);
        return list;
    }

    /** Requests whose path contains [pathPart] answer the error envelope with [code] until reset. */
    public void failPath(String pathPart, int code) {
        failing.put(pathPart, code);
    }

    /** Serves config-centre item [key] of [group] with [value] (on top of data.json) until reset. */
    public void setConfig(String group, String key, String value) {
        configs.computeIfAbsent(group, g -> new java.util.concurrent.ConcurrentHashMap<>()).put(key, value);
    }

    private volatile long clockShift;

    /** Moves the stand-in's clock by [ms] until reset: plays are recorded at the moved time, and the play
     *  history reads it as now. */
    public void shiftClock(long ms) {
        clockShift += ms;
    }

    private long now() {
        return System.currentTimeMillis() + clockShift;
    }

    /** Back to the seed data: users, purchases, sessions, codes and records are reset. */
    public void reset() {
        store.reset();
        clockShift = 0;
        failing.clear();
        configs.clear();
        h5ZipsDamaged = false;
    }

    private volatile boolean h5ZipsDamaged;

    /** The offline-package zips arrive damaged (a byte changed on the way) until reset; the config keeps the true hash. */
    public void damageH5Zips() {
        h5ZipsDamaged = true;
    }

    private final Map<String, Map<String, String>> configs = new java.util.concurrent.ConcurrentHashMap<>();

    private final Map<String, Integer> failing = new java.util.concurrent.ConcurrentHashMap<>();

    // ================================================================ request handling

    /** What one request brings: its parameters (query, form or JSON body merged) and its user. */
    static final class Call {
        String method;
        String path;
        String query;
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;
        JsonObject args = new JsonObject();
        /** uid of a valid session, 0 with none, -1 for a token the server does not know. */
        long uid;
        String token;

        String arg(String name) {
            JsonElement e = args.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long argLong(String name, long def) {
            String v = arg(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean argBool(String name, boolean def) {
            String v = arg(name);
            return v == null ? def : "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        int page() {
            long p = -1;
            for (String k : new String[]{"pageNum", "currentPage", "pageNo", "page"}) {
                p = argLong(k, -1);
                if (p >= 0) break;
            }
            return (int) Math.max(1, p);
        }

        int pageSize(int def) {
            long s = argLong("pageSize", -1);
            if (s <= 0) s = argLong("count", -1);
            return (int) (s > 0 ? s : def);
        }
    }

    /** One answer: HTTP status, content type, bytes. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(JsonElement e) {
            Reply r = new Reply();
            r.bytes = e.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String type, byte[] b) {
            Reply r = new Reply();
            r.type = type;
            r.bytes = b;
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call c = read(ex);
            Integer code = null;
            for (Map.Entry<String, Integer> f : failing.entrySet()) if (c.path.contains(f.getKey())) code = f.getValue();
            reply = code != null ? Reply.json(fail(code, "failed on request")) : route(c);
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.json(fail(500, "server error: " + t));
            reply.status = 500;
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.type);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) h.set(e.getKey(), e.getValue());
        byte[] b = reply.bytes == null ? new byte[0] : reply.bytes;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, b.length == 0 ? -1 : b.length);
            if (b.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(b);
                }
            }
        }
        ex.close();
    }

    private Call read(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        c.path = ex.getRequestURI().getRawPath();
        c.query = ex.getRequestURI().getRawQuery();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            c.headers.put(e.getKey().toLowerCase(Locale.ROOT), String.join(",", e.getValue()));
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
            c.body = bo.toByteArray();
        }
        parseForm(c.query, c.args);
        String type = c.headers.getOrDefault("content-type", "");
        String text = new String(c.body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            if (text.startsWith("{")) {
                try {
                    JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) c.args.add(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                    // not JSON after all: kept as raw body only
                }
            } else if (type.contains("x-www-form-urlencoded") || (!type.contains("multipart") && text.contains("="))) {
                parseForm(text, c.args);
            }
        }
        resolveSession(c);
        return c;
    }

    private static void parseForm(String s, JsonObject into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            into.addProperty(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void resolveSession(Call c) {
        String token = null;
        String cookie = c.headers.get("cookie");
        if (cookie != null) {
            Matcher m = COOKIE_TOKEN.matcher(cookie);
            if (m.find()) token = m.group(2);
        }
        if (token == null) token = c.headers.get("token");
        if (token == null) {
            String auth = c.headers.get("authorization");
            if (auth != null && auth.toLowerCase(Locale.ROOT).startsWith("bearer ")) token = auth.substring(7).trim();
        }
        if (token == null || token.isEmpty() || "null".equals(token)) {
            c.uid = 0;
            return;
        }
        c.token = token;
        Long uid = store.sessions.get(token);
        c.uid = uid == null ? -1 : uid;
    }

    // ================================================================ envelopes

    /** The success envelope every client wrapper reads: ResponseInfo (status_code, ret, code,
     *  message), DataResponse/BaseResponse (code, message, ret as "0") and the login BaseResponse
     *  (ret, msg). Gson reads the numbers into the String fields as well. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 200);
        o.addProperty("ret", 0);
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.addProperty("message", "success");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("ret", code);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", msg);
        o.add("error", err);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject notLoggedIn() {
        return fail(CODE_NOT_LOGGED_IN, "Please log in again");
    }

    /** COS temporary credentials for a user's uploads: the bucket, its folder, and an id and token valid 30 minutes. */
    private JsonObject cosTempSecret(long uid) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject cred = new JsonObject();
        cred.addProperty("tmpSecretId", "tmp-" + uid + "-" + now);
        cred.addProperty("tmpSecretKey", Integer.toHexString(Long.hashCode(uid * 31 + now)));
        cred.addProperty("sessionToken", "token-" + uid + "-" + now);
        JsonObject d = new JsonObject();
        d.addProperty("bucket", "xike-record-1250000000");
        d.addProperty("folderName", "qqx_prod/" + uid);
        d.addProperty("requestId", java.util.UUID.randomUUID().toString());
        d.addProperty("startTime", now);
        d.addProperty("expiredTime", now + 1800);
        d.add("credentials", cred);
        return d;
    }

    // ================================================================ routing

    private Reply route(Call c) {
        String p = c.path;
        // The gateway segment chosen by ApiService.getGateway ("qqx" or "ort") serves the same API.
        String n = p.replaceFirst("^/(qqx|ort)/", "/{gw}/");
        BackendStore.Recorded rec = new BackendStore.Recorded(c.method, p, c.query, c.headers, c.body, c.args, c.uid);
        store.requests.add(rec);

        // ---------------------------------------------------- media, packages, downloads
        if (p.startsWith("/media/")) return ranged(media(p), c.headers.get("range"));
        if (p.startsWith("/h5offline/")) return h5Zip(c, p);
        if (p.equals("/gatekeeper/album")) return albumPage(c);
        if (p.equals("/gatekeeper/category")) return categoryPage(c);
        if (p.startsWith("/gatekeeper/")) return h5File(p);
        if (p.startsWith("/download/")) return Reply.bytes("application/vnd.android.package-archive",
                ("stand-in package " + p).getBytes(StandardCharsets.UTF_8));

        // ---------------------------------------------------- passport (login)
        if (p.startsWith("/mobile/nonce/") || p.startsWith("/authentication-server/nonce/")) return nonce();
        switch (p) {
            case "/mobile/sms/v3/send":
                return sendSms(c);
            case "/mobile/sms/v2/verify":
                return verifySms(c);
            case "/mobile/login/quick/v2":
                return smsLogin(c);
            case "/mobile/login/pwd/v3":
                return Reply.json(passportFail(31003, "Password login is not open here; log in with an SMS code"));
            case "/mobile/login/mobile/validate/v1":
            case "/mobile/login/lightning/v1":
                return keyLogin(c);
            case "/authentication-server/mobile/get/jg/p1/v1":
            case "/authentication-server/mobile/access/mobtech/v1":
                return oneKeyAccess(c);
            case "/mobile/login/thirdparty/v1":
            case "/mobile/login/mobile/bind/v2":
                return Reply.json(passportFail(20001, "Third-party login is not open here"));
            case "/user-http-app/v1/token/refresh":
                return refreshToken(c);
            case "/mobile/v1/thirdparty/getBindStatus":
                return bindStatus(c);
            case "/mobile/logout":
                return logout(c);
            default:
                break;
        }
        if (p.startsWith("/mobile/login/check")) return loginCheck(c);
        if (p.startsWith("/thirdparty-mobile/v1/auth/")) return Reply.json(passportFail(20001, "Third-party login is not open here"));

        // ---------------------------------------------------- collectors, uploads, config centre
        if (p.startsWith("/collector/xl/") || p.startsWith("/xlog-metadata-manager/")) {
            store.logs.add(rec);
            Reply r = Reply.json(ok(new JsonObject()));
            r.headers.put("xlog.send", "false");
            return r;
        }
        if (p.startsWith("/collector/") || p.startsWith("/xrc/") || p.startsWith("/mermaid")) {
            store.events.add(rec);
            return Reply.json(ok(new JsonObject()));
        }
        if (p.startsWith("/config/ts/v1/currTime")) {
            JsonObject o = ok(new JsonPrimitive(System.currentTimeMillis()));
            o.addProperty("currTime", System.currentTimeMillis());
            return Reply.json(o);
        }
        if (p.startsWith("/config/ts/")) {
            store.events.add(rec);
            return Reply.json(ok(new JsonArray()));
        }
        if (p.startsWith("/xabtest-portal/client/sync/")) return Reply.json(abExperiments(c));
        if (p.startsWith("/football-portal/") || p.startsWith("/facemask-portal/")
                || p.startsWith("/abtest-portal/") || p.startsWith("/xabtest-portal/")
                || p.startsWith("/config-center/")) {
            return configCentre(c, p);
        }
        if (p.startsWith("/captcha-web/")) {
            JsonObject d = new JsonObject();
            d.addProperty("pass", true);
            return Reply.json(ok(d));
        }
        if (p.equals("/clamper-token/token")) return uploadToken(c);
        if (p.equals("/clamper-server/mkblk")) return makeBlock(c);
        if (p.startsWith("/clamper-server/mkfile/")) return makeFile(c, p);
        // Tencent COS object upload (PUT https://BUCKET.cos.REGION.myqcloud.com/KEY with the temporary id and token).
        if ("PUT".equals(c.method) && c.headers.getOrDefault("x-original-host", "").endsWith(".myqcloud.com")) {
            // Only the temporary id's prefix in Authorization is checked, and a refusal is the
            // JSON error envelope with HTTP 200. The storage service verifies the request
            // signature and refuses with HTTP 403 and an XML error body.
            if (!c.headers.getOrDefault("authorization", "").contains("q-ak=tmp-")) return Reply.json(fail(403, "AccessDenied"));
            store.uploads.add(rec);
            Reply r = Reply.bytes("text/plain", new byte[0]);
            // The ETag is the body's Java array hash in hex, where the storage service gives a
            // simple upload the MD5 of the object.
            r.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(c.body)) + "\"");
            return r;
        }
        String ctype = c.headers.getOrDefault("content-type", "");
        if (ctype.contains("multipart") || p.startsWith("/upload") || p.startsWith("/cupload")) {
            store.uploads.add(rec);
            JsonObject d = new JsonObject();
            d.addProperty("url", baseUrl + "media/upload/" + store.uploads.size());
            d.addProperty("fileUrl", baseUrl + "media/upload/" + store.uploads.size());
            return Reply.json(ok(d));
        }

        // ---------------------------------------------------- app platform API
        boolean api = n.startsWith("/{gw}/") || p.startsWith("/xmkp-");
        if (api && c.uid < 0 && !p.startsWith("/xmkp-h5offline-platform/")) {
            // A token the server never issued (or has expired): the client logs out on code 401.
            Reply r = Reply.json(notLoggedIn());
            if (http401) r.status = 401;
            return r;
        }
        switch (n) {
            case "/xmkp-xike-platform/xkHome/updateRemind":
                return Reply.json(ok(updateRemind()));
            case "/xmkp-h5offline-platform/h5Offline/app/config":
                return Reply.json(ok(h5Config(c)));
            case "/{gw}/xkCommon/cosTempSecret":
                return c.uid > 0 ? Reply.json(ok(cosTempSecret(c.uid))) : Reply.json(notLoggedIn());
            case "/{gw}/xkUser/queryUserInfo":
                return c.uid > 0 ? Reply.json(ok(userInfo(c.uid))) : Reply.json(notLoggedIn());
            case "/{gw}/xkUser/updateUserInfo":
                return c.uid > 0 ? Reply.json(updateUser(c)) : Reply.json(notLoggedIn());
            case "/{gw}/xkUser/queryPersonInfo": {
                if (c.uid <= 0) return Reply.json(notLoggedIn());
                JsonObject d = new JsonObject();
                d.addProperty("currency", BackendStore.str(store.users.get(c.uid), "currency"));
                return Reply.json(ok(d));
            }
            case "/{gw}/xkUser/queryProfessionListV2":
                return Reply.json(ok(professions()));
            case "/xmkp-xike-platform/xkUser/queryUserCampsInfo":
                return c.uid > 0 ? Reply.json(ok(userCamps(c.uid))) : Reply.json(notLoggedIn());
            case "/{gw}/user/queryInfiniteVipBenefit":
                return Reply.json(ok(vipInfo(c.uid)));
            case "/{gw}/user/queryBenefitsByUidAndBusiness":
                return Reply.json(ok(benefits(c.uid)));
            case "/xmkp-xike-platform/live/queryBenefit":
                return Reply.json(ok(liveBenefit(c)));
            case "/xmkp-xike-platform/mission/missionEntrance":
                return Reply.json(ok(missions(c.uid)));
            case "/{gw}/xkHome/subscriptionList":
                return Reply.json(ok(subscriptions(c.uid)));
            case "/xmkp-xike-platform/album/home/loadPageContent":
                return Reply.json(ok(homePage(c)));
            case "/{gw}/xkListen/listeningInfo":
                return Reply.json(ok(listeningInfo()));
            case "/{gw}/xkListen/bookHistory":
                return c.uid > 0 ? Reply.json(ok(bookHistory(c.uid))) : Reply.json(notLoggedIn());
            case "/{gw}/xkListen/filterHistory":
                return c.uid > 0 ? Reply.json(ok(filterHistory())) : Reply.json(notLoggedIn());
            case "/{gw}/xkListen/base/listeningInfo":
                return Reply.json(ok(baseListeningInfo()));
            case "/xmkp-xike-platform/xkHome/cms/homeInfo":
                return Reply.json(ok(cmsHomeInfo(c.uid)));
            case "/xmkp-xike-platform/xkHome/isGotoLessonPage": {
                JsonObject d = new JsonObject();
                d.addProperty("jumpLesson", false);
                return Reply.json(ok(d));
            }
            case "/xmkp-xike-platform/qrcode/customerServiceWeCom": {
                JsonObject cs = store.object("customerService").deepCopy();
                cs.addProperty("qrcodeUrl", abs(BackendStore.str(cs, "qrcodeUrl")));
                return Reply.json(ok(cs));
            }
            case "/xmkp-xike-platform/album/detail/getAlbumDetail":
                return albumDetail(c);
            case "/xmkp-xike-platform/album/meaning/queryAlbumListByMeaningId":
                return Reply.json(ok(albumsByMeaning(c)));
            case "/xmkp-xike-platform/track/album/queryTrackListByAlbumIdAndUid":
                return trackList(c);
            case "/xmkp-xike-platform/track/trackRecord/playPayTrack":
                return playInfo(c, false);
            case "/xmkp-xike-platform/track/trackRecord/querySampleTrack":
                return playInfo(c, true);
            case "/xmkp-xike-platform/book/resource/listLevelInfoWithSubType":
                return Reply.json(ok(levels(null)));
            case "/xmkp-xike-platform/book/resource/listLevelResourceWithSubType":
                return Reply.json(ok(lessonData(c)));
            case "/xmkp-xike-platform/book/resource/listLiveResourceWithSubType":
                return Reply.json(ok(liveLessonData(c)));
            case "/xmkp-xike-platform/dataTag/querySemesterId":
                return semesterId(c);
            case "/xmkp-xike-platform/user/resource/query":
                return Reply.json(ok(homeDialog(c)));
            case "/xmkp-xike-platform/user/resource/queryMyPageResourcePosition":
                return Reply.json(ok(new JsonArray()));
            case "/xmkp-xike-platform/xkUser/listBizAddTeacherDetail":
                return Reply.json(ok(addTeacherDetail(c)));
            case "/xmkp-qqx-wrapper/user/resource/addTeacher/popWindow/query":
                return Reply.json(ok(addTeacherPopWindow(c)));
            case "/xmkp-growth-activity/checkInActivity/todayFinishedPopup":
                return Reply.json(ok(todayFinished(c)));
            // ------------------------------------------------ reports (recorded, state kept)
            case "/{gw}/xkUserLog/report": {
                store.reports.add(rec);
                String type = c.arg("type");
                boolean first = type != null && store.reportedOf(Math.max(0, c.uid)).add(type);
                JsonObject d = new JsonObject();
                d.addProperty("res", first);
                return Reply.json(ok(d));
            }
            case "/xmkp-xike-platform/xkHome/firstReport": {
                store.reports.add(rec);
                JsonObject d = new JsonObject();
                d.addProperty("first", store.firstLaunchReported.add(Math.max(0, c.uid)));
                return Reply.json(ok(d));
            }
            case "/{gw}/adcenter/conversion/report":
                // The ad centre's conversion (cvType 1 activation, 2 login) for the device: recorded; the caller reads HTTP 200.
                store.reports.add(rec);
                return Reply.json(ok(new JsonObject()));
            case "/{gw}/aso/userActivation":
                store.reports.add(rec);
                return Reply.json(ok(new JsonPrimitive("activated")));
            case "/{gw}/home/queryPlanPageBottomBanner": {
                JsonObject d = new JsonObject();
                d.addProperty("appCode", "3");
                d.addProperty("platformType", "1");
                d.addProperty("mobileType", "android");
                d.addProperty("uid", c.uid > 0 ? String.valueOf(c.uid) : "");
                d.addProperty("picUrl", "");
                d.addProperty("directUrl", "");
                return Reply.json(ok(d));
            }
            case "/xmkp-qqx-wrapper/user/resource/addTeacher/popWindow/report":
                store.reports.add(rec);
                if (c.uid > 0 && c.arg("campId") != null) store.teacherPopupsShown.add(c.uid + ":" + c.argLong("campId", 0));
                return Reply.json(ok(new JsonObject()));
            case "/{gw}/home/reportUserBehaviour":
            case "/{gw}/home/userResourceReport":
            case "/xmkp-qqx-platform/speech/enterPlaybackRoom":
                store.reports.add(rec);
                return Reply.json(ok(new JsonObject()));
            case "/xmkp-xike-platform/dataTag/enterLiveRoom":
                store.reports.add(rec);
                if (c.arg("roomId") != null) store.enteredRooms.add(c.uid + ":" + c.arg("roomId"));
                return Reply.json(ok(new JsonObject()));
            case "/xmkp-xike-platform/live/reservedOrEnterLiveReport":
                store.reports.add(rec);
                if (c.arg("roomId") != null) store.reservedLives.add(c.uid + ":" + c.arg("roomId"));
                return Reply.json(ok(new JsonObject()));
            default:
                break;
        }
        if (p.startsWith("/xmkp-fe-service/") || p.startsWith("/cs-bridge-web/")) {
            return Reply.bytes("text/html; charset=utf-8",
                    ("<html><body><p>" + p + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        Reply r = Reply.json(fail(CODE_NOT_FOUND, "No such path on the stand-in: " + p));
        r.status = 404;
        return r;
    }

    private String abs(String relative) {
        if (relative == null || relative.isEmpty() || relative.startsWith("http")) return relative;
        return baseUrl + relative;
    }

    // ================================================================ passport

    static JsonObject passportOk() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("msg", "0");
        return o;
    }

    static JsonObject passportFail(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    private Reply nonce() {
        JsonObject o = passportOk();
        o.addProperty("nonce", java.util.UUID.randomUUID().toString());
        return Reply.json(o);
    }

    private Reply sendSms(Call c) {
        String mobile = c.arg("mobile");
        if (mobile == null || mobile.isEmpty()) return Reply.json(passportFail(31001, "Enter a mobile number"));
        store.issueSmsCode(mobile);
        return Reply.json(passportOk());
    }

    private Reply verifySms(Call c) {
        String mobile = c.arg("mobile");
        String code = c.arg("code");
        String sent = mobile == null ? null : store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return Reply.json(passportFail(CODE_WRONG_SMS_CODE, "Wrong verification code"));
        }
        store.smsCodes.remove(mobile);
        String key = java.util.UUID.randomUUID().toString().replace("-", "");
        store.smsKeys.put(key, mobile);
        JsonObject o = passportOk();
        o.addProperty("bizKey", key);
        return Reply.json(o);
    }

    private Reply smsLogin(Call c) {
        String mobile = c.arg("mobile");
        String key = c.arg("smsKey");
        String keyMobile = key == null ? null : store.smsKeys.get(key);
        if (keyMobile == null || (mobile != null && !mobile.equals(keyMobile))) {
            return Reply.json(passportFail(CODE_WRONG_SMS_CODE, "Wrong verification code"));
        }
        store.smsKeys.remove(key);
        return Reply.json(loginAnswer(store.userByMobile(keyMobile, true)));
    }

    /** Login with a key: an smsKey from verify, or a one-key login key. */
    private Reply keyLogin(Call c) {
        String key = c.arg("bizKey");
        if (key == null) key = c.arg("key");
        if (key == null) key = c.arg("smsKey");
        String mobile = key == null ? null : store.smsKeys.remove(key);
        if (mobile == null) return Reply.json(passportFail(CODE_WRONG_SMS_CODE, "Login key has expired"));
        return Reply.json(loginAnswer(store.userByMobile(mobile, true)));
    }

    /** One-key login through the carrier SDK stand-in: the token stands for the mobile of the
     *  first seed user; the answer carries a key for loginByMobileKey. */
    private Reply oneKeyAccess(Call c) {
        JsonObject first = store.array("users").size() > 0 ? store.array("users").get(0).getAsJsonObject() : null;
        String mobile = c.arg("mobile") != null ? c.arg("mobile") : BackendStore.str(first, "mobile");
        String key = java.util.UUID.randomUUID().toString().replace("-", "");
        store.smsKeys.put(key, mobile);
        JsonObject o = passportOk();
        o.addProperty("mobile", mobile);
        o.addProperty("key", key);
        return Reply.json(o);
    }

    private JsonObject loginAnswer(JsonObject user) {
        long uid = user.get("uid").getAsLong();
        String token = store.newSession(uid);
        JsonObject o = passportOk();
        o.addProperty("uid", uid);
        o.addProperty("token", token);
        o.addProperty("mobile", BackendStore.str(user, "mobile"));
        o.addProperty("nickname", BackendStore.str(user, "nickname"));
        o.addProperty("mobileMask", mask(BackendStore.str(user, "mobile")));
        boolean register = user.has("isRegister") && user.get("isRegister").getAsBoolean();
        o.addProperty("isFirst", register);
        o.addProperty("isRegister", register);
        user.addProperty("isRegister", false);
        o.addProperty("loginType", "mobile");
        o.addProperty("toSetPwd", false);
        return o;
    }

    private static String mask(String mobile) {
        if (mobile == null || mobile.length() < 7) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** The session check: ret 0 with login true for a live session, false for an ended, unknown or missing token
     *  (LoginRequest.checkLoginStatus reads a non-zero ret as an error and only login=false as logged out). */
    private Reply loginCheck(Call c) {
        JsonObject o = passportOk();
        o.addProperty("login", c.uid > 0);
        return Reply.json(o);
    }

    /** Logout ends the request's session: later requests with its token are refused (code 401). */
    private Reply logout(Call c) {
        if (c.token != null) store.sessions.remove(c.token);
        return Reply.json(passportOk());
    }

    private Reply refreshToken(Call c) {
        if (c.uid <= 0) return Reply.json(passportFail(CODE_NOT_LOGGED_IN, "Not logged in"));
        store.sessions.remove(c.token);
        JsonObject o = passportOk();
        o.addProperty("uid", c.uid);
        o.addProperty("token", store.newSession(c.uid));
        return Reply.json(o);
    }

    private Reply bindStatus(Call c) {
        if (c.uid <= 0) return Reply.json(passportFail(CODE_NOT_LOGGED_IN, "Not logged in"));
        JsonObject o = passportOk();
        o.add("bindStatuses", new JsonArray());
        return Reply.json(o);
    }

    // ================================================================ users

    private JsonObject userInfo(long uid) {
        JsonObject u = store.users.get(uid);
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(uid));
        d.addProperty("nickname", BackendStore.str(u, "nickname"));
        d.addProperty("avatar", abs(BackendStore.str(u, "avatar")));
        d.addProperty("sex", BackendStore.str(u, "sex"));
        d.addProperty("profession", BackendStore.str(u, "profession"));
        d.addProperty("professionCode", BackendStore.str(u, "professionCode"));
        String nick = BackendStore.str(u, "nickname");
        // The client asks a new user to fill in the profile when nothing has been set yet.
        d.addProperty("shouldShow", BackendStore.str(u, "professionCode") == null
                || BackendStore.str(u, "professionCode").isEmpty() || nick == null || nick.isEmpty());
        return d;
    }

    private JsonObject updateUser(Call c) {
        JsonObject u = store.users.get(c.uid);
        synchronized (store) {
            for (String k : new String[]{"nickname", "sex", "avatar", "wechatNickname"}) {
                String v = c.arg(k);
                if (v != null && !v.trim().isEmpty()) u.addProperty(k, v);
            }
            String prof = c.arg("profession");
            if (prof != null && !prof.trim().isEmpty()) {
                String name = prof;
                String code = prof;
                for (JsonElement e : store.array("professions")) {
                    JsonObject po = e.getAsJsonObject();
                    if (prof.equals(BackendStore.str(po, "code")) || prof.equals(BackendStore.str(po, "name"))) {
                        name = BackendStore.str(po, "name");
                        code = BackendStore.str(po, "code");
                    }
                }
                u.addProperty("profession", name);
                u.addProperty("professionCode", code);
            }
        }
        return ok(new JsonObject());
    }

    private JsonObject professions() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.array("professions")) {
            JsonObject po = e.getAsJsonObject().deepCopy();
            if (!po.has("icon")) po.addProperty("icon", "");
            list.add(po);
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", "profession");
        group.add("professionDtoList", list);
        JsonArray info = new JsonArray();
        info.add(group);
        JsonObject d = new JsonObject();
        d.add("professionInfo", info);
        return d;
    }

    private JsonObject userCamps(long uid) {
        JsonObject u = store.users.get(uid);
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(uid));
        user.addProperty("mobile", mask(BackendStore.str(u, "mobile")));
        user.addProperty("loginType", "code_mobile");
        JsonArray camps = new JsonArray();
        for (JsonElement e : store.array("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (!store.holdsCamp(uid, BackendStore.str(l, "campId"))) continue;
            JsonObject camp = new JsonObject();
            camp.addProperty("campId", BackendStore.str(l, "campId"));
            camp.addProperty("campTitle", BackendStore.str(l, "partTitle"));
            camp.addProperty("businessType", BackendStore.str(l, "businessType"));
            camps.add(camp);
        }
        user.add("camps", camps);
        user.addProperty("selected", false);
        JsonArray list = new JsonArray();
        list.add(user);
        // Seed "otherAccounts": further accounts of the same person, so the app asks which to use.
        JsonArray others = u.has("otherAccounts") ? u.getAsJsonArray("otherAccounts") : new JsonArray();
        for (JsonElement e : others) list.add(e.deepCopy());
        JsonObject d = new JsonObject();
        d.addProperty("status", others.size() > 0 ? 1 : 0);
        d.add("userCamps", list);
        return d;
    }

    private JsonObject vipInfo(long uid) {
        boolean vip = uid > 0 && store.vips.contains(uid);
        JsonObject v = new JsonObject();
        v.addProperty("purchaseUrl", baseUrl + "gatekeeper/vip/purchase");
        v.addProperty("hasInfinite", vip);
        v.addProperty("effective", vip);
        v.addProperty("expireDate", vip ? System.currentTimeMillis() + 365L * 24 * 3600 * 1000 : 0L);
        JsonObject d = new JsonObject();
        d.add("infiniteVip", v);
        return d;
    }

    private JsonObject benefits(long uid) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", uid > 0 ? String.valueOf(uid) : "");
        JsonArray vip = new JsonArray();
        if (uid > 0 && store.vips.contains(uid)) {
            JsonObject b = new JsonObject();
            b.addProperty("expireDate", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
            b.addProperty("effective", true);
            b.addProperty("level", "infinite");
            vip.add(b);
        }
        d.add("vipBenefit", vip);
        // One camp benefit per business line, an order for each camp of it that the user bought.
        Map<String, JsonArray> orders = new LinkedHashMap<>();
        for (JsonElement e : store.array("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (!store.holdsCamp(uid, BackendStore.str(l, "campId"))) continue;
            JsonObject order = new JsonObject();
            order.addProperty("campus", BackendStore.str(l, "campus"));
            order.add("orders", new JsonArray());
            orders.computeIfAbsent(BackendStore.str(l, "businessType"), k -> new JsonArray()).add(order);
        }
        JsonArray camps = new JsonArray();
        orders.forEach((business, list) -> {
            JsonObject b = new JsonObject();
            b.addProperty("businessType", Integer.parseInt(business));
            b.add("campOrders", list);
            camps.add(b);
        });
        d.add("campBenefit", camps);
        return d;
    }

    /**
     * The live benefit: the room (or else the semester's / camp's lessons) must belong to a camp of data.json's
     * lessons that the user bought; myLessonDto is that camp's card with the room's lesson.
     */
    private JsonObject liveBenefit(Call c) {
        String room = c.arg("roomId");
        JsonObject live = null;
        for (JsonObject l : livesOf(c.arg("campId"), c.arg("semesterId"))) {
            if (live == null && (room == null || room.isEmpty() || room.equals(BackendStore.str(l, "roomId")))) live = l;
        }
        JsonObject camp = null;
        for (JsonElement e : store.array("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (live != null && BackendStore.str(live, "campId").equals(BackendStore.str(l, "campId"))) camp = l;
        }
        boolean has = camp != null && store.holdsCamp(c.uid, BackendStore.str(camp, "campId"));
        JsonObject d = new JsonObject();
        d.addProperty("hasBenefit", has);
        d.addProperty("reserved", room != null && store.reservedLives.contains(c.uid + ":" + room));
        d.add("myLessonDto", has ? myLesson(camp, room == null || room.isEmpty() ? null : live) : JsonNull.INSTANCE);
        return d;
    }

    private JsonObject missions(long uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.array("missions")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            b.addProperty("mainTitle", BackendStore.str(m, "title"));
            b.addProperty("subTitle", "");
            b.addProperty("imageUrl", "");
            b.addProperty("completed", uid > 0 && store.reportedOf(uid).contains("mission_" + m.get("missionId").getAsString()));
            list.add(b);
        }
        JsonObject d = new JsonObject();
        d.addProperty("missionIcon", baseUrl + "media/mission.png");
        d.addProperty("missionUrl", baseUrl + "gatekeeper/mission/index.html");
        d.add("missionList", list);
        return d;
    }

    private JsonObject subscriptions(long uid) {
        JsonArray list = new JsonArray();
        if (uid > 0) {
            for (Long id : store.subscriptionsOf(uid)) {
                JsonObject a = store.albums.get(id);
                if (a == null) continue;
                JsonObject b = new JsonObject();
                b.addProperty("albumId", id);
                b.addProperty("coverUrl", abs(BackendStore.str(a, "coverPath")));
                b.addProperty("albumTitle", BackendStore.str(a, "title"));
                b.addProperty("albumUrl", albumPageUrl(id));
                b.addProperty("updatedAt", albumUpdatedAt(id));
                b.addProperty("hasUpdate", false);
                b.addProperty("isFinished", a.has("isFinished") ? a.get("isFinished").getAsInt() : 0);
                list.add(b);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("hasUpdate", false);
        return d;
    }

    /** When an album last changed: its latest track's updatedAt, 0 with no track. */
    private long albumUpdatedAt(long albumId) {
        long last = 0;
        for (JsonObject t : store.tracksOf(albumId)) last = Math.max(last, trackUpdatedAt(t));
        return last;
    }

    /** A track's update time: a day after the one before it in its album. */
    private static long trackUpdatedAt(JsonObject t) {
        return 1760000000000L + t.get("orderNo").getAsLong() * 86400000L;
    }

    // ================================================================ content

    private JsonObject albumJson(JsonObject a, long uid) {
        JsonObject o = new JsonObject();
        long id = a.get("albumId").getAsLong();
        o.addProperty("albumId", id);
        o.addProperty("albumUid", a.get("albumUid").getAsLong());
        o.addProperty("albumType", a.has("albumType") ? a.get("albumType").getAsInt() : 0);
        o.addProperty("coverPath", abs(BackendStore.str(a, "coverPath")));
        o.addProperty("userName", BackendStore.str(a, "userName"));
        o.addProperty("labelType", 0);
        o.addProperty("playCount", a.has("playCount") ? a.get("playCount").getAsLong() : 0L);
        o.addProperty("shortIntro", BackendStore.str(a, "shortIntro"));
        o.addProperty("sourceId", String.valueOf(id));
        o.addProperty("title", BackendStore.str(a, "title"));
        o.addProperty("subtitle", BackendStore.str(a, "subtitle"));
        o.addProperty("payType", a.get("payType").getAsInt());
        o.addProperty("trackCount", store.tracksOf(id).size());
        o.addProperty("status", 1);
        o.addProperty("isSubscibe", uid > 0 && store.subscriptionsOf(uid).contains(id) ? 1 : 0);
        return o;
    }

    private JsonObject homePage(Call c) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray banners = new JsonArray();
        for (JsonElement e : store.array("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("coverPath", abs(BackendStore.str(b, "coverPath")));
            b.addProperty("link", abs(BackendStore.str(b, "link")));
            banners.add(b);
        }
        if (banners.size() > 0) {
            JsonObject it = new JsonObject();
            it.addProperty("dataTag", "banner");
            it.addProperty("pageId", "home");
            it.addProperty("title", "");
            it.addProperty("titleShow", "0");
            it.addProperty("itemId", "banner");
            it.addProperty("itemType", 1);
            it.add("items", banners);
            it.add("albumList", new JsonArray());
            it.addProperty("hasMore", false);
            it.addProperty("column", 1);
            items.add(it);
        }
        for (JsonElement e : store.array("categories")) {
            JsonObject cat = e.getAsJsonObject();
            JsonArray albums = new JsonArray();
            for (JsonElement id : cat.getAsJsonArray("albumIds")) {
                JsonObject a = store.albums.get(id.getAsLong());
                if (a != null) albums.add(albumJson(a, c.uid));
            }
            JsonObject it = new JsonObject();
            it.addProperty("dataTag", BackendStore.str(cat, "categoryType"));
            it.addProperty("pageId", "home");
            it.addProperty("title", BackendStore.str(cat, "categoryTitle"));
            it.addProperty("titleShow", "1");
            it.addProperty("itemId", BackendStore.str(cat, "categoryType"));
            it.addProperty("itemType", 17);
            it.add("items", new JsonArray());
            it.add("albumList", albums);
            it.addProperty("hasMore", false);
            it.addProperty("column", 2);
            it.addProperty("moreText", "More");
            if (cat.has("moreLink")) it.addProperty("moreLink", abs(BackendStore.str(cat, "moreLink")));
            items.add(it);
        }
        int page = c.page();
        int size = c.pageSize(20);
        JsonObject d = new JsonObject();
        boolean vip = c.uid > 0 && store.vips.contains(c.uid);
        d.addProperty("hasInfinite", vip);
        d.addProperty("infinitePurchaseUrl", baseUrl + "gatekeeper/vip/purchase");
        page(d, items, page, size, "content", "isLast");
        return d;
    }

    /** Fills currentPage, pageSize, totalSize, the last flag and the page's slice. */
    private static void page(JsonObject d, List<JsonObject> all, int page, int size, String listName, String lastName) {
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray slice = new JsonArray();
        for (JsonObject o : all.subList(from, to)) slice.add(o);
        d.addProperty("currentPage", page);
        d.addProperty("pageSize", size);
        d.addProperty("totalSize", all.size());
        d.addProperty(lastName, to >= all.size());
        d.add(listName, slice);
    }

    private JsonObject listeningInfo() {
        JsonArray cats = new JsonArray();
        int pos = 0;
        for (JsonElement e : store.array("categories")) {
            JsonObject cat = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement id : cat.getAsJsonArray("albumIds")) {
                JsonObject a = store.albums.get(id.getAsLong());
                if (a == null) continue;
                JsonObject li = new JsonObject();
                li.addProperty("id", a.get("albumId").getAsString());
                li.addProperty("title", BackendStore.str(a, "title"));
                li.addProperty("subTitle", BackendStore.str(a, "subtitle"));
                li.addProperty("cover", abs(BackendStore.str(a, "coverPath")));
                li.addProperty("url", albumPageUrl(a.get("albumId").getAsLong()));
                li.addProperty("contentType", "album");
                list.add(li);
            }
            JsonObject o = new JsonObject();
            o.addProperty("categoryIcon", baseUrl + "media/category/" + BackendStore.str(cat, "categoryType") + ".png");
            o.addProperty("categoryOrder", BackendStore.str(cat, "categoryOrder"));
            o.addProperty("categorySubTitle", BackendStore.str(cat, "categorySubTitle"));
            o.addProperty("categoryTitle", BackendStore.str(cat, "categoryTitle"));
            o.addProperty("categoryType", BackendStore.str(cat, "categoryType"));
            o.addProperty("imgType", "1");
            o.addProperty("listUrl", baseUrl + "gatekeeper/category?type=" + BackendStore.str(cat, "categoryType"));
            o.add("list", list);
            o.addProperty("position", pos++);
            cats.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("categoryList", cats);
        return d;
    }

    /** Base mode's catalogue (BaseModeInfo): the home banners (picture and link) and the listening categories. */
    private JsonObject baseListeningInfo() {
        JsonArray banners = new JsonArray();
        for (JsonElement e : store.array("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("pictureUrl", abs(BackendStore.str(b, "coverPath")));
            o.addProperty("url", abs(BackendStore.str(b, "link")));
            banners.add(o);
        }
        JsonObject d = listeningInfo();
        d.add("bannerList", banners);
        return d;
    }

    /** The user's current camp of each business line and sub-type: the first camp of it in data.json that the user bought. */
    private JsonObject cmsHomeInfo(long uid) {
        JsonArray my = new JsonArray();
        if (uid > 0) {
            java.util.Set<String> lines = new java.util.HashSet<>();
            for (JsonElement e : store.array("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (!store.holdsCamp(uid, BackendStore.str(l, "campId"))) continue;
                if (lines.add(BackendStore.str(l, "businessType") + "/" + subBusiness(l))) my.add(myLesson(l, null));
            }
        }
        JsonObject d = new JsonObject();
        d.add("myLessons", my);
        d.add("statsInfo", new JsonObject());
        return d;
    }

    private static String subBusiness(JsonObject lesson) {
        String sub = BackendStore.str(lesson, "subBusinessType");
        return sub == null ? "1" : sub;
    }

    /** A camp's card: its first book, or for a live camp ("-2") the given live lesson (else its current one). */
    private JsonObject myLesson(JsonObject l, JsonObject live) {
        JsonObject m = new JsonObject();
        JsonArray books = l.getAsJsonArray("books");
        JsonObject b = books == null || books.size() == 0 ? null : books.get(0).getAsJsonObject();
        m.addProperty("title", b == null ? BackendStore.str(l, "partTitle") : BackendStore.str(b, "title"));
        m.addProperty("subTitle", b == null ? BackendStore.str(l, "partSubtitle") : BackendStore.str(b, "subTitle"));
        m.addProperty("bookId", b == null ? "" : BackendStore.str(b, "bookId"));
        m.addProperty("campId", BackendStore.str(l, "campId"));
        m.addProperty("levelCode", BackendStore.str(l, "levelCode"));
        m.addProperty("chapterNo", "1");
        m.addProperty("index", "1");
        m.addProperty("coverUrl", baseUrl + "media/book/" + (b == null ? BackendStore.str(l, "campId") : BackendStore.str(b, "bookId")) + ".png");
        String business = BackendStore.str(l, "businessType");
        m.addProperty("businessType", business == null ? "11" : business);
        m.addProperty("subBusinessType", subBusiness(l));
        if ("-2".equals(subBusiness(l))) {
            List<JsonObject> lives = livesOf(BackendStore.str(l, "campId"), null);
            if (live == null) {
                for (JsonObject o : lives) if (live == null && liveStatus(o) != 3) live = o;
                if (live == null && !lives.isEmpty()) live = lives.get(lives.size() - 1);
            }
            if (live != null) m.add("liveInfoDto", liveLesson(live, lives.indexOf(live), lives.size()));
        }
        return m;
    }

    private Reply albumDetail(Call c) {
        long id = c.argLong("albumId", -1);
        JsonObject a = store.albums.get(id);
        if (a == null) return Reply.json(fail(CODE_NOT_FOUND, "No such album: " + id));
        boolean paidAlbum = a.get("payType").getAsInt() != 0;
        boolean bought = store.isPaidFor(c.uid, id);
        JsonObject auth = new JsonObject();
        auth.addProperty("albumId", id);
        auth.addProperty("userId", Math.max(0, c.uid));
        auth.addProperty("isPurchased", paidAlbum && bought);
        auth.addProperty("isAuthorized", !paidAlbum || bought);
        auth.addProperty("message", !paidAlbum || bought ? "" : "Buy this album to listen to every track");
        auth.addProperty("expireTime", 0L);
        auth.addProperty("authorizedType", !paidAlbum ? 0 : bought ? 1 : -1);
        JsonObject d = new JsonObject();
        d.add("albumDetail", albumJson(a, c.uid));
        d.add("userAuthInfo", auth);
        d.add("albumActivity", JsonNull.INSTANCE);
        return Reply.json(ok(d));
    }

    private JsonObject albumsByMeaning(Call c) {
        long meaning = c.argLong("meaningId", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.albums.values()) {
            if (a.has("meaningId") && a.get("meaningId").getAsLong() == meaning) {
                JsonObject s = new JsonObject();
                s.addProperty("albumId", a.get("albumId").getAsLong());
                s.addProperty("title", BackendStore.str(a, "title"));
                s.addProperty("shortName", BackendStore.str(a, "subtitle"));
                s.addProperty("coverPath", abs(BackendStore.str(a, "coverPath")));
                s.addProperty("playCount", a.has("playCount") ? a.get("playCount").getAsLong() : 0L);
                s.addProperty("recommendReason", BackendStore.str(a, "shortIntro"));
                s.addProperty("labelType", 0);
                list.add(s);
            }
        }
        JsonObject d = new JsonObject();
        for (JsonElement e : store.array("meanings")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("meaningId").getAsLong() == meaning) d.addProperty("title", BackendStore.str(m, "title"));
        }
        page(d, list, c.page(), c.pageSize(20), "content", "isLast");
        return d;
    }

    private JsonObject trackJson(JsonObject t, long uid) {
        long albumId = t.get("albumId").getAsLong();
        boolean paid = t.get("payType").getAsInt() != 0;
        boolean authorized = !paid || store.isPaidFor(uid, albumId);
        JsonObject o = new JsonObject();
        o.addProperty("uid", Math.max(0, uid));
        o.addProperty("trackId", t.get("trackId").getAsLong());
        o.addProperty("trackUid", t.get("trackUid").getAsLong());
        o.addProperty("albumId", albumId);
        o.addProperty("title", BackendStore.str(t, "title"));
        o.addProperty("coverPath", abs(BackendStore.str(store.albums.get(albumId), "coverPath")));
        o.addProperty("updatedAt", trackUpdatedAt(t));
        o.addProperty("duration", t.get("duration").getAsLong());
        o.addProperty("sampleDuration", t.get("sampleDuration").getAsLong());
        o.addProperty("status", 1);
        o.addProperty("hasRichIntro", 0);
        o.addProperty("playCount", t.has("playCount") ? t.get("playCount").getAsLong() : 0L);
        o.addProperty("type", 0);
        o.addProperty("payType", t.get("payType").getAsInt());
        o.addProperty("audioQualityLevel", 1);
        o.addProperty("categoryId", 0);
        o.addProperty("isPublic", "1");
        o.addProperty("notAuthTipMsg", authorized ? "" : "Buy this album to listen to this track");
        o.addProperty("isAuthorized", authorized);
        o.addProperty("authorizedTypeId", authorized ? (paid ? 1 : 0) : -1);
        o.addProperty("expireTime", 0L);
        o.addProperty("video", false);
        o.addProperty("isPaid", paid);
        o.addProperty("isTryOut", t.has("isTryOut") && t.get("isTryOut").getAsBoolean());
        o.addProperty("orderNo", t.get("orderNo").getAsInt());
        return o;
    }

    private Reply trackList(Call c) {
        long albumId = c.argLong("albumId", -1);
        if (!store.albums.containsKey(albumId)) return Reply.json(fail(CODE_NOT_FOUND, "No such album: " + albumId));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : store.tracksOf(albumId)) list.add(trackJson(t, c.uid));
        if (!c.argBool("asc", true)) Collections.reverse(list);
        JsonObject d = new JsonObject();
        page(d, list, c.page(), c.pageSize(20), "trackRecordList", "isLastPage");
        return Reply.json(ok(d));
    }

    /** Play info of one track. The paid endpoint answers 726 for a paid track the user has not
     *  bought; the sample endpoint gives the free preview of such a track (or 726 without one). */
    private Reply playInfo(Call c, boolean sample) {
        long trackId = c.argLong("trackId", -1);
        JsonObject t = store.tracks.get(trackId);
        if (t == null) return Reply.json(fail(CODE_NOT_FOUND, "No such track: " + trackId));
        long albumId = t.get("albumId").getAsLong();
        boolean paid = t.get("payType").getAsInt() != 0;
        boolean bought = store.isPaidFor(c.uid, albumId);
        boolean tryOut = false;
        if (paid && !bought) {
            if (!sample || t.get("sampleDuration").getAsLong() <= 0) {
                return Reply.json(fail(CODE_NO_TRACK_RIGHTS, "Buy this album to listen to this track"));
            }
            tryOut = true;
        }
        long duration = t.get("duration").getAsLong();
        long sampleDuration = t.get("sampleDuration").getAsLong();
        long length = tryOut ? sampleDuration : duration;
        String path = baseUrl + "media/track/" + trackId + (tryOut ? "-sample" : "") + ".wav";
        JsonObject d = new JsonObject();
        d.addProperty("trackId", trackId);
        d.addProperty("trackUid", t.get("trackUid").getAsLong());
        d.addProperty("albumId", albumId);
        d.addProperty("title", BackendStore.str(t, "title"));
        d.addProperty("domain", baseUrl.substring(0, baseUrl.length() - 1));
        d.addProperty("playPath", path);
        d.addProperty("playPathMp3", path);
        d.addProperty("duration", duration);
        d.addProperty("sampleDuration", sampleDuration);
        d.addProperty("isAuthorized", true);
        d.addProperty("highestQualityLevel", 1);
        d.addProperty("downloadQualityLevel", 1);
        d.addProperty("status", 1);
        d.addProperty("freePages", 0);
        d.addProperty("coverPath", abs(BackendStore.str(store.albums.get(albumId), "coverPath")));
        d.addProperty("vipType", 0);
        d.addProperty("apiVersion", "1.0.0");
        d.addProperty("cookieUserId", Math.max(0, c.uid));
        d.addProperty("video", false);
        d.addProperty("isTryOut", tryOut);
        d.addProperty("isPaid", paid);
        d.addProperty("totalLength", wavLength(duration));
        d.addProperty("sampleLength", wavLength(sampleDuration));
        if (length <= 0) d.addProperty("playPath", "");
        else if (c.uid > 0) {
            JsonObject play = new JsonObject();
            play.addProperty("uid", c.uid);
            play.addProperty("trackId", trackId);
            play.addProperty("albumId", albumId);
            play.addProperty("length", length);
            play.addProperty("time", now());
            store.plays.add(play);
        }
        return Reply.json(ok(d));
    }

    /** The user's play history from the tracks the player asked to play: one row per album (its last
     *  track), newest first. The player reports no position, so a play counts as heard until the user's
     *  next play (or now), at most the length served. */
    private JsonObject bookHistory(long uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : store.plays) if (p.get("uid").getAsLong() == uid) mine.add(p);
        Map<Long, JsonObject> rows = new LinkedHashMap<>();
        for (int i = 0; i < mine.size(); i++) {
            JsonObject p = mine.get(i);
            long start = p.get("time").getAsLong();
            long until = i + 1 < mine.size() ? mine.get(i + 1).get("time").getAsLong() : now();
            long length = p.get("length").getAsLong();
            long heard = Math.min(length, Math.max(0, (until - start) / 1000));
            long albumId = p.get("albumId").getAsLong();
            JsonObject album = store.albums.get(albumId);
            JsonObject row = new JsonObject();
            row.addProperty("childId", p.get("trackId").getAsString());
            row.addProperty("itemId", String.valueOf(albumId));
            row.addProperty("itemCoverUrl", abs(BackendStore.str(album, "coverPath")));
            row.addProperty("childTitle", BackendStore.str(store.tracks.get(p.get("trackId").getAsLong()), "title"));
            row.addProperty("itemTitle", BackendStore.str(album, "title"));
            row.addProperty("length", length);
            row.addProperty("breakSecond", heard);
            row.addProperty("startedAt", start);
            row.addProperty("endedAt", start + heard * 1000);
            rows.remove(albumId);
            rows.put(albumId, row);
        }
        JsonArray list = new JsonArray();
        List<JsonObject> newestFirst = new ArrayList<>(rows.values());
        Collections.reverse(newestFirst);
        for (JsonObject row : newestFirst) list.add(row);
        JsonObject d = new JsonObject();
        d.add("listenModels", list);
        return d;
    }

    /** The albums whose history the app shows: the catalogue's. */
    private JsonObject filterHistory() {
        JsonArray ids = new JsonArray();
        for (Long id : store.albums.keySet()) ids.add(String.valueOf(id));
        JsonObject d = new JsonObject();
        d.add("albumIds", ids);
        return d;
    }

    // ================================================================ lessons

    /** Levels from data.json with their status: 2 open to switch to, 0 locked (the last round is not finished). */
    private JsonArray levels(String selected) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.array("levels")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("code", BackendStore.str(l, "code"));
            o.addProperty("name", BackendStore.str(l, "name"));
            o.addProperty("status", l.has("status") ? l.get("status").getAsInt() : 2);
            o.addProperty("isLastExitLevel", selected != null && selected.equals(BackendStore.str(l, "code")));
            o.addProperty("isSelectLevel", selected != null && selected.equals(BackendStore.str(l, "code")));
            list.add(o);
        }
        return list;
    }

    private JsonObject levelOf(String code) {
        for (JsonElement e : levels(code)) {
            if (code != null && code.equals(BackendStore.str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject campInfo(JsonObject l) {
        JsonObject ci = new JsonObject();
        ci.addProperty("campType", 1);
        ci.addProperty("partTitle", BackendStore.str(l, "partTitle"));
        ci.addProperty("partSubtitle", BackendStore.str(l, "partSubtitle"));
        ci.addProperty("partCover", baseUrl + "media/camp/" + BackendStore.str(l, "campId") + ".png");
        ci.addProperty("lessonCount", l.get("lessonCount").getAsInt());
        ci.addProperty("knowledgePointCount", l.get("knowledgePointCount").getAsInt());
        JsonArray colors = new JsonArray();
        colors.add("#FFB74D");
        colors.add("#FF8A65");
        ci.add("coverBackgroundPicColor", colors);
        return ci;
    }

    /**
     * A book's chapters: status from data.json (0 locked, 1 open, 2 done; all locked unless the user bought the camp), the page in
     * the course container, the first open chapter marked as the last studied.
     */
    private JsonArray chapters(JsonObject book, String campId, long uid) {
        JsonArray list = new JsonArray();
        JsonArray seed = book.getAsJsonArray("chapters");
        if (seed == null) return list;
        boolean marked = false;
        for (int i = 0; i < seed.size(); i++) {
            JsonObject ch = seed.get(i).getAsJsonObject();
            String id = BackendStore.str(ch, "chapterId");
            int status = store.holdsCamp(uid, campId) ? ch.get("status").getAsInt() : 0;
            JsonObject o = new JsonObject();
            o.addProperty("chapterId", id);
            o.addProperty("chapterNo", i + 1);
            o.addProperty("campId", campId);
            o.addProperty("bookTitle", BackendStore.str(book, "title"));
            o.addProperty("title", BackendStore.str(ch, "title"));
            o.addProperty("subTitle", BackendStore.str(ch, "subTitle"));
            o.addProperty("status", status);
            o.addProperty("doneRate", status == 2 ? 100 : status == 1 && ch.has("doneRate") ? ch.get("doneRate").getAsInt() : 0);
            o.addProperty("coverUrl", baseUrl + "media/chapter/" + id + ".png");
            o.addProperty("hrefUrl", baseUrl + "xmkp-fe-service/xike/lesson?chapterId=" + id + "&campId=" + campId);
            o.addProperty("lastStudy", !marked && status == 1);
            marked |= status == 1;
            list.add(o);
        }
        return list;
    }

    /** The camps of the requested business line (subBusinessType "1" unless asked) and level (the first level unless asked). */
    private JsonObject lessonData(Call c) {
        String level = c.arg("levelCode");
        if (level == null || level.isEmpty()) {
            JsonArray lv = store.array("levels");
            level = lv.size() > 0 ? BackendStore.str(lv.get(0).getAsJsonObject(), "code") : null;
        }
        String business = c.arg("businessType");
        String sub = c.arg("subBusinessType");
        if (sub == null || sub.isEmpty()) sub = "1";
        JsonArray camps = new JsonArray();
        boolean first = true;
        String lastBook = "";
        String lastCamp = "";
        for (JsonElement e : store.array("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (level != null && !level.equals(BackendStore.str(l, "levelCode"))) continue;
            if (business != null && !business.isEmpty() && !business.equals(BackendStore.str(l, "businessType"))) continue;
            if (!sub.equals(subBusiness(l))) continue;
            JsonArray books = new JsonArray();
            boolean firstBook = true;
            for (JsonElement be : l.getAsJsonArray("books")) {
                JsonObject b = be.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("bookId", BackendStore.str(b, "bookId"));
                o.addProperty("resourceNum", b.get("resourceNum").getAsInt());
                o.addProperty("cover", baseUrl + "media/book/" + BackendStore.str(b, "bookId") + ".png");
                o.addProperty("desc", BackendStore.str(b, "desc"));
                o.addProperty("level", level);
                o.addProperty("status", store.holdsCamp(c.uid, BackendStore.str(l, "campId")) ? 1 : 0);
                o.addProperty("subTitle", BackendStore.str(b, "subTitle"));
                o.addProperty("title", BackendStore.str(b, "title"));
                o.addProperty("wordNum", b.get("wordNum").getAsInt());
                o.addProperty("isFirstBook", firstBook);
                o.add("resourceDtoList", chapters(b, BackendStore.str(l, "campId"), c.uid));
                books.add(o);
                if (firstBook && lastCamp.isEmpty() && store.holdsCamp(c.uid, BackendStore.str(l, "campId"))) {
                    lastBook = BackendStore.str(b, "bookId");
                    lastCamp = BackendStore.str(l, "campId");
                }
                firstBook = false;
            }
            JsonObject cb = new JsonObject();
            cb.add("bookList", books);
            cb.add("campInfo", campInfo(l));
            cb.addProperty("isFirstCamp", first);
            cb.addProperty("isUpdating", false);
            camps.add(cb);
            first = false;
        }
        JsonObject d = new JsonObject();
        JsonObject lv = levelOf(level);
        d.add("levelInfo", lv == null ? JsonNull.INSTANCE : lv);
        d.add("campBookList", camps);
        d.addProperty("lastStudyBookId", lastBook);
        d.addProperty("lastStudyCampId", lastCamp);
        d.addProperty("lastStudyResourceId", "");
        d.addProperty("overviewRedirectUrl", baseUrl + "gatekeeper/xmkp-xike-h5/overview?levelCode=" + level);
        return d;
    }

    /** The live lessons of a camp (any camp when blank) and semester (any when blank), in data.json order. */
    private List<JsonObject> livesOf(String camp, String semester) {
        List<JsonObject> match = new ArrayList<>();
        for (JsonElement e : store.array("liveLessons")) {
            JsonObject l = e.getAsJsonObject();
            if (camp != null && !camp.isEmpty() && !camp.equals(BackendStore.str(l, "campId"))) continue;
            if (semester != null && !semester.isEmpty() && !semester.equals(BackendStore.str(l, "semesterId"))) continue;
            match.add(l);
        }
        return match;
    }

    /** Start in seconds, set by data.json's startInMinutes from the time the stand-in started. */
    private long liveStart(JsonObject l) {
        return started / 1000 + l.get("startInMinutes").getAsLong() * 60;
    }

    /** 1 not started, 2 live, 3 over, from the start, the duration and now. */
    private int liveStatus(JsonObject l) {
        long now = System.currentTimeMillis() / 1000;
        long start = liveStart(l);
        return now < start ? 1 : now < start + l.get("liveDuration").getAsLong() ? 2 : 3;
    }

    private JsonObject liveLesson(JsonObject l, int i, int count) {
        JsonObject o = new JsonObject();
        long start = liveStart(l);
        long dur = l.get("liveDuration").getAsLong();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM-dd", Locale.ROOT);
        java.text.SimpleDateFormat hour = new java.text.SimpleDateFormat("HH:mm", Locale.ROOT);
        o.addProperty("liveStatus", liveStatus(l));
        o.addProperty("liveTitle", BackendStore.str(l, "liveTitle"));
        o.addProperty("coverUrl", baseUrl + "media/live/" + BackendStore.str(l, "roomId") + ".png");
        o.addProperty("teacherCoverUrl", baseUrl + "media/teacher/" + BackendStore.str(l, "roomId") + ".png");
        o.addProperty("liveTeacher", BackendStore.str(l, "liveTeacher"));
        o.addProperty("teacherTitle", BackendStore.str(l, "teacherTitle"));
        o.addProperty("liveStartTime", start);
        o.addProperty("liveEnterTime", start - 15 * 60);
        o.addProperty("liveTimeRange", day.format(new java.util.Date(start * 1000)) + " "
                + hour.format(new java.util.Date(start * 1000)) + "-" + hour.format(new java.util.Date((start + dur) * 1000)));
        o.addProperty("liveBroadcastClassType", "0");
        o.addProperty("liveDuration", dur);
        o.addProperty("watchCount", l.get("watchCount").getAsLong());
        o.addProperty("roomId", BackendStore.str(l, "roomId"));
        o.addProperty("partnerKey", BackendStore.str(l, "partnerKey"));
        o.addProperty("replayToken", liveStatus(l) == 3 ? BackendStore.str(l, "replayToken") : "");
        o.addProperty("semesterId", BackendStore.str(l, "semesterId"));
        o.addProperty("isFirstLesson", i == 0);
        o.addProperty("isLastLesson", i == count - 1);
        o.addProperty("expand", i == 0);
        return o;
    }

    private JsonObject liveLessonData(Call c) {
        String camp = c.arg("campId");
        JsonArray lives = new JsonArray();
        JsonObject campInfo = null;
        String level = c.arg("levelCode");
        for (JsonElement e : store.array("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (camp != null && camp.equals(BackendStore.str(l, "campId"))) {
                campInfo = campInfo(l);
                if (level == null || level.isEmpty()) level = BackendStore.str(l, "levelCode");
            }
        }
        List<JsonObject> match = livesOf(camp, c.arg("semesterId"));
        for (int i = 0; i < match.size(); i++) lives.add(liveLesson(match.get(i), i, match.size()));
        JsonObject d = new JsonObject();
        JsonObject lv = levelOf(level);
        d.add("levelInfo", lv == null ? JsonNull.INSTANCE : lv);
        d.add("campInfo", campInfo == null ? JsonNull.INSTANCE : campInfo);
        d.add("liveInfoDto", lives);
        d.add("liveTeacherVOList", new JsonArray());
        return d;
    }

    private Reply semesterId(Call c) {
        String camp = c.arg("campId");
        for (JsonElement e : store.array("liveLessons")) {
            JsonObject l = e.getAsJsonObject();
            if (camp != null && camp.equals(BackendStore.str(l, "campId"))) {
                return Reply.json(ok(new JsonPrimitive(Long.parseLong(BackendStore.str(l, "semesterId")))));
            }
        }
        return Reply.json(fail(CODE_NOT_FOUND, "No semester for camp " + camp));
    }

    /**
     * The home operation dialog: for a signed-in user, the first of data.json's homeDialogs of the asked resourceType,
     * its strategy id and its resources (image and link on the stand-in).
     */
    private JsonObject homeDialog(Call c) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", c.uid > 0 ? String.valueOf(c.uid) : "");
        d.addProperty("appCode", c.arg("appCode"));
        d.addProperty("platformType", c.arg("platformType"));
        d.addProperty("resourceType", c.arg("resourceType"));
        JsonArray infos = new JsonArray();
        for (JsonElement e : store.array("homeDialogs")) {
            JsonObject h = e.getAsJsonObject();
            if (c.uid <= 0 || infos.size() > 0 || !BackendStore.str(h, "resourceType").equals(c.arg("resourceType"))) continue;
            d.addProperty("strategyId", h.get("strategyId").getAsLong());
            d.addProperty("resourceCode", BackendStore.str(h, "resourceCode"));
            JsonObject r = new JsonObject();
            r.addProperty("directType", BackendStore.str(h, "directType"));
            r.addProperty("directUrl", abs(BackendStore.str(h, "directUrl")));
            r.addProperty("resourceSize", BackendStore.str(h, "resourceSize"));
            r.addProperty("resourceUrl", abs(BackendStore.str(h, "resourceUrl")));
            infos.add(r);
        }
        d.add("resourceInfos", infos);
        return d;
    }

    /**
     * The add-teacher pop-window: data.json's addTeacherPopups of the camps the user bought (of the asked business
     * line, when one is asked), less those the app has reported shown to this user.
     */
    private JsonObject addTeacherPopWindow(Call c) {
        String business = c.arg("businessType");
        JsonArray infos = new JsonArray();
        int type = business == null ? 0 : Integer.parseInt(business);
        for (JsonElement e : store.array("addTeacherPopups")) {
            JsonObject p = e.getAsJsonObject();
            String camp = BackendStore.str(p, "campId");
            if (business != null && !business.equals(BackendStore.str(p, "businessType"))) continue;
            if (!store.holdsCamp(c.uid, camp) || store.teacherPopupsShown.contains(c.uid + ":" + camp)) continue;
            if (infos.size() == 0) type = p.get("businessType").getAsInt();
            else if (type != p.get("businessType").getAsInt()) continue;
            JsonObject r = new JsonObject();
            r.addProperty("campId", Long.parseLong(camp));
            r.addProperty("directUrl", BackendStore.str(p, "directUrl"));
            r.addProperty("resourceUrl", abs(BackendStore.str(p, "resourceUrl")));
            infos.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("appCode", (int) c.argLong("appCode", 3));
        d.addProperty("businessType", type);
        d.addProperty("platformType", (int) c.argLong("platformType", 1));
        d.add("resourceInfos", infos);
        return d;
    }

    private JsonArray addTeacherDetail(Call c) {
        JsonArray list = new JsonArray();
        String types = c.arg("bizTypeList");
        if (types == null) return list;
        for (String t : types.split(",")) {
            if (t.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("addedTeacher", false);
            o.addProperty("bizType", t);
            o.addProperty("groupCode", "");
            // The app's own link that opens the teacher's WeChat mini program (SchemaController.handleWeChatMiniProgram).
            o.addProperty("redirectUrl", "qimiaoxike://xike/wechat_mini_program?userName=gh_teacher&path=pages%2Fteacher%3FbizType%3D" + t);
            list.add(o);
        }
        return list;
    }

    private JsonObject todayFinished(Call c) {
        JsonObject d = new JsonObject();
        int days = 0;
        if (c.uid > 0) {
            for (BackendStore.Recorded r : store.reports) if (r.uid == c.uid) days = 1;
        }
        d.addProperty("totalCheckInDays", days);
        d.addProperty("showPopup", false);
        d.addProperty("planType", (int) c.argLong("type", 0));
        return d;
    }

    // ================================================================ update, config, H5 offline

    private JsonObject updateRemind() {
        JsonArray versions = store.array("appVersions");
        JsonObject latest = versions.size() > 0 ? versions.get(versions.size() - 1).getAsJsonObject() : new JsonObject();
        JsonObject d = new JsonObject();
        String v = BackendStore.str(latest, "version");
        d.addProperty("version", v);
        d.addProperty("scene", BackendStore.str(latest, "scene"));
        d.addProperty("description", BackendStore.str(latest, "description"));
        d.addProperty("downloadUrl", v == null ? "" : baseUrl + "download/app-" + v + ".apk");
        return d;
    }

    /**
     * The A/B sync (AbTestManager reads {"ret":0,"data":{"experiments":[...],"solidFeatures":[...]}}): data.json's
     * abTest experiments whose appId is the one asked for, each with its configs, and its solid features.
     */
    private JsonObject abExperiments(Call c) {
        JsonObject ab = store.object("abTest");
        String appId = c.arg("appId");
        JsonArray experiments = new JsonArray();
        for (JsonElement e : ab.has("experiments") ? ab.getAsJsonArray("experiments") : new JsonArray()) {
            JsonObject x = e.getAsJsonObject();
            if (appId == null || !appId.equals(BackendStore.str(x, "appId"))) continue;
            JsonObject o = x.deepCopy();
            o.remove("appId");
            experiments.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("experiments", experiments);
        d.add("solidFeatures", ab.has("solidFeatures") ? ab.getAsJsonArray("solidFeatures").deepCopy() : new JsonArray());
        return ok(d);
    }

    private Reply configCentre(Call c, String p) {
        JsonObject groups = store.object("configGroups").deepCopy();
        configs.forEach((g, items) -> {
            if (!groups.has(g)) groups.add(g, new JsonObject());
            items.forEach((k, v) -> groups.getAsJsonObject(g).addProperty(k, v));
        });
        String wanted = c.arg("groupNames");
        if (wanted == null) wanted = c.arg("groups");
        if (wanted == null) wanted = c.arg("group");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> g : groups.entrySet()) {
            if (wanted != null && !wanted.isEmpty() && !("," + wanted + ",").contains("," + g.getKey() + ",")) continue;
            JsonObject group = new JsonObject();
            group.addProperty("name", g.getKey());
            group.addProperty("groupName", g.getKey());
            group.addProperty("version", 1);
            JsonArray items = new JsonArray();
            for (Map.Entry<String, JsonElement> it : g.getValue().getAsJsonObject().entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", it.getKey());
                // "{host}" in a value stands for this server's host, where it serves the app's pages.
                item.addProperty("value", it.getValue().getAsString().replace("{host}", java.net.URI.create(baseUrl).getHost()));
                item.addProperty("type", "String");
                item.addProperty("metaType", 0);
                items.add(item);
            }
            group.add("items", items);
            list.add(group);
        }
        JsonObject o = ok(list);
        o.add("groups", list);
        o.add("plans", new JsonArray());
        o.addProperty("timestamp", System.currentTimeMillis());
        if (p.startsWith("/facemask-portal/") || p.startsWith("/abtest-portal/")) {
            // The A/B plan answers carry their plan list as a JSON text: no plans here.
            o.addProperty("data", "[]");
        }
        return Reply.json(o);
    }

    private String albumPageUrl(long albumId) {
        return baseUrl + "gatekeeper/album?albumId=" + albumId;
    }

    /** An album's web page (banners, free-listening rows, subscriptions): its text and a link to the album list of its meaning. */
    private Reply albumPage(Call c) {
        JsonObject a = store.albums.get(c.argLong("albumId", -1));
        if (a == null) return h5File(c.path);
        StringBuilder html = new StringBuilder("<html><body><h1>").append(BackendStore.str(a, "title"))
                .append("</h1><p>").append(BackendStore.str(a, "shortIntro")).append("</p>");
        long meaning = a.has("meaningId") ? a.get("meaningId").getAsLong() : -1;
        for (JsonElement e : store.array("meanings")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("meaningId").getAsLong() != meaning) continue;
            html.append("<a href=\"qimiaoxike://mainapp/album_pack_page?contentsId=").append(meaning).append("\">")
                    .append(BackendStore.str(m, "title")).append("</a>");
        }
        return Reply.bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A category's web page (a free-listening row's "more"): a link to each of its albums' pages. */
    private Reply categoryPage(Call c) {
        for (JsonElement e : store.array("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (!BackendStore.str(cat, "categoryType").equals(c.arg("type"))) continue;
            StringBuilder html = new StringBuilder("<html><body><h1>").append(BackendStore.str(cat, "categoryTitle")).append("</h1>");
            for (JsonElement id : cat.getAsJsonArray("albumIds")) {
                JsonObject a = store.albums.get(id.getAsLong());
                if (a != null) html.append("<p><a href=\"").append(albumPageUrl(id.getAsLong())).append("\">")
                        .append(BackendStore.str(a, "title")).append("</a></p>");
            }
            return Reply.bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        return h5File(c.path);
    }

    private JsonObject h5Config(Call c) {
        JsonObject cfg = store.object("h5offline");
        JsonArray pkgs = new JsonArray();
        JsonArray seedPkgs = cfg.has("packages") ? cfg.getAsJsonArray("packages") : new JsonArray();
        for (JsonElement e : seedPkgs) {
            JsonObject sp = e.getAsJsonObject();
            String module = BackendStore.str(sp, "moduleName");
            String version = BackendStore.str(sp, "version");
            JsonObject o = new JsonObject();
            o.addProperty("moduleName", module);
            o.addProperty("appModuleStatus", BackendStore.str(sp, "appModuleStatus"));
            o.addProperty("version", version);
            o.addProperty("url", baseUrl + "h5offline/" + module + "-" + version + ".zip");
            o.addProperty("hash", md5(h5ZipBytes(sp)).substring(0, 8));
            JsonArray files = new JsonArray();
            for (Map.Entry<String, JsonElement> f : sp.getAsJsonObject("files").entrySet()) {
                JsonObject pf = new JsonObject();
                pf.addProperty("url", baseUrl + "gatekeeper/" + module + "/" + f.getKey());
                pf.addProperty("fileName", f.getKey());
                pf.addProperty("mimeType", mime(f.getKey()));
                files.add(pf);
            }
            o.add("files", files);
            pkgs.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("appName", c.arg("appName") != null ? c.arg("appName") : BackendStore.str(cfg, "appName"));
        d.add("packages", pkgs);
        return d;
    }

    private JsonObject h5Package(String module, String version) {
        JsonObject cfg = store.object("h5offline");
        if (!cfg.has("packages")) return null;
        for (JsonElement e : cfg.getAsJsonArray("packages")) {
            JsonObject sp = e.getAsJsonObject();
            if (module.equals(BackendStore.str(sp, "moduleName"))
                    && (version == null || version.equals(BackendStore.str(sp, "version")))) return sp;
        }
        return null;
    }

    private Reply h5Zip(Call c, String p) {
        String name = p.substring("/h5offline/".length());
        if (name.endsWith(".zip")) name = name.substring(0, name.length() - 4);
        int dash = name.lastIndexOf('-');
        JsonObject sp = dash < 0 ? null : h5Package(name.substring(0, dash), name.substring(dash + 1));
        if (sp == null) {
            Reply r = Reply.json(fail(CODE_NOT_FOUND, "No such package " + p));
            r.status = 404;
            return r;
        }
        byte[] zip = h5ZipBytes(sp);
        String etag = "\"" + md5(zip) + "\"";
        if (h5ZipsDamaged) {
            zip = zip.clone();
            zip[zip.length / 2] ^= 0x55;
        }
        // Resumable: ETag and byte ranges, a range only while If-Range still matches.
        String ifRange = c.headers.get("if-range");
        Reply r = Reply.bytes("application/zip", zip);
        if (ifRange == null || ifRange.equals(etag)) r = ranged(r, c.headers.get("range"));
        r.headers.put("ETag", etag);
        r.headers.put("Accept-Ranges", "bytes");
        return r;
    }

    private Reply h5File(String p) {
        String[] parts = p.substring("/gatekeeper/".length()).split("/", 2);
        JsonObject sp = parts.length == 2 ? h5Package(parts[0], null) : null;
        JsonElement content = sp == null ? null : sp.getAsJsonObject("files").get(parts[1]);
        if (content == null) {
            return Reply.bytes("text/html; charset=utf-8",
                    ("<html><body><p>" + p + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return Reply.bytes(mime(parts[1]), content.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** The package zip, built the same way every time (fixed entry times) so its hash is stable. */
    private static byte[] h5ZipBytes(JsonObject sp) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream zo = new ZipOutputStream(bo)) {
                for (Map.Entry<String, JsonElement> f : sp.getAsJsonObject("files").entrySet()) {
                    ZipEntry ze = new ZipEntry(f.getKey());
                    ze.setTime(315532800000L);
                    zo.putNextEntry(ze);
                    zo.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                    zo.closeEntry();
                }
            }
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mime(String name) {
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".js")) return "application/javascript";
        if (name.endsWith(".css")) return "text/css";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    static String md5(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ block upload (clamper)

    /** Step 1: an upload token for the file named in the query (fileName, fileSize, uploadType); not enveloped. */
    private Reply uploadToken(Call c) {
        String token = "upload-" + java.util.UUID.randomUUID();
        JsonObject asked = new JsonObject();
        asked.addProperty("uid", c.uid);
        asked.addProperty("fileName", c.arg("fileName"));
        asked.addProperty("fileSize", c.arg("fileSize"));
        asked.addProperty("uploadType", c.arg("uploadType"));
        store.uploadTokens.put(token, asked);
        JsonObject strategy = new JsonObject();
        strategy.addProperty("id", 1);
        JsonArray sizes = new JsonArray();
        sizes.add(4 * 1024 * 1024);
        strategy.add("blockSizes", sizes);
        strategy.add("delays", new JsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("strategy", strategy);
        return Reply.json(o);
    }

    private JsonObject uploadTokenOf(Call c) {
        String token = c.headers.get("authorization");
        return token == null ? null : store.uploadTokens.get(token);
    }

    /** Step 2: the body is one block; answers its ctx, md5 and the server to make the file on. */
    private Reply makeBlock(Call c) {
        if (uploadTokenOf(c) == null) return Reply.json(fail(401, "unknown upload token"));
        String ctx = "ctx-" + java.util.UUID.randomUUID();
        store.blocks.put(ctx, c.body);
        JsonObject o = new JsonObject();
        o.addProperty("ctx", ctx);
        o.addProperty("md5", md5(c.body));
        o.addProperty("serverIp", "127.0.0.1");
        return Reply.json(o);
    }

    /** Step 3: /mkfile/LENGTH/ext/EXT with body ctxLis=CTX,...: joins the blocks into a file served under /media/file/. */
    private Reply makeFile(Call c, String p) {
        String[] parts = p.substring("/clamper-server/mkfile/".length()).split("/");
        JsonObject asked = uploadTokenOf(c);
        if (asked == null || parts.length < 3 || !"ext".equals(parts[1])) return Reply.json(fail(400, "bad mkfile"));
        java.io.ByteArrayOutputStream joined = new java.io.ByteArrayOutputStream();
        String list = c.arg("ctxLis");
        for (String ctx : list == null ? new String[0] : list.split(",")) {
            byte[] b = store.blocks.get(ctx.trim());
            if (b == null) return Reply.json(fail(400, "unknown block " + ctx));
            joined.write(b, 0, b.length);
        }
        if (joined.size() != Long.parseLong(parts[0])) return Reply.json(fail(400, "length " + parts[0] + " != " + joined.size()));
        String name = java.util.UUID.randomUUID() + "." + parts[2];
        store.files.put(name, joined.toByteArray());
        store.uploads.add(new BackendStore.Recorded(c.method, p, c.query, c.headers, joined.toByteArray(), asked, asked.get("uid").getAsLong()));
        JsonObject o = new JsonObject();
        o.addProperty("fileUrl", baseUrl + "media/file/" + name);
        return Reply.json(o);
    }

    // ================================================================ media

    private static final int WAV_RATE = 8000;

    private static long wavLength(long seconds) {
        return 44 + Math.max(0, seconds) * WAV_RATE;
    }

    /** Covers, avatars and icons as a 1x1 PNG; tracks as silent 8 kHz mono WAV of their length
     *  (the sample of a paid track is as long as its sampleDuration). */
    private Reply media(String p) {
        if (p.startsWith("/media/file/")) {
            byte[] b = store.files.get(p.substring("/media/file/".length()));
            if (b != null) return Reply.bytes(p.endsWith(".png") ? "image/png" : "image/jpeg", b);
        }
        if (p.startsWith("/media/track/")) {
            String name = p.substring("/media/track/".length()).replace(".wav", "");
            boolean sample = name.endsWith("-sample");
            if (sample) name = name.substring(0, name.length() - "-sample".length());
            JsonObject t;
            try {
                t = store.tracks.get(Long.parseLong(name));
            } catch (NumberFormatException e) {
                t = null;
            }
            if (t == null) {
                Reply r = Reply.json(fail(CODE_NOT_FOUND, "No such track " + p));
                r.status = 404;
                return r;
            }
            long secs = sample ? t.get("sampleDuration").getAsLong() : t.get("duration").getAsLong();
            return Reply.bytes("audio/wav", wav(secs));
        }
        return Reply.bytes("image/png", PNG_1X1);
    }

    /** A file from the asked byte range ("bytes=N-" or "bytes=N-M"): 206 with Content-Range, as a CDN answers. */
    private static Reply ranged(Reply r, String range) {
        if (range == null || r.status != 200 || !range.startsWith("bytes=")) return r;
        String[] se = range.substring("bytes=".length()).split("-", -1);
        int len = r.bytes.length;
        // Only bytes=N- and bytes=N-M are read here. A suffix range such as bytes=-500 fails on
        // its empty start, and a list such as bytes=0-9,20-29 fails on its end, so both end as the
        // 500 envelope. A server following HTTP range rules answers them with those bytes, or
        // ignores the header and sends the whole file.
        int start = Integer.parseInt(se[0].trim());
        int end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), len - 1) : len - 1;
        if (start >= len || start > end) {
            Reply e = Reply.bytes(r.type, new byte[0]);
            e.status = 416;
            e.headers.put("Content-Range", "bytes */" + len);
            return e;
        }
        Reply part = Reply.bytes(r.type, java.util.Arrays.copyOfRange(r.bytes, start, end + 1));
        part.status = 206;
        part.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + len);
        return part;
    }

    private static byte[] wav(long seconds) {
        int data = (int) (Math.max(0, seconds) * WAV_RATE);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(WAV_RATE).putInt(WAV_RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        for (int i = 0; i < data; i++) b.put((byte) 0x80);
        return b.array();
    }

    private static final byte[] PNG_1X1 = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
}

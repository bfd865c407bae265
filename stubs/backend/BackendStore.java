/*
 * Stand-in for the app's remote backend (content platform, passport, config centre, upload
 * collectors): the data and per-user state that the local BackendServer answers from.
 * The seed comes from data.json next to this file (or the path in the system property
 * "backend.data", or backend/data.json on the class path); every change a request makes is kept
 * in memory for the life of the server.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class BackendStore {

    /** One request the server took in, kept for tests (events, logs, uploads, reports). */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;
        public final JsonObject args;
        public final long uid;
        public final long time = System.currentTimeMillis();

        Recorded(String method, String path, String query, Map<String, String> headers, byte[] body,
                 JsonObject args, long uid) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.args = args;
            this.uid = uid;
        }

        public String bodyText() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + args;
        }
    }

    final JsonObject seed;
    final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    final Map<Long, JsonObject> tracks = new LinkedHashMap<>();
    /** session token -> uid */
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** mobile as sent by the client -> last code issued */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    volatile String lastSmsCode;
    volatile String lastSmsMobile;
    /** smsKey handed out by verify -> mobile */
    final Map<String, String> smsKeys = new ConcurrentHashMap<>();
    /** uid -> album ids bought */
    final Map<Long, Set<Long>> purchases = new ConcurrentHashMap<>();
    final Set<Long> vips = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** uid -> album ids subscribed (seeded from a user's "subscriptions" in data.json) */
    final Map<Long, Set<Long>> subscriptions = new ConcurrentHashMap<>();
    /** uid -> camp ids bought (none in the seed; a test grants them) */
    final Map<Long, Set<String>> camps = new ConcurrentHashMap<>();
    /** "uid:campId" of the add-teacher pop-windows the app reported as shown */
    final Set<String> teacherPopupsShown = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** uid (0 for no user) -> red point / behaviour reports seen */
    final Map<Long, Set<String>> reported = new ConcurrentHashMap<>();
    final Set<String> reservedLives = Collections.newSetFromMap(new ConcurrentHashMap<>());
    final Set<String> enteredRooms = Collections.newSetFromMap(new ConcurrentHashMap<>());
    final Set<Long> firstLaunchReported = Collections.newSetFromMap(new ConcurrentHashMap<>());

    final List<Recorded> requests = new CopyOnWriteArrayList<>();
    final List<Recorded> events = new CopyOnWriteArrayList<>();
    final List<Recorded> logs = new CopyOnWriteArrayList<>();
    final List<Recorded> uploads = new CopyOnWriteArrayList<>();
    final List<Recorded> reports = new CopyOnWriteArrayList<>();
    /** Tracks played: {uid, trackId, albumId, length (seconds served), time}, in order (the play-info replies). */
    final List<JsonObject> plays = new CopyOnWriteArrayList<>();
    /** Block upload (clamper): upload token -> the file it was asked for; ctx -> block bytes; name -> made file. */
    final Map<String, JsonObject> uploadTokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> blocks = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final AtomicLong nextUid = new AtomicLong(20001);
    private final SecureRandom random = new SecureRandom();

    BackendStore(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    /** Puts the users, albums and tracks back to the seed and forgets every session and record. */
    synchronized void reset() {
        users.clear();
        albums.clear();
        tracks.clear();
        sessions.clear();
        smsCodes.clear();
        smsKeys.clear();
        purchases.clear();
        vips.clear();
        subscriptions.clear();
        camps.clear();
        teacherPopupsShown.clear();
        reported.clear();
        reservedLives.clear();
        enteredRooms.clear();
        firstLaunchReported.clear();
        requests.clear();
        events.clear();
        logs.clear();
        uploads.clear();
        reports.clear();
        plays.clear();
        uploadTokens.clear();
        blocks.clear();
        files.clear();
        lastSmsCode = null;
        lastSmsMobile = null;
        for (JsonElement e : array("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("uid").getAsLong(), u);
            if (u.has("subscriptions")) {
                for (JsonElement id : u.getAsJsonArray("subscriptions")) subscriptionsOf(u.get("uid").getAsLong()).add(id.getAsLong());
            }
        }
        for (JsonElement e : array("albums")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            albums.put(a.get("albumId").getAsLong(), a);
        }
        for (JsonElement e : array("tracks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            tracks.put(t.get("trackId").getAsLong(), t);
        }
    }

    JsonArray array(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ---------------------------------------------------------------- users and sessions

    /** The user with this mobile (plain or as the client sent it); created on first login. */
    synchronized JsonObject userByMobile(String mobile, boolean create) {
        for (JsonObject u : users.values()) {
            if (mobile != null && mobile.equals(str(u, "mobile"))) return u;
        }
        if (!create) return null;
        long uid = nextUid.getAndIncrement();
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "User " + uid);
        u.addProperty("avatar", "");
        u.addProperty("sex", "");
        u.addProperty("profession", "");
        u.addProperty("professionCode", "");
        u.addProperty("currency", "0");
        u.addProperty("isRegister", true);
        users.put(uid, u);
        return u;
    }

    String newSession(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile == null ? "" : mobile, code);
        lastSmsCode = code;
        lastSmsMobile = mobile;
        return code;
    }

    boolean isPaidFor(long uid, long albumId) {
        if (uid <= 0) return false;
        if (vips.contains(uid)) return true;
        Set<Long> set = purchases.get(uid);
        return set != null && set.contains(albumId);
    }

    void setPaid(long uid, long albumId, boolean paid) {
        Set<Long> set = purchases.computeIfAbsent(uid, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
        if (paid) set.add(albumId);
        else set.remove(albumId);
    }

    List<JsonObject> tracksOf(long albumId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tracks.values()) {
            if (t.get("albumId").getAsLong() == albumId) list.add(t);
        }
        return list;
    }

    Set<String> reportedOf(long uid) {
        return reported.computeIfAbsent(uid, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
    }

    boolean holdsCamp(long uid, String campId) {
        Set<String> set = uid > 0 ? camps.get(uid) : null;
        return set != null && set.contains(campId);
    }

    Set<Long> subscriptionsOf(long uid) {
        return subscriptions.computeIfAbsent(uid, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- loading

    static BackendStore load() {
        return new BackendStore(readSeed());
    }

    static BackendStore load(File file) {
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new BackendStore(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend data " + file, e);
        }
    }

    private static JsonObject readSeed() {
        String prop = System.getProperty("backend.data");
        List<File> candidates = new ArrayList<>();
        if (prop != null && !prop.isEmpty()) candidates.add(new File(prop));
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            candidates.add(new File(dir, "stubs/backend/data.json"));
            dir = dir.getParentFile();
        }
        for (File f : candidates) {
            if (f.isFile()) {
                try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read backend data " + f, e);
                }
            }
        }
        InputStream in = BackendStore.class.getResourceAsStream("/backend/data.json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("cannot read backend/data.json from the class path", e);
            }
        }
        throw new IllegalStateException("backend data.json not found (set -Dbackend.data=PATH)");
    }

    static final Gson GSON = new Gson();
    static final Set<String> NO_STRINGS = new HashSet<>();
}

/*
 * Reads are served from memory only. load first fills the map once from the saved file, then sends
 * one signed GET for the named groups. On a good answer it replaces those groups, rewrites the
 * file and reports through the sync callback. The shared flag is cleared when a request starts and
 * handed to the callback with every result, so isExpired stays false while a fetch is outstanding.
 * refresh empties both memory and file but sends no request.
 */
package app.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.model.Item;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sign.SignatureProvider;
import lib.shared.core.http.HttpCallback;
import lib.shared.core.http.HttpClient;
import lib.shared.core.http.ThreadPools;

/**
 * Store of the plain ("football") config groups of the config centre. Groups are fetched signed
 * from football-portal/diff3/batch, kept in memory and in the file football.cfg, so the last
 * values answer at the next start before the server has. The server answers
 * {"ret":0,"data":[{"name":group,"items":[{"name","value","metaType"}]}]}.
 */
public class ConfigCache {
    private static final String FILE_GROUPS = "football.cfg";

    private final ConfigCenter.SyncCallback callback;
    /** Shared with ConfigCenter: set once this store has reported a sync result. */
    private final AtomicBoolean finished;
    /**
     * Maps group name to item name to item. Concurrent maps are used because the HTTP callback
     * writes them while callers may read from other threads.
     */
    private final Map<String, Map<String, Item>> groups = new ConcurrentHashMap<>();
    /**
     * Set before the first disk read, so the file is read at most once per instance, also after
     * refresh.
     */
    private volatile boolean loadedFromDisk = false;
    private SignatureProvider provider;

    public ConfigCache(ConfigCenter.SyncCallback callback, AtomicBoolean finished) {
        this.callback = callback;
        this.finished = finished;
    }

    public void setProvider(SignatureProvider provider) {
        this.provider = provider;
    }

    /** Null when the group or the key is not held. */
    public Item findItem(String group, String key) {
        if (group == null || key == null) {
            return null;
        }
        Map<String, Item> items = groups.get(group);
        return items == null ? null : items.get(key);
    }

    /**
     * True once this store has reported its last sync, so a value still missing will not come
     * from the server any more.
     */
    public boolean isExpired() {
        return finished.get();
    }

    /** Drops the held groups and their file (environment change); the next load fetches again. */
    public void refresh(Context context) {
        groups.clear();
        AbStorage.deleteFile(FILE_GROUPS);
    }

    public void load(final Context context, String... groupNames) {
        if (!loadedFromDisk) {
            loadedFromDisk = true;
            readCache();
        }
        // Without a signature provider or group names, only the disk values are available and the
        // finished flag is left as it was.
        if (provider == null || groupNames == null || groupNames.length == 0) {
            return;
        }
        finished.set(false);
        // The provider's map receives groupNames and ts (milliseconds). The signature covers these
        // plus the common signature elements, and it is added to the query only after signing, so
        // it never signs itself.
        Map<String, String> params = provider.getRequestParams();
        params.put("groupNames", TextUtils.join(",", groupNames));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        Map<String, String> signed = provider.getCommonSignatureElement();
        signed.putAll(params);
        params.put("signature", provider.createSignature(signed));

        HttpClient.getInstance()
                .url(UrlBuilder.buildBatchUrl(params))
                .headers(provider.getRequestHeader())
                .executor(ThreadPools.defaultExecutor())
                .get(new HttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        fail(e);
                    }

                    @Override
                    public void onFailure(int code, Object msg) {
                        fail(new Exception("onFailure: code:" + code + ",msg:" + msg));
                    }

                    @Override
                    public void onSuccess(int status, Object result) {
                        try {
                            JSONObject json = new JSONObject(String.valueOf(result));
                            int ret = json.optInt("ret", -1);
                            // A missing ret reads as -1, so an answer without it is a failure.
                            if (ret != 0) {
                                fail(new Exception("ret:" + ret + ",msg:" + json.optString("msg")));
                                return;
                            }
                            JSONArray data = json.optJSONArray("data");
                            // ret 0 without a data array still reports success and leaves the held
                            // groups and the file unchanged.
                            if (data != null) {
                                merge(data);
                                saveCache();
                            }
                            if (callback != null) {
                                callback.notifyCompleted("football");
                                callback.onSyncResult(true, finished, null);
                            }
                        } catch (Exception e) {
                            fail(e);
                        }
                    }
                });
    }

    private void fail(Exception e) {
        if (callback != null) {
            callback.notifyError("football", e);
            callback.onSyncResult(false, finished, e);
        }
    }

    private void merge(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            JSONObject g = data.optJSONObject(i);
            if (g == null || TextUtils.isEmpty(g.optString("name"))) {
                continue;
            }
            // Each group in the answer replaces the held group whole: an item the server no longer
            // lists disappears, while groups absent from the answer stay as they were.
            Map<String, Item> items = new ConcurrentHashMap<>();
            JSONArray arr = g.optJSONArray("items");
            if (arr != null) {
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject it = arr.optJSONObject(j);
                    // Items without a name are skipped; a repeated item name keeps the later item,
                    // and a repeated group name keeps the later group.
                    if (it == null || TextUtils.isEmpty(it.optString("name"))) {
                        continue;
                    }
                    // The value becomes text: JSON null gives null, 3 gives "3" and true gives
                    // "true". A missing metaType reads as 4.
                    Object value = it.opt("value");
                    items.put(it.optString("name"), new Item(it.optString("name"),
                            value == null || value == JSONObject.NULL ? null : String.valueOf(value),
                            it.optInt("metaType", 4)));
                }
            }
            groups.put(g.optString("name"), items);
        }
    }

    private void saveCache() {
        // Gson serialises a snapshot of the outer map, and AbStorage.writeFile then replaces
        // football.cfg through its temp file.
        Map<String, Map<String, Item>> copy = new HashMap<>(groups);
        AbStorage.writeFile(FILE_GROUPS, new Gson().toJson(copy));
    }

    private void readCache() {
        String json = AbStorage.readFile(FILE_GROUPS);
        // No file, an empty file or an unset storage directory leaves memory empty.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Any parse error ends the restore silently and keeps whatever groups were copied
            // before it.
            Map<String, Map<String, Item>> saved = new Gson().fromJson(json,
                    new TypeToken<HashMap<String, HashMap<String, Item>>>() {
                    }.getType());
            if (saved != null) {
                for (Map.Entry<String, Map<String, Item>> e : saved.entrySet()) {
                    // A group already held is kept in preference to its saved copy.
                    if (e.getKey() != null && e.getValue() != null && !groups.containsKey(e.getKey())) {
                        // Gson builds plain HashMaps; copying into a ConcurrentHashMap matches the
                        // maps that merge creates for fetched groups.
                        groups.put(e.getKey(), new ConcurrentHashMap<>(e.getValue()));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}

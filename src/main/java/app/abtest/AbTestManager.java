/*
 * Keeps A/B test plans in memory, mirrors their payload entries in a map for lookups by
 * "group&key", and stores plans, bucket ids and the highest plan id locally. syncAsync hands
 * fullSync to a background runner: it loads stored plans when none are in memory, then sends a
 * signed full-sync GET or a diff POST. Replies go to handleSyncResult, which replaces the list, or
 * to handleDiffResult, which merges by plan name. Both then rebuild the payload map, store bucket
 * ids and plans, and call notifyObserver. config must be set with setConfig before any sync
 * request, since those request methods use it without a null check.
 */
package app.abtest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.model.AbData;
import com.ximalaya.ting.android.configurecenter.model.Plan;
import com.ximalaya.ting.android.xmutil.log.LogHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sign.SignatureProvider;

import lib.shared.core.http.HttpCallback;
import lib.shared.core.http.HttpClient;
import lib.shared.core.http.ThreadPools;

import org.json.JSONObject;

/**
 * AbTest 功能
 */
public class AbTestManager {
    /**
     * Plan list shared by all methods: null until the first load, swapped or merged under the
     * instance lock, and pruned of plans that are off whenever buildBucketIds runs.
     */
    public List<Plan> plans;

    /**
     * Set to the current time on every reply of either sync request, including failures and
     * non-string bodies.
     */
    public long lastSyncTime;

    /**
     * Set by syncAsync; onSuccess reports the time from here until the reply has been handled and
     * saved.
     */
    public long startTime;

    /**
     * Merged payload entries of all plans, rebuilt by syncPayloadCache; when two plans share a
     * key, putAll leaves the value from the later plan in list order.
     */
    public ConcurrentHashMap<String, String> payloadCache = new ConcurrentHashMap<>(20);

    public AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Receives sync outcomes and local-load notices; may be null, and every use checks for that.
     */
    public ConfigCenter.SyncCallback callback;

    /**
     * Shared completion flag: requestSignedSync sets it false before sending and notifyObserver
     * sets it true, while failure replies leave it as it was; may be null.
     */
    public AtomicBoolean finished;

    /**
     * Source of request params, headers and signatures; requestFingerprint returns early when it
     * is null, but the two sync request methods do not check.
     */
    public SignatureProvider config;

    /**
     * Either argument may be null; config is not set here and must come from setConfig.
     */
    public AbTestManager(ConfigCenter.SyncCallback callback, AtomicBoolean finished) {
        this.callback = callback;
        this.finished = finished;
    }

    /**
     * 清理 本地缓存
     *
     * @param context context
     */
    public void clearLocalCache(Context context) {
        // fullSync calls this when it ends with no plans, so the stored state does not outlive the
        // cleared in-memory list.
        AbStorage.deleteFile(FILE_ABTEST_PLANS);
        // save_abtest_bucketids 只是存放了一个字符串  x-abtest-bucketIds=1,2,4
        AbStorage.remove(context, SP_KEY_BUCKET_IDS);
        AbStorage.remove(context, SP_KEY_MAX_PLAN_ID);

        AbStorage.remove(context, SP_KEY_OLD_ABTEST_BUCKET_IDS);
        AbStorage.remove(context, SP_KEY_FP_DATA);
    }

    /**
     * 获取最新的 桶信息，同时移除已关闭的 plan
     * @return 0,1,3,4,8,9
     */
    public final synchronized String buildBucketIds() {
        // Walks from the end so that removing an off plan by index never skips an entry still to
        // be visited, which means the list itself is changed. Ids come from plans that are on and
        // not ignoreCookie, each id once, in reverse list order. Example: on plans with bucket ids
        // 13, 3, 3 give "3,13": the last 3 is added, the middle 3 is found in ",3,", and 13 is
        // then added. Returns null when plans is null and "" when no id qualifies.
        if (plans == null)
            return null;

        StringBuilder builder = new StringBuilder();
        int max = 120;
        int count = 0;
        for (int i = plans.size() - 1; i >= 0; i--) {
            Plan plan = plans.get(i);
            if (!plan.isOn()) {
                plans.remove(i);
                continue;
            }
            // The leading comma makes the check match whole ids only: after "13," is built, id 3
            // looks for ",3," in ",13," and is still added.
            if (!plan.ignoreCookie() && !("," + builder.toString()).contains("," + plan.bucketId + ",")) {
                // count grows only for new distinct ids; past 120 further ids are skipped, but the
                // loop keeps going so off plans nearer the start are still removed.
                count++;
                if (count > max) { //只取最新的 120个测试桶
                    continue;
                }
                builder.append(plan.bucketId).append(",");
            }
        }
        if (builder.length() > 1) { //去除末尾逗号
            return builder.substring(0, builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 同步payload数据缓存
     */
    public final void syncPayloadCache() {
        // When plans is null or empty the old map is kept; getPayloadValue returns null before
        // reading it in that case. This method takes no lock itself, so the three callers that
        // rebuild the map call it while holding the instance lock.
        if (this.plans != null && this.plans.size() > 0) {
            payloadCache.clear();
            for (Plan plan : plans) {
                if (plan.action != null && plan.action.payload != null) {
                    try {
                        // ConcurrentHashMap rejects null keys and values, so such a payload throws
                        // here; the catch logs it and moves on to the next plan.
                        payloadCache.putAll(plan.action.payload);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "abTest sync collect ab error:" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 请求 ab 差异化信息
     *
     * @param context 上下文
     */
    public final void requestSync(final Context context) {
        // Diff request: ts and clientId, the highest stored plan id, are added before signing, so
        // both are covered by the signature, and the signature is added to the params afterwards.
        // Unlike requestSignedSync this leaves finished untouched.
        Map<String, String> paramsMap = this.config.getRequestParams();
        paramsMap.put("ts", System.currentTimeMillis() + "");
        paramsMap.put("clientId", Plan.MAX_ID + "");

        Map<String, String> map = this.config.getCommonSignatureElement();
        map.putAll(paramsMap);
        String signature = this.config.createSignature(map);
        paramsMap.put("signature", signature);

        Map<String, String> headerMap = this.config.getRequestHeader();
        final Context mContext = context;
        String url = UrlBuilder.buildDiffUrl();
        HttpClient.getInstance()
                .url(url)
                .headers(headerMap)
                .params(paramsMap)
                .executor(ThreadPools.defaultExecutor())
                .post(new HttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        AbTestManager.this.lastSyncTime = System.currentTimeMillis();
                        // Failure reaches the callback first, even when the message turns out
                        // empty and the method returns without logging or reporting.
                        if (callback != null) {
                            callback.onSyncResult(false, finished, e);
                        }
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "onError: error:" + msg);
                        // UnknownHostException and SocketTimeoutException are both IOException
                        // subclasses, so they are tested first to get -15 and -16; any other
                        // IOException gets -17, and non-IO exceptions are not reported.
                        if (e instanceof UnknownHostException) {
                            ConfigCenter.getInstance().reportPerformanceError("oldAB", false, -15, "onError, msg:" + msg);
                        } else if (e instanceof SocketTimeoutException) {
                            ConfigCenter.getInstance().reportPerformanceError("oldAB", false, -16, "onError, msg:" + msg);
                        } else if (e instanceof IOException) {
                            ConfigCenter.getInstance().reportPerformanceError("oldAB", false, -17, "onError, msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, Object msg) {
                        AbTestManager.this.lastSyncTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onSyncResult(false, finished, new Exception("onFailure: code:" + code + ",msg:" + msg));
                        }
                        LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "onFailure: code:" + code + ",msg:" + msg);
                        // The failure code from the reply itself is reported as the error code.
                        ConfigCenter.getInstance().reportPerformanceError("oldAB", false, code, "onFailure code:" + code + ",msg:" + msg);
                    }

                    @Override
                    public void onSuccess(int status, Object result) {
                        AbTestManager.this.lastSyncTime = System.currentTimeMillis();
                        // A non-string body ends here without notifying the callback, so observers
                        // hear nothing for this reply.
                        if (!(result instanceof String)) {
                            return;
                        }
                        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "success:" + result);
                        String json = (String) result;
                        handleDiffResult(mContext, json);
                        // Measured after handleDiffResult has merged and saved, so the reported
                        // time includes parsing and local writes; the long difference is cast to
                        // int.
                        int spendTimeMs = (int) (System.currentTimeMillis() - AbTestManager.this.startTime);
                        ConfigCenter.getInstance().reportPerformance("oldAB", false, spendTimeMs);

                    }
                });
    }

    /**
     * 获取最大 id
     */
    public final int maxPlanId() {
        // Highest plan id, or 0 when plans is null, empty or holds no positive id.
        int bucketId = 0;
        if (this.plans != null && this.plans.size() > 0) {
            for (Plan plan : plans) {
                if (plan.id > bucketId) {
                    bucketId = plan.id;
                }
            }
        }
        return bucketId;
    }

    /**
     * payload 中包含该 key 的第一个 plan
     */
    @Nullable
    public synchronized Plan findPlanByKey(String group, String key) throws Exception {
        // Scans plans in list order rather than payloadCache and returns the first plan whose
        // payload holds a non-null value under the trimmed key; for (" vip ", "show ") the key is
        // "vip&show".
        if (group == null || key == null) {
            return null;
        }
        if (this.plans == null || this.plans.size() <= 0) {
            return null;
        }

        String realKey = group.trim() + "&" + key.trim();
        if (this.plans != null) {
            int nPlans = this.plans.size();

            for (int i = 0; i < nPlans; i++) {
                Plan plan = this.plans.get(i);
                if (plan.action != null && plan.action.payload != null) {
                    Object value = plan.action.payload.get(realKey);
                    if (value != null) {
                        return plan;
                    }
                }
            }
        }
        return null;
    }

    public final void handleDiffResult(Context context, String content) {
        // Null content, or a reply that parses to null, still ends in notifyObserver, which
        // reports success, and plans stays unchanged.
        if (content == null) {
            notifyObserver();
            LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "notifyObserver content==null");
            return;
        }
        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "handleAbDiffResult:" + content);
        List<Plan> dataList = AbData.parseAbData(content, this.config);
        if (dataList == null) {
            notifyObserver();
            return;
        }
        synchronized (this) {
            // With no held plans the reply is copied into a fresh list. Otherwise each incoming
            // plan is compared by name with every held plan; a held plan takes the new data when
            // its on state changes, or when both are on with different bucket ids. Plans that
            // match no name are added only if on. Example: held A on with bucket 2, reply A on
            // with bucket 5 and B off: A is updated and B is dropped.
            if (plans == null || plans.size() == 0) {
                this.plans = new ArrayList<>();
                this.plans.addAll(dataList);
            } else {
                List<Plan> newList = new ArrayList<>();
                for (Plan planNew : dataList) {
                    boolean found = false;
                    for (Plan planOld : this.plans) {
                        if (planNew.name.equals(planOld.name)) {
                            if ((planNew.isOn() && !planOld.isOn()) ||
                                    (planNew.isOn() && planOld.isOn() && planNew.bucketId != planOld.bucketId) ||
                                    (!planNew.isOn() && planOld.isOn())
                            ) {
                                planOld.update(planNew);
                            }
                            found = true;
                        }
                    }
                    if (!found && planNew.isOn()) {
                        newList.add(planNew);
                    }
                }
                if (newList.size() > 0) {
                    this.plans.addAll(newList);
                }
            }
            syncPayloadCache();
        }
        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "saveBucketIds");
        // buildBucketIds runs before saveConfig and removes plans the merge switched off, so they
        // are not written to the plan file.
        saveBucketIds(context, buildBucketIds());
        saveConfig(context);
        notifyObserver();
        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "notifyObserver");
    }

    public final void handleSyncResult(Context context, String content) {
        if (content == null) {
            LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "handleAbSyncResult content==null");
            notifyObserver();
            return;
        }
        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "handleAbSyncResult parseAbSyncData");
        List<Plan> dataList = AbData.parseAbSyncData(content, this.config);
        if (dataList == null) {
            notifyObserver();
            return;
        }
        synchronized (this) {
            // The parsed list replaces plans as is, with no merge, so plans missing from the reply
            // are gone.
            this.plans = dataList;
            syncPayloadCache();
        }
        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "handleAbSyncResult saveBucketIds");
        saveBucketIds(context, buildBucketIds());
        saveConfig(context);
        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "handleAbSyncResult notifyObserver");
        notifyObserver();
    }

    public final void fullSync(final Context context, boolean ignorePrivacy) {
        //本地缓存的sharedPreference key
        final String KEY_PLANS = "abtest_plans";
        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "abTest fullSync:" + ignorePrivacy);


        List<Plan> plans = null;
        // Stored plans are loaded only when none are in memory. When the list is already filled,
        // the local variable stays null, so the block below clears the list and the stored state
        // before the request is sent.
        if (this.plans == null || this.plans.size() == 0) {
            String jsonStr = AbStorage.readFile(FILE_ABTEST_PLANS);
            if (jsonStr == null) { //读取不到文件缓存，就去老的地方去读一次
                jsonStr = AbStorage.getString(context, KEY_PLANS);
                if (!TextUtils.isEmpty(jsonStr)) {
                    AbStorage.remove(context, KEY_PLANS);
                }
            }
            // Restored before the request so requestSync can send it as clientId.
            Plan.MAX_ID = AbStorage.getInt(context, SP_KEY_MAX_PLAN_ID);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    Gson gson = new Gson();
                    List<Plan> t = gson.fromJson(jsonStr, new TypeToken<ArrayList<Plan>>() {
                    }.getType());
                    // notifyCompleted is sent as soon as the JSON parses; a parse error is
                    // reported with code -2 and notifyError, and the local list stays null.
                    if (callback != null) {
                        callback.notifyCompleted("oldAB");
                    }
                    plans = t;
                } catch (Exception e) {
                    LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "abTest sync parse local error:" + e.getMessage());
                    ConfigCenter.getInstance().reportPerformanceError("oldAB", ignorePrivacy, -2, e.getMessage());
                    if (callback != null) {
                        callback.notifyError("oldAB", e);
                    }
                }
            }
        }
        synchronized (this) {
            if (plans == null) {
                if (this.plans != null) {
                    this.plans.clear();
                    clearLocalCache(context);
                }
            } else {
                this.plans = plans;
            }
            syncPayloadCache();
        }
        // syncAsync always passes true and so takes the signed full sync; false sends the diff
        // request instead.
        if (ignorePrivacy) {
            requestSignedSync(context);
        } else {
            requestSync(context);
        }

    }

    public final void notifyObserver() {
        // The flag is set before the callback runs, so the callback sees it true.
        if (finished != null) {
            finished.set(true);
        }
        if (callback != null) {
            callback.onSyncResult(true, finished, null);
        }
    }

    /**
     * 获取 payload 中 group&method 对应的值
     */
    @Nullable
    public String getPayloadValue(String group, String method) throws Exception {
        if (group == null || method == null) {
            return null;
        }

        if (this.plans == null || this.plans.size() <= 0) {
            return null;
        }
        String key = group.trim() + "&" + method.trim();
        // Once the map holds any entry, the answer comes only from it, without the lock, and an
        // absent key yields null; the plan scan runs only while the map is empty. Keys are built
        // as in findPlanByKey.
        if (payloadCache.size() > 0) {
            return payloadCache.get(key);
        }
        synchronized (this) {
            if (this.plans != null) {
                int size = this.plans.size();
                int i;
                for (i = 0; i < size; i++) {
                    Plan plan = this.plans.get(i);
                    if (plan.action != null && plan.action.payload != null) {
                        String ab = plan.action.payload.get(key);
                        if (ab != null) {
                            return ab;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * 请求 fp 数据，签名校验通过后缓存到本地
     */
    public void requestFingerprint(final Context context) {
        // Sends request params and headers without a signature; errors and failures are only
        // logged.
        if (this.config == null) {
            return;
        }

        Map<String, String> headerMap = this.config.getRequestHeader();
        Map<String, String> paramsMap = this.config.getRequestParams();
        HttpClient.getInstance()
                .url(UrlBuilder.buildFeaturesUrl())
                .params(paramsMap)
                .headers(headerMap)
                .executor(ThreadPools.defaultExecutor())
                .post(new HttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "abTest requestFp onError:" + e.getMessage());
                    }

                    @Override
                    public void onFailure(int status, Object result) {
                        LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "abTest requestFp onFailure code:" + status + ",msg:" + result);
                    }

                    @Override
                    public void onSuccess(int status, Object result) {
                        try {
                            // Expects a JSON body with ret, data and signature. data is stored as
                            // "fp=" + data only when ret is 0, data has at most 100 characters and
                            // the signature computed over a map holding just data equals the one
                            // sent. Any exception, including a non-string body or a missing field,
                            // is logged and dropped.
                            JSONObject json = new JSONObject((String) result);
                            int ret = json.getInt("ret");
                            if (ret == 0) {
                                String data = json.getString("data");
                                if (data.length() <= 100) {
                                    String signature = json.getString("signature");
                                    Map<String, String> map = new HashMap();
                                    map.put("data", data);
                                    String s = AbTestManager.this.config.createSignature(map);
                                    if (s.equals(signature)) {
                                        AbStorage.putString(context, SP_KEY_FP_DATA, "fp=" + data);
                                    }
                                    LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "abTest requestFp signature:" + signature + ",s:" + s + ",fp:" + data);
                                } else {
                                    LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "abTest requestFp ret error data.length() > " + 100);
                                }
                            } else {
                                String msg = json.optString("msg");
                                LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "abTest requestFp ret error:" + ret + ",msg:" + msg);
                            }
                        } catch (Exception e) {
                            LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "abTest requestFp signature error:" + e.getMessage());
                            return;
                        }
                    }
                });
    }

    /**
     * 本地缓存桶信息
     *
     * @param bucketIds
     */
    public final synchronized void saveBucketIds(Context context, String bucketIds) {
        // Null or empty ids store null; otherwise the URL-encoded ids are stored with a
        // header-style prefix, so "3,13" becomes "x-abtest-bucketIds=3%2C13". If encoding threw,
        // the prefix would be stored with an empty value.
        if (TextUtils.isEmpty(bucketIds)) {
            AbStorage.putString(context, SP_KEY_BUCKET_IDS, null);
        } else {
            String encoded = "";
            try {
                encoded = URLEncoder.encode(bucketIds, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            AbStorage.putString(context, SP_KEY_BUCKET_IDS, "x-abtest-bucketIds=" + encoded);
        }
    }

    /**
     * 保存配置信息到本地
     */
    public final synchronized void saveConfig(Context context) {
        // Nothing is written while plans is null; an empty list writes "[]" and a max id of 0.
        // Plan.MAX_ID is refreshed first so the next diff request sends the current highest id.
        if (this.plans == null) {
            return;
        }
        Plan.MAX_ID = maxPlanId();
        Gson gson = new Gson();
        String json = gson.toJson(this.plans);
        AbStorage.writeFile(FILE_ABTEST_PLANS, json);
        AbStorage.putInt(context, SP_KEY_MAX_PLAN_ID, Plan.MAX_ID);
    }

    public void setConfig(SignatureProvider config) {
        this.config = config;
    }

    /**
     * 进行异步同步ab配置
     *
     * @param context 上下文
     */
    public void syncAsync(final Context context) {
        // Records the start time used for performance reports, then hands fullSync with
        // ignorePrivacy true to ConfigCenter.runAsync.
        this.startTime = System.currentTimeMillis();
        ConfigCenter.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                fullSync(context, true);
            }
        });

    }

    /**
     * Full sync: signs the common elements plus request params, without ts or clientId, and builds
     * a GET URL from the params, signature included. finished is set false before sending and
     * becomes true only through notifyObserver after a string reply is handled.
     */
    public final void requestSignedSync(final Context context) {
        Map<String, String> paramsMap = this.config.getRequestParams();
        Map<String, String> map = this.config.getCommonSignatureElement();
        map.putAll(paramsMap);

        String signature = this.config.createSignature(map);
        paramsMap.put("signature", signature);

        final Map<String, String> headerMap = this.config.getRequestHeader();
        if (finished != null) {
            finished.set(false);
        }
        String url = UrlBuilder.buildSyncUrl(paramsMap);
        HttpClient.getInstance()
                .url(url)
                .headers(headerMap)
                .executor(ThreadPools.defaultExecutor())
                .get(new HttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        AbTestManager.this.lastSyncTime = System.currentTimeMillis();

                        if (callback != null) {
                            callback.onSyncResult(false, finished, e);
                        }
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }

                        LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "onError: error:" + msg);
                        if (e instanceof UnknownHostException) {
                            // Same error codes as requestSync, reported with the flag set to true.
                            ConfigCenter.getInstance().reportPerformanceError("oldAB", true, -15, "onError, msg:" + msg);
                        } else if (e instanceof SocketTimeoutException) {
                            ConfigCenter.getInstance().reportPerformanceError("oldAB", true, -16, "onError, msg:" + msg);
                        } else if (e instanceof IOException) {
                            ConfigCenter.getInstance().reportPerformanceError("oldAB", true, -17, "onError, msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, Object msg) {
                        AbTestManager.this.lastSyncTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onSyncResult(false, finished, new Exception("onFailure: code:" + code + ",msg:" + msg));
                        }
                        LogHelper.getLog(ConfigCenter.TAG).error(ConfigCenter.TAG, "onFailure: code:" + code + ",msg:" + msg);
                        ConfigCenter.getInstance().reportPerformanceError("oldAB", true, code, "onFailure code:" + code + ",msg:" + msg);
                    }

                    @Override
                    public void onSuccess(int status, Object result) {
                        AbTestManager.this.lastSyncTime = System.currentTimeMillis();
                        if (!(result instanceof String)) {
                            return;
                        }
                        String json = (String) result;
                        // The reply replaces the whole plan list; the elapsed time reported next
                        // includes that handling and the local writes.
                        handleSyncResult(context, json);
                        int spendTimeMs = (int) (System.currentTimeMillis() - AbTestManager.this.startTime);
                        ConfigCenter.getInstance().reportPerformance("oldAB", true, spendTimeMs);

                        LogHelper.getLog(ConfigCenter.TAG).info(ConfigCenter.TAG, "success:" + result);
                    }
                });
    }

    /**
     * Plan list saved as Gson JSON by saveConfig and read back by fullSync.
     */
    private static final String FILE_ABTEST_PLANS = "abtest.cfg";

    /**
     * Highest plan id, written by saveConfig and read into Plan.MAX_ID by fullSync.
     */
    private static final String SP_KEY_MAX_PLAN_ID = "max_plan_id";

    /**
     * x-abtest-bucketIds=0,1,2,3
     */
    private static final String SP_KEY_BUCKET_IDS = "save_abtest_bucketids";

    /**
     * 老的bucketIds
     */
    private static final String SP_KEY_OLD_ABTEST_BUCKET_IDS = "x_mulehorse_bucketIds";

    /**
     * Holds "fp=" plus the verified data from requestFingerprint.
     */
    private static final String SP_KEY_FP_DATA = "fp_data";

}

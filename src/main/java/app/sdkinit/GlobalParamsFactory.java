/*
 * Supplies the log-upload library with its shared parameters: an HTTP client, an encryption key
 * and a Global header describing device, app, network and user. Device-level values are cached in
 * static fields on the first getGlobal call and reused by every instance, while uid, network mode,
 * send time and the extras map are recomputed on each call. buildExtras reads the session and
 * device data through TraceManager, so calling it also creates the trace client if it does not
 * exist yet.
 */
package app.sdkinit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talreto.common.android.lib.network.UtilNetwork;
import com.talreto.common.android.lib.util.UtilLog;
import com.galtefen.android.account.Account;
import com.galtefen.android.xike.MainApplication;
import com.galtefen.android.xike.model.StoreManager;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmlog.manager.IExpendInquiry;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.account.AccountManager;
import app.config3.TraceManager;
import app.config.sdk.ClientInfo;
import app.logupload.LogDependencies;
import app.util2.DeviceInfo;

import okhttp3.OkHttpClient;

public class GlobalParamsFactory implements LogDependencies {
    /**
     * Static caches filled by getGlobal: each is looked up again only while null, and deviceId
     * also while empty.
     */
    public static String deviceId;
    public static String channel;
    public static String appPackage;
    public static String carrierOperator;
    public static String version;
    public final OkHttpClient httpClient;
    public final Context context;
    /**
     * Reused across buildExtras calls, so keys written earlier persist until overwritten.
     */
    public Map<String, String> extras;

    /**
     * Adds the current account id under uid; with no account the returned map is empty.
     */
    public static IExpendInquiry expendInquiry = ((eventType, subType) -> {
        Map<String, Object> map = new HashMap<>(2);
        Account account = AccountManager.INSTANCE.getCurrentAccount();
        if (account != null) {
            map.put("uid", account.getId());
            UtilLog.INSTANCE.d("CreateGlobalFactory", "-----logHeadExpend uid " + account.getId() + " type " + eventType + " subtype " + subType);
        }
        return map;
    });

    public GlobalParamsFactory(Context context, OkHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    /**
     * Returns empty for a null context or when the package lookup throws; otherwise the version
     * name from the package info.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public Global getGlobal() throws Exception {
        if (carrierOperator == null) {
            carrierOperator = DeviceInfo.getCarrierType(context);
        }
        if (appPackage == null) {
            appPackage = context.getPackageName();
        }
        if (channel == null) {
            channel = MainApplication.Companion.getInstance().getChannelId();
        }
        if (version == null) {
            version = getVersionName(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = MainApplication.Companion.getInstance().getDeviceToken();
        }

        String networkMode = getNetworkMode(context);
        // The app id is always 0.
        int loadAppId = Integer.parseInt("0");

        long currentAccountId = AccountManager.INSTANCE.getCurrentAccountId();
        UtilLog.INSTANCE.d("createGlobalFactory", "-----create uid " + currentAccountId);
        // Every field of the returned Global is set again on each call, including a fresh send
        // time.
        Global global = Global.getGlobal();
        global.setAppPackage(appPackage);
        global.setCarrierOperator(carrierOperator);
        global.setChannel(channel);
        global.setDeviceId(deviceId);
        global.setAppId(loadAppId);
        global.setNetworkMode(networkMode);
        global.setUid(currentAccountId + "");
        global.setVersion(version);
        global.setSendTime(System.currentTimeMillis());
        global.setExt(buildExtras());
        return global;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public String getEncryptKey() {
        try {
            // Any throwable from this lookup, or a null result, yields an empty key.
            String key = EncryptUtil.h(MainApplication.Companion.getInstance()).i(MainApplication.Companion.getInstance(), "xlog_comm_key");
            UtilLog.INSTANCE.d("CreateGlobal", "------key loaded: " + (key != null));
            if (key != null) {
                return key;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    public final Map<String, String> buildExtras() {
        if (this.extras == null) {
            this.extras = new HashMap<>(8);
        }
        this.extras.put("ASO_Channel", StoreManager.INSTANCE.asoChannel().getValue());
        String token = "";
        // Timestamp and sendTime come from two separate clock reads, so they can differ by a
        // millisecond.
        this.extras.put("timestamp", System.currentTimeMillis() + "");
        this.extras.put("sendTime", System.currentTimeMillis() + "");
        this.extras.put("channel", MainApplication.Companion.getInstance().getChannelId());
        this.extras.put("uid", AccountManager.INSTANCE.getCurrentAccountId() + "");
        Account currentAccount = AccountManager.INSTANCE.getCurrentAccount();
        // Reaching getTraceClient here creates the trace client on first use, which also sets
        // LoginConstants.environment.
        ClientInfo clientInfo = TraceManager.getInstance(MainApplication.Companion.getInstance()).getTraceClient().getClientInfo();
        if (clientInfo != null) {
            token = clientInfo.getSessionId();
            // Stays the literal string null when encoding throws, for example if getDeviceName
            // returns null; otherwise UTF-8 URL encoding turns a space into +.
            String deviceName = "null";
            try {
                deviceName = URLEncoder.encode(clientInfo.getDeviceName(), StandardCharsets.UTF_8.name());
            } catch (Exception ignore) {
            }
            this.extras.put("device", deviceName);
            this.extras.put("appversion", clientInfo.getVersion());
            this.extras.put("impl", clientInfo.getImplementation());
        }
        // A logged-in account with basic info yields a token such as &_token=42&abc for id 42 and
        // token abc; otherwise d_token gets the session id, or empty without client info. Because
        // the map is reused, a token from an earlier login can sit beside a later d_token.
        if (currentAccount != null && currentAccount.getBasicInfo() != null) {
            token = "&_token=" + currentAccount.getId() + "&" + currentAccount.getBasicInfo().getToken();
            this.extras.put("token", token);
        } else {
            this.extras.put("d_token", token);
        }
        return this.extras;
    }

    public final String getNetworkMode(Context context) {
        String networkMode = "null";
        // Yields the string null when offline, wifi on Wi-Fi, and cellular for any other
        // connection.
        if (UtilNetwork.INSTANCE.isConnected(context)) {
            networkMode = UtilNetwork.INSTANCE.isWifi(context) ? "wifi" : "cellular";
        }
        return networkMode;
    }
}

/*
 * Keeps popup state in one shared FireworkManager reached through getInstance, with public mutable
 * fields that other code fills in: the FireworkData config, the NativeDialog settings list, the
 * enabled flag, and the tracker and userInfo used for reporting. canShowDialog combines these to
 * decide whether a native dialog may appear. traceStep (with buildDetailJson) and reportNative
 * turn state into string maps sent through tracker.trackEvent. FireworkUtils calls getInstance for
 * isTrackerReady and reportNative, so the tracker must be set before those paths report anything.
 */
package app.firework;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.login.share.ConfigMarker;
import app.login.share.SessionProvider;
import app.login.share.ShareTracker;
import app.time.TimeUtil;

import com.google.gson.Gson;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.NativeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class FireworkManager {

    public int state = 1;

    public FireworkData fireworkData;

    public List<NativeDialog> nativeDialogs;

    public String defaultText;

    public FireworkBase currentLocation;

    public ConcurrentHashMap<String, ?> cache = new ConcurrentHashMap<>();

    /**
     * Starts false; while false, getPageId returns null and canShowDialog allows every dialog.
     */
    public AtomicBoolean enabled = new AtomicBoolean(false);

    public boolean inPopup = false;

    public void setInPopup(boolean p) {
        inPopup = p;
    }

    public boolean flag = false;

    public boolean hasPendingShow = false;

    public boolean dialogShowing = false;

    public FireworkHandler handler;

    public SessionProvider userInfo;
    public ShareTracker tracker;


    public boolean hasCurrentLocation() {
        return currentLocation != null;
    }

    public boolean isTrackerReady() {
        return tracker != null && tracker.isEnabled();
    }

    /**
     * Does nothing when no FireworkData has been loaded yet, so a time set before the config
     * arrives is dropped.
     */
    public void setLastPopupTime(long lastPopupTime) {
        if (fireworkData != null) {
            fireworkData.setLastPopupTime(lastPopupTime);
        }
    }

    public void onPopupShown(long currentTime) {
        if (hasCurrentLocation() && tracker != null) {
            throw new NullPointerException();
        }
    }

    public ConfigMarker listener = new ConfigMarker() {
    };
    public boolean loggingEnabled = false;

    /**
     * An ArrayMap created with room for 5 entries; it grows past that when more are added.
     */
    public ArrayMap<String, Long> timeLimits = new ArrayMap<>(5);
    /**
     * Sent as the "timestamp" value of every traceStep event, so each event carries this stored
     * start time rather than the time of the call.
     */
    public long startTime;

    public ArrayList<Map<String, String>> traceLogs = new ArrayList<>();


    public FireworkManager() {
    }

    /**
     * The instance is created when InstanceHolder is first initialized, on the first call here,
     * and the JVM's class initialization makes that happen once even with concurrent callers.
     */
    public static FireworkManager getInstance() {
        return InstanceHolder.instance;
    }

    public void traceStep(String identity, String logicName,
                          String location, String des, String alertId, String dialogId, boolean canShow, String errorDes, String currentDes, Location lo) {
        // Checks only that the tracker exists, not tracker.isEnabled(), unlike reportNative and
        // canShowDialog.
        if (tracker == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Keys differ from parameter names: identity→step, logicName→planId, location→planName,
        // des→fireworkId, alertId→adId, dialogId→type; canShow becomes the string "true" or
        // "false".
        map.put("step", identity);
        map.put("planId", logicName);
        map.put("planName", location);
        map.put("fireworkId", des);
        map.put("adId", alertId);
        map.put("type", dialogId);
        map.put("result", canShow + "");
        map.put("reason", errorDes);
        // A failure while building the detail JSON is printed and swallowed, so the event is still
        // sent, just without a "detail" entry.
        try {
            map.put("detail", buildDetailJson(lo));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        map.put("des", currentDes);
        map.put("timestamp", startTime + "");
        // locationId is added only when a Location is given; the other keys are always present,
        // possibly with null values.
        if (lo != null)
            map.put("locationId", lo.getLocationId() + "");
        tracker.trackEvent("firework", "fTrace", map);
    }

    /**
     * Every value is turned into a string by concatenation, so fireworkData.limitCount 3 becomes
     * "totalLimit":"3"; with no FireworkData the result is {"data":"null"}. The p-prefixed
     * per-location entries appear only when lo is non-null.
     */
    public final String buildDetailJson(Location lo) throws Throwable {
        Map<String, String> map = new HashMap<>();
        if (fireworkData == null) {
            map.put("data", "null");
            return new Gson().toJson(map);
        }
        map.put("totalLimit", fireworkData.limitCount + "");
        map.put("lastShowTime", fireworkData.getLastPopupTime() + "");
        map.put("showCount", fireworkData.getShowCount() + "");
        map.put("tInterval", fireworkData.getIntervalMilliseconds() + "");
        if (lo != null) {
            map.put("pLimit", lo.limitCount + "");
            map.put("pShowCount", lo.getShowCount() + "");
            map.put("pInterval", lo.getIntervalMilliSeconds() + "");
        }
        return new Gson().toJson(map);
    }


    @Nullable
    public String getPageId(Context context) {
        if (!enabled.get()) {
            return null;
        }
        String appKey = tracker.getAppKey(context);
        if (appKey == null) {
            appKey = defaultText;
        }
        return appKey;
    }


    /**
     * 判断弹窗是否可以展示
     *
     * @param nd 要展示的弹窗
     */
    public boolean canShowDialog(NativeDialog nd) {
        // Every missing input below defaults to allowing the dialog: no tracker, a disabled
        // tracker, a null dialog, the manager disabled, no FireworkData, an empty dialogId or
        // nativeId, or no settings list.
        if (tracker == null || !tracker.isEnabled() || nd == null) {
            return true;
        }
        if (!enabled.get() || fireworkData == null || TextUtils.isEmpty(nd.dialogId) || TextUtils.isEmpty(nd.nativeId)) {
            return true;
        }
        if (nativeDialogs == null) {
            return true;
        }
        NativeDialog dialogSetting = null;
        // A linear search by nativeId; when several settings share one nativeId, the first in list
        // order wins.
        for (NativeDialog dialog : nativeDialogs) {
            if (nd.nativeId.equals(dialog.nativeId)) {
                dialogSetting = dialog;
                break;
            }
        }
        if (dialogSetting == null) {
            if (handler != null) {
                throw new NullPointerException();
            }
            // With no setting configured for this nativeId, the dialog is allowed.
            return true;
        }
        /* 弹窗设置命中 如果关闭不展示 */
        if (!dialogSetting.isOn()) {
            return false;
        }

        // 受频率控制的弹窗需在时间限制内
        if (dialogSetting.inFrequency) {
            // The argument is marked as frequency-controlled before the time check, so it stays
            // marked even when false is returned.
            nd.setInFrequency(true);
            // The current time from TimeUtil.now() must fall within FireworkData's time limit;
            // otherwise a frequency-controlled dialog is refused.
            if (!fireworkData.inTimeLimit(TimeUtil.now())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Initialization-on-demand holder: instance is built only when this class is first
     * initialized, which the first getInstance call triggers.
     */
    public static class InstanceHolder {
        public static final FireworkManager instance = new FireworkManager();
    }


    /**
     * A non-static inner class, so each FireworkHandler holds a reference to its FireworkManager
     * and must be created through one (manager.new FireworkHandler()); the implicit constructor
     * uses Handler's no-argument form, which binds to the calling thread's Looper.
     */
    public class FireworkHandler extends Handler {

    }

    /**
     * Adds "uid" and "deviceId" (taken from getToken) directly into the caller's map, so the
     * caller sees those entries after the call. The event is dropped when the map, user info or
     * tracker is missing, or when the tracker is disabled.
     */
    public void reportNative(Map<String, String> data) {
        if (data == null || userInfo == null || tracker == null || !tracker.isEnabled()) {
            return;
        }
        data.put("uid", userInfo.getUserId() + "");
        data.put("deviceId", userInfo.getToken());
        tracker.trackEvent("firework", "native", data);
    }

}

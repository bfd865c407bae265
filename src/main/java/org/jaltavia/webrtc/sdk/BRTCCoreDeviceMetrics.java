/*
 * Supplies device and app metrics to native code through CalledByNative getters, and keeps
 * per-stream render statistics pushed in through renderStatsListener for getVideoRenderStates to
 * read back. Most getters wrap their utility call and turn any Exception into an empty string or
 * 0, so a failing helper gives a neutral value instead of throwing back into native code.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.util.Log;

import com.baijiayun.CalledByNative;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRenderStatsListener;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.jaltavia.webrtc.sdk.util.NetworkUtil;
import org.jaltavia.webrtc.sdk.util.WifiUtil;

public class BRTCCoreDeviceMetrics {
    private static final String TAG = "BRTCCoreDeviceMetrics";
    private Context context;

    /**
     * A concurrent map because the listener writes updates while native code may read; each key
     * holds only the latest message.
     */
    private Map<String, String> renderStatsInfo = new ConcurrentHashMap<>();

    private BRTCCoreVideoRenderStatsListener renderStatsListener
            = new BRTCCoreVideoRenderStatsListener() {
        @Override
        public void onStatsUpdate(String id, int streamType, String msg) {
            Log.v(TAG, "onStatsUpdate: " + id + "_" + streamType + ", " + msg);
            // Key is id, underscore, stream type, e.g. id "u1" with stream type 0 stores under
            // "u1_0", replacing the previous message for that key.
            renderStatsInfo.put(id + "_" + streamType, msg);
        }
    };

    public BRTCCoreDeviceMetrics(Context context) {
        this.context = context;
    }

    public BRTCCoreVideoRenderStatsListener getRenderStatsListener() {
        return renderStatsListener;
    }

    @CalledByNative
    public String getNetworkType() {
        try {
            return NetworkUtil.getNetworkType(context);
        } catch (Exception e) {
            return "";
        }
    }

    @CalledByNative
    public int getAppCpu() {
        try {
            return CpuUtil.getAppCpuUsage();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public int getAppMemUsage() {
        // Always reports 0; memory figures come from getMemUsage below.
        return 0;
    }

    @CalledByNative
    public int getSysCpu() {
        try {
            return CpuUtil.getSystemCpuUsage();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public int getMemUsage() {
        try {
            return CpuUtil.getMemUsage(context);
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public int getWifiStrength() {
        try {
            return WifiUtil.getInstance(context).getWifiStrength();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public String getVideoRenderStates(String userId, int streamKind) {
        // stream kinds 0 and 1 are looked up under key suffix 0, all others under 1
        String key = userId + "_" + ((streamKind == 0 || streamKind == 1) ? 0 : 1);
        // A missing key yields an empty string rather than null, matching the other getters'
        // neutral value.
        if (renderStatsInfo.containsKey(key)) {
            return renderStatsInfo.get(key);
        }
        return "";
    }
}

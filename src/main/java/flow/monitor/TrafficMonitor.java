/*
 * Splits the app's own traffic between mobile and Wi-Fi using TrafficStats counters for its uid.
 * start records the uid, a baseline received/sent snapshot and the current network type, then
 * subscribes to NetWorkStatusManager. On each network change, bytes since the last snapshot are
 * credited to the network being left, added to totalBytes, and the snapshot moves forward. The two
 * update methods are synchronized so their read-delta-store steps do not interleave.
 */
package flow.monitor;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.netstatus.NetWorkStatusManager;

/**
 * 统计总流量
 */
public class TrafficMonitor {

    public long mobileRxBytes;
    public long mobileTxBytes;
    public long wifiRxBytes;
    public long wifiTxBytes;
    /**
     * App uid from getUid; 0 if the lookup threw.
     */
    public int uid;
    /**
     * Snapshot of the uid counters at the last start or update; every delta is measured from here.
     */
    public long lastRxBytes;
    public long lastTxBytes;
    public long totalBytes;
    public String networkType;
    public boolean started;

    public NetWorkStatusManager.NetworkStatusListener networkListener = new NetWorkStatusManager.NetworkStatusListener() {
        @RequiresApi(api = Build.VERSION_CODES.FROYO)
        @Override
        public void onStatusChanged(String netWorkType) {
            // Returning here also skips the assignment below, so the stored type only changes on a
            // non-empty report while a previous type is known.
            if (TextUtils.isEmpty(netWorkType) || TextUtils.isEmpty(networkType)) {
                return;
            }
            // Example: stored "mobile", new "wifi", lastRxBytes 1000, current 1500 adds 500 to
            // mobileRxBytes and totalBytes and moves the snapshot to 1500. Leaving any other type
            // credits nothing, so bytes used there go to whichever bucket is credited next.
            if ("mobile".equals(networkType) && !"mobile".equals(netWorkType)) { //从数据网络变化时
                updateMobileTraffic();
            } else if ("wifi".equals(networkType) && !"wifi".equals(netWorkType)) { //从WiFi网络变化时
                updateWifiTraffic();
            }
            networkType = netWorkType;
        }
    };

    public TrafficMonitor() {

    }


    public static TrafficMonitor getInstance() {
        return TrafficMonitorHolder.getInstance();
    }

    public static class TrafficMonitorHolder {

        public static TrafficMonitor instance = new TrafficMonitor();

        public static TrafficMonitor getInstance() {
            return instance;
        }
    }


    /**
     * Any exception is printed and 0 is returned, so start continues with uid 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public final int getUid(Context context) {
        try {
            return context.getApplicationInfo().uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * started is set first and a null context or second start returns early, so the listener is
     * added once per start/stop cycle.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void start(Context context) {
        if (context == null) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        uid = getUid(context);
        // Fresh baseline on each start: traffic between a stop and the next start is never
        // counted, while the totals built up earlier are kept.
        lastRxBytes = TrafficStats.getUidRxBytes(uid);
        lastTxBytes = TrafficStats.getUidTxBytes(uid);
        networkType = NetWorkStatusManager.getNetworkTypeName(context);
        NetWorkStatusManager.getInstance().addListener(networkListener);
    }

    /**
     * Counters and snapshot are left as they are; only the listener is removed.
     */
    public void stop() {
        if (!started) {
            return;
        }
        NetWorkStatusManager.getInstance().removeListener(networkListener);
        started = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public final synchronized void updateMobileTraffic() {
        long currentRxBytes = TrafficStats.getUidRxBytes(uid);
        long currentTxBytes = TrafficStats.getUidTxBytes(uid);
        totalBytes = totalBytes + (currentRxBytes - lastRxBytes);
        totalBytes = totalBytes + (currentTxBytes - lastTxBytes);
        mobileRxBytes = mobileRxBytes + (currentRxBytes - lastRxBytes);
        mobileTxBytes = mobileTxBytes + (currentTxBytes - lastTxBytes);
        lastRxBytes = currentRxBytes;
        lastTxBytes = currentTxBytes;
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public final synchronized void updateWifiTraffic() {
        long currentRxBytes = TrafficStats.getUidRxBytes(uid);
        long currentTxBytes = TrafficStats.getUidTxBytes(uid);
        totalBytes = totalBytes + (currentRxBytes - lastRxBytes);
        totalBytes = totalBytes + (currentTxBytes - lastTxBytes);
        wifiRxBytes = wifiRxBytes + (currentRxBytes - lastRxBytes);
        wifiTxBytes = wifiTxBytes + (currentTxBytes - lastTxBytes);
        lastRxBytes = currentRxBytes;
        lastTxBytes = currentTxBytes;
    }


}

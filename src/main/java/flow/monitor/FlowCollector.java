/*
 * Tracks the current network type name for flow collection and holds a URL merge count and a list
 * of pending per-URL flow data. start stores the context, reads the initial type and subscribes a
 * listener to NetWorkStatusManager that overwrites networkType on each change; stop unsubscribes.
 * The started flag makes repeated start or stop calls return early. FlowUploadManager drives start
 * and stop and pushes the urlMergeNum setting.
 */
package flow.monitor;

import android.content.Context;

import app.netstatus.NetWorkStatusManager;

import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.FlowData;

import java.util.ArrayList;
import java.util.List;

public class FlowCollector {


    public Context context;
    public NetWorkStatusManager.NetworkStatusListener listener = new NetWorkStatusManager.NetworkStatusListener() {
        @Override
        public void onStatusChanged(String status) {
            networkType = status;
        }
    };

    public String networkType;
    public boolean started;
    public int urlMergeNum = 1;
    public final List<FlowData.FlowUrlFlowData> pendingFlowData = new ArrayList<>();

    public FlowCollector() {

    }


    public static FlowCollector getInstance() {
        return FlowCollectorHolder.getInstance();
    }


    /**
     * The holder's static field is created once, when the JVM first loads the holder class, so
     * getInstance needs no lock.
     */
    public static class FlowCollectorHolder {
        public static FlowCollector instance = new FlowCollector();

        public static FlowCollector getInstance() {
            return instance;
        }
    }


    /**
     * Values below 1 are ignored, so a configured 0 or -3 leaves the previous count (default 1) in
     * place.
     */
    public void setUrlMergeNum(int urlMergeNum) {
        if (urlMergeNum >= 1) {
            this.urlMergeNum = urlMergeNum;
        }
    }


    /**
     * A null context or a second start returns early, so the listener is added at most once per
     * start/stop cycle.
     */
    public void start(Context context) {
        if (context == null) {
            return;
        }
        if (started) {
            return;
        }
        this.context = context;
        started = true;
        networkType = NetWorkStatusManager.getNetworkTypeName(context);
        NetWorkStatusManager.getInstance().addListener(listener);
    }

    public void stop() {
        if (!started) {
            return;
        }
        // The stored context and last networkType stay after stop, and the next start overwrites
        // both.
        NetWorkStatusManager.getInstance().removeListener(listener);
        started = false;
    }


}

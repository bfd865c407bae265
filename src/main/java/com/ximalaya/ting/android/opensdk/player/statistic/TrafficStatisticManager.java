/*
 * Measures how many bytes this app's uid receives and sends between paired start and end calls,
 * using the per-uid TrafficStats counters, and reports finished sessions as TRAFFIC events to the
 * XdcsService. init records the uid, starts a Timer that flushes collected sessions every PERIOD
 * and registers a network-change receiver. startTrafficStatistic and endTrafficStatistic open and
 * close one session at a time and do nothing before init. They share the session and pending list
 * with the timer's flush under the instance lock. release closes any open session, flushes it and
 * discards the singleton.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.player.receive.NetWorkChangeReceiver;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.route.ServiceManager;
import app.route.stats.XdcsService;

public class TrafficStatisticManager {

    private static final String TAG = "TrafficStatisticManager";

    private static volatile TrafficStatisticManager instance;
    private Context mContext;

    //id
    private int uid;

    /**
     * Created by init and cancelled by release; its thread runs the periodic flush.
     */
    private Timer timer;

    /**
     * The open or most recently closed session; replaced by each startTrafficStatistic.
     */
    private TrafficStatisticData trafficStatisticData;
    /**
     * Flush interval in milliseconds: 30,000 (30 seconds) in debug builds, 1,800,000 (30 minutes)
     * otherwise.
     */
    private static final int PERIOD = ConstantsOpenSdk.isDebug ? 30 * 1000 : 30 * 60 * 1000;
    /**
     * Static, so the first timer tick is skipped only once per process; a timer started after
     * release and a new init flushes on its first tick.
     */
    private static boolean isFirst = true;

    /**
     * True only between a start and its matching end; it stops a second start from resetting the
     * baseline of the open session.
     */
    private static volatile boolean startState = false;

    /**
     * Closed sessions waiting for the next flush; emptied by each sendTrafficStatistic.
     */
    private List<TrafficStatisticData> trafficStatisticDataList = new ArrayList<>();

    /**
     * Set only when init got a non-zero uid and scheduled the timer; start and end do nothing
     * until then.
     */
    private volatile boolean hasInit = false;

    private NetWorkChangeReceiver netWorkChangeReceiver;

    private TrafficStatisticManager() {

    }

    /**
     * Returns 0 if reading the application info throws; init treats 0 as failure and stays
     * uninitialized.
     */
    private int getApplicationUid(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return info.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static TrafficStatisticManager getInstance() {
        if (instance == null) {
            synchronized (TrafficStatisticManager.class) {
                if (instance == null) {
                    instance = new TrafficStatisticManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each session becomes one event whose traffic_cost is tx plus rx bytes and whose timestamp is
     * the send time, not the session time; if no XdcsService is registered the events are dropped.
     */
    private void postDataToXdcs(List<TrafficStatisticData> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<XdcsEvent> events = new ArrayList<>();
        for (TrafficStatisticData statisticData : list) {
            XdcsEvent xdcsEvent = new XdcsEvent();
            Map props = new HashMap<>();
            props.put("start_time", statisticData.startTime + "");
            props.put("end_time", statisticData.endTime + "");
            long traffic = statisticData.totalMobileTxBytes + statisticData.totalMobileRxBytes;
            props.put("traffic_cost", traffic + "");
            xdcsEvent.props = props;
            xdcsEvent.setType("TRAFFIC");
            xdcsEvent.setTs(System.currentTimeMillis());
            events.add(xdcsEvent);
        }
        XdcsService xdcsService = ServiceManager.getInstance().getService(XdcsService.class);
        if (xdcsService != null) {
            XdcsRecord xdcsRecord = XdcsRecord.createXdcsRecord(events);
            xdcsService.recordEvent(xdcsRecord);
        }
    }

    private void registerReceiver(Context context) {
        Logger.i(TAG, "registerReceiver");
        netWorkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registration returns a matching sticky broadcast, if any, which is only logged.
        Intent intent = context.registerReceiver(netWorkChangeReceiver, intentFilter);
        Logger.i(TAG, "intent: " + intent);
    }

    /**
     * Posts a copy of the pending list and then clears it, so each session is reported once; the
     * summed byte count is only logged. The list is cleared even when no XdcsService is available.
     */
    private synchronized void sendTrafficStatistic() {
        if (trafficStatisticDataList.size() <= 0) {
            return;
        }
        long totalMobileBytes = 0L;
        for (TrafficStatisticData trafficStatisticData : trafficStatisticDataList) {
            long rxbytes;
            long txBytes;
            rxbytes = trafficStatisticData.totalMobileRxBytes;
            txBytes = trafficStatisticData.totalMobileTxBytes;
            totalMobileBytes = totalMobileBytes + rxbytes + txBytes;
        }
        Logger.i(TAG, "totalMobileBytes = " + totalMobileBytes);
        List<TrafficStatisticData> toSendData = new ArrayList<>(trafficStatisticDataList);
        postDataToXdcs(toSendData);
        trafficStatisticDataList.clear();
    }

    /**
     * Unregistering a receiver that is not registered throws, which is caught here so release can
     * go on; the reference is cleared either way.
     */
    private void unregisterReceiver(Context context) {
        Logger.i(TAG, "unregisterReceiver 0");
        if (netWorkChangeReceiver != null) {
            try {
                Logger.i(TAG, "unregisterReceiver 1");
                context.unregisterReceiver(netWorkChangeReceiver);
                Logger.i(TAG, "unregisterReceiver 2");
            } catch (Throwable e) {
                Logger.i(TAG, "unregisterReceiver 3 " + e);
                e.printStackTrace();
            }
            netWorkChangeReceiver = null;
        }
    }

    /**
     * Example: start rx 1000 and tx 200, end rx 5000 and tx 700 gives 4000 and 500, both positive,
     * so the session is queued and later reported with traffic_cost 4500. If either difference is
     * zero or negative the session is dropped, but startState is still reset.
     */
    public synchronized void endTrafficStatistic() {
        if (!hasInit || trafficStatisticData == null || !startState) {
            return;
        }
        trafficStatisticData.endTime = System.currentTimeMillis();
        trafficStatisticData.endMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        trafficStatisticData.endMobileTxBytes = TrafficStats.getUidTxBytes(uid);
        trafficStatisticData.totalMobileRxBytes = trafficStatisticData.endMobileRxBytes - trafficStatisticData.startMobileRxBytes;
        trafficStatisticData.totalMobileTxBytes = trafficStatisticData.endMobileTxBytes - trafficStatisticData.startMobileTxBytes;
        if (trafficStatisticData.totalMobileRxBytes > 0 && trafficStatisticData.totalMobileTxBytes > 0) {
            trafficStatisticDataList.add(trafficStatisticData);
            Logger.i(TAG, "rxbytes = " + trafficStatisticData.totalMobileRxBytes + " txbytes = " + trafficStatisticData.totalMobileTxBytes);
        }
        startState = false;
    }

    /**
     * mContext is replaced on every non-null call, even after init, and release later uses it to
     * unregister. With delay 0 the timer ticks at once, and that first tick is skipped through
     * isFirst.
     */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        if (hasInit) {
            return;
        }
        uid = getApplicationUid(context);
        if (uid == 0) {
            return;
        }
        timer = new Timer();
        Logger.i(TAG, "init time " + System.currentTimeMillis());
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.i(TAG, "time period " + System.currentTimeMillis());
                if (!isFirst) {
                    sendTrafficStatistic();
                }
                isFirst = false;
            }
        }, 0, PERIOD);
        Logger.i(TAG, "init after");
        hasInit = true;

        registerReceiver(mContext);
    }

    /**
     * Does nothing if init never received a context. Otherwise it stops collection, closes and
     * flushes any open session on the caller's thread, and clears the singleton so getInstance
     * builds a fresh, uninitialized one.
     */
    public void release() {
        if (mContext == null) {
            return;
        }

        if (hasInit) {
            unregisterReceiver(mContext);
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
        }

        endTrafficStatistic();
        sendTrafficStatistic();
        instance = null;
        startState = false;
        NetWorkChangeReceiver.isMobileType = false;
    }

    /**
     * Records the start time and the per-uid counters as the baseline; ignored before init or
     * while a session is already open.
     */
    public synchronized void startTrafficStatistic() {
        if (!hasInit || startState) {
            return;
        }
        trafficStatisticData = new TrafficStatisticData();
        trafficStatisticData.startTime = System.currentTimeMillis();
        trafficStatisticData.startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        trafficStatisticData.startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
        startState = true;
    }
}

/*
 * Counts errors per host and, once a host's count reaches a threshold, folds further errors into
 * one pending NETWORKINFOCOUNT event per host instead of reporting each one. Calls are expected in
 * this order: init, then putErrorDomain for each error, then needCompress to test the threshold,
 * then postCompressData to add the error to the pending event. Pending events are sent only from
 * putErrorDomain, when a host's next error arrives after the configured interval since its window
 * began; that also restarts its count. Everything stays off until init gets an interval of at
 * least one minute.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k.a0.a.a.a_2;

public class HttpDnsErrorPostManager {
    private int mLogCompressTimeInternal;
    private final static String TAG = "HttpDnsErrorPostManager";
    //报错次数
    private Map<String, Integer> mDomainErrorCountMap = new HashMap<>();
    //key为域名，value为压缩阈值
    private Map<String, Integer> mDomainCompressThresholdCountMap = new HashMap<>();

    /**
     * Start of each host's current counting window, in milliseconds since the epoch.
     */
    private Map<String, Long> mDomainTimeMap = new HashMap<>();
    //只有需要上传才会有
    private Map<String, XdcsEvent> mDomainErrorXdcsEvent = new HashMap<>();

    private long mLastTime = System.currentTimeMillis();
    private boolean mEnable = false;

    private volatile static HttpDnsErrorPostManager sInstance;

    public static HttpDnsErrorPostManager getInstance(){
        if (sInstance == null){
            synchronized (HttpDnsErrorPostManager.class){
                if (sInstance == null){
                    sInstance = new HttpDnsErrorPostManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 这个域名是否到达时间
     * @param host
     * @return
     */
    private boolean checkTimeIfReach(String host) {
        // The first call for a host opens its window and returns false. A later call returns true
        // only after more than mLogCompressTimeInternal milliseconds, sending the host's pending
        // event, if any, and restarting the window. With a 60000 ms interval, errors at 0 s and 30
        // s share a window, and an error at 61 s sends the event.
        Long time = mDomainTimeMap.get(host);
        if (time == null){
            mDomainTimeMap.put(host, System.currentTimeMillis());
            return false;
        }else {
            if (System.currentTimeMillis() - time > mLogCompressTimeInternal) {
                XdcsEvent xdcsEvent = mDomainErrorXdcsEvent.get(host);
                if (xdcsEvent != null){
                    ArrayList<XdcsEvent> xdcsEvents = new ArrayList<>();
                    xdcsEvents.add(xdcsEvent);
                    XDCSEventUtil.sendHttpDnsEvent(xdcsEvents);
                    mDomainErrorXdcsEvent.remove(host);
                    Logger.i(TAG, "send xdcs event, host = " + host + " xdcsEvent = " + xdcsEvent);
                }
                mDomainTimeMap.put(host, System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    public void init(int logCompressTimeInternal){
        // An interval under 60000 ms disables the manager, even if it was already enabled.
        // mLastTime is reset only on the switch from disabled to enabled.
        if (logCompressTimeInternal < 60 * 1000){
            //小于1分钟 直接不打开了
            mEnable = false;
            return;
        }
        //一般传递过来的是毫秒
        if (!mEnable){
            mEnable = true;
            mLastTime = System.currentTimeMillis();
        }
        mLogCompressTimeInternal = logCompressTimeInternal;
    }

    public synchronized boolean needCompress(String hostName){
        if (!mEnable){
            return false;
        }
        try {
            Integer needError = mDomainErrorCountMap.get(hostName);
            if (needError == null){
                return false;
            }
            Integer compressCount = mDomainCompressThresholdCountMap.get(hostName);
            if (compressCount == null){
                // The threshold is fetched once per host and cached. A value of zero or less is
                // not cached, so it is fetched again on the next call and compression stays off.
                int hostErrorThreshold = a_2.g().h(hostName);
                if (hostErrorThreshold <= 0){
                    return false;
                }
                mDomainCompressThresholdCountMap.put(hostName, hostErrorThreshold);
                compressCount = hostErrorThreshold;
            }
            // With a threshold of 3, the third error in a window is the first that needs
            // compression.
            if (needError >= compressCount){
                Logger.i(TAG, "need compress, host=  " + hostName);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        Logger.i(TAG, "not need compress, host=  " + hostName);
        return false;
    }



    /**
     * 上传压缩数据
     * @param host
     */
    public synchronized void postCompressData(String host, String errorInfo){
        if (!mEnable){
            return;
        }
        try {
            Logger.i(TAG, "postCompressData , host = " + host + " exceptionMessage = " + errorInfo);
            XdcsEvent xdcsEvent = mDomainErrorXdcsEvent.get(host);
            // A host with no error count gets no event. A new event starts with count "1" and the
            // increment below raises it, so the first call for a host leaves "2".
            if (xdcsEvent == null){
                xdcsEvent = new XdcsEvent();
                Map<String, String> props = new HashMap<>();
                props.put("domain", host);
                Integer integer = mDomainErrorCountMap.get(host);
                if (integer == null){
                    return;
                }
                props.put("count", "" + 1);
                props.put("error_info", errorInfo);
                xdcsEvent.props = props;
                xdcsEvent.setType("NETWORKINFOCOUNT");
                mDomainErrorXdcsEvent.put(host, xdcsEvent);
            }
            if (xdcsEvent.props == null){
                return;
            }
            String count = xdcsEvent.props.get("count");
            try {
                int i = Integer.valueOf(count) + 1;
                xdcsEvent.props.put("count", "" + i);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String errorInfos = xdcsEvent.props.get("error_info");
            if (TextUtils.isEmpty(errorInfos)){
                xdcsEvent.props.put("error_info", errorInfo);
            } else {
                // Distinct messages are joined with #. contains is a substring test, so a message
                // already found inside the joined text is not added again.
                if (!errorInfos.contains(errorInfo)){
                    xdcsEvent.props.put("error_info", errorInfos + "#" + errorInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void putErrorDomain(String host){
        if (mEnable){
            try {
                if (checkTimeIfReach(host)){
                    Logger.i(TAG, "putErrorDomain, reach time, host = " + host);
                    // The window has just restarted, so the count begins again at 1.
                    mDomainErrorCountMap.put(host, 1);
                }else {
                    Integer errorCount = mDomainErrorCountMap.get(host);
                    if (errorCount != null){
                        mDomainErrorCountMap.put(host, errorCount + 1);
                    }else {
                        mDomainErrorCountMap.put(host, 1);
                    }
                }
                Logger.i(TAG, "host = " + host + " errorCount = " + mDomainErrorCountMap.get(host));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}

/*
 * Reads switch headers from HTTP responses and keeps the per-host and global flags that other
 * classes consult. parseIDCSwitch drives IdcManager from x-idc-gw. parseProtocolSwitch updates the
 * host protocol map, ProtocolManager's global switch and USE_TICKET. Both methods skip an empty
 * host or an empty header set.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

public class GatewaySwitchManager {
    private static final String TAG = "GatewaySwitchManager";
    private static final String X_IDC_GW = "x-idc-gw";
    private static final String PROTOCOL_SWITCH_FOR_HOST = "x-a1-protocol-switch";
    private static final String PROTOCOL_SWITCH_FOR_CONN_RETRY = "x-a1-conn-retry-switch";
    private static final String PROTOCOL_SWITCH_FOR_USE_TICKET = "x-a1-use-ticket-switch";
    private static final String PROTOCOL_SWITCH_FOR_ALL_HOST = "x-a1-protocol-switch-all";

    private static final String ON = "on";
    private static final String OFF = "off";

    /**
     * Per-host protocol switch holding 0, 1 or 2 as sent by the server; only 1 makes
     * getIfProtocolSwitchForHost return true.
     */
    private static Map<String, Integer> sIfProtocolSwitchForHost = new ConcurrentHashMap<>();
    private static boolean sIfProtocolSwitchForAll = true;
    public static boolean USE_TICKET = true;

    public static boolean getIfProtocolSwitchForHost(String host){
        if (TextUtils.isEmpty(host)){
            return false;
        }
        Integer integer = sIfProtocolSwitchForHost.get(host);
        if (integer != null && integer == 1){
            return true;
        }else {
            return false;
        }
    }

    public static void parseIDCSwitch(String host, Headers headers){
        if (TextUtils.isEmpty(host)){
            return;
        }
        if (headers == null || headers.size() == 0){
            return;
        }
        String header = headers.get(X_IDC_GW);
        if (!TextUtils.isEmpty(header)){
            // The value "0" is not passed on as a switch target, but any non-empty value still
            // clears IdcManager's missing-header timer.
            if (!header.equals("0")){
                Log.i(TAG, "host = " + host + " idcStr = " + header);
                IdcManager.idcSwitch(header);
            }
            IdcManager.getIdcStringTime();
        } else {
            // A missing header feeds the timer only in the main process.
            if (BaseCall.mContext != null && ProcessUtil.isMainProcess(BaseCall.mContext)){
                // 没获取到
                IdcManager.noIdcStringTime();
            }
        }
    }

    public static void parseProtocolSwitch(String host, Headers headers){
        if (TextUtils.isEmpty(host)){
            return;
        }
        if (headers == null || headers.size() == 0){
            return;
        }
        String header = headers.get(PROTOCOL_SWITCH_FOR_ALL_HOST);
        // One-way latch: once "off" arrives, this flag and ProtocolManager's switch are set false,
        // and nothing in this class turns them back on.
        if (sIfProtocolSwitchForAll && !TextUtils.isEmpty(header) && header.equals(OFF)){
            sIfProtocolSwitchForAll = false;
            ProtocolManager.getInstanse().setProtocolSwitch(false);
        }

        String header5 = headers.get(PROTOCOL_SWITCH_FOR_USE_TICKET);
        // Also one-way: the first "0" turns USE_TICKET off, which also stops DnsAspect's IP
        // override. The host header handled next in the same call can replace the 0 stored here.
        if (!TextUtils.isEmpty(header5) && USE_TICKET) {
            if (header5.equals("0")) {
                sIfProtocolSwitchForHost.put(host, 0);


                SSLExtensionSocketFactory.closePersistentCache();
                USE_TICKET = false;
                Logger.i(TAG,"close x-a1-use-ticket-switch " );
            }
        }

        String header1 = headers.get(PROTOCOL_SWITCH_FOR_HOST);
        // Values other than "0", "1" and "2" leave the host's entry unchanged.
        if (!TextUtils.isEmpty(header1)){
            if (header1.equals("0")){
                sIfProtocolSwitchForHost.put(host, 0);
            }else if (header1.equals("1")){
                sIfProtocolSwitchForHost.put(host, 1);
            }else if (header1.equals("2")){
                sIfProtocolSwitchForHost.put(host, 2);
            }
        }

    }
}

/*
 * Tracks gaps in the x-idc-gw header and passes switch values to a_2.g(). sLastNoIdcTime is 0
 * while no gap is open. noIdcStringTime opens a gap with elapsedRealtime, and on later misses it
 * passes the elapsed milliseconds to a_2.g().j, restarting the gap when that returns true.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.os.SystemClock;

import k.a0.a.a.a_2;

public class IdcManager {

    /**
     * 上次没有x-idc-gw ip的时间
     */
    private static long sLastNoIdcTime = 0;


    public static synchronized void getIdcStringTime(){
        sLastNoIdcTime = 0;
    }

    public static synchronized void idcSwitch(String xIdcGwIpPort) {
        // 切换 ip
        a_2.g().n(xIdcGwIpPort);
    }


    public static synchronized void noIdcStringTime() {
        if (sLastNoIdcTime != 0) {
            long elapsedTime = SystemClock.elapsedRealtime() - sLastNoIdcTime;
            boolean i = a_2.g().j(elapsedTime);
            if (i) {
                sLastNoIdcTime = SystemClock.elapsedRealtime();
            }
        } else {
            sLastNoIdcTime = SystemClock.elapsedRealtime();
        }
    }
}

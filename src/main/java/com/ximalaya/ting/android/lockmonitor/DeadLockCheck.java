/*
 * Wraps a native deadlock-analysis library as a process-wide singleton. The static block tries to
 * load the library and records the outcome in libraryLoaded. init passes the device API level to
 * native setup, isInit reports whether that setup succeeded, and release tears it down.
 * getThreadNativeId maps a thread's native peer to its native thread id. A native call made when
 * the library did not load throws UnsatisfiedLinkError, so check libraryLoaded first.
 */
package com.ximalaya.ting.android.lockmonitor;

import android.os.Build;

/**
 * 死锁监控
 *
 */
public class DeadLockCheck {
    public static boolean libraryLoaded;

    static {
        // Load failures are caught and not rethrown, so class initialization always completes and
        // libraryLoaded is left false.
        try {
            System.loadLibrary("lockmonitor-lib");
            libraryLoaded = true;
        }catch (Exception | UnsatisfiedLinkError e){
            e.printStackTrace();
            libraryLoaded = false;
        }
    }
    public DeadLockCheck(){}

    public static DeadLockCheck getInstance(){
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder{
        public static DeadLockCheck instance = new DeadLockCheck();
        public static DeadLockCheck getInstance(){
            return instance;
        }
    }

    /*
    * 初始化死锁分析
    * */
    public  int init(){
        return nativeInit(Build.VERSION.SDK_INT);
    }


    public native int nativeInit(int jApiVersion);

    /*
    * 释放死锁分析
    * */
    public void release(){
        nativeRelease();
    }
    public native void nativeRelease();

    public  int getThreadNativeId(long nativePeer){
        return nativePeerToThreadNativeId(nativePeer);
    }


    public native int getBlockThreadNativeId(long nativePeer);

    /*
    * 初始化是否成功
    * */
    public boolean isInit(){
       return nativeIsInit();
    }

    public native boolean nativeIsInit();
    /*
    * 根据nativePeer获取nativeId
    * */
    public native int nativePeerToThreadNativeId(long nativePeer);

    // Short names under which app/lock/monitor/DeadLockDetector calls these.
    public static DeadLockCheck a() {
        return getInstance();
    }

    public int b(long nativePeer) {
        return getThreadNativeId(nativePeer);
    }

    public int c() {
        return init();
    }

    public boolean d() {
        return isInit();
    }

    public void e() {
        release();
    }
}

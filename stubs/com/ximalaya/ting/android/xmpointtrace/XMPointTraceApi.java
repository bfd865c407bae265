// Stand-in for the maker's point-trace module (com.ximalaya.ting.android.xmpointtrace.XMPointTraceApi):
// the app only creates it at start-up; it keeps the application context.
package com.ximalaya.ting.android.xmpointtrace;

import android.content.Context;

public class XMPointTraceApi {
    private static volatile XMPointTraceApi instance;
    private final Context context;

    private XMPointTraceApi(Context context) {
        this.context = context;
    }

    public static XMPointTraceApi getInstance(Context context) {
        if (instance == null) {
            synchronized (XMPointTraceApi.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new XMPointTraceApi(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}

// Stand-in for the maker's xmtrace SDK (automatic page and click tracing), which has no class in
// the tree: keeps the event sequence numbers and the screen size the trace events carry; the
// lifecycle and click hooks only record the current page, nothing is sent.
package com.ximalaya.ting.android.xmtrace;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicLong;

public final class PluginAgent {
    private static final AtomicLong SEQ = new AtomicLong();
    private static volatile int screenWidth;
    private static volatile int screenHeight;
    private static volatile String currentPage;

    private PluginAgent() {
    }

    /** Next sequence number of a trace event, starting at 1. */
    public static long getSeq() {
        return SEQ.incrementAndGet();
    }

    public static void initScreenValue(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    /** Records the page and its layout so later events can name them. */
    public static void setBuryPageAndLayoutTag(Object page, Context context, View view, int layoutId) {
        if (page != null) {
            currentPage = page.getClass().getName();
        }
    }

    public static void click(View view) {
    }

    public static void onActivityResume(Activity activity) {
        currentPage = activity == null ? null : activity.getClass().getName();
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityDestroy(Activity activity) {
    }

    public static void onFragmentResume(Fragment fragment) {
        currentPage = fragment == null ? null : fragment.getClass().getName();
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    public static void onFragmentDestroy(Fragment fragment) {
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
    }
}

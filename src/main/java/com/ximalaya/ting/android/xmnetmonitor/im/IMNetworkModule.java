/*
 * Ties the ImNetworkReporter singleton to a module lifecycle. init sets the debug flag,
 * initializes the reporter with the application and trace reporter, then enables or disables it
 * from the config; saveData passes raw maps to report, and release releases the reporter.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.trace.core.TraceReporter;
import app.trace.core.hook.TraceHook;
import app.garsavex.ImNetworkReporter;

public class IMNetworkModule {
    public static final String MODULE_NAME = "imNetwork";

    public void init(Application application, ModuleConfig config, boolean mIsDebug, TraceReporter traceReporter) {
        // Only config is checked; application and traceReporter are passed on as given, even if
        // null.
        if (config == null) {
            return;
        }
        ImNetworkReporter.getInstance().setDebug(mIsDebug);
        ImNetworkReporter.getInstance().init(application, traceReporter);
        // The reporter is initialized even when the config is disabled; the enabled flag is set
        // last.
        ImNetworkReporter.getInstance().setEnabled(config.isEnable());
    }

    public void initForDebugger(Application application, TraceReporter traceReporter) {
        // do nothing
    }

    public void release(Application application) {
        ImNetworkReporter.getInstance().release();
    }

    public void saveData(Map<String, Object> data) {
        ImNetworkReporter.getInstance().report(data);
    }

    public TraceHook connectDebugger(TraceHook debuggerTraceHook) {
        return null;
    }

    public String getModuleName() {
        return MODULE_NAME;
    }
}

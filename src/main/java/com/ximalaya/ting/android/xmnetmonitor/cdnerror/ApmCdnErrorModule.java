/*
 * Ties the CDN error reporter singleton to a module lifecycle. init stops the reporter when the
 * config is disabled; otherwise it starts the reporter with the application, trace reporter and
 * debug flag, then applies the config. release stops it, while the debugger and saveData hooks do
 * nothing and connectDebugger returns null.
 */
package com.ximalaya.ting.android.xmnetmonitor.cdnerror;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.trace.core.TraceReporter;
import app.trace.core.hook.TraceHook;
import app.solvelor.CdnErrorReporter;

public class ApmCdnErrorModule {

    public static final String MODULE_NAME = "cdn";

    public void init(Application application, ModuleConfig config, boolean mIsDebug, TraceReporter traceReporter) {
        // If any argument is missing, the reporter is left as it was, neither started nor stopped.
        if (application == null || config == null || traceReporter == null) {
            return;
        }
        if (!config.isEnable()) {
            CdnErrorReporter.getInstance().stop();
            return;
        }
        CdnErrorReporter.getInstance().init(application, traceReporter, mIsDebug);
        // The config is applied only after the reporter has been initialized with the application
        // and trace reporter.
        CdnErrorReporter.getInstance().updateConfig(config);
    }

    public void initForDebugger(Application application, TraceReporter traceReporter) {
        // 如果想要单独调试cdn错误模块，可以在这里写逻辑
    }

    public void release(Application application) {
        if (application == null) {
            return;
        }
        CdnErrorReporter.getInstance().stop();
    }

    public void saveData(Map<String, Object> data) {
        // 这个模块不需要提供这个功能
    }

    public TraceHook connectDebugger(TraceHook debuggerTraceHook) {
        return null;
    }

    public String getModuleName() {
        return MODULE_NAME;
    }
}

/*
 * Forwards flow-monitoring lifecycle calls to the FlowUploadManager singleton; saveData and
 * connectDebugger do nothing here.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import android.app.Application;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.trace.core.TraceReporter;
import app.trace.core.hook.TraceHook;
import flow.monitor.FlowUploadManager;

public class ApmFlowModule {

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void init(Application context, ModuleConfig config, boolean isDebug, TraceReporter moduleLogger) {
        if(config == null || context == null || moduleLogger == null) return ;
        // A disabled config releases the manager first, yet init and start still run with that
        // same config, so the manager itself receives the disabled state.
        if (!config.isEnable()) {
            FlowUploadManager.getInstance().release();
        }
        FlowUploadManager.getInstance().init(context, config, isDebug, moduleLogger);
        FlowUploadManager.getInstance().start(config);
    }

    public String getModuleName() {
        return "flow";
    }
    public void saveData(Map<String, Object> data) {
    }
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void initForDebugger(Application ctx, TraceReporter moduleLogger) {
        if (ctx == null || moduleLogger == null) return;
        // Any earlier state is released before reinitializing with a null config and debug mode
        // on; start is not called on this path.
        release(ctx);
        FlowUploadManager.getInstance().init(ctx, null, true, moduleLogger);
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public void release(Application context) {
        if (context == null)
            return;
        FlowUploadManager.getInstance().release();
    }
    public TraceHook connectDebugger(TraceHook debugger) {
        return null;
    }
}

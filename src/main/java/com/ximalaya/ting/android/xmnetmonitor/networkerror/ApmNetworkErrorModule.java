/*
 * Turns single network request results into network-error reports and sends them through a
 * TraceReporter. Setup and teardown of the shared error caching are handed to the
 * NetworkErrorDataManager singleton. init stores the enable flag and reporter, then either
 * releases the manager or initializes it and applies the config. saveData reports only after init
 * has run with an enabled config: it builds a one-entry NetDataModel, serializes it with Gson and
 * wraps it in an UploadModel for the reporter.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.trace.core.TraceReporter;
import app.trace.core.hook.TraceHook;

public class ApmNetworkErrorModule {

    private static final String MODULE_NAME = "networkerror";
    /**
     * Set from the config in init and cleared by release; saveData reports only while it is true.
     */
    private boolean isEnable;
    private TraceReporter iModuleLogger;

    public String getModuleName() {
        return MODULE_NAME;
    }
    public void init(Application context, ModuleConfig config, boolean isDebug, TraceReporter moduleLogger) {
        if (context == null || config == null || moduleLogger == null) return;
        isEnable = config.isEnable();
        iModuleLogger = moduleLogger;
        // A disabled config releases the manager instead of initializing it, stopping any upload
        // thread an earlier enabled config started.
        if (!config.isEnable()) {
            NetworkErrorDataManager.getInstance().release();
            return;
        }
        NetworkErrorDataManager.getInstance().init(context, moduleLogger, isDebug);
        NetworkErrorDataManager.getInstance().applyConfig(config);

    }
    public void initForDebugger(Application ctx, TraceReporter moduleLogger) {
        if (moduleLogger == null || ctx == null) return ;
        NetworkErrorDataManager.getInstance().init(ctx, moduleLogger, true);
        // applyConfig returns at once for a null config, so on this path the manager gets debug
        // logging but keeps its default limits and starts no upload thread.
        NetworkErrorDataManager.getInstance().applyConfig(null);
    }
    
    public void release(Application context) {
        if(context == null)
            return ;
        isEnable = false;
        NetworkErrorDataManager.getInstance().release();
    }
    public void saveData(Map<String, Object> data) {
        if (data == null || data.size() == 0)
            return;
        try {
            // The map must hold "url" and "errorMessage" as strings and "ipType" and "code" as
            // integers; a missing or differently typed value throws, and the catch below swallows
            // it so nothing is reported.
            String url = (String) data.get("url");
            int ipType = (int) data.get("ipType");
            int code = (int) data.get("code");
            String error = (String) data.get("errorMessage");
            // A zero code or empty url gives no usable result, so nothing is recorded.
            if(code == 0 || TextUtils.isEmpty(url))
                return ;
            List<NetworkErrorModel> data_list = new ArrayList<>();
            NetworkErrorModel errorModel;
            // An error message or a code of 400 or above counts as a failure; e.g. code 404 with
            // no message becomes error type "404" with num 1, while code 200 with no message
            // counts as one success with an empty error-type list.
            if (!TextUtils.isEmpty(error) || code >= 400) {
                NetworkErrorModel.ErrorType errorType = new NetworkErrorModel.ErrorType();
                if (!TextUtils.isEmpty(error)) {
                    errorType.error = error;
                } else {
                    errorType.error = String.valueOf(code);
                }
                errorType.num = 1;
                List<NetworkErrorModel.ErrorType> errorTypes = new ArrayList<>();
                errorTypes.add(errorType);
                errorModel = new NetworkErrorModel();
                errorModel.domain = url;
                errorModel.service = "path";
                errorModel.protocol = "socket";
                errorModel.ipType = ipType;
                errorModel.successNum = 0;
                errorModel.errorNum = 1;
                errorModel.errorTypes = errorTypes;
                data_list.add(errorModel);
            } else {
                List<NetworkErrorModel.ErrorType> errorTypes = new ArrayList<>();
                errorModel = new NetworkErrorModel();
                errorModel.domain = url;
                errorModel.service = "path";
                errorModel.protocol = "socket";
                errorModel.ipType = ipType;
                errorModel.successNum = 1;
                errorModel.errorNum = 0;
                errorModel.errorTypes = errorTypes;

                data_list.add(errorModel);
            }
            NetDataModel model = new NetDataModel();
            model.net_error_data = data_list;
            // Both timestamps are read at report time, so each report covers a single moment
            // rather than an interval.
            model.timeStart = System.currentTimeMillis();
            model.timeEnd = System.currentTimeMillis();
            String dataStr = new Gson().toJson(model);
            NetworkErrorDataManager.UploadModel uploadModel = new NetworkErrorDataManager.UploadModel(dataStr);
            // The model is built even when disabled; only the report itself depends on the flag
            // and a non-null reporter.
            if (isEnable) {
                TraceReporter logger = iModuleLogger;
                if (logger != null) {
                    logger.report(MODULE_NAME, "apm", MODULE_NAME, uploadModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public TraceHook connectDebugger(TraceHook debugger) {
        return null;
    }

}

/*
 * Keeps one process-wide TraceManager that lazily builds and caches a ClientInfo and a
 * TraceConfig. The run mode from RunMode decides which SDK config class is built and also writes
 * the login environment as a side effect, so the first getTraceClient call fixes both for the rest
 * of the process. Both lazy getters are synchronized, so concurrent first calls build only one
 * object.
 */
package app.config3;

import android.content.Context;

import app.config2.TestUrlConfig;
import app.config2.UrlConfig;
import app.config.sdk.ClientInfo;
import app.config.sdk.PrimarySdkConfig;
import app.config.sdk.SecondarySdkConfig;
import app.config.sdk.TraceConfig;
import app.login.core.LoginConstants;
import app.util2.RunMode;

import com.galtefen.android.xike.service.env.TingClientInfo;

public class TraceManager {

    public static TraceManager instance;
    public final Context context;
    public TraceConfig traceClient;
    public ClientInfo clientInfo;

    public TraceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String getChannelName() {
        // Run mode 0 reads the channel name from TestUrlConfig; any other mode uses UrlConfig.
        if (RunMode.getMode() != 0) {
            return UrlConfig.hosts.getChannelName();
        } else {
            return TestUrlConfig.hosts.getChannelName();
        }
    }

    public static synchronized TraceManager getInstance(Context context) {
        if (instance == null) {
            // Only the context of the first caller is used; contexts passed later are ignored.
            instance = new TraceManager(context);
        }
        return instance;
    }

    public final void setTraceMode(int mode) {
        LoginConstants.environment = mode;
    }

    public synchronized ClientInfo getClientInfo() {
        if (clientInfo == null) {
            clientInfo = new TingClientInfo(context);
        }
        return clientInfo;
    }

    /**
     * A nonzero run mode sets environment 1 and builds SecondarySdkConfig; mode 0 sets environment
     * 2 and builds PrimarySdkConfig.
     */
    public final TraceConfig createTraceClient() {
        if (RunMode.getMode() != 0) {
            setTraceMode(1);
            return new SecondarySdkConfig(context, getClientInfo());
        }
        setTraceMode(2);
        return new PrimarySdkConfig(context, getClientInfo());
    }

    public synchronized TraceConfig getTraceClient() {
        if (traceClient == null) {
            traceClient = createTraceClient();
        }
        return traceClient;
    }
}

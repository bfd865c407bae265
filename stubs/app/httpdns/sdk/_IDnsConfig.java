// Stand-in for the HTTP-DNS SDK's configuration base class (app.httpdns.sdk._IDnsConfig).
package app.httpdns.sdk;

import android.content.Context;

import java.util.List;
import java.util.Map;

public abstract class _IDnsConfig {
    public abstract boolean isDebug();
    public abstract String getKey();
    public abstract String getId();
    public abstract long getTimeout();
    public abstract String[] getPreDomains();
    public abstract String getServiceCode();
    public abstract Map<String, List<String>> getHostIpMap();
    public abstract Context getContext();
    public abstract Map<String, List<String>> getBackupHostIpMap();
    public abstract boolean isCacheEnabled();
}

// Stand-in for the push SDK core's GetuiBroadcastConfig (lib.push.sdk.core.manager): the GeTui relay broadcast.
package lib.push.sdk.core.manager;

public class GetuiBroadcastConfig {
    public static final String ACTION = "lib.push.sdk.core.GETUI_CALLBACK";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String PERMISSION_SUFFIX = ".permission.GETUI_CALLBACK";
}

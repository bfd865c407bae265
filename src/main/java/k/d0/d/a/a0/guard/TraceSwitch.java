/*
 * Decides whether check passes its payload on to reject, using a device trace flag that is read
 * once and then cached in a static Boolean. A null payload or null extras make check return before
 * the flag is read.
 */
package k.d0.d.a.a0.guard;

import java.util.Map;

import app.trace.view.TraceApi;
import app.trace.view.util.DeviceUtils;

public class TraceSwitch {
    /**
     * Null until the first check call with non-null arguments; after that it holds the cached
     * flag, so later calls skip the device read.
     */
    public static Boolean sTraceSwitch;

    public static void check(int type, Empty payload,
                             Map<String, String> extras) {
        if (payload == null || extras == null) return;
        if (sTraceSwitch == null) {
            sTraceSwitch = DeviceUtils.readTraceSwitch(TraceApi.getInstance().getContext());
        }
        if (sTraceSwitch) {
            reject(type, payload);
        }
    }

    public static void reject(int type, Empty payload) {
        throw null;
    }
}

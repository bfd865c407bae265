/*
 * Service contract for recording XdcsRecord page views and events, with an enabled check and
 * device-info key-value pairs.
 */
package app.route.stats;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.base.IService;

public interface XdcsService extends IService {
    boolean isRecordingEnabled();

    void recordPageView(XdcsRecord record);

    void recordEvent(XdcsRecord record);

    void putDeviceInfo(String key, String value);
}

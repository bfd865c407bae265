// Stand-in for the maker's event-tracking SDK model (com.ximalaya.ting.android.xmtrace.model.ConfigModel):
// the parts of a downloaded track config the app's code touches.
package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;
import java.util.Map;

public class ConfigModel {
    /** A resource group an event belongs to. */
    public static class GRes {
        public String name;
        public Map<String, String> props;
    }

    /** A configured exposure (page view) event. */
    public static class ExposureEvent {
        public String name;
        public int dataId;
        public int metaId;
        public List<Object> attrs;
        public boolean showPage;
        public boolean needWaiting;

        public boolean isShowPage() {
            return showPage;
        }

        public boolean isNeedWaiting() {
            return needWaiting;
        }
    }

    /** A configured click/scroll/dialog event. */
    public static class TrackEvent {
        public String name;
        public int dataId;
        public int metaId;
    }
}

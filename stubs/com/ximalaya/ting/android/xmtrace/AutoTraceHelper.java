// Stand-in for the maker's event-tracking SDK helper (com.ximalaya.ting.android.xmtrace.AutoTraceHelper):
// only the data-provider interface a page hands to its exposure event.
package com.ximalaya.ting.android.xmtrace;

public class AutoTraceHelper {
    public interface IDataProvider {
        Object getData();
    }
}

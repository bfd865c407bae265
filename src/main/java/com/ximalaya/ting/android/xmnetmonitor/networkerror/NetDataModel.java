/*
 * Gson-serialized payload of a network-error report: per-domain error models plus the time window
 * they cover.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import java.util.ArrayList;
import java.util.List;

public class NetDataModel {
    public List<NetworkErrorModel> net_error_data = new ArrayList<NetworkErrorModel>();
    public long timeStart;
    public long timeEnd;
    public int freeflow;
    public String version;
}

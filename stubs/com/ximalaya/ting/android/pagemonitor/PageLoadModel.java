// Stand-in for the maker's page-monitor module (com.ximalaya.ting.android.pagemonitor.PageLoadModel):
// the record of one page load that BriveRix fills in; extra info comes as "k=v&k2=v2" or key/value.
package com.ximalaya.ting.android.pagemonitor;

import java.util.HashMap;
import java.util.Map;

public class PageLoadModel {
    public String tag;
    public int pageType;
    public long pageCreateTime;
    public long viewCreateTime;
    public long loadStartTime;
    public long pageFinishedTime;
    public long pixelCheckEndTime;
    public long pageErrorTime;
    public int errorCode;
    public String errorMsg;
    public int checkOverReason = -1;
    public final Map<String, String> extraInfo = new HashMap<>();

    public void putExtraInfo(String query) {
        if (query == null) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                extraInfo.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    public void putExtraInfo(String key, String value) {
        extraInfo.put(key, value);
    }

    public PageLoadModel createUploadData() {
        PageLoadModel copy = new PageLoadModel();
        copy.tag = tag;
        copy.pageType = pageType;
        copy.pageCreateTime = pageCreateTime;
        copy.viewCreateTime = viewCreateTime;
        copy.loadStartTime = loadStartTime;
        copy.pageFinishedTime = pageFinishedTime;
        copy.pixelCheckEndTime = pixelCheckEndTime;
        copy.pageErrorTime = pageErrorTime;
        copy.errorCode = errorCode;
        copy.errorMsg = errorMsg;
        copy.checkOverReason = checkOverReason;
        copy.extraInfo.putAll(extraInfo);
        return copy;
    }
}

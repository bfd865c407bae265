// Stand-in for the maker's event-tracking SDK model (com.ximalaya.ting.android.xmtrace.model.NewPageIdInfo):
// one entry of the page stack, the page's name and the id made for this visit.
package com.ximalaya.ting.android.xmtrace.model;

public class NewPageIdInfo {
    public String pageName;
    public String newPageId;

    public NewPageIdInfo(String pageName, String newPageId) {
        this.pageName = pageName;
        this.newPageId = newPageId;
    }
}

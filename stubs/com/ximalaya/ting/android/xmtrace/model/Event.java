// Stand-in for the maker's event-tracking SDK model (com.ximalaya.ting.android.xmtrace.model.Event):
// an automatically captured view/page/dialog event waiting to be matched against the track config.
// Matching looks the event's page or view key up in the loaded ConfigDataModel.
package com.ximalaya.ting.android.xmtrace.model;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.trace.view.util.DeviceUtils;

public class Event {
    private static volatile String externalCurrPage;
    private static volatile String externalPrePage;
    private static volatile String srcModule;
    private static volatile String currModule;

    public int eventType;
    public String serviceId;
    public String viewId;
    public String pageId;
    public String pageTitle;
    public String triggerPage;
    public String pageKey;
    public long clientTime = System.currentTimeMillis();
    public long seq;
    public int cid;
    public int dataId;
    public int metaId;
    public boolean commonPage;
    public Map<String, String> properties = new HashMap<>();
    public List<ConfigModel.GRes> greses;
    public List<UploadEvent.PropsM> propsM;
    public Map<String, String> logTag;
    public String ubtTraceId;
    public String ubtPrevTraceId;
    public String ubtSource;
    public ConfigModel.ExposureEvent exposureEvent;
    public ConfigModel.ExposureEvent dialogExposure;
    public ConfigModel.TrackEvent trackEvent;
    public DeviceUtils.PageContext wrapView;
    public AutoTraceHelper.IDataProvider dataProvider;
    public Object pageAppendData;

    public static void setExternalCurrPage(String page) { externalCurrPage = page; }
    public static String getCurrPageStr() { return externalCurrPage; }
    public static void setExternalPrePageStr(String page) { externalPrePage = page; }
    public static void setSrcModuleStr(String module) { srcModule = module; }
    public static String getSrcModuleStr() { return srcModule; }
    public static void saveCurrModule(String module) { currModule = module; }

    public int getEventType() { return eventType; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getViewId() { return viewId; }
    public String getPageId() { return pageId; }
    public String getPageTitle() { return pageTitle; }
    public String getTriggerPage() { return triggerPage; }
    public String getPageKey() { return pageKey != null ? pageKey : pageId; }
    public long getClientTime() { return clientTime; }
    public long getSeq() { return seq; }
    public void setSeq(long seq) { this.seq = seq; }
    public int getCid() { return cid; }
    public void setCid(int cid) { this.cid = cid; }
    public Map<String, String> getProperties() { return properties; }
    public DeviceUtils.PageContext getWrapView() { return wrapView; }
    public AutoTraceHelper.IDataProvider getDataProvider() { return dataProvider; }
    public Object getPageAppendData() { return pageAppendData; }
    public void setPageAppendData(Object data) { this.pageAppendData = data; }
    public String getPageObjStringValue() { return getPageKey() + "@" + System.identityHashCode(this); }
    public boolean getIsCommonPage() { return commonPage; }
    public boolean isInvalid() { return getPageKey() == null; }

    private ConfigModel.ExposureEvent lookup(ConfigDataModel config, String key) {
        return config == null || key == null ? null : config.pages.get(key);
    }

    private static ConfigModel.TrackEvent asTrack(ConfigModel.ExposureEvent e) {
        if (e == null) return null;
        ConfigModel.TrackEvent t = new ConfigModel.TrackEvent();
        t.name = e.name;
        t.dataId = e.dataId;
        t.metaId = e.metaId;
        return t;
    }

    public ConfigModel.ExposureEvent findPageConfig(ConfigDataModel config) {
        return lookup(config, getPageKey());
    }

    public void parseWaitingPageEvent(ConfigModel.ExposureEvent exposure) {
        this.exposureEvent = exposure;
    }

    public boolean findPageEventConfigAndParseValue(ConfigDataModel config) {
        exposureEvent = lookup(config, getPageKey());
        return exposureEvent != null;
    }

    public void parsePageTraceData() {
        if (pageTitle != null) properties.put("currPage", pageTitle);
    }

    public void findViewTraceConfigAndPackData(ConfigDataModel config) {
        trackEvent = asTrack(lookup(config, viewId));
    }

    public void findAndParseScrollEvent() {
    }

    public void findAndParseDialogTraceEvent(ConfigDataModel config) {
        trackEvent = asTrack(lookup(config, viewId));
    }

    public void findAndParseDialogViewEvent(ConfigDataModel config) {
        dialogExposure = lookup(config, getPageKey());
    }

    public boolean findAndParseScrollDepthsEvent() {
        return metaId > 0;
    }
}

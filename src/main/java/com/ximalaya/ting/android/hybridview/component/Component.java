package com.ximalaya.ting.android.hybridview.component;

/**
 * An offline H5 component package: id, version and whether its JS side reported ready.
 */
public class Component {
    private String id;
    private String version;
    private String url;
    private boolean jsReady;

    public Component() {
    }

    public Component(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isJsReady() {
        return jsReady;
    }

    public void setJsReady(boolean jsReady) {
        this.jsReady = jsReady;
    }
}

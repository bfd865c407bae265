/*
 * Describes an offline component: its identity and version, the download and fallback addresses,
 * the JS-ready flag and the install directory. The install directory controls the cached config.
 * Setting it drops the cache, and getConfig then reads config.json lazily from that directory
 * through CompConfig.load.
 */
package com.ximalaya.ting.android.hybridview.component;

/**
 * An offline H5 component package: id, version and whether its JS side reported ready.
 */
public class Component {
    private String id;
    private String version;
    private String url;
    private boolean jsReady;
    private String degradeUrl;
    private String installPath;
    /**
     * Cache of CompConfig.load(installPath). It is null until the first read and again after every
     * install-path change.
     */
    private CompConfig config;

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

    /** Web address used when the package cannot be used. */
    public String getDegradeUrl() {
        return degradeUrl;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }

    /** Directory the package was unpacked into (see compmanager.sync.Assembler). */
    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
        // Dropped so the next getConfig reads the config of the new directory rather than the old
        // one; with a null path getConfig then returns null.
        this.config = null;
    }

    /** The package's config.json, read once (or again when reload is true); null when not installed. */
    public CompConfig getConfig(boolean reload) {
        // The first call after installation loads and caches the config; later calls with reload
        // false return that same object, and reload true reads the file again. With no install
        // path nothing is loaded.
        if ((config == null || reload) && installPath != null) {
            config = CompConfig.load(installPath);
        }
        return config;
    }
}

/*
 * Builds a component whose version is always the fixed DEBUG_VERSION and whose url is the zip to
 * fetch, so debug packages can be told apart by version.
 */
package com.ximalaya.ting.android.hybridview.component;

/**
 * A component package fetched for debugging (HybridAPI.debugComponent): its id and zip url.
 */
public class DebugComponent extends Component {
    public static final String DEBUG_VERSION = "debug";

    public DebugComponent(String remoteId, String downloadUrl) {
        super(remoteId, DEBUG_VERSION);
        setUrl(downloadUrl);
    }
}

/*
 * Immutable value given to SyncListener.onSyncComplete: the component concerned, which can be null
 * when no preset exists, and an error message, which is null on success.
 */
package com.ximalaya.ting.android.hybridview.compmanager.sync;

import com.ximalaya.ting.android.hybridview.component.Component;

/**
 * Outcome of syncing one component: the component and, on failure, the reason.
 */
public class SyncResult {
    private final Component component;
    private final String errorMsg;

    public SyncResult(Component component, String errorMsg) {
        this.component = component;
        this.errorMsg = errorMsg;
    }

    public Component getComponent() {
        return component;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

/*
 * Contract for pulling components from a source into the local install, either all of them or one
 * id. Each id's completion is reported through SyncListener, and a synchronizer may also report
 * download progress through it.
 */
package com.ximalaya.ting.android.hybridview.compmanager;

import com.ximalaya.ting.android.hybridview.compmanager.sync.SyncResult;

/**
 * Brings components from one repository into the local one, reporting each through a listener.
 */
public abstract class CompSynchronizer {

    public interface SyncListener {
        void onSyncComplete(String remoteId, boolean success, SyncResult result);

        /**
         * Gives the progress together with the bytes downloaded so far and the total size.
         */
        void onSyncProgressChanged(String remoteId, int progress, long downloadSize, long totalSize);
    }

    /** Syncs every component of the source. */
    public abstract void sync(SyncListener listener);

    /** Syncs the one component with this id. */
    public abstract void sync(String remoteId, SyncListener listener);
}

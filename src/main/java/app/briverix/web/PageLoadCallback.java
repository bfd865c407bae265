/*
 * A single-method interface, so a lambda can serve as the upload listener.
 */
package app.briverix.web;

import com.ximalaya.ting.android.pagemonitor.PageLoadModel;

/**
 * Receives the snapshot of a finished page load (BriveRix.uploadListeners), on the main thread.
 */
public interface PageLoadCallback {
    void onUpload(PageLoadModel data);
}

/*
 * Hands one URL to the system download manager, which saves it in the public Downloads directory
 * under a name guessed from the URL, content disposition and MIME type. startDownload builds the
 * request, enqueues it through the held activity and registers an inner receiver for completion
 * broadcasts. The receiver compares each broadcast's id with the enqueued one, shows a toast
 * naming the file, then unregisters itself from that activity. Both share the weak activity
 * reference and the URL fields, so the name in the toast is worked out the same way as the saved
 * name.
 */
package app.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class FileDownloader {
    /**
     * Weak, so a pending download does not keep the activity alive. If the activity is gone,
     * startDownload and the receiver both stop without output.
     */
    public WeakReference<Activity> activityRef;
    public String url;
    public String contentDisposition;
    public String mimeType;

    public FileDownloader(Activity activity, String url, String contentDisposition, String mimeType) {
        this.activityRef = new WeakReference<>(activity);
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    public void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        // For a URL ending in /report.pdf with no disposition, this typically yields report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // The request is built before this check, so a lost activity discards it without
        // enqueueing.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        if (downloadManager != null) {
            long downloadId = downloadManager.enqueue(request);
            Log.d("downloadId", String.valueOf(downloadId));

            // One receiver per download, keyed by the id that enqueue returned, so concurrent
            // downloads each wait for their own broadcast.
            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(activity, downloadId);
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            activity.registerReceiver(receiver, filter);
        }
    }

    public class DownloadCompleteReceiver extends BroadcastReceiver {
        public long downloadId;

        public DownloadCompleteReceiver(Activity activity, long downloadId) {
            // Replaces the downloader's own activity reference
            activityRef = new WeakReference<>(activity);
            this.downloadId = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // As an inner class, the receiver reads the outer downloader's activity, URL,
            // disposition and MIME fields.
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("downloadId", String.valueOf(id));

                // Broadcasts for other downloads return before unregistering, which keeps this
                // receiver listening until its own id arrives. A missing extra reads as -1.
                if (downloadId != id) {
                    return;
                }

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }

                // Worked out from the same three fields as in startDownload, so it matches the
                // saved name.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);

                Toast.makeText(context, "下载成功 " + fileName, Toast.LENGTH_SHORT).show();
            }
            // Unregisters after its own download's toast, or straight away on a null or unrelated
            // intent.
            activity.unregisterReceiver(this);
        }
    }
}

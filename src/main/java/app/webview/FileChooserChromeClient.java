/*
 * Connects a WebView's file inputs and permission prompts to a callback supplied by the host. When
 * a page asks for files, onShowFileChooser stores the WebView's result callback and openChooser
 * picks the camera, the gallery or a general chooser from the accept types. The host later returns
 * URIs through deliverResult or deliverResults, which answer the stored callback once. Permission
 * prompts are stored the same way and forwarded to the host, then settled by resolvePermission
 * with the host's decision.
 */
package app.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {

    /**
     * Pending WebView callback for the current chooser. It is cleared after one delivery, so a
     * second result is dropped.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public FileChooserCallback chooserCallback;
    public PermissionRequest permissionRequest;

    /**
     * Does nothing until a request has arrived; granting passes back exactly the resources the
     * page asked for.
     */
    public void resolvePermission(boolean granted) {
        if (permissionRequest != null) {
            if (granted) {
                permissionRequest.grant(permissionRequest.getResources());
            } else {
                permissionRequest.deny();
            }
        }
    }

    public final void openChooser(FileChooserParams fileChooserParams) {
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null) {
                if (acceptTypes.length > 0) {
                    // Only the first accept type is checked. For example {"image/png","video/mp4"}
                    // takes the image route, while {"video/mp4","image/png"} falls through to the
                    // general chooser.
                    if (acceptTypes[0].contains("image/")) {
                        boolean isCaptureEnabled = fileChooserParams.isCaptureEnabled();
                        if (isCaptureEnabled) {
                            if (chooserCallback != null) {
                                chooserCallback.openCamera();
                            }
                        } else {
                            if (chooserCallback != null) {
                                chooserCallback.openGallery();
                            }
                        }
                        // Returning here keeps the general chooser from also opening after the
                        // camera or gallery. With no callback set, nothing opens.
                        return;
                    }
                }
            }
        }

        // Reached for null params, null or empty accept types, or a first type without "image/".
        if (chooserCallback != null) {
            chooserCallback.openFileChooser();
        }
    }

    public interface FileChooserCallback {

        void openCamera();

        void openGallery();

        void openFileChooser();

        void onResourcesRequested(String[] resources);
    }

    public void setChooserCallback(FileChooserCallback chooserCallback) {
        this.chooserCallback = chooserCallback;
    }

    /**
     * A null URI is passed on as a null array, not as an array holding null.
     */
    public void deliverResult(Uri imageUri) {
        if (imageUri == null) {
            deliverResults(null);
            return;
        }
        deliverResults(new Uri[]{imageUri});
    }

    public void deliverResults(Uri[] imageUris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(imageUris);
            // Clearing the field makes later deliveries do nothing until the next
            // onShowFileChooser stores a new callback.
            filePathCallback = null;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> callback,
            FileChooserParams fileChooserParams) {
        this.filePathCallback = callback;
        openChooser(fileChooserParams);
        // Returning true tells WebView the request is handled here, so the stored callback has to
        // be answered later through deliverResults.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The request is kept so resolvePermission can later grant or deny it with the host's
        // decision.
        this.permissionRequest = request;
        if (chooserCallback != null) {
            chooserCallback.onResourcesRequested(request.getResources());
        }
    }
}

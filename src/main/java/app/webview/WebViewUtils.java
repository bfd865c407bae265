/*
 * Static helpers that prepare a WebView and support its file handling. setupWebView applies
 * settings, tags the user agent and installs a script bridge. The media helpers create file
 * provider URIs for capture output, launch an image picker and show a bottom sheet of capture,
 * pick and cancel choices. They also turn a returned activity result into one URI, several URIs or
 * null for a listener. These pieces are linked only by caller code: the sheet just runs the
 * runnables it is given, and handleActivityResult only reads results passed to it.
 */
package app.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.baijiayun.live.ui.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WebViewUtils {

    /**
     * Pages reach the bridge as a global object under the given name. back closes the screen only
     * when the context is an activity.
     */
    public static void addJsBridge(WebView webView, final Context context) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void back() {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @JavascriptInterface
            public void redirect(String url) {
            }

            @JavascriptInterface
            public void sendNotification(String url) {
            }
        }, "tinetWebviewApi");
    }

    public static void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File and content access are on for the WebView itself, but scripts in file URLs may not
        // read other files or cross-origin content.
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets some insecure content load on secure pages, and media may start
        // without a user gesture.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * A random UUID name gives each capture a new file under the app's pictures directory. The
     * file is wrapped as a content URI through the app's file provider.
     */
    public static Uri createImageUri(Activity activity) {
        File imageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + UUID.randomUUID().toString() + ".jpg");
        return FileProvider.getUriForFile(activity, getFileProviderAuthority(activity), imageFile);
    }

    public static Uri createVideoUri(Activity activity) {
        File videoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "VID_" + UUID.randomUUID().toString() + ".mp4");
        return FileProvider.getUriForFile(activity, getFileProviderAuthority(activity), videoFile);
    }

    /**
     * Package name plus ".provider", for example com.example.app.provider. It must equal the
     * authority of the app's file provider, or getUriForFile fails.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }

    /**
     * Checks in order: a single data URI wins; otherwise the clip data items that have URIs are
     * gathered. Anything else, including a cancelled result, reports null through onFileSelected.
     */
    public static void handleActivityResult(
            ActivityResult result,
            ChooserResultListener listener) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Uri uri = result.getData().getData();
            if (uri != null) {
                listener.onFileSelected(uri);
            } else {
                try {
                    ClipData clipData = result.getData().getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        List<Uri> uriList = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null && item.getUri() != null) {
                                uriList.add(item.getUri());
                            }
                        }
                        // Items without a URI are skipped. If every item is skipped, the listener
                        // gets null rather than an empty array.
                        if (!uriList.isEmpty()) {
                            listener.onFilesSelected(uriList.toArray(new Uri[0]));
                            return;
                        }
                    }
                    listener.onFileSelected(null);
                } catch (Exception e) {
                    // Any exception while reading clip data is also reported as a null selection.
                    listener.onFileSelected(null);
                }
            }
        } else {
            listener.onFileSelected(null);
        }
    }

    /**
     * Settings come first, then the user agent is extended from its current string, then the
     * bridge is added.
     */
    public static void setupWebView(WebView webView, Context context) {
        configureSettings(webView);
        appendUserAgent(webView);
        addJsBridge(webView, context);
    }

    public static void launchImagePicker(
            Activity activity,
            ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent();
        final String BRAND = Build.BRAND;
        // Two brands, matched case-insensitively, get the get-content action; all other brands use
        // pick.
        if (BRAND.equalsIgnoreCase("vivo") || BRAND.equalsIgnoreCase("oppo")) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        // Only single selection is requested, so the result normally arrives as one data URI.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        launcher.launch(intent);
    }

    public static void appendUserAgent(WebView webView) {
        String ua = webView.getSettings().getUserAgentString();
        // Appends to the current string on each call, so calling twice adds the tag twice.
        webView.getSettings().setUserAgentString(ua + " native_android");
    }

    public static void bindDownloadListener(WebView webView, DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public interface ChooserResultListener {

        void onFilesSelected(Uri[] uriList);

        void onFileSelected(Uri uri);
    }

    /**
     * Each button dismisses the sheet and runs one runnable. onCancel also runs when the sheet is
     * cancelled by back press or an outside tap.
     */
    public static void showMediaChooserDialog(
            Activity activity,
            boolean isCaptureEnabled,
            Runnable onTakePhoto,
            Runnable onPickFile,
            Runnable onCancel) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View sheetView = LayoutInflater.from(activity).inflate(2131558673, null);

        TextView tvTakePhoto = sheetView.findViewById(R.id.tv_take_photo);
        // The first button switches between a recording label and a photo label based on
        // isCaptureEnabled.
        tvTakePhoto.setText(isCaptureEnabled ? "录制" : "拍照");
        tvTakePhoto.setOnClickListener(v -> {
            dialog.dismiss();
            onTakePhoto.run();
        });

        sheetView.findViewById(R.id.btn_pick_file).setOnClickListener(v -> {
            dialog.dismiss();
            onPickFile.run();
        });

        sheetView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            // dismiss does not fire the cancel listener, so onCancel runs only once on this path.
            onCancel.run();
            dialog.dismiss();
        });

        dialog.setContentView(sheetView);
        dialog.setOnCancelListener(dialog1 -> onCancel.run());
        dialog.show();
    }
}

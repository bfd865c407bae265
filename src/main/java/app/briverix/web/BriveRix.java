/*
 * Tracks one page load of a monitored view. Lifecycle callbacks stamp times into the shared
 * PageLoadModel, and startCheck runs a PixelChecker on a single background thread. That checker
 * reports back through this object's listener methods onResult, onTimeOut and onMonitorError.
 * Page, HTTP and checker errors end the check through finishWithError, which keeps only the first
 * error. upload then hands a model snapshot to the static upload listeners on the main thread.
 * Once startCheck has been called twice, nestingDepth makes isNestedLoad true, and from then on
 * extra info and most errors are ignored.
 */
package app.briverix.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.pagemonitor.PageLoadModel;
import com.ximalaya.ting.android.xmutil.log.LogManager;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 判断页面加载逻辑
 */
public class BriveRix implements BriveRixListener {

    /**
     * Read through getUploadListeners; uploadData passes the snapshot to each entry, and while
     * this is null nobody is told.
     */
    public static List<PageLoadCallback> uploadListeners;
    /**
     * Created lazily as a copy-on-write list, so the notify loops can iterate while listeners are
     * added or removed.
     */
    public static List<BriveRixListener> monitorListeners;
    /**
     * One thread shared by every instance, so pixel checks from different pages run one after
     * another.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "XmBriveRixExecutor");
        }
    });
    /**
     * Both values are copied into each new PixelChecker in startCheck, so changing them affects
     * only later checks.
     */
    public static int checkInterval = 100;
    public static int timeoutMs = 10 * 1000;
    /**
     * 0 before the first startCheck, 1 while the first check owns this instance, and above 1 after
     * any further startCheck call.
     */
    public int nestingDepth = 0;
    public boolean enabled = true;
    /**
     * Set by the first upload call and not cleared in this class, so later upload calls return at
     * once.
     */
    public volatile boolean uploading = false;
    public PixelChecker checker;
    public final PageLoadModel loadModel = new PageLoadModel();
    public WeakReference<MonitoredView> webViewRef = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes onPageLoadFinished show the result page at most once.
     */
    public boolean resultReported;
    public static List getUploadListeners() {
        return uploadListeners;
    }

    /**
     * 添加页面监听
     * @param listener 监听器
     */
    public static void addMonitorListener(BriveRixListener listener) {
        if (monitorListeners == null) {
            monitorListeners = new CopyOnWriteArrayList<>();
        }

        // Null and duplicate listeners are skipped, so a listener is notified once per event.
        if (listener != null && !monitorListeners.contains(listener)) {
            monitorListeners.add(listener);
        }
    }

    public static void setDebugPage(boolean debugPage) {
        MonitorConfig.debugPage = debugPage;
    }

    public static void setH5CheckEnabled(boolean h5CheckEnabled) {
        MonitorConfig.h5CheckEnabled = h5CheckEnabled;
    }

    /**
     * 移出页面监听
     * @param listener 监听器
     */
    public static boolean removeMonitorListener(BriveRixListener listener) {
        if (monitorListeners == null || listener == null) {
            return false;
        }
        return monitorListeners.remove(listener);
    }

    /**
     * 开始监控一个webview
     * @param wv 监控的webView
     */
    public void startMonitor(MonitoredView wv) {
        if (wv == null) {
            return;
        }

        String originUrl = wv.getOriginUrl();
        if (TextUtils.isEmpty(originUrl)) {
            // Falls back to the current URL when there is no origin URL; the chosen URL becomes
            // the tag that later error URLs are matched against.
            originUrl = wv.getUrl();
        }

        // True only after startCheck has run twice, so a second monitored view is refused and
        // webViewRef keeps the first one.
        if (isNestedLoad()) {
            LogManager.getInstance().warn("XmBriveRix", "has monitor one before");
            return;
        }
        webViewRef = new WeakReference<>(wv);
        // Page type 1 is the H5 case, which startCheck drops when h5CheckEnabled is false.
        startCheck(1, wv.webView(), originUrl, MonitorConfig.pixelThreshold, MonitorConfig.ratioThreshold);
    }

    public void upload(int overType) {
        if (uploading) {
            return;
        }
        LogManager.getInstance().debug("XmBriveRix", "doUpload");
        uploading = true;
        // -1 means no reason yet, so the first reason stays. For example, after onTimeOut sets 2,
        // a later onPageStop calls upload(0) and the reason remains 2.
        if (loadModel.checkOverReason == -1) {
            loadModel.checkOverReason = overType;
        }
        uploadData();
    }

    public final boolean isNestedLoad() {
        return nestingDepth > 1;
    }

    public void startCheck(int pageType, View view, String tag, int threshold, float ratioThreshold) {
        LogManager.getInstance().debug("XmBriveRix", "checkBitmap");
        if (pageType == 1 && !MonitorConfig.h5CheckEnabled) {
            LogManager.getInstance().info("XmBriveRix", "h5 view load check close");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogManager.getInstance().info("XmBriveRix", "os version < 21");
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Runs before the nesting check, so missing timestamps are filled even on calls that only
        // bump the depth.
        ensureTimestamps();
        // Later calls only raise the depth, and the first checker keeps running.
        if (nestingDepth > 0) {
            nestingDepth++;
            return;
        }
        nestingDepth++;
        loadModel.tag = tag;
        loadModel.pageType = pageType;
        // The checker receives this object as its listener and the main-thread handler for its
        // callbacks.
        checker = new PixelChecker(view, this, mainHandler);
        checker.setDebug(MonitorConfig.debugPage);
        checker.setPixelThreshold(threshold);
        checker.setRatioThreshold(ratioThreshold);
        checker.setCheckInterval(checkInterval);
        checker.setTimeout(timeoutMs);
        checker.setStartTime(System.currentTimeMillis());
        // The check runs on the shared executor thread.
        executor.submit(checker);
    }

    public final void notifyError(int errorCode, String errorMsg) {
        if (monitorListeners == null) {
            return;
        }
        for (BriveRixListener listener : monitorListeners) {
            listener.onMonitorError(errorCode, errorMsg);
        }
    }

    public final void notifyResult(MonitorResult result) {
        if (monitorListeners == null) {
            return;
        }
        for (BriveRixListener listener : monitorListeners) {
            listener.onResult(result);
        }
    }

    @Override
    public void onTimeOut() {
        // Sets the reason directly, replacing any reason recorded earlier.
        loadModel.checkOverReason = 2;
        LogManager.getInstance().debug("XmBriveRix", "onTimeOut");
        if (MonitorConfig.debugPage) {
            View view = checker.getView();
            if (view != null && view.getContext() != null && MonitorConfig.resultPageClass != null) {
                MonitorConfig.resultData = checker.getResultData();
                long loadTime = System.currentTimeMillis() - loadModel.loadStartTime;
                Intent intent = new Intent(view.getContext(), MonitorConfig.resultPageClass);
                intent.putExtra("load_time", "检测超时=" + loadTime + ";\n" + checker.getDebugInfo());
                view.getContext().startActivity(intent);
            }
        }

        notifyTimeOut();
        // In debug mode this can start the result page a second time, after the timeout page
        // above.
        showResultPage();
    }

    public final void notifyTimeOut() {
        if (monitorListeners == null) {
            return;
        }
        for (BriveRixListener listener : monitorListeners) {
            listener.onTimeOut();
        }
    }

    public final void uploadData() {
        PageLoadModel data = loadModel.createUploadData();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (getUploadListeners() != null) {
                    for (PageLoadCallback callback : (List<PageLoadCallback>) getUploadListeners()) {
                        callback.onUpload(data);
                    }
                }
            }
        };
        // Listeners always run on the main thread: inline when already on it, otherwise posted
        // through mainHandler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }


    /**
     * Fills any missing time with now, so later values such as now minus loadStartTime are not
     * measured from 0.
     */
    public final void ensureTimestamps() {
        if (loadModel.pageCreateTime == 0) {
            loadModel.pageCreateTime = System.currentTimeMillis();
            LogManager.getInstance().error("XmBriveRix", "need call onPageCreate ");
        }

        if (loadModel.viewCreateTime == 0) {
            loadModel.viewCreateTime = System.currentTimeMillis();
            LogManager.getInstance().error("XmBriveRix", "need call viewCreateTime ");
        }
        if (loadModel.loadStartTime == 0) {
            loadModel.loadStartTime = System.currentTimeMillis();
            LogManager.getInstance().error("XmBriveRix", "need call viewCreateTime ");
        }
    }

    /**
     * h5调用
     *
     * @param message 信息
     */
    @JavascriptInterface
    public void putExtraInfo(String message) {
        LogManager.getInstance().debug("XmBriveRix", "putExtraInfo call:" + message);
        if (TextUtils.isEmpty(message) || isNestedLoad()) {
            return;
        }
        Uri parse = Uri.parse(message);
        String query = parse.getEncodedQuery();

        if (TextUtils.isEmpty(query)) {
            return;
        }
        LogManager.getInstance().debug("XmBriveRix", "useble queryStr:" + query);
        loadModel.putExtraInfo(URLDecoder.decode(query));
    }

    public void onViewCreate() {
        LogManager.getInstance().debug("XmBriveRix", "onViewCreate");
        // Only the first call records a time; repeated callbacks keep the earliest value.
        if (loadModel.viewCreateTime == 0) {
            loadModel.viewCreateTime = System.currentTimeMillis();
        }
    }


    public void onPageCreate() {
        LogManager.getInstance().debug("XmBriveRix", "onPageCreate");
        if (loadModel.pageCreateTime == 0) {
            loadModel.pageCreateTime = System.currentTimeMillis();
        }
    }

    public void onPageLoadStart() {
        LogManager.getInstance().debug("XmBriveRix", "onPageLoadStart");
        if (loadModel.loadStartTime == 0) {
            loadModel.loadStartTime = System.currentTimeMillis();
        }
    }

    public void onPageLoadFinished() {
        if (resultReported) {
            return;
        }
        LogManager.getInstance().debug("XmBriveRix", "onPageLoadFinished");
        loadModel.pageFinishedTime = System.currentTimeMillis();
        // The result page is shown only once the pixel check has ended or an error was recorded;
        // otherwise onResult shows it when the check ends after this point.
        if (loadModel.pixelCheckEndTime != 0 || loadModel.pageErrorTime != 0) {
            resultReported = true;
            showResultPage();
        }
    }

    public void onPageFinish() {
        LogManager.getInstance().debug("XmBriveRix", "onPageFinish");
        if (checker != null && checker.isChecking()) {
            checker.stopCheck();
        }
        // Reason 3 is kept only if no earlier reason was set.
        upload(3);
    }


    public void addExtraInfo(String key, String value) {
        if (isNestedLoad()) {
            return;
        }
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            LogManager.getInstance().debug("XmBriveRix", "key:" + key + ",value:" + value);
            loadModel.putExtraInfo(key, value);
        }
    }

    public void onLogError(String errorJson) {
        if (isNestedLoad()) {
            LogManager.getInstance().warn("XmBriveRix", "onLogError:" + errorJson);
            return;
        }
        LogManager.getInstance().error("XmBriveRix", "onLogError:" + errorJson);

        // Keeps only the first error. Because finishWithError also requires errorCode 0, a log
        // error recorded here stops a later HTTP or page error from ending the check.
        if (loadModel.errorCode == 0) {
            loadModel.errorCode = -999;
            loadModel.errorMsg = errorJson;
        }
    }


    /**
     * 页面结束（返回，销毁）
     */
    public void onPageStop() {
        LogManager.getInstance().debug("XmBriveRix", "onPageStop");

        if (checker != null && checker.isChecking()) {
            checker.stopCheck();
        }
        upload(0);
    }

    public void onPageError(int errorCode, String errorMsg) {
        LogManager.getInstance().debug("XmBriveRix", "onMonitorError:" + errorCode + ",msg:" + errorMsg);
        if (isNestedLoad()) {
            return;
        }
        // With no live view the URL is "", which never equals the tag, so the error is ignored.
        MonitoredView view = this.webViewRef != null && this.webViewRef.get() != null ? this.webViewRef.get() : null;
        String url = view != null ? view.getUrl() : "";
        String tag = loadModel.tag;

        // Only errors for the monitored URL end the check; errors from sub-resources or other
        // pages pass through.
        if (tag != null && TextUtils.equals(url, tag)) {
            showResultPage();
            notifyError(errorCode, errorMsg);
            finishWithError(-1001, "code:" + errorCode + ",msg:" + errorMsg);
        }
    }

    public final void finishWithError(int error, String errorMsg) {
        // The first error wins. It sets reason 4, stamps both end times, stops the checker and
        // uploads, while later errors change nothing.
        if (loadModel.errorCode == 0) {
            loadModel.checkOverReason = 4;
            loadModel.errorCode = error;
            loadModel.errorMsg = errorMsg;
            loadModel.pixelCheckEndTime = System.currentTimeMillis();
            loadModel.pageErrorTime = System.currentTimeMillis();
            //清除检测任务
            if (checker != null && checker.isChecking()) {
                checker.stopCheck();
            }
            upload(4);

        }
    }

    public void onHttpError(String url, int httpErrorCode, String msg) {
        if (isNestedLoad()) {
            return;
        }

        LogManager.getInstance().debug("XmBriveRix", "onHttpError:" + url + ",httpErrorCode:" + httpErrorCode + ",msg:" + msg);
        String tag = loadModel.tag;
        if (tag != null && TextUtils.equals(url, tag)) {
            showResultPage();
            // -1000 marks HTTP failures to listeners, while onPageError reports page failures as
            // -1001.
            notifyError(-1000, msg);
            finishWithError(-1000, "onHttpError:" + url + ",httpErrorCode:" + httpErrorCode + ",msg:" + msg);
        }
    }

    @Override
    public void onMonitorError(int errorCode, String errorMsg) {
        LogManager.getInstance().debug("XmBriveRix", "onMonitorError:" + errorCode + ",msg:" + errorMsg);
        // The result page is shown before finishWithError records the error and uploads.
        showResultPage();
        finishWithError(errorCode, errorMsg);
        notifyError(errorCode, errorMsg);
    }

    @Override
    public void onResult(MonitorResult result) {
        LogManager.getInstance().debug("XmBriveRix", "onResult");
        loadModel.checkOverReason = 1;
        loadModel.pixelCheckEndTime = result.getCheckEndTime();
        notifyResult(result);
        // Pairs with onPageLoadFinished: whichever of the two events comes second shows the result
        // page.
        if (loadModel.pageFinishedTime != 0 || loadModel.pageErrorTime != 0) {
            showResultPage();
        }
    }

    public final void showResultPage() {
        // Only in debug mode. uploadData is called directly here, without the uploading flag, so
        // upload listeners can receive several snapshots.
        if (MonitorConfig.debugPage) {
            View view = checker.getView();
            if (view != null && view.getContext() != null && MonitorConfig.resultPageClass != null) {
                MonitorConfig.resultData = checker.getResultData();
                long loadTime = System.currentTimeMillis() - loadModel.loadStartTime;
                Intent intent = new Intent(view.getContext(), MonitorConfig.resultPageClass);
                intent.putExtra("load_time", "页面加载=" + loadTime + ";\n白屏检测=" + checker.getWhiteScreenResult() + ";\n" + checker.getDebugInfo());
                view.getContext().startActivity(intent);
            }
            uploadData();
        }
    }
}

/*
 * Singleton that uploads network performance records on a lazily started background HandlerThread.
 * Callers configure it with setEnabled, setDebug and init. Each report call runs only if it is
 * enabled and both cache and uploader are set; it first flushes one record saved in the cache
 * under "imNetwork", then sends the given map. It then schedules a main-thread message that
 * releases the thread a minute later. Each new report cancels that pending release, so the thread
 * stays alive during bursts of reports.
 */
package app.garsavex;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.service.ObservableCache;
import com.ximalaya.ting.android.xmnetmonitor.im.PCPerfModel;

import java.util.Map;

import app.trace.core.TraceReporter;
import app.trace.core.service.TraceServiceRegistry;

public class ImNetworkReporter {

    private boolean enabled;
    private boolean debug;

    private HandlerThread thread;
    private Handler handler;
    private Handler mainHandler;

    private TraceReporter uploader;
    private ObservableCache cache;
    /**
     * Token used as the release message's obj, so removeMessages and handleMessage match only the
     * messages this class posts.
     */
    private static final Object lock = new Object();

    private ImNetworkReporter() {
        mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Only a message with what 1 that carries the lock token releases the thread, so
                // other messages reaching this handler are ignored.
                if (msg.what == 1) {
                    if (msg.obj == lock) {
                        if (debug) {
                            Log.d("imNetwork", "report thread is release from main");
                        }
                        release();
                    }
                }

                return false;
            }
        });
    }

    private static volatile ImNetworkReporter instance;

    public static ImNetworkReporter getInstance() {
        if (instance == null) {
            synchronized (ImNetworkReporter.class) {
                if (instance == null) {
                    instance = new ImNetworkReporter();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument leaves the earlier cache or uploader in place, so init can be called again
     * to fill in whichever one is still missing.
     */
    public void init(Context context, TraceReporter uploader) {
        if (context != null) {
            //初始化本地存储缓存
            this.cache = TraceServiceRegistry.getInstance().getService(ObservableCache.class, "apm_data_cache", context);
        }
        if (uploader != null) {
            this.uploader = uploader;
        }
        if (debug) {
            Log.d("imNetwork", "PCMonitor is init success");
        }
    }

    private boolean isDisabled() {
        return !enabled || cache == null || uploader == null;
    }

    public void release() {
        // quitSafely is used from API 18 up and lets tasks already queued run before the looper
        // stops; on older versions the thread reference is dropped without quitting.
        if (thread != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            thread.quitSafely();
        }
        thread = null;
        // Clearing both fields makes the next startThread build a fresh thread and handler.
        handler = null;
        if (debug) {
            Log.d("imNetwork", "PCMonitor is release");
        }
    }

    public void report(final Map<String, Object> data) {
        if (debug) {
            Log.d("imNetwork", "report data: " + new Gson().toJson(data) + " , current status: "
                    + " enable: " + enabled + " isDisable: " + isDisabled());
        }

        //未开启，或者初始化失败，则忽略
        if (isDisabled()) {
            return;
        }
        // Must run before post, because release may have set handler to null since the last
        // report.
        startThread();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 清除上次的释放线程的任务
                mainHandler.removeMessages(1, lock);

                PCPerfModel pcPerfModel = new PCPerfModel();
                //读取缓存中的数据并上报
                String baseValueByKey = cache.getString("imNetwork");
                // Kept outside the try so a parsed cached model can be cleared and reused for the
                // map data below instead of allocating another.
                PCPerfModel.InnerModel innerModel = null;
                if (baseValueByKey != null && !baseValueByKey.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        innerModel = gson.fromJson(baseValueByKey, PCPerfModel.InnerModel.class);
                        if (innerModel != null) {
                            innerModel.to(pcPerfModel);
                            uploader.report("imNetwork", "apm", innerModel.subType, pcPerfModel);
                            // The entry is removed only after report returns without throwing, so
                            // a parse or upload failure leaves it for the next call.
                            cache.remove("imNetwork");
                            if (debug) {
                                Log.d("imNetwork", "log data from cache: " + pcPerfModel.serialize());
                            }
                        }
                    } catch (Exception e) {
                        if (debug) {
                            Log.d("imNetwork", "apm im get cache has error: " + e.getMessage());
                            e.printStackTrace();
                        }
                        pcPerfModel.clear();
                    }
                }

                if (data != null && !data.isEmpty()) {
                    try {
                        // Cleared first because the cached record may already have filled
                        // pcPerfModel.
                        pcPerfModel.clear();
                        if (innerModel == null) {
                            innerModel = new PCPerfModel.InnerModel();
                        } else {
                            innerModel.clear();
                        }
                        innerModel.of(data).to(pcPerfModel);
                        uploader.report("imNetwork", "apm", innerModel.subType, pcPerfModel);
                        if (debug) {
                            Log.d("imNetwork", "log data from map: " + pcPerfModel.serialize());
                        }

                    } catch (Exception e) {
                        if (debug) {
                            Log.d("imNetwork", "apm im report has error: " + e.getMessage());
                            e.printStackTrace();
                        }
                        pcPerfModel.clear();
                    }
                    // Both branches schedule the same release 60 000 ms later, so the thread ends
                    // one minute after the last report whether or not a map was given.
                    Message message = mainHandler.obtainMessage(1, lock);
                    mainHandler.sendMessageDelayed(message, 60 * 1000);
                } else {
                    Message message = mainHandler.obtainMessage(1, lock);
                    mainHandler.sendMessageDelayed(message, 60 * 1000);
                }
            }
        });
    }

    private void startThread() {
        if (thread == null) {
            thread = new HandlerThread("apm_im_net");
            thread.start();
            if (debug) {
                Log.d("imNetwork", "report thread start");
            }
        }
        if (handler == null) {
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // not bound to a null looper.
            handler = new Handler(thread.getLooper());
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

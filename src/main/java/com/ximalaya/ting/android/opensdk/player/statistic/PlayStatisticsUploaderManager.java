/*
 * Keeps a process-wide registry of play-statistics uploaders and saves it so unsent uploads
 * survive a restart. newUploader asks the registered factories in turn and queues the first
 * non-null uploader onto a background HandlerThread, where it is added to the shared list and the
 * list is written as Gson JSON to SharedPreferences. While the list is non-empty and audio or
 * video is playing, that write repeats every 5 seconds, and an uploader reporting its upload is
 * removed and the list rewritten. restoreUploaderInBackground rebuilds saved uploaders through the
 * factories, so init and addUploaderFactory must come first.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayStatisticsUploaderManager implements IPlayStatisticsUploaderFactory,
        IUploaderEventListener, Handler.Callback {

    private static final String TAG = "PlayStatisticsUploaderManager";

    private static final int MSG_DO_UPDATE = 1;

    /**
     * Changed only inside runnables posted to mHandler, so additions, removals and serialization
     * all happen on the background thread in posting order.
     */
    private List<IXmPlayStatisticUploader> mUploaders;

    /**
     * Together with a non-empty uploader list, either flag being true keeps the 5-second save loop
     * going; volatile because callers set them on their own threads and the handler thread reads
     * them.
     */
    private volatile boolean mIsVideoPlaying;
    private volatile boolean mIsAudioPlaying;

    private static PlayStatisticsUploaderManager mInstance;
    /**
     * Held weakly; until init sets it, or once the context is collected, restore and saving return
     * without doing anything.
     */
    @Nullable
    private WeakReference<Context> mContextRef;

    /**
     * Asked in insertion order; the first factory returning a non-null uploader wins, both for new
     * uploaders and for restored ones.
     */
    @NonNull
    private List<IPlayStatisticsUploaderFactory> mFactoryList;

    /**
     * The one background thread that orders all list changes and preference writes; it is also
     * handed to every factory added through addUploaderFactory.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * The process name is appended, so each process reads and writes its own preference file.
     */
    private static final String PREF_FILE_NAME = "uploaders_";
    private static final String PREF_KEY_NAME = "uploaders";

    private PlayStatisticsUploaderManager() {
        mUploaders = new ArrayList<>();
        mIsVideoPlaying = false;
        mIsAudioPlaying = false;
        mFactoryList = new ArrayList<>();

        mHandlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    /**
     * quitSafely (API 18+) lets messages already due finish and drops delayed ones such as the
     * next scheduled write; older releases use quit, which drops everything pending.
     */
    private void doRelease() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
    }

    /**
     * Created lazily once under the class lock; after release a later call builds a new instance
     * with a new thread and an empty factory list.
     */
    public static PlayStatisticsUploaderManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayStatisticsUploaderManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayStatisticsUploaderManager();
                }
            }
        }
        return mInstance;
    }

    private String getPrefFileName(Context context) {
        return PREF_FILE_NAME + ProcessUtil.getProcessName(context);
    }

    /**
     * Stops the background thread and forgets the singleton, so registered factories and in-memory
     * uploaders are not carried into the next instance.
     */
    public static void release() {
        Logger.i(TAG, "release invoked");
        if (mInstance == null) {
            return;
        }
        mInstance.doRelease();
        mInstance = null;
    }

    /**
     * Runs on the handler thread. Each saved entry gives an uploaderType and an xmPlayRecord JSON
     * string, which is parsed into an XmPlayRecord and offered to the factories; entries no
     * factory accepts are skipped, and rebuilt uploaders are uploaded directly without being added
     * to mUploaders.
     */
    private void restoreUploader() {
        if (mContextRef == null) {
            return;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        String prefName = getPrefFileName(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        String uploadersStr = preferences.getString(PREF_KEY_NAME, "");
        if (TextUtils.isEmpty(uploadersStr)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(uploadersStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                int uploaderType = object.getInt("uploaderType");
                // uploaders of type 7 are not restored
                if (uploaderType == 7) {
                    continue;
                }
                String recordStr = object.getString("xmPlayRecord");
                Gson gson = new Gson();
                XmPlayRecord record = gson.fromJson(recordStr, XmPlayRecord.class);
                IXmPlayStatisticUploader uploader = null;
                for (IPlayStatisticsUploaderFactory factory : mFactoryList) {
                    uploader = factory.newUploader(uploaderType, record);
                    if (uploader != null)
                        break;
                }
                if (uploader == null) {
                    continue;
                }

                uploader.upload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success and after a parse failure alike, so the stored list is emptied
        // either way and the same entries are not replayed on the next restore.
        preferences.edit().putString(PREF_KEY_NAME, "").apply();
    }

    /**
     * Removing the pending message first keeps at most one write queued: starting audio at 0 s and
     * video at 2 s leaves a single write due at 7 s, not two.
     */
    private void scheduleNextUpdate() {
        if (mUploaders.size() <= 0 || (!mIsVideoPlaying && !mIsAudioPlaying)) {
            return;
        }
        mHandler.removeMessages(MSG_DO_UPDATE);
        mHandler.sendEmptyMessageDelayed(MSG_DO_UPDATE, 5000L);
    }

    /**
     * Serializes the whole uploader list and overwrites the stored value; if serialization throws,
     * nothing is written and this call does not reschedule the loop.
     */
    private void updateUploader() {
        if (mContextRef == null) {
            return;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        SharedPreferences preferences;
        try {
            preferences = context.getSharedPreferences(getPrefFileName(context),
                    Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String uploadersStr = null;
        try {
            Gson gson = new Gson();
            uploadersStr = gson.toJson(mUploaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, uploadersStr);
        if (uploadersStr == null) {
            return;
        }
        preferences.edit().putString(PREF_KEY_NAME, uploadersStr).apply();
        // Rescheduling after each write is what turns one trigger into the repeating 5-second
        // loop.
        scheduleNextUpdate();
    }

    /**
     * Only MSG_DO_UPDATE is consumed here; runnables posted to mHandler run directly and do not
     * pass through this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_DO_UPDATE) {
            return false;
        }
        updateUploader();
        return true;
    }

    public void init(Context context) {
        mContextRef = new WeakReference<>(context);
        scheduleNextUpdate();
    }

    public void addUploaderFactory(IPlayStatisticsUploaderFactory uploaderFactory) {
        if (uploaderFactory == null) {
            return;
        }
        // The factory receives the manager's handler thread before it is registered.
        uploaderFactory.setHandlerThread(mHandlerThread);
        mFactoryList.add(uploaderFactory);
    }

    /**
     * Forwards the thread to every factory registered so far; factories added later get the
     * manager's own thread from addUploaderFactory instead.
     */
    @Override
    public void setHandlerThread(HandlerThread thread) {
        for (IPlayStatisticsUploaderFactory factory : mFactoryList) {
            factory.setHandlerThread(thread);
        }
    }

    public void setIsVideoPlaying(boolean videoPlaying) {
        mIsVideoPlaying = videoPlaying;
        scheduleNextUpdate();
    }

    public void setIsAudioPlaying(boolean audioPlaying) {
        mIsAudioPlaying = audioPlaying;
        scheduleNextUpdate();
    }

    /**
     * Removal and the rewrite of saved state happen together on the handler thread, after any add
     * that was posted earlier.
     */
    public void asyncRemoveUploader(final IXmPlayStatisticUploader uploader) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUploaders.remove(uploader);
                updateUploader();
            }
        });
    }

    /**
     * Returns the uploader to the caller at once, while its type is set and it joins the list
     * later on the handler thread; returns null when no factory produces one.
     */
    @Override
    public IXmPlayStatisticUploader newUploader(final int uploaderType, Object extraParams) {
        Logger.i(TAG, "newUploader invoked, uploaderType: " + uploaderType);
        for (IPlayStatisticsUploaderFactory factory : mFactoryList) {
            final IXmPlayStatisticUploader uploader = factory.newUploader(uploaderType, extraParams);
            if (uploader != null) {
                Logger.i(TAG, "uploader is not null");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "run in newUploader invoked, uploaderType: " + uploaderType);
                        uploader.setUploaderType(uploaderType);
                        mUploaders.add(uploader);
                        updateUploader();
                    }
                });
                // The add is posted before the listener is attached, so a removal triggered
                // through onUploadInvoke is queued behind the add and finds the uploader in the
                // list.
                uploader.setEventListener(this);
                return uploader;
            } else {
                Logger.i(TAG, "uploader is null");
            }
        }
        return null;
    }

    public void restoreUploaderInBackground() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                restoreUploader();
            }
        });
    }

    @Override
    public void onUploadInvoke(IXmPlayStatisticUploader uploader) {
        Logger.i(TAG, "onUploadInvoke invoked");
        asyncRemoveUploader(uploader);
    }
}

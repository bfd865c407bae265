/*
 * Wraps an IXmPlayer so that calls made on the Android main thread run on one dedicated worker
 * thread, while calls from any other thread invoke the wrapped player directly on the caller's
 * thread. Void methods go through createReturnVoidOptMethod, which queues the call and returns at
 * once. Value-returning methods go through createReturnObjectOptMethod, which waits up to
 * tryLockTime milliseconds and otherwise runs the call on the main thread itself. The single
 * worker runs tasks in submission order, so main-thread calls reach the wrapped player in the
 * order they were made, but background-thread calls can overtake them. An optional IAidlRecordNew
 * receives per-call durations and, after a failed wait, the name of the last task the worker
 * started.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Notification;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.ad.AdPreviewModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.configure.ConfigWrapItem;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.task.TaskStatusInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixTrack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Proxy for {@link IXmPlayer}. Calls made on the main thread are moved onto a single worker thread;
 * calls returning a value wait up to {@code tryLockTime} ms for the worker before falling back
 * to a direct call. Calls from other threads go straight to the wrapped player.
 */
public class IXmPlayerOptimizationImplNew implements IXmPlayer {

    /**
     * Name of the task the worker most recently began. It is written on the worker thread and read
     * on the main thread after a failed wait. Because it is set when a task starts, a timeout
     * often reports the call that is holding the worker, which can be an earlier queued call
     * rather than the one that timed out.
     */
    private String lastMethodName;

    /**
     * One worker thread named "aidl_optimization_single" runs queued tasks one at a time in FIFO
     * submission order. This keeps main-thread calls in order, and it is also why a waiting call
     * can be held up by calls queued before it.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "aidl_optimization_single");
        }
    });

    /**
     * The wrapped player that each routed call ends up invoking. When it is null, the object
     * helper throws RemoteException, the void helper silently skips the call, and asBinder returns
     * null.
     */
    private IXmPlayer mOptAidl;

    /**
     * Milliseconds to wait for the worker thread before a value-returning call falls back.
     */
    private int tryLockTime;

    /**
     * Optional recorder for call durations and failed waits. The one-argument constructor passes
     * null, so each use below is guarded by a null check.
     */
    private IAidlRecordNew mAidlRecord;

    /**
     * Convenience constructor: value-returning main-thread calls wait up to 3000 ms, and nothing
     * is recorded.
     */
    public IXmPlayerOptimizationImplNew(IXmPlayer aidl) {
        this(aidl, 3000, null);
    }

    /**
     * Takes the player to wrap, the wait limit in milliseconds and an optional recorder. A
     * tryLockTime of 0 or less throws IllegalArgumentException. A null player is accepted here and
     * only surfaces when a routed method is called.
     */
    public IXmPlayerOptimizationImplNew(IXmPlayer aidl, int tryLockTime, IAidlRecordNew iAdilRecordNew) {
        // The player is assigned before the argument check, but a rejected tryLockTime still ends
        // construction with an exception, so no half-built instance escapes.
        this.mOptAidl = aidl;
        this.tryLockTime = tryLockTime;
        if (tryLockTime <= 0) {
            throw new IllegalArgumentException("tryLockTime \u9700\u8981\u5927\u4e8e0");
        }
        mAidlRecord = iAdilRecordNew;
    }

    /**
     * Supplies the label used in runtime records and stored in lastMethodName. Each wrapper below
     * returns its own method name, so records can be matched to the IXmPlayer method.
     */
    public interface IMethodInvokeBase {
        String methodName();
    }

    /**
     * A deferred void call on the wrapped player. It may run later on the worker or immediately on
     * the caller's thread, depending on which thread called.
     */
    public interface IReturnVoidMethodInvoke extends IMethodInvokeBase {
        void voidMethodInvoke() throws RemoteException;
    }

    /**
     * A deferred call whose result travels as Object, so primitive results arrive boxed (an int as
     * Integer, a boolean as Boolean) and each wrapper casts them back.
     */
    public interface IReturnObjectMethodInvoke extends IMethodInvokeBase {
        Object objectMethodInvoke() throws RemoteException;
    }

    /**
     * Runs a value-returning call and hands back its result. Off the main thread it calls
     * directly. On the main thread it queues the call on the worker and waits up to tryLockTime
     * ms. After a failed wait it either cancels the still-queued task and calls directly, or waits
     * with no limit if the task has started. Example with 3000 ms: an earlier seekTo holds the
     * worker for 5000 ms, so the wait times out at 3000 ms, "seekTo" is reported, and this call
     * then runs on the main thread.
     */
    public Object createReturnObjectOptMethod(final IReturnObjectMethodInvoke objectMethodInvoke) throws RemoteException {
        // Unlike the void helper, a missing player is an error here, because there would be no
        // value to return.
        if (mOptAidl == null) {
            throw new RemoteException("\u4ee3\u7406\u65b9\u6cd5\u5fc5\u987b\u4f20\u9012\u8fdb\u6765");
        }

        // Looper.myLooper() is null on a thread without a looper, which still differs from the
        // main looper. So any non-main thread takes this direct path and receives RemoteException
        // straight from the wrapped call.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Runtime is measured as wall-clock milliseconds around the call only. If the call
            // throws, no record is written.
            long startTime = System.currentTimeMillis();
            Object o = objectMethodInvoke.objectMethodInvoke();
            if (mAidlRecord != null) {
                mAidlRecord.methodRuntime(objectMethodInvoke.methodName(), System.currentTimeMillis() - startTime);
            }
            return o;
        }

        // Set once the worker thread has started running the call
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        // Declared outside the try so the catch block can cancel or re-await the same task.
        Future future = null;
        try {
            // Uses submit rather than execute, so the result, or any exception other than
            // RemoteException, comes back through the Future.
            future = mExecutorService.submit(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Set first in the task. A true value therefore means the call has begun or
                    // finished and cancel(false) can no longer stop it.
                    atomicBoolean.set(true);

                    long startTime = System.currentTimeMillis();
                    try {
                        // Written before the call so that a later waiter that times out reports
                        // this call while it is still running.
                        lastMethodName = objectMethodInvoke.methodName();
                        Object o = objectMethodInvoke.objectMethodInvoke();
                        if (mAidlRecord != null) {
                            mAidlRecord.methodRuntime(objectMethodInvoke.methodName(), System.currentTimeMillis() - startTime);
                        }
                        return o;
                    } catch (RemoteException e) {
                        // This only logs; the exception object itself is still returned below.
                        e.printStackTrace();
                        // Returning the exception instead of throwing keeps it out of
                        // ExecutionException. The waiter recognises it with the instanceof check
                        // and rethrows it with its original type, without entering the fallback
                        // branch.
                        return e;
                    }
                }
            });
            // A RemoteException from the worker is handed back as the result and rethrown here
            Object o = future.get(tryLockTime, TimeUnit.MILLISECONDS);
            if (o instanceof RemoteException) {
                throw (RemoteException) o;
            }
            return o;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            if (mAidlRecord != null) {
                mAidlRecord.tryLockFailLastMethod(lastMethodName);
            }
            // The flag is read once here. If the task has not started, cancel(false) marks it
            // cancelled, so when the worker dequeues it the task does nothing. The direct call
            // below then runs on the main thread while the worker may still be busy with earlier
            // queued calls, so it can reach the wrapped player before them.
            if (!atomicBoolean.get()) {
                // Not started yet: drop the queued task and call directly on this thread
                future.cancel(false);

                // Worked trace: with 3000 ms and a busy worker, the main thread has already waited
                // about 3000 ms before this direct call begins, so its total time is the wait plus
                // the call.
                long startTime = System.currentTimeMillis();
                Object o = objectMethodInvoke.objectMethodInvoke();
                if (mAidlRecord != null) {
                    mAidlRecord.methodRuntime(objectMethodInvoke.methodName(), System.currentTimeMillis() - startTime);
                }
                return o;
            }

            // Already running: wait for its result
            try {
                // No timeout here: the main thread now blocks until the worker finishes. Example:
                // a call that started on the worker and takes 4000 ms times out at 3000 ms, then
                // is awaited for about 1000 ms more.
                Object o = future.get();
                // The same unwrapping as the first wait: a RemoteException returned by the task is
                // rethrown to the caller.
                if (o instanceof RemoteException) {
                    throw (RemoteException) o;
                }
                return o;
            } catch (ExecutionException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e1) {
                // An interruption during the unbounded wait is printed, and control moves on to
                // the direct call.
                e1.printStackTrace();
            }

            // Reached only after the second wait failed. The call is then made directly on this
            // thread, and its result or RemoteException goes to the caller.
            long startTime = System.currentTimeMillis();
            Object o = objectMethodInvoke.objectMethodInvoke();
            if (mAidlRecord != null) {
                mAidlRecord.methodRuntime(objectMethodInvoke.methodName(), System.currentTimeMillis() - startTime);
            }
            return o;
        }
    }

    /**
     * Runs a void call. Off the main thread it calls at once on the caller's thread and lets
     * RemoteException propagate. On the main thread it queues the call and returns immediately, so
     * the caller never learns whether or when it succeeded. A null wrapped player makes the whole
     * method a no-op.
     */
    public void createReturnVoidOptMethod(final IReturnVoidMethodInvoke voidMethodInvoke) throws RemoteException {
        if (mOptAidl != null) {
            // The same thread test as the object helper, so a thread without a looper counts as
            // not main.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                long startTime = System.currentTimeMillis();
                voidMethodInvoke.voidMethodInvoke();
                if (mAidlRecord != null) {
                    mAidlRecord.methodRuntime(voidMethodInvoke.methodName(), System.currentTimeMillis() - startTime);
                }
                return;
            }
            // Uses execute, not submit: there is no Future and nothing waits. Ordering with other
            // main-thread calls comes only from the single worker's FIFO queue.
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The player field is checked again when the task runs, not only when it was
                    // queued.
                    if (mOptAidl != null) {
                        try {
                            long startTime = System.currentTimeMillis();
                            // Recorded at task start so that a value call that times out behind
                            // this one reports this name.
                            lastMethodName = voidMethodInvoke.methodName();
                            voidMethodInvoke.voidMethodInvoke();
                            if (mAidlRecord != null) {
                                mAidlRecord.methodRuntime(voidMethodInvoke.methodName(), System.currentTimeMillis() - startTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * No copy of the list is made here. The worker later receives the same reference, so any edits
     * the caller makes before the worker reaches this task are what the wrapped player sees.
     */
    @Override
    public void addPlayList(final List<Track> list) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.addPlayList(list);
            }

            @Override
            public String methodName() {
                return "addPlayList";
            }
        });
    }

    /**
     * On the main thread this returns before the patch reaches the wrapped player. A
     * RemoteException there is only printed on the worker and never reaches the caller.
     */
    @Override
    public void addSoundPatch(final SoundPatchInfo soundPatchInfo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.addSoundPatch(soundPatchInfo);
            }

            @Override
            public String methodName() {
                return "addSoundPatch";
            }
        });
    }

    /**
     * Shares the single worker queue with addSoundPatch, so main-thread calls to the two reach the
     * wrapped player in the order they were made.
     */
    @Override
    public void appendSoundPatch(final SoundPatchInfo soundPatchInfo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.appendSoundPatch(soundPatchInfo);
            }

            @Override
            public String methodName() {
                return "appendSoundPatch";
            }
        });
    }

    /**
     * Not routed through either helper. It runs on the calling thread, returns the wrapped
     * player's binder, and returns null when no player was given.
     */
    @Override
    public IBinder asBinder() {
        if (mOptAidl != null) {
            return mOptAidl.asBinder();
        }
        return null;
    }

    /**
     * The style is captured as a final int when the call is made, so the queued task sends that
     * value even if the caller's variable changes later.
     */
    @Override
    public void changeNotificationStyle(final int style) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.changeNotificationStyle(style);
            }

            @Override
            public String methodName() {
                return "changeNotificationStyle";
            }
        });
    }

    /**
     * A main-thread read made after this call queues behind it and so sees its effect. The
     * exception is when that read times out before starting and falls back to a direct call, which
     * can run ahead of this task.
     */
    @Override
    public void clearAllLocalHistory() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearAllLocalHistory();
            }

            @Override
            public String methodName() {
                return "clearAllLocalHistory";
            }
        });
    }

    /**
     * deleteCloudy is fixed when the call is made. From a background thread, the wrapped call and
     * any RemoteException both happen before this method returns.
     */
    @Override
    public void clearAllPlayHistory(final boolean deleteCloudy) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearAllPlayHistory(deleteCloudy);
            }

            @Override
            public String methodName() {
                return "clearAllPlayHistory";
            }
        });
    }

    /**
     * Fire-and-forget from the main thread: the wrapped call may still be pending when the caller
     * continues.
     */
    @Override
    public void clearPlayCache() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearPlayCache();
            }

            @Override
            public String methodName() {
                return "clearPlayCache";
            }
        });
    }

    /**
     * From a background thread this runs at once and can overtake main-thread calls still in the
     * queue. For example, an addPlayList queued earlier from the main thread may be applied after
     * the clear.
     */
    @Override
    public void clearPlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearPlayList();
            }

            @Override
            public String methodName() {
                return "clearPlayList";
            }
        });
    }

    /**
     * The item reference is passed through untouched. On the main-thread path it is read only when
     * the worker reaches the task, not at call time.
     */
    @Override
    public void configureItem(final ConfigWrapItem item) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.configureItem(item);
            }

            @Override
            public String methodName() {
                return "configureItem";
            }
        });
    }

    /**
     * Mix service calls made from the main thread stay in call order with this one because they
     * share the worker. A background caller bypasses the queue and gets no such ordering.
     */
    @Override
    public void createMixPlayerService() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.createMixPlayerService();
            }

            @Override
            public String methodName() {
                return "createMixPlayerService";
            }
        });
    }

    /**
     * A failure inside the wrapped call is only printed when the call was queued from the main
     * thread. A background caller receives it as RemoteException.
     */
    @Override
    public void deletePlayHistory(final HistoryModel historyModel) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.deletePlayHistory(historyModel);
            }

            @Override
            public String methodName() {
                return "deletePlayHistory";
            }
        });
    }

    /**
     * The radio object is captured by reference and delivered on the worker thread when called
     * from the main thread.
     */
    @Override
    public void deleteRadioHistory(final Radio radio) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.deleteRadioHistory(radio);
            }

            @Override
            public String methodName() {
                return "deleteRadioHistory";
            }
        });
    }

    /**
     * If issued from the main thread after createMixPlayerService, it starts only after that call
     * has finished, because the single worker handles one task at a time.
     */
    @Override
    public void destroyMixPlayerService() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.destroyMixPlayerService();
            }

            @Override
            public String methodName() {
                return "destroyMixPlayerService";
            }
        });
    }

    /**
     * Returns immediately on the main thread. The "exitSoundAd" runtime record is written only if
     * the wrapped call completes without throwing.
     */
    @Override
    public void exitSoundAd() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.exitSoundAd();
            }

            @Override
            public String methodName() {
                return "exitSoundAd";
            }
        });
    }

    /**
     * The wrapped int is boxed as Integer inside the helper and unboxed by the (int) cast here. On
     * the main thread this may block for up to tryLockTime (3000 ms with the short constructor),
     * or longer if its task has already started.
     */
    @Override
    public int getAlbumSortByAlbumId(final long albumId) throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getAlbumSortByAlbumId(albumId);
            }

            @Override
            public String methodName() {
                return "getAlbumSortByAlbumId";
            }
        });
    }

    /**
     * A null URL from the wrapped player passes through the String cast unchanged; the cast fails
     * only for a result that is not a String.
     */
    @Override
    public String getCurPlayUrl() throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurPlayUrl();
            }

            @Override
            public String methodName() {
                return "getCurPlayUrl";
            }
        });
    }

    /**
     * A RemoteException from the wrapped player reaches the caller either rethrown after the wait
     * or thrown by a direct call.
     */
    @Override
    public Advertis getCurSoundAd() throws RemoteException {
        return (Advertis) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurSoundAd();
            }

            @Override
            public String methodName() {
                return "getCurSoundAd";
            }
        });
    }

    /**
     * The returned object is whatever the wrapped player produced; nothing here caches or copies
     * it.
     */
    @Override
    public AdvertisList getCurSoundAdList() throws RemoteException {
        return (AdvertisList)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurSoundAdList();
            }

            @Override
            public String methodName() {
                return "getCurSoundAdList";
            }
        });
    }

    /**
     * When the worker is busy, this value may come from a direct call on the main thread while
     * earlier queued calls, such as a play request, are still pending. It can therefore reflect
     * the state before those calls.
     */
    @Override
    public Track getCurTrack() throws RemoteException {
        return (Track)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurTrack();
            }

            @Override
            public String methodName() {
                return "getCurTrack";
            }
        });
    }

    /**
     * Same boxing and blocking rules as getAlbumSortByAlbumId. The label "getCurrIndex" identifies
     * it in runtime records and timeout reports.
     */
    @Override
    public int getCurrIndex() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurrIndex();
            }

            @Override
            public String methodName() {
                return "getCurrIndex";
            }
        });
    }

    /**
     * The long result is boxed as Long and unboxed by the (long) cast; a result of any other boxed
     * type would raise ClassCastException.
     */
    @Override
    public long getCurrentTrackPlayedDuration() throws RemoteException {
        return (long)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurrentTrackPlayedDuration();
            }

            @Override
            public String methodName() {
                return "getCurrentTrackPlayedDuration";
            }
        });
    }

    /**
     * Returns a raw Map; the annotation only silences the compiler warning about the raw type.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Map getDelayMillsInfo() throws RemoteException {
        return (Map)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getDelayMillsInfo();
            }

            @Override
            public String methodName() {
                return "getDelayMillsInfo";
            }
        });
    }

    /**
     * The same raw Map return as getDelayMillsInfo, passed through without inspection.
     */
    @Override
    public Map getDubPlayStatistics() throws RemoteException {
        return (Map)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getDubPlayStatistics();
            }

            @Override
            public String methodName() {
                return "getDubPlayStatistics";
            }
        });
    }

    /**
     * Worked trace on the main thread with 3000 ms. If the worker starts this call at once and it
     * takes 40 ms, the caller gets the unboxed int after about 40 ms. If a queued call keeps the
     * worker busy past 3000 ms, this task is cancelled and getDuration runs directly on the main
     * thread.
     */
    @Override
    public int getDuration() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getDuration();
            }

            @Override
            public String methodName() {
                return "getDuration";
            }
        });
    }

    /**
     * The List<Advertis> cast is unchecked: at run time only the List type is verified, not the
     * element type.
     */
    @Override
    public List<Advertis> getForwardAd() throws RemoteException {
        return (List<Advertis>)  createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getForwardAd();
            }

            @Override
            public String methodName() {
                return "getForwardAd";
            }
        });
    }

    /**
     * The same unchecked generic cast as getForwardAd, here for a list of Radio.
     */
    @Override
    public List<Radio> getHisRadioList() throws RemoteException {
        return (List<Radio>)  createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHisRadioList();
            }

            @Override
            public String methodName() {
                return "getHisRadioList";
            }
        });
    }

    /**
     * The long argument is captured and forwarded unchanged; a null Radio from the wrapped player
     * is returned as null.
     */
    @Override
    public Radio getHistoryInfoByRadioID(final long albumId) throws RemoteException {
        return (Radio) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHistoryInfoByRadioID(albumId);
            }

            @Override
            public String methodName() {
                return "getHistoryInfoByRadioID";
            }
        });
    }

    /**
     * The id string is passed through as given, null or empty included; this class adds no checks.
     */
    @Override
    public String getHistoryPos(final String historyIds) throws RemoteException {
        return (String)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHistoryPos(historyIds);
            }

            @Override
            public String methodName() {
                return "getHistoryPos";
            }
        });
    }

    /**
     * The int result is boxed and unboxed as in the other int getters. When a not-yet-started task
     * is cancelled, this value comes from a direct call instead of the worker.
     */
    @Override
    public int getHistoryTrackListSize() throws RemoteException {
        return (int) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHistoryTrackListSize();
            }

            @Override
            public String methodName() {
                return "getHistoryTrackListSize";
            }
        });
    }

    /**
     * int[] is a reference type, so this cast involves no unboxing and a null array is returned as
     * null.
     */
    @Override
    public int[] getLastPlanTerminateType() throws RemoteException {
        return (int[])createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getLastPlanTerminateType();
            }

            @Override
            public String methodName() {
                return "getLastPlanTerminateType";
            }
        });
    }

    /**
     * The albumId string is forwarded as is. The returned String follows the same null
     * pass-through as getCurPlayUrl.
     */
    @Override
    public String getLastPlayTrackInAlbum(final String albumId) throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getLastPlayTrackInAlbum(albumId);
            }

            @Override
            public String methodName() {
                return "getLastPlayTrackInAlbum";
            }
        });
    }

    /**
     * Reads back what setLimitTime writes. If both are called from the main thread, the read
     * queues after the write and sees it, unless the read falls back to a direct call.
     */
    @Override
    public int getLimitTime() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getLimitTime();
            }

            @Override
            public String methodName() {
                return "getLimitTime";
            }
        });
    }

    /**
     * The int percent is boxed and cast back. Blocking behaviour matches the other main-thread
     * reads.
     */
    @Override
    public int getMixCurPercent() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixCurPercent();
            }

            @Override
            public String methodName() {
                return "getMixCurPercent";
            }
        });
    }

    /**
     * The double key is captured as a final local. The wrapped long comes back boxed as Long and
     * is unboxed here.
     */
    @Override
    public long getMixCurPosition(final double key) throws RemoteException {
        return (long)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixCurPosition(key);
            }

            @Override
            public String methodName() {
                return "getMixCurPosition";
            }
        });
    }

    /**
     * Returns a raw Map for the given mix key, unchanged and without inspection.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Map getMixDataSourceInfo(final double key) throws RemoteException {
        return (Map)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixDataSourceInfo(key);
            }

            @Override
            public String methodName() {
                return "getMixDataSourceInfo";
            }
        });
    }

    /**
     * Uses the same key capture and long unboxing as getMixCurPosition.
     */
    @Override
    public long getMixDuration(final double key) throws RemoteException {
        return (long)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixDuration(key);
            }

            @Override
            public String methodName() {
                return "getMixDuration";
            }
        });
    }

    /**
     * Returns the String result for the key; a null result stays null.
     */
    @Override
    public String getMixPlaySource(final double key) throws RemoteException {
        return (String)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixPlaySource(key);
            }

            @Override
            public String methodName() {
                return "getMixPlaySource";
            }
        });
    }

    /**
     * A plain reference cast to MixTrack; null passes through.
     */
    @Override
    public MixTrack getMixPlayTrack() throws RemoteException {
        return (MixTrack)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixPlayTrack();
            }

            @Override
            public String methodName() {
                return "getMixPlayTrack";
            }
        });
    }

    /**
     * A raw List of keys; no generic checking is done here.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List getMixPlayerKeys() throws RemoteException {
        return (List)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixPlayerKeys();
            }

            @Override
            public String methodName() {
                return "getMixPlayerKeys";
            }
        });
    }

    /**
     * Returns nothing, so it takes the void path. From the main thread it only queues the request
     * and returns, and any outcome must be observed some other way.
     */
    @Override
    public void getNextPlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.getNextPlayList();
            }

            @Override
            public String methodName() {
                return "getNextPlayList";
            }
        });
    }

    /**
     * As with getCurTrack, the value may be read through a direct call while main-thread calls
     * such as playNext are still queued.
     */
    @Override
    public Track getNextTrack() throws RemoteException {
        return (Track)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getNextTrack();
            }

            @Override
            public String methodName() {
                return "getNextTrack";
            }
        });
    }

    /**
     * A raw Map result, returned as received from the wrapped player.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Map getParam() throws RemoteException {
        return (Map)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getParam();
            }

            @Override
            public String methodName() {
                return "getParam";
            }
        });
    }

    /**
     * A String result through the waiting path; the label "getPlanTerminateContinueStr" names it
     * in records.
     */
    @Override
    public String getPlanTerminateContinueStr() throws RemoteException {
        return (String)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlanTerminateContinueStr();
            }

            @Override
            public String methodName() {
                return "getPlanTerminateContinueStr";
            }
        });
    }

    /**
     * An int result. After a failed wait where the task had already started, the main thread keeps
     * waiting with no limit.
     */
    @Override
    public int getPlanTerminatePlayTimes() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlanTerminatePlayTimes();
            }

            @Override
            public String methodName() {
                return "getPlanTerminatePlayTimes";
            }
        });
    }

    /**
     * The int timer type is boxed and unboxed. From the main thread, reads made after
     * startPlanTerminateTimer calls queue behind them.
     */
    @Override
    public int getPlanTerminateTimerType() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlanTerminateTimerType();
            }

            @Override
            public String methodName() {
                return "getPlanTerminateTimerType";
            }
        });
    }

    /**
     * Each main-thread call, for example when polling the position, costs one task handoff to the
     * worker plus a wait of up to tryLockTime.
     */
    @Override
    public int getPlayCurrPosition() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayCurrPosition();
            }

            @Override
            public String methodName() {
                return "getPlayCurrPosition";
            }
        });
    }

    /**
     * position is captured at call time. The List<Track> cast is unchecked for its elements.
     */
    @Override
    public List<Track> getPlayList(final int position) throws RemoteException {
        return (List<Track>)  createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayList(position);
            }

            @Override
            public String methodName() {
                return "getPlayList";
            }
        });
    }

    /**
     * The boolean result is boxed as Boolean inside the helper and unboxed by the (boolean) cast.
     */
    @Override
    public boolean getPlayListOrder() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayListOrder();
            }

            @Override
            public String methodName() {
                return "getPlayListOrder";
            }
        });
    }

    /**
     * Example: after a main-thread setPlayList queued ahead of it, this read waits for that task
     * first, so it returns the new list's size. The exception is a timeout before this task
     * starts, which falls back to a direct call.
     */
    @Override
    public int getPlayListSize() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayListSize();
            }

            @Override
            public String methodName() {
                return "getPlayListSize";
            }
        });
    }

    /**
     * Reads the mode written by setPlayMode; both use the worker when called from the main thread.
     */
    @Override
    public String getPlayMode() throws RemoteException {
        return (String)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayMode();
            }

            @Override
            public String methodName() {
                return "getPlayMode";
            }
        });
    }

    /**
     * An int scene through the waiting path; it pairs with setPlayScene.
     */
    @Override
    public int getPlayScene() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayScene();
            }

            @Override
            public String methodName() {
                return "getPlayScene";
            }
        });
    }

    /**
     * An int result. A background caller gets it directly, with no worker involved.
     */
    @Override
    public int getPlaySourceType() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlaySourceType();
            }

            @Override
            public String methodName() {
                return "getPlaySourceType";
            }
        });
    }

    /**
     * A direct call produces this value whenever the caller is off the main thread, or the wait
     * gives up before the task starts.
     */
    @Override
    public int getPlayerStatus() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayerStatus();
            }

            @Override
            public String methodName() {
                return "getPlayerStatus";
            }
        });
    }

    /**
     * Void like getNextPlayList: the main thread queues it and returns without any result.
     */
    @Override
    public void getPrePlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.getPrePlayList();
            }

            @Override
            public String methodName() {
                return "getPrePlayList";
            }
        });
    }

    /**
     * A Radio result, returned as null when the wrapped player returns null.
     */
    @Override
    public Radio getRadio() throws RemoteException {
        return (Radio)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getRadio();
            }

            @Override
            public String methodName() {
                return "getRadio";
            }
        });
    }

    /**
     * The float result is boxed as Float and unboxed by the (float) cast.
     */
    @Override
    public float getTempo() throws RemoteException {
        return (float)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTempo();
            }

            @Override
            public String methodName() {
                 return "getTempo";
            }
        });
    }

    /**
     * index is captured at call time and forwarded unchecked; range handling is left to the
     * wrapped player.
     */
    @Override
    public Track getTrack(final int index) throws RemoteException {
        return (Track)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrack(index);
            }

            @Override
            public String methodName() {
                return "getTrack";
            }
        });
    }

    /**
     * An int buffer percentage through the waiting path, boxed and cast back.
     */
    @Override
    public int getTrackBufferPercentage() throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackBufferPercentage();
            }

            @Override
            public String methodName() {
                return "getTrackBufferPercentage";
            }
        });
    }

    /**
     * The long argument is captured, and the Track result is passed back by reference.
     */
    @Override
    public Track getTrackByHistory(final long albumId) throws RemoteException {
        return (Track)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackByHistory(albumId);
            }

            @Override
            public String methodName() {
                return "getTrackByHistory";
            }
        });
    }

    /**
     * trackId is captured as a final long, and the int index comes back boxed and is unboxed.
     */
    @Override
    public int getTrackIndex(final long trackId) throws RemoteException {
        return (int)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackIndex(trackId);
            }

            @Override
            public String methodName() {
                return "getTrackIndex";
            }
        });
    }

    /**
     * An unchecked List<HistoryModel> cast; only the List type is checked at run time.
     */
    @Override
    public List<HistoryModel> getTrackList() throws RemoteException {
        return (List<HistoryModel>)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackList();
            }

            @Override
            public String methodName() {
                return "getTrackList";
            }
        });
    }

    /**
     * size is forwarded unchanged, zero or negative included, with the same unchecked cast as
     * getTrackList.
     */
    @Override
    public List<HistoryModel> getTrackListHis(final int size) throws RemoteException {
        return (List<HistoryModel>)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackListHis(size);
            }

            @Override
            public String methodName() {
                return "getTrackListHis";
            }
        });
    }

    /**
     * A boolean through the waiting path; the wrapped player's answer is not altered here.
     */
    @Override
    public boolean hasNextSound() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.hasNextSound();
            }

            @Override
            public String methodName() {
                return "hasNextSound";
            }
        });
    }

    /**
     * A boolean through the waiting path, mirroring hasNextSound.
     */
    @Override
    public boolean hasPreSound() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.hasPreSound();
            }

            @Override
            public String methodName() {
                return "hasPreSound";
            }
        });
    }

    /**
     * A boolean result through the same boxing and cast.
     */
    @Override
    public boolean haveNextPlayList() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.haveNextPlayList();
            }

            @Override
            public String methodName() {
                return "haveNextPlayList";
            }
        });
    }

    /**
     * A boolean result; a RemoteException from the wrapped player is rethrown to the caller.
     */
    @Override
    public boolean havePrePlayList() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.havePrePlayList();
            }

            @Override
            public String methodName() {
                return "havePrePlayList";
            }
        });
    }

    /**
     * Like addPlayList, it passes the caller's list reference without copying it.
     */
    @Override
    public void insertPlayListHead(final List<Track> list) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.insertPlayListHead(list);
            }

            @Override
            public String methodName() {
                return "insertPlayListHead";
            }
        });
    }

    /**
     * A boolean check. From the main thread it can be delayed behind queued ad calls such as
     * requestSoundAd.
     */
    @Override
    public boolean isAdPlaying() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isAdPlaying();
            }

            @Override
            public String methodName() {
                return "isAdPlaying";
            }
        });
    }

    /**
     * A boolean through the waiting path.
     */
    @Override
    public boolean isAdsActive() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isAdsActive();
            }

            @Override
            public String methodName() {
                return "isAdsActive";
            }
        });
    }

    /**
     * A boolean through the waiting path; frequent main-thread polling adds one worker handoff per
     * call.
     */
    @Override
    public boolean isBuffering() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isBuffering();
            }

            @Override
            public String methodName() {
                return "isBuffering";
            }
        });
    }

    /**
     * Reads the flag written by setContinuePlayWhileAuditionTrackPlayComplete. A main-thread write
     * followed by a main-thread read stays in order.
     */
    @Override
    public boolean isContinuePlayWhileAuditionTrackPlayComplete() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isContinuePlayWhileAuditionTrackPlayComplete();
            }

            @Override
            public String methodName() {
                return "isContinuePlayWhileAuditionTrackPlayComplete";
            }
        });
    }

    /**
     * Reads what setDLNAState writes, under the same ordering rule.
     */
    @Override
    public boolean isDLNAState() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isDLNAState();
            }

            @Override
            public String methodName() {
                return "isDLNAState";
            }
        });
    }

    /**
     * A boolean through the waiting path.
     */
    @Override
    public boolean isLoading() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isLoading();
            }

            @Override
            public String methodName() {
                return "isLoading";
            }
        });
    }

    /**
     * key is captured as a final double, and the boolean is unboxed from the helper's result.
     */
    @Override
    public boolean isMixPlaying(final double key) throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isMixPlaying(key);
            }

            @Override
            public String methodName() {
                return "isMixPlaying";
            }
        });
    }

    /**
     * A boolean with no argument, through the waiting path.
     */
    @Override
    public boolean isMixerPlaying() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isMixerPlaying();
            }

            @Override
            public String methodName() {
                return "isMixerPlaying";
            }
        });
    }

    /**
     * A boolean through the waiting path.
     */
    @Override
    public boolean isOnlineSource() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isOnlineSource();
            }

            @Override
            public String methodName() {
                return "isOnlineSource";
            }
        });
    }

    /**
     * A direct call from a background thread can report the state before main-thread startPlay or
     * pausePlay tasks still in the queue have run.
     */
    @Override
    public boolean isPlaying() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isPlaying();
            }

            @Override
            public String methodName() {
                return "isPlaying";
            }
        });
    }

    /**
     * A boolean through the waiting path.
     */
    @Override
    public boolean isPlayingConsiderMixPlayer() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isPlayingConsiderMixPlayer();
            }

            @Override
            public String methodName() {
                return "isPlayingConsiderMixPlayer";
            }
        });
    }

    /**
     * A boolean through the waiting path.
     */
    @Override
    public boolean isTrackPlaying() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isTrackPlaying();
            }

            @Override
            public String methodName() {
                return "isTrackPlaying";
            }
        });
    }

    /**
     * onlyRadio is captured at call time and applied when the worker runs the task.
     */
    @Override
    public void markAllHistoryDeleted(final boolean onlyRadio) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.markAllHistoryDeleted(onlyRadio);
            }

            @Override
            public String methodName() {
                return "markAllHistoryDeleted";
            }
        });
    }

    /**
     * flag is captured at call time. From the main thread the setting reaches the wrapped player
     * only when the worker runs it.
     */
    @Override
    public void needContinuePlay(final boolean flag) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.needContinuePlay(flag);
            }

            @Override
            public String methodName() {
                return "needContinuePlay";
            }
        });
    }

    /**
     * Main-thread mix calls with the same key made after this one, such as setMixDataSource, queue
     * behind it and run after it returns.
     */
    @Override
    public void newMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.newMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "newMixPlayer";
            }
        });
    }

    /**
     * The info object is handed over by reference on the worker thread.
     */
    @Override
    public void notifyFestivalTaskService(final TaskStatusInfo info) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.notifyFestivalTaskService(info);
            }

            @Override
            public String methodName() {
                return "notifyFestivalTaskService";
            }
        });
    }

    /**
     * switchInSec is captured as a final int, because anonymous classes can only read effectively
     * final locals.
     */
    @Override
    public void onSwitchInAudio(final int switchInSec) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onSwitchInAudio(switchInSec);
            }

            @Override
            public String methodName() {
                return "onSwitchInAudio";
            }
        });
    }

    /**
     * switchOutSec is captured the same way, and it is queued in order with onSwitchInAudio when
     * both come from the main thread.
     */
    @Override
    public void onSwitchOutAudio(final int switchOutSec) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onSwitchOutAudio(switchOutSec);
            }

            @Override
            public String methodName() {
                return "onSwitchOutAudio";
            }
        });
    }

    /**
     * Both ints are captured together, so the worker sends the pair from the same call.
     */
    @Override
    public void onVideoAdCompleted(final int curPos, final int duration) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onVideoAdCompleted(curPos, duration);
            }

            @Override
            public String methodName() {
                return "onVideoAdCompleted";
            }
        });
    }

    /**
     * The track and both ints are captured at call time. Failures on the worker are only printed.
     */
    @Override
    public void onVideoPlayEnd(final Track track, final int breakSec, final int playDurationSec) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onVideoPlayEnd(track, breakSec, playDurationSec);
            }

            @Override
            public String methodName() {
                return "onVideoPlayEnd";
            }
        });
    }

    /**
     * key is captured, and the call stays in order with startMixPlayer and stopMixPlayer among
     * main-thread calls.
     */
    @Override
    public void pauseMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.pauseMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "pauseMixPlayer";
            }
        });
    }

    /**
     * Takes no arguments. From the main thread it returns before the wrapped call runs.
     */
    @Override
    public void pauseMixerPlayer() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.pauseMixerPlayer();
            }

            @Override
            public String methodName() {
                return "pauseMixerPlayer";
            }
        });
    }

    /**
     * From the main thread this returns before playback pauses. A following main-thread isPlaying
     * waits behind it.
     */
    @Override
    public void pausePlay() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.pausePlay();
            }

            @Override
            public String methodName() {
                return "pausePlay";
            }
        });
    }

    /**
     * millis is captured at call time and delivered only when the worker runs the task, which may
     * be later than the call.
     */
    @Override
    public void pausePlayInMillis(final long millis) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.pausePlayInMillis(millis);
            }

            @Override
            public String methodName() {
                return "pausePlayInMillis";
            }
        });
    }

    /**
     * Returns a boolean, so unlike the void calls it goes through the waiting path and can block
     * the main thread up to tryLockTime.
     */
    @Override
    public boolean permutePlayList() throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.permutePlayList();
            }

            @Override
            public String methodName() {
                return "permutePlayList";
            }
        });
    }

    /**
     * Void. From the main thread it is queued in order with the other planTerminate calls.
     */
    @Override
    public void planTerminateCountDown() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateCountDown();
            }

            @Override
            public String methodName() {
                return "planTerminateCountDown";
            }
        });
    }

    /**
     * Queued behind any planTerminate calls already waiting on the worker.
     */
    @Override
    public void planTerminateForceCancel() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateForceCancel();
            }

            @Override
            public String methodName() {
                return "planTerminateForceCancel";
            }
        });
    }

    /**
     * Void. When called from the main thread, an exception in the wrapped call is printed on the
     * worker.
     */
    @Override
    public void planTerminateRelease() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateRelease();
            }

            @Override
            public String methodName() {
                return "planTerminateRelease";
            }
        });
    }

    /**
     * Void. When called from the main thread, it returns before the reset is applied.
     */
    @Override
    public void planTerminateReset() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateReset();
            }

            @Override
            public String methodName() {
                return "planTerminateReset";
            }
        });
    }

    /**
     * index is captured. A main-thread getCurrIndex made afterwards queues behind this task.
     */
    @Override
    public void play(final int index) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.play(index);
            }

            @Override
            public String methodName() {
                return "play";
            }
        });
    }

    /**
     * Takes no arguments. From the main thread it only queues the call.
     */
    @Override
    public void playMixerPlayer() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.playMixerPlayer();
            }

            @Override
            public String methodName() {
                return "playMixerPlayer";
            }
        });
    }

    /**
     * From the main thread, repeated requests each queue one task, and they are applied in order
     * on the worker.
     */
    @Override
    public void playNext() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.playNext();
            }

            @Override
            public String methodName() {
                return "playNext";
            }
        });
    }

    /**
     * Queued the same way as playNext, so mixed next and previous requests keep their order.
     */
    @Override
    public void playPre() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.playPre();
            }

            @Override
            public String methodName() {
                return "playPre";
            }
        });
    }

    /**
     * The radio reference is delivered on the worker when called from the main thread.
     */
    @Override
    public void playRadio(final Radio radio) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.playRadio(radio);
            }

            @Override
            public String methodName() {
                return "playRadio";
            }
        });
    }

    /**
     * albumId and order are captured together. A main-thread getAlbumSortByAlbumId made afterwards
     * queues behind this write.
     */
    @Override
    public void putAlbumSortByAlbumId(final long albumId, final int order) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.putAlbumSortByAlbumId(albumId, order);
            }

            @Override
            public String methodName() {
                return "putAlbumSortByAlbumId";
            }
        });
    }

    /**
     * The track is captured by reference and, on the main-thread path, handed over later.
     */
    @Override
    public void putSoundHistory(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.putSoundHistory(track);
            }

            @Override
            public String methodName() {
                return "putSoundHistory";
            }
        });
    }

    /**
     * Registration happens when the worker reaches the task. From the main thread, the caller has
     * already returned by then.
     */
    @Override
    public void registeAdsListener(final IXmAdsEventDispatcher l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registeAdsListener(l);
            }

            @Override
            public String methodName() {
                return "registeAdsListener";
            }
        });
    }

    /**
     * The same deferred registration as registeAdsListener.
     */
    @Override
    public void registeCommonBusinessListener(final IXmCommonBusinessDispatcher l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registeCommonBusinessListener(l);
            }

            @Override
            public String methodName() {
                return "registeCommonBusinessListener";
            }
        });
    }

    /**
     * Deferred registration. A later unregisteMixPlayerListener from the main thread runs after
     * it.
     */
    @Override
    public void registeMixPlayerListener(final IMixPlayerEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registeMixPlayerListener(listener);
            }

            @Override
            public String methodName() {
                return "registeMixPlayerListener";
            }
        });
    }

    /**
     * Deferred registration on the main-thread path; a registration failure is only printed there.
     */
    @Override
    public void registePlayHistoryListener(final IXmPlayHistoryListener l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registePlayHistoryListener(l);
            }

            @Override
            public String methodName() {
                return "registePlayHistoryListener";
            }
        });
    }

    /**
     * Main-thread registrations and unregistePlayerListener calls keep their order on the worker.
     */
    @Override
    public void registePlayerListener(final IXmPlayerEventDispatcher l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registePlayerListener(l);
            }

            @Override
            public String methodName() {
                return "registePlayerListener";
            }
        });
    }

    /**
     * dispatch is captured by reference and registered when the task runs.
     */
    @Override
    public void registerBaseInfoListener(final IXmPlayerBaseInfoRequestDispatcher dispatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registerBaseInfoListener(dispatch);
            }

            @Override
            public String methodName() {
                return "registerBaseInfoListener";
            }
        });
    }

    /**
     * The same deferred registration, here for the sound patch dispatcher.
     */
    @Override
    public void registerSoundPatchStateListener(final ISoundPatchStatusDispatcher dispatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registerSoundPatchStateListener(dispatch);
            }

            @Override
            public String methodName() {
                return "registerSoundPatchStateListener";
            }
        });
    }

    /**
     * key is captured, and the call runs after earlier main-thread mix calls for that key.
     */
    @Override
    public void releaseMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.releaseMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "releaseMixPlayer";
            }
        });
    }

    /**
     * index is captured at call time. By the time the worker runs it, background-thread calls that
     * bypass the queue may already have changed the list.
     */
    @Override
    public void removeListByIndex(final int index) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.removeListByIndex(index);
            }

            @Override
            public String methodName() {
                return "removeListByIndex";
            }
        });
    }

    /**
     * Queued with addSoundPatch and appendSoundPatch on the main-thread path, so a remove follows
     * an earlier add.
     */
    @Override
    public void removeSoundPatch(final SoundPatchInfo soundPatchInfo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.removeSoundPatch(soundPatchInfo);
            }

            @Override
            public String methodName() {
                return "removeSoundPatch";
            }
        });
    }

    /**
     * isPaused is captured, and the main thread does not wait for the request.
     */
    @Override
    public void requestSoundAd(final boolean isPaused) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.requestSoundAd(isPaused);
            }

            @Override
            public String methodName() {
                return "requestSoundAd";
            }
        });
    }

    /**
     * Void. On the main-thread path it returns before the reset is applied.
     */
    @Override
    public void resetPlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.resetPlayList();
            }

            @Override
            public String methodName() {
                return "resetPlayList";
            }
        });
    }

    /**
     * Void. A failure is printed on the worker and not reported to a main-thread caller.
     */
    @Override
    public void resetPlayer() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.resetPlayer();
            }

            @Override
            public String methodName() {
                return "resetPlayer";
            }
        });
    }

    /**
     * trackId and playPos are captured together at call time, so the worker saves the position
     * given in this call.
     */
    @Override
    public void saveSoundHistoryPos(final long trackId, final int playPos) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.saveSoundHistoryPos(trackId, playPos);
            }

            @Override
            public String methodName() {
                return "saveSoundHistoryPos";
            }
        });
    }

    /**
     * ms is captured at call time. A main-thread getPlayCurrPosition made afterwards queues behind
     * it.
     */
    @Override
    public void seekTo(final int ms) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.seekTo(ms);
            }

            @Override
            public String methodName() {
                return "seekTo";
            }
        });
    }

    /**
     * key and seek are captured together, and the call stays in order with other main-thread mix
     * calls.
     */
    @Override
    public void seekToMixPlayer(final double key, final int seek) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.seekToMixPlayer(key, seek);
            }

            @Override
            public String methodName() {
                return "seekToMixPlayer";
            }
        });
    }

    /**
     * The value is passed through unchanged and, on the main-thread path, delivered later on the
     * worker.
     */
    @Override
    public void setAppSecret(final String secret) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setAppSecret(secret);
            }

            @Override
            public String methodName() {
                return "setAppSecret";
            }
        });
    }

    /**
     * Takes no arguments. From the main thread it returns before the wrapped call runs.
     */
    @Override
    public void setAudioFocusAtStartStateAtTransient() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setAudioFocusAtStartStateAtTransient();
            }

            @Override
            public String methodName() {
                return "setAudioFocusAtStartStateAtTransient";
            }
        });
    }

    /**
     * autoPlay is captured and reaches the wrapped player before any play calls queued later from
     * the main thread.
     */
    @Override
    public void setAutoPlayAfterGetPlayUrl(final boolean autoPlay) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setAutoPlayAfterGetPlayUrl(autoPlay);
            }

            @Override
            public String methodName() {
                return "setAutoPlayAfterGetPlayUrl";
            }
        });
    }

    /**
     * jumpOver is captured at call time.
     */
    @Override
    public void setChannelJumpOver(final boolean jumpOver) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setChannelJumpOver(jumpOver);
            }

            @Override
            public String methodName() {
                return "setChannelJumpOver";
            }
        });
    }

    /**
     * willCheck is captured at call time.
     */
    @Override
    public void setCheckAdContent(final boolean willCheck) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setCheckAdContent(willCheck);
            }

            @Override
            public String methodName() {
                return "setCheckAdContent";
            }
        });
    }

    /**
     * Writes the flag read back by isContinuePlayWhileAuditionTrackPlayComplete; see that method
     * for the ordering rule.
     */
    @Override
    public void setContinuePlayWhileAuditionTrackPlayComplete(final boolean flag) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setContinuePlayWhileAuditionTrackPlayComplete(flag);
            }

            @Override
            public String methodName() {
                return "setContinuePlayWhileAuditionTrackPlayComplete";
            }
        });
    }

    /**
     * curPos and duration are captured as a pair.
     */
    @Override
    public void setCurAdVideoPlayCurPos(final int curPos, final int duration) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setCurAdVideoPlayCurPos(curPos, duration);
            }

            @Override
            public String methodName() {
                return "setCurAdVideoPlayCurPos";
            }
        });
    }

    /**
     * The written value is read by isDLNAState; both use the worker when called from the main
     * thread.
     */
    @Override
    public void setDLNAState(final boolean isDLNAState) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setDLNAState(isDLNAState);
            }

            @Override
            public String methodName() {
                return "setDLNAState";
            }
        });
    }

    /**
     * elderlyMode is captured at call time.
     */
    @Override
    public void setElderlyMode(final boolean elderlyMode) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setElderlyMode(elderlyMode);
            }

            @Override
            public String methodName() {
                return "setElderlyMode";
            }
        });
    }

    /**
     * The callback reference is handed over when the task runs.
     */
    @Override
    public void setFlvDataCallBack(final IXmFlvDataCallback l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setFlvDataCallBack(l);
            }

            @Override
            public String methodName() {
                return "setFlvDataCallBack";
            }
        });
    }

    /**
     * type is captured and queued in order with setIsUsingFreeFlow.
     */
    @Override
    public void setFreeFlowType(final int type) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setFreeFlowType(type);
            }

            @Override
            public String methodName() {
                return "setFreeFlowType";
            }
        });
    }

    /**
     * historyId and hisPosition are captured together.
     */
    @Override
    public void setHistoryPosById(final long historyId, final int hisPosition) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setHistoryPosById(historyId, hisPosition);
            }

            @Override
            public String methodName() {
                return "setHistoryPosById";
            }
        });
    }

    /**
     * The boolean is captured and applied after any setFreeFlowType queued earlier.
     */
    @Override
    public void setIsUsingFreeFlow(final boolean isUsingFreeFlow) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setIsUsingFreeFlow(isUsingFreeFlow);
            }

            @Override
            public String methodName() {
                return "setIsUsingFreeFlow";
            }
        });
    }

    /**
     * limitTime is captured. A later main-thread getLimitTime queues behind it.
     */
    @Override
    public void setLimitTime(final int limitTime) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setLimitTime(limitTime);
            }

            @Override
            public String methodName() {
                return "setLimitTime";
            }
        });
    }

    /**
     * Both flags are captured together, so the wrapped call receives a matching pair.
     */
    @Override
    public void setLoggerEnable(final boolean loggerEnable, final boolean playerLoggerEnable) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setLoggerEnable(loggerEnable, playerLoggerEnable);
            }

            @Override
            public String methodName() {
                return "setLoggerEnable";
            }
        });
    }

    /**
     * show is captured at call time.
     */
    @Override
    public void setMediaSessionBgViewShow(final boolean show) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMediaSessionBgViewShow(show);
            }

            @Override
            public String methodName() {
                return "setMediaSessionBgViewShow";
            }
        });
    }

    /**
     * The raw Map is passed by reference, with no copy made here.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void setMixConfig(final Map params) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixConfig(params);
            }

            @Override
            public String methodName() {
                return "setMixConfig";
            }
        });
    }

    /**
     * key and url are captured together.
     */
    @Override
    public void setMixDataSource(final double key, final String url) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixDataSource(key, url);
            }

            @Override
            public String methodName() {
                return "setMixDataSource";
            }
        });
    }

    /**
     * The raw Map and the key are captured together.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void setMixDataSourceInfo(final Map params, final double iskey) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixDataSourceInfo(params, iskey);
            }

            @Override
            public String methodName() {
                return "setMixDataSourceInfo";
            }
        });
    }

    /**
     * key and isLoop are captured.
     */
    @Override
    public void setMixLooper(final double key, final boolean isLoop) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixLooper(key, isLoop);
            }

            @Override
            public String methodName() {
                return "setMixLooper";
            }
        });
    }

    /**
     * key and speed are captured; the float passes unchanged.
     */
    @Override
    public void setMixSpeed(final double key, final float speed) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixSpeed(key, speed);
            }

            @Override
            public String methodName() {
                return "setMixSpeed";
            }
        });
    }

    /**
     * key and start are captured.
     */
    @Override
    public void setMixStartPosition(final double key, final int start) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixStartPosition(key, start);
            }

            @Override
            public String methodName() {
                return "setMixStartPosition";
            }
        });
    }

    /**
     * key and both channel volumes are captured at call time.
     */
    @Override
    public void setMixVolume(final double key, final float left, final float right) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixVolume(key, left, right);
            }

            @Override
            public String methodName() {
                return "setMixVolume";
            }
        });
    }

    /**
     * enable is captured.
     */
    @Override
    public void setNetMonitorEnable(final boolean enable) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setNetMonitorEnable(enable);
            }

            @Override
            public String methodName() {
                return "setNetMonitorEnable";
            }
        });
    }

    /**
     * The id and the Notification reference are captured and, from the main thread, delivered on
     * the worker.
     */
    @Override
    public void setNotification(final int id, final Notification notification) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setNotification(id, notification);
            }

            @Override
            public String methodName() {
                return "setNotification";
            }
        });
    }

    /**
     * Takes no arguments. From the main thread it only queues the call.
     */
    @Override
    public void setNotificationAfterKilled() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setNotificationAfterKilled();
            }

            @Override
            public String methodName() {
                return "setNotificationAfterKilled";
            }
        });
    }

    /**
     * type is captured.
     */
    @Override
    public void setNotificationType(final int type) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setNotificationType(type);
            }

            @Override
            public String methodName() {
                return "setNotificationType";
            }
        });
    }

    /**
     * pageId is captured.
     */
    @Override
    public void setPageId(final int pageId) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPageId(pageId);
            }

            @Override
            public String methodName() {
                return "setPageId";
            }
        });
    }

    /**
     * pageSize is captured and stays in order with setPageId when both come from the main thread.
     */
    @Override
    public void setPageSize(final int pageSize) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPageSize(pageSize);
            }

            @Override
            public String methodName() {
                return "setPageSize";
            }
        });
    }

    /**
     * The listener is registered when the task runs.
     */
    @Override
    public void setPlanTerminateListener(final IXmPlanTerminateListener listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlanTerminateListener(listener);
            }

            @Override
            public String methodName() {
                return "setPlanTerminateListener";
            }
        });
    }

    /**
     * mode is captured.
     */
    @Override
    public void setPlanTerminateMode(final int mode) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlanTerminateMode(mode);
            }

            @Override
            public String methodName() {
                return "setPlanTerminateMode";
            }
        });
    }

    /**
     * The config model reference is captured.
     */
    @Override
    public void setPlayCdnConfigureModel(final CdnConfigModel cdnConfigure) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayCdnConfigureModel(cdnConfigure);
            }

            @Override
            public String methodName() {
                return "setPlayCdnConfigureModel";
            }
        });
    }

    /**
     * playComplete is captured.
     */
    @Override
    public void setPlayCompleteWithTimeMode(final boolean playComplete) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayCompleteWithTimeMode(playComplete);
            }

            @Override
            public String methodName() {
                return "setPlayCompleteWithTimeMode";
            }
        });
    }

    /**
     * isShowing is captured. Frequent UI calls each add one task to the worker queue.
     */
    @Override
    public void setPlayFragmentIsShowing(final boolean isShowing) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayFragmentIsShowing(isShowing);
            }

            @Override
            public String methodName() {
                return "setPlayFragmentIsShowing";
            }
        });
    }

    /**
     * index is captured. A main-thread getCurrIndex made afterwards queues behind it.
     */
    @Override
    public void setPlayIndex(final int index) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayIndex(index);
            }

            @Override
            public String methodName() {
                return "setPlayIndex";
            }
        });
    }

    /**
     * The param map and the track list are both passed by reference; neither is copied here.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void setPlayList(final Map param, final List<Track> list) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayList(param, list);
            }

            @Override
            public String methodName() {
                return "setPlayList";
            }
        });
    }

    /**
     * The callback is handed over when the task runs.
     */
    @Override
    public void setPlayListChangeListener(final IXmDataCallback l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayListChangeListener(l);
            }

            @Override
            public String methodName() {
                return "setPlayListChangeListener";
            }
        });
    }

    /**
     * mode is captured; getPlayMode reads it back.
     */
    @Override
    public void setPlayMode(final String mode) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayMode(mode);
            }

            @Override
            public String methodName() {
                return "setPlayMode";
            }
        });
    }

    /**
     * playScene is captured; getPlayScene reads it back.
     */
    @Override
    public void setPlayScene(final int playScene) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayScene(playScene);
            }

            @Override
            public String methodName() {
                return "setPlayScene";
            }
        });
    }

    /**
     * environment is captured.
     */
    @Override
    public void setPlayerProcessRequestEnvironment(final int environment) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayerProcessRequestEnvironment(environment);
            }

            @Override
            public String methodName() {
                return "setPlayerProcessRequestEnvironment";
            }
        });
    }

    /**
     * The model reference is captured.
     */
    @Override
    public void setPreviewAdSource(final AdPreviewModel adPreviewModel) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPreviewAdSource(adPreviewModel);
            }

            @Override
            public String methodName() {
                return "setPreviewAdSource";
            }
        });
    }

    /**
     * The Config reference is captured.
     */
    @Override
    public void setProxyNew(final Config config) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setProxyNew(config);
            }

            @Override
            public String methodName() {
                return "setProxyNew";
            }
        });
    }

    /**
     * The RecordModel reference is captured.
     */
    @Override
    public void setRecordModel(final RecordModel model) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setRecordModel(model);
            }

            @Override
            public String methodName() {
                return "setRecordModel";
            }
        });
    }

    /**
     * tempo is captured. A main-thread getTempo made afterwards waits behind this write.
     */
    @Override
    public void setTempo(final float tempo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setTempo(tempo);
            }

            @Override
            public String methodName() {
                return "setTempo";
            }
        });
    }

    /**
     * trackQuality is captured.
     */
    @Override
    public void setTrackPlayQualityLevel(final int trackQuality) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setTrackPlayQualityLevel(trackQuality);
            }

            @Override
            public String methodName() {
                return "setTrackPlayQualityLevel";
            }
        });
    }

    /**
     * The Track reference is captured.
     */
    @Override
    public void setTrackToNext(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setTrackToNext(track);
            }

            @Override
            public String methodName() {
                return "setTrackToNext";
            }
        });
    }

    /**
     * The key and value strings are captured together.
     */
    @Override
    public void setValueToPlayProcess(final String key, final String value) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setValueToPlayProcess(key, value);
            }

            @Override
            public String methodName() {
                return "setValueToPlayProcess";
            }
        });
    }

    /**
     * Both channel volumes are captured.
     */
    @Override
    public void setVolume(final float leftVolume, final float rightVolume) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setVolume(leftVolume, rightVolume);
            }

            @Override
            public String methodName() {
                return "setVolume";
            }
        });
    }

    /**
     * isOpen is captured.
     */
    @Override
    public void setVolumeBalance(final boolean isOpen) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setVolumeBalance(isOpen);
            }

            @Override
            public String methodName() {
                return "setVolumeBalance";
            }
        });
    }

    /**
     * key is captured, and the call runs after an earlier main-thread newMixPlayer with the same
     * key.
     */
    @Override
    public void startMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "startMixPlayer";
            }
        });
    }

    /**
     * time is captured at call time, not at the moment the worker runs the task.
     */
    @Override
    public void startPlanTerminateCustomTimer(final long time) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startPlanTerminateCustomTimer(time);
            }

            @Override
            public String methodName() {
                return "startPlanTerminateCustomTimer";
            }
        });
    }

    /**
     * type is captured. A main-thread getPlanTerminateTimerType made afterwards waits behind it.
     */
    @Override
    public void startPlanTerminateTimer(final int type) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startPlanTerminateTimer(type);
            }

            @Override
            public String methodName() {
                return "startPlanTerminateTimer";
            }
        });
    }

    /**
     * From the main thread this returns before the wrapped call runs. An isPlaying read made right
     * after on the main thread waits for it first.
     */
    @Override
    public void startPlay() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startPlay();
            }

            @Override
            public String methodName() {
                return "startPlay";
            }
        });
    }

    /**
     * mills is captured at call time.
     */
    @Override
    public void stopMixDelay(final long mills) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopMixDelay(mills);
            }

            @Override
            public String methodName() {
                return "stopMixDelay";
            }
        });
    }

    /**
     * key is captured, and the call runs after any startMixPlayer for that key queued earlier from
     * the main thread.
     */
    @Override
    public void stopMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "stopMixPlayer";
            }
        });
    }

    /**
     * Void. On the main-thread path, the stop is applied only after any tasks already queued.
     */
    @Override
    public void stopPlay() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopPlay();
            }

            @Override
            public String methodName() {
                return "stopPlay";
            }
        });
    }

    /**
     * Takes no arguments. From the main thread it only queues the call.
     */
    @Override
    public void stopSoundPatch() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopSoundPatch();
            }

            @Override
            public String methodName() {
                return "stopSoundPatch";
            }
        });
    }

    /**
     * isNeedToPull is captured.
     */
    @Override
    public void syncCloudHistory(final boolean isNeedToPull) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.syncCloudHistory(isNeedToPull);
            }

            @Override
            public String methodName() {
                return "syncCloudHistory";
            }
        });
    }

    /**
     * Unregistration runs after any registeAdsListener queued earlier from the main thread.
     */
    @Override
    public void unregisteAdsListener(final IXmAdsEventDispatcher l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.unregisteAdsListener(l);
            }

            @Override
            public String methodName() {
                return "unregisteAdsListener";
            }
        });
    }

    /**
     * Runs after any registeMixPlayerListener queued earlier from the main thread.
     */
    @Override
    public void unregisteMixPlayerListener(final IMixPlayerEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.unregisteMixPlayerListener(listener);
            }

            @Override
            public String methodName() {
                return "unregisteMixPlayerListener";
            }
        });
    }

    /**
     * Runs after any registePlayerListener queued earlier from the main thread.
     */
    @Override
    public void unregistePlayerListener(final IXmPlayerEventDispatcher l) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.unregistePlayerListener(l);
            }

            @Override
            public String methodName() {
                return "unregistePlayerListener";
            }
        });
    }

    /**
     * Takes no arguments. From the main thread it returns before the wrapped call runs.
     */
    @Override
    public void updateDecoderState() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateDecoderState();
            }

            @Override
            public String methodName() {
                return "updateDecoderState";
            }
        });
    }

    /**
     * isLogin is captured.
     */
    @Override
    public void updateLoginInfoOnChange(final boolean isLogin) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateLoginInfoOnChange(isLogin);
            }

            @Override
            public String methodName() {
                return "updateLoginInfoOnChange";
            }
        });
    }

    /**
     * Takes no arguments. From the main thread it only queues the call.
     */
    @Override
    public void updateOnGetListenTime() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateOnGetListenTime();
            }

            @Override
            public String methodName() {
                return "updateOnGetListenTime";
            }
        });
    }

    /**
     * albumId, head and tail are captured together.
     */
    @Override
    public void updateSkipHeadTail(final long albumId, final int head, final int tail) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateSkipHeadTail(albumId, head, tail);
            }

            @Override
            public String methodName() {
                return "updateSkipHeadTail";
            }
        });
    }

    /**
     * albumId and collect are captured together.
     */
    @Override
    public void updateSubscribeStatus(final long albumId, final boolean collect) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateSubscribeStatus(albumId, collect);
            }

            @Override
            public String methodName() {
                return "updateSubscribeStatus";
            }
        });
    }

    /**
     * The Track reference is captured.
     */
    @Override
    public void updateTrackDownloadUrlInPlayList(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateTrackDownloadUrlInPlayList(track);
            }

            @Override
            public String methodName() {
                return "updateTrackDownloadUrlInPlayList";
            }
        });
    }

    /**
     * Returns a boolean, so it takes the waiting path and can block the main thread up to
     * tryLockTime.
     */
    @Override
    public boolean updateTrackInPlayList(final Track track) throws RemoteException {
        return (boolean)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.updateTrackInPlayList(track);
            }

            @Override
            public String methodName() {
                return "updateTrackInPlayList";
            }
        });
    }

    /**
     * The string is captured.
     */
    @Override
    public void updateXmPlayResource(final String xmPlayResource) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateXmPlayResource(xmPlayResource);
            }

            @Override
            public String methodName() {
                return "updateXmPlayResource";
            }
        });
    }

    /**
     * The raw Map is passed by reference.
     */
    @Override
    public void updateXmResourceParams(final Map params) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateXmResourceParams(params);
            }

            @Override
            public String methodName() {
                return "updateXmResourceParams";
            }
        });
    }

    /**
     * Both flags are captured as a pair.
     */
    @Override
    public void useStatusChange(final boolean hasLogin, final boolean isVip) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.useStatusChange(hasLogin, isVip);
            }

            @Override
            public String methodName() {
                return "useStatusChange";
            }
        });
    }

}

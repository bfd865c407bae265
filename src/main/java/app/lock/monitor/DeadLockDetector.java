/*
 * Finds the thread that is holding up a BLOCKED thread and returns that thread's stack as text.
 * getDeadlockInfo enumerates threads from the root ThreadGroup and turns each into a
 * ThreadLockInfo through buildThreadLockInfo. It indexes them by native id and looks up the
 * blocked thread's blockedById in that index. buildThreadLockInfo reads Thread's private
 * nativePeer field by reflection and passes it to DeadLockCheck to obtain native ids. The
 * remaining methods query or release DeadLockCheck's initialised state.
 */
package app.lock.monitor;

import android.util.Log;

import com.ximalaya.ting.android.lockmonitor.DeadLockCheck;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DeadLockDetector {

    public static String getDeadlockInfo(Thread blockedThread) {
        // Only a thread in BLOCKED state is analysed; null or any other state returns null before
        // any reflection or native call.
        if (blockedThread == null || blockedThread.getState() != Thread.State.BLOCKED) {
            return null;
        }
        Thread[] threads = getAllThreads();
        if (threads == null) {
            return null;
        }

        // 被阻塞线程的锁信息
        ThreadLockInfo threadLockInfo = buildThreadLockInfo(blockedThread);
        // The state is read again inside buildThreadLockInfo, so blockedById can still be -1 here;
        // zero or below means there is no blocker to look up.
        if (threadLockInfo == null || threadLockInfo.blockedById <= 0) {
            return null;
        }

        // Keyed by nativeId so the blocker can be found from blockedById, which must therefore be
        // in the same id space; a duplicate nativeId overwrites the earlier entry.
        HashMap<Integer, ThreadLockInfo> threadLockInfoMap = new HashMap<>();
        for (Thread thread : threads) {
            ThreadLockInfo temp = buildThreadLockInfo(thread);
            // Null slots left by getAllThreads end up here as null, because getFieldValue catches
            // the exception from reading a field of a null object.
            if (temp != null && temp.nativeId > 0) {
                threadLockInfoMap.put(temp.nativeId, temp);
            }
        }

        // 查询阻塞当前线程的线程
        ThreadLockInfo realThreadLockInfo = threadLockInfoMap
                .get(threadLockInfo.blockedById);
        // If no enumerated thread carries the blocking id, the result is null.
        if (realThreadLockInfo != null && realThreadLockInfo.thread != null) {
            StringBuilder info = new StringBuilder();
            info.append("Thread[" + realThreadLockInfo.thread.getName() + realThreadLockInfo.blockedById + "] stack.\r\n");
            StackTraceElement[] stackList = realThreadLockInfo.thread.getStackTrace();
            if (stackList != null) {
                for (StackTraceElement element : stackList) {
                    info.append(element.toString()).append("\r\n");
                }
            }
            return info.toString();
        }
        return null;
    }

    /**
     * Climbs to the root group so enumeration covers every nested group; enumerate fills at most
     * count slots and leaves any unfilled slots null.
     */
    public static Thread[] getAllThreads() {
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        while (tg.getParent() != null)
            tg = tg.getParent();
        int count = tg.activeCount();
        Thread[] threads = new Thread[count];
        tg.enumerate(threads);
        return threads;
    }

    /**
     * Finds only fields declared directly on clazz, not inherited ones; any failure is printed and
     * yields null.
     */
    public static Object getFieldValue(Class<?> clazz, Object obj, String fieldName) {
        Object value = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static ThreadLockInfo buildThreadLockInfo(Thread thread) {
        Object nativePeerValue = getFieldValue(Thread.class, thread, "nativePeer");

        // A missing field or a non-Long value falls through to null, so a thread is indexed only
        // when its peer is a Long.
        if (nativePeerValue instanceof Long) {
            long nativePeer = (Long) nativePeerValue;
            // A zero peer is not passed to DeadLockCheck; the thread gets no info at all.
            if (nativePeer == 0) {
                return null;
            }
            long threadId = thread.getId();
            // 当前java线程在native层的线程对应的tid
            int nativeId = DeadLockCheck.getInstance().getThreadNativeId(nativePeer);
            // 阻塞中的线程所等待的线程id
            int nativeThreadId = -1;
            // The blocker id is requested only for BLOCKED threads; every other thread keeps -1.
            if (thread.getState() == Thread.State.BLOCKED) {
                nativeThreadId = DeadLockCheck.getInstance().getBlockThreadNativeId(nativePeer);
            }

            ThreadLockInfo info = new ThreadLockInfo(threadId, nativeId, nativeThreadId, thread);
            return info;
        }
        return null;
    }

    /**
     * Releases only when DeadLockCheck reports it is initialised; releaseLock does the same and
     * also logs under tag "lockCheck".
     */
    public static void releaseIfHeld() {
        if (DeadLockCheck.getInstance().isInit()) {
            DeadLockCheck.getInstance().release();
        }
    }

    /**
     * Snapshot of one thread's ids taken by buildThreadLockInfo, with blockedById -1 for threads
     * that were not BLOCKED.
     */
    public static class ThreadLockInfo {
        public long threadId;
        public int nativeId;
        public int blockedById;

        public Thread thread;

        public ThreadLockInfo(long threadId, int nativeId, int blockedById, Thread thread) {
            this.threadId = threadId;
            this.nativeId = nativeId;
            this.blockedById = blockedById;
            this.thread = thread;
        }
    }

    /**
     * Reports DeadLockCheck's initialised state, the same check the release methods use before
     * releasing.
     */
    public static boolean isLocked() {
        return DeadLockCheck.getInstance().isInit();
    }

    public static void releaseLock() {
        if (DeadLockCheck.getInstance().isInit()) {
            Log.i("lockCheck", "release");
            DeadLockCheck.getInstance().release();
        }
    }
}

/*
 * Tracks registered y0.a_2 objects through weak references, so tracking does not keep them alive.
 * When several stay registered for a long time, it sends a "loadable" warning to the LogCallback.
 * register removes cleared references, empties the list once it holds 20 entries, and ignores an
 * object that is already tracked. It then compares h_2.a.c() with each live entry's r field.
 * setLogCallback can replace the static threshold through resolveLimit.
 */
package k.d0.d.a.media;

import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import k.n.a.a.n2.y0;
import k.n.a.a.s2.h_2;

//播放泄露监听
public class LoadableManager {
    /**
     * Static, so setLogCallback on any instance changes the threshold for all of them.
     */
    public static  int loadableThreshold = 2;
    /**
     * CopyOnWriteArrayList lets register remove entries while iterating: the iterator walks a
     * snapshot and never throws ConcurrentModificationException.
     */
    public List<WeakReference<y0.a_2>> loadables = new CopyOnWriteArrayList<>();

    public LogCallback logCallback;

    public static class InstanceHolder {
        public static LoadableManager INSTANCE = new LoadableManager();
        public static LoadableManager getInstance() {
            return INSTANCE;
        }
    }

    public static LoadableManager getInstance() {
        return LoadableManager.InstanceHolder.getInstance();
    }


    public void register(y0.a_2 player) {
        if (player == null) {
            return;
        }

        try {

            for (Iterator<WeakReference<y0.a_2>> iterator = loadables.iterator(); iterator
                    .hasNext(); ) {
                WeakReference<y0.a_2> weakPlayer = iterator.next();
                if (weakPlayer != null) {
                    y0.a_2 simpleExoPlayer = weakPlayer.get();
                    if (simpleExoPlayer != null) {
                        continue;
                    }
                }
                // Reached only for null references or cleared ones, so only live entries remain.
                loadables.remove(weakPlayer);
            }

            // Once 20 live entries pile up, tracking starts over, which keeps the list bounded.
            if (loadables.size() >= 20) {
                loadables.clear();
            }

            // Stays 0 when no other live entry exists, so a first registration never logs.
            long maxInterval = 0;
            long now = h_2.a.c();


            for (WeakReference<y0.a_2> weakSimpleExoPlayer : loadables) {
                if (weakSimpleExoPlayer != null) {
                    y0.a_2 simpleExoPlayer = weakSimpleExoPlayer.get();

                    if (simpleExoPlayer == player) {
                        // An object that is already tracked is neither added again nor counted
                        // toward the warning.
                        return;
                    }

                    if (simpleExoPlayer != null) {
                        long interval = now - simpleExoPlayer.r;
                        maxInterval = Math.max(maxInterval, interval);
                    }
                }
            }

            loadables.add(new WeakReference<>(player));
            // Example: with threshold 2 and one earlier entry whose r is 25000 below now, the list
            // reaches size 2 and maxInterval is 25000, which is over 20000, so "loadable" is
            // logged.
            if (loadables.size() >= loadableThreshold && maxInterval > 20000) {
                if (logCallback != null) {
                    logCallback.onLog("loadable");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<WeakReference<y0.a_2>> getLoadables() {
        return loadables;
    }

    /**
     * Removes only the first reference whose target is the given object, compared by identity.
     */
    public void unregister(y0.a_2 player) {
        if (player == null) {
            return;
        }
        try {
            WeakReference<y0.a_2> doubt = null;
            for (WeakReference<y0.a_2> weakSimpleExoPlayer : loadables) {
                if (weakSimpleExoPlayer != null) {
                    if (weakSimpleExoPlayer.get() == player) {
                        doubt = weakSimpleExoPlayer;
                        break;
                    }
                }
            }
            if (doubt != null) {
                loadables.remove(doubt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLogCallback(LogCallback logCallback) {
        this.logCallback = logCallback;
        if (logCallback != null) {
            // The current threshold is passed as the default, so a callback can keep it or replace
            // it.
            loadableThreshold = logCallback.resolveLimit(loadableThreshold);
            Logger.d("zimotag", "MediaLoadableManager setLogCallback: "+loadableThreshold);
        }
    }
}

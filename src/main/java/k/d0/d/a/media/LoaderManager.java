/*
 * Tracks ExoPlayer Loader objects through weak references, using the same pattern as
 * LoadableManager. register removes cleared references, empties the list at 20 entries, and skips
 * a loader that is already tracked. It then sends "loader" to the LogCallback whenever more than
 * five are tracked. unregister drops the first reference to the given loader, compared by
 * identity.
 */
package k.d0.d.a.media;

import com.google.android.exoplayer2.upstream.Loader;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoaderManager {
    public List<WeakReference<Loader>> loaders = new CopyOnWriteArrayList<>();
    public LogCallback logCallback;

    public static class InstanceHolder {
        public static LoaderManager INSTANCE = new LoaderManager();
        public static LoaderManager getInstance() {
            return INSTANCE;
        }
    }

    public static LoaderManager getInstance() {
        return LoaderManager.InstanceHolder.getInstance();
    }


    public void register(Loader player) {
        try {

            for (Iterator<WeakReference<Loader>> iterator = loaders.iterator(); iterator
                    .hasNext(); ) {
                WeakReference<Loader> weakPlayer = iterator.next();
                if (weakPlayer != null) {
                    Loader simpleExoPlayer = weakPlayer.get();
                    if (simpleExoPlayer != null) {
                        continue;
                    }
                }
                // Only null or cleared references get here; the copy-on-write list makes removal
                // during iteration safe.
                loaders.remove(weakPlayer);
            }

            // A list that reaches 20 live loaders is emptied before the new one is added.
            if (loaders.size() >= 20) {
                loaders.clear();
            }

            for (WeakReference<Loader> weakSimpleExoPlayer : loaders) {
                if (weakSimpleExoPlayer != null) {
                    Loader simpleExoPlayer = weakSimpleExoPlayer.get();

                    // Compared by identity; a loader that is already tracked causes an early
                    // return with no warning.
                    if (simpleExoPlayer == player) {
                        return;
                    }
                }
            }

            loaders.add(new WeakReference<>(player));
            // Example: registering a sixth live loader gives size 6 and logs "loader", and every
            // further new loader logs again until unregister brings the count down.
            if (loaders.size() > 5) {
                if (logCallback != null) {
                    logCallback.onLog("loader");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<WeakReference<Loader>> getLoaders() {
        return loaders;
    }

    public void unregister(Loader player) {
        try {
            WeakReference<Loader> doubt = null;
            for (WeakReference<Loader> weakSimpleExoPlayer : loaders) {
                if (weakSimpleExoPlayer != null) {
                    if (weakSimpleExoPlayer.get() == player) {
                        doubt = weakSimpleExoPlayer;
                        break;
                    }
                }
            }
            if (doubt != null) {
                loaders.remove(doubt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLogCallback(LogCallback logCallback) {
        this.logCallback = logCallback;
    }
}

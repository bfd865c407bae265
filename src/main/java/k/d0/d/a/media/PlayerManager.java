/*
 * Keeps weak references to registered y0 objects in one shared list. register adds an entry on
 * every call without checking for duplicates. At 20 entries it first removes cleared references,
 * then empties the whole list if 20 or more still remain. unregister removes the first reference
 * whose target is the given e0 object, compared by identity.
 */
package k.d0.d.a.media;

import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import k.n.a.a.n2.e0;
import k.n.a.a.n2.y0;

public class PlayerManager {
    public List<WeakReference<y0>> players = new CopyOnWriteArrayList<>();

    public static class InstanceHolder {
        public static PlayerManager INSTANCE = new PlayerManager();
        public static PlayerManager getInstance() {
            return INSTANCE;
        }
    }

    public static PlayerManager getInstance() {
        return PlayerManager.InstanceHolder.getInstance();
    }


    public void register(y0 player) {
        try {
            if (players.size() >= 20) {
                // Collection.removeIf exists on Android only from API 24. On older devices nothing
                // is pruned, so reaching 20 entries always clears the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    players.removeIf(new Predicate<WeakReference<y0>>() {
                        @Override
                        public boolean test(WeakReference<y0> w) {
                            return w == null || w.get() == null;
                        }
                    });
                }

                // 如果移除后仍然很多，就都清除掉，防止内存泄漏
                if (players.size() >= 20) {
                    players.clear();
                }
            }
            players.add(new WeakReference<>(player));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<WeakReference<y0>> getPlayers() {
        return players;
    }

    public void unregister(e0 player) {
        try {
            WeakReference<y0> doubt = null;
            for (WeakReference<y0> weakSimpleExoPlayer : players) {
                // No null check is needed: register only adds non-null WeakReference objects.
                if (weakSimpleExoPlayer.get() == player) {
                    doubt = weakSimpleExoPlayer;
                    break;
                }
            }
            if (doubt != null) {
                players.remove(doubt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

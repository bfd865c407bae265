/*
 * Hands out XmExoPlayer instances from a static queue, building one directly when the queue is
 * empty. Taking a queued player can schedule main-thread refills up to two players.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.XmExoPlayer;

import java.util.LinkedList;
import java.util.Queue;

import k.d0.d.a.media.MainHandler;

public class VideoPlayerCacheManager {

    private static Queue<XmExoPlayer> sQueue = new LinkedList<>();

    /**
     * creates a new player, used when the queue holds no cached one
     */
    private static XmExoPlayer createNewPlayer(Context context) {
        return new XmExoPlayer(context);
    }

    /**
     * Each run, 1000 ms after posting, adds a player while the queue holds at most one and
     * reschedules while it still does: from empty, it adds one after 1 s and a second after 2 s,
     * then stops.
     */
    private static void createPlayerDelayed(Context context) {
        MainHandler.getMainHandler().postDelayed(() -> {
            if (sQueue.size() <= 1) {
                sQueue.offer(createNewPlayer(context));
            }
            if (sQueue.size() <= 1) {
                createPlayerDelayed(context);
            }
        }, 1000);
    }

    public static XmExoPlayer getNewPlayer(Context context) {
        XmExoPlayer poll = sQueue.poll();
        // No refill is scheduled here; only handing out a queued player with cacheVideoPlayer on
        // does that.
        if (poll == null) {
            return createNewPlayer(context);
        } else {
            IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (callback != null && callback.cacheVideoPlayer()) {
                createPlayerDelayed(context);
            }
            return poll;
        }
    }

}

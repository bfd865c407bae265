/*
 * Forwards each PlaybackListener callback to every non-null entry of its listeners list, in list
 * order, with the arguments unchanged. A shared instance is created lazily with double-checked
 * locking, but the public constructor allows other instances. Callers fill the public list
 * directly, and each dispatch returns at once when the list is null or empty.
 */
package video.player.dispatch;

import java.util.ArrayList;
import java.util.List;

import video.player.dispatch.listener.PlaybackListener;

public class CompositePlaybackListener implements PlaybackListener{

    /**
     * A plain ArrayList with no locking. Dispatch reads size() on every pass, so a listener
     * removed during a callback shifts the next entry into its index, and that entry is skipped
     * for that event.
     */
    public List<PlaybackListener> listeners = new ArrayList<>();

    public static volatile CompositePlaybackListener instance;

    public CompositePlaybackListener() {
    }


    /**
     * The volatile field plus the second null check under the lock give one shared instance even
     * when first calls race.
     */
    public static CompositePlaybackListener getInstance() {
        if (instance == null) {
            synchronized (CompositePlaybackListener.class) {
                if (instance == null) {
                    instance = new CompositePlaybackListener();
                }
            }
        }
        return instance;
    }

    /**
     * Also covers the public field being set to null, so every dispatch method below returns
     * instead of throwing.
     */
    public final boolean isListEmpty(List<PlaybackListener> listeners) {
        return listeners == null || listeners.isEmpty();
    }

    /**
     * Every dispatch method follows this pattern. With no listeners it costs only the empty check,
     * and an exception thrown by one listener propagates and stops delivery to those after it.
     */
    @Override
    public void onBlockingEnd(String videoId) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onBlockingEnd(videoId);
            }
        }
    }

    @Override
    public void onBlockingStart(String videoId) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onBlockingStart(videoId);
            }
        }
    }

    @Override
    public void onComplete(String videoId, long duration) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onComplete(videoId, duration);
            }
        }
    }

    /**
     * Position and duration are passed through as received; nothing is checked or converted before
     * forwarding.
     */
    @Override
    public void onError(String videoId, long position, long duration) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onError(videoId, position, duration);
            }
        }
    }

    @Override
    public void onLoopComplete(String videoId, long loopCount) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onLoopComplete(videoId, loopCount);
            }
        }
    }

    @Override
    public void onPause(String videoId, long position, long duration) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onPause(videoId, position, duration);
            }
        }
    }

    /**
     * The size is read on each pass, so a listener added during this loop also gets the current
     * event.
     */
    @Override
    public void onProgress(String videoId, long position, long duration) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onProgress(videoId, position, duration);
            }
        }
    }

    @Override
    public void onRenderingStart(String videoId, long position) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onRenderingStart(videoId, position);
            }
        }
    }

    @Override
    public void onStart(String videoId) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onStart(videoId);
            }
        }
    }

    /**
     * Like the others, stop does not clear or change the list, so listeners keep receiving events
     * for later videos.
     */
    @Override
    public void onStop(String videoId, long position, long duration) {
        if (isListEmpty(listeners)){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener l = listeners.get(i);
            if (null != l){
                l.onStop(videoId, position, duration);
            }
        }
    }
}

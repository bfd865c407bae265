/*
 * Keeps head and tail skip lengths per album, and on each play-progress tick seeks the player past
 * the head or to near the end of the track. Lengths come from update() or from a network fetch.
 * The fetch starts when a switch to a Track finds no cached entry for its album, and its result is
 * cached. Two flags are reset on every sound switch, and on completion in single-loop mode. They
 * make each seek happen at most once per play. init() registers for progress callbacks and
 * release() removes that registration.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.SkipHeadTailModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 跳过片头片尾管理类
 */
public class SkipHeadTailManager implements IXmPlayerStatusListener {
    private static final String TAG = "SkipHeadTailManager";
    /**
     * Album id to skip lengths. Entries are added by update() or a successful fetch and are never
     * removed here.
     */
    private LongSparseArray<SkipHeadTailModel> mCache = new LongSparseArray<>();
    /**
     * These flags, together with tailSkipped, stop repeated seeks when progress ticks arrive
     * before an earlier seek has taken effect.
     */
    private boolean headSkipped = false;
    private boolean tailSkipped = false;
    private SkipHeadTailManager() {

    }
    /**
     * The instance is created when the Holder class is first initialized, so every caller gets the
     * same cache and flags.
     */
    public static SkipHeadTailManager getInstance() {
        return Holder.sManager;
    }
    /**
     * 注册监听，仅需调用一次即可
     */
    public void init() {
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
    }
    /**
     * 更新跳过片头片尾的信息，以专辑id作为key
     */
    public void update(long albumId, int head, int tail) {
        Logger.i(TAG, "更新跳过头尾信息: albumId=" + albumId + ", head=" + head + ", tail=" + tail);
        SkipHeadTailModel model = mCache.get(albumId);
        if (model == null) {
            model = new SkipHeadTailModel();
            model.setAlbumId(albumId);
            mCache.put(albumId, model);
        }
        model.setHead(head);
        model.setTail(tail);
    }
    
    public void release(){
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }
    /**
     * Returns 0 when the album has no entry, the same value as having no tail to skip.
     */
    public int getTail(long albumId) {
        SkipHeadTailModel model = mCache.get(albumId);
        if (model != null) {
            return model.getTail();
        }
        return 0;
    }
    
    /**
     * 跳过片头片尾
     */
    public void skip(XmPlayerService service, long albumId, int position, int duration) {
        SkipHeadTailModel model = mCache.get(albumId);
        if (model == null) {
            return;
        }
        // For example, head 30000 plus tail 40000 is 70000, which exceeds a 60000 duration, so
        // neither end is skipped.
        if (model.getHead() + model.getTail() > duration) { //如果头+尾时长大于当前音频时长，此时不适合跳过片头片尾
            return;
        }
        if (position < model.getHead()) {//如果小于片头
            if (!headSkipped) {
                Logger.i(TAG, "跳过片头");
                headSkipped = true;
                service.seekTo(model.getHead());
            }
        }
        
        // For example, with duration 300000, tail 20000 and position 285000, leaveDuration is
        // 15000. That is within the tail and above 1000, so the player seeks to 299000. Landing
        // there leaves exactly 1000, which the strict check excludes, so the final second never
        // triggers another seek.
        int leaveDuration = duration - position;
        if (leaveDuration <= model.getTail() && leaveDuration > 1000) {//当前播放的时长离结束小于等于片尾时长，且大于1s
            if (!tailSkipped) {
                Logger.i(TAG, "跳过片尾");
                tailSkipped = true;
                service.seekTo(duration - 1000);
            }
        }
        
    }
    public static class Holder {
        public static SkipHeadTailManager sManager = new SkipHeadTailManager();

        private Holder() {
        }
    }
    @Override
    public void onPlayStart() {
    }
    @Override
    public void onSoundPlayComplete() {
        Logger.d("devtag", "onSoundPlayComplete");
        // Single-loop replays the same track without a sound switch, so the flags are cleared here
        // to let the next loop skip again.
        if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
            headSkipped=false;
            tailSkipped=false;
        }
    }
    @Override
    public void onSoundPrepared() {
    }
    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
        // The flags are reset before the type check, so a switch to a non-Track model also clears
        // them.
        headSkipped = false;
        tailSkipped = false;
        if (!(newModel instanceof Track)) {
            return;
        }
        final Track track = (Track) newModel;
        final long albumId = track.getAlbumId();
        SkipHeadTailModel model = mCache.get(albumId);
        // Any cached entry, including one set through update(), prevents the network request.
        if (model != null) {
            return;
        }
        Logger.i(TAG, "从网络获得跳过头尾信息");
        CommonRequestForMain.getTrackInfo(track, new IDataCallBack<Track>() {
            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, "失败，code=" + code + ", message=" + message);
            }
            
            @Override
            public void onSuccess(@Nullable Track track) {
                if (track != null) {
                    SkipHeadTailModel model = new SkipHeadTailModel();
                    model.setAlbumId(albumId);
                    model.setHead(track.getHeadSkip());
                    model.setTail(track.getTailSkip());
                    mCache.put(albumId, model);
                    Logger.i(TAG, "设置跳过头尾信息：head=" + model.getHead() + ", tail=" + model.getTail());
                }
            }
        });
    }
    @Override
    public void onBufferingStart() {
        
    }
    @Override
    public void onBufferingStop() {
        
    }
    @Override
    public void onBufferProgress(int progress) {
        
    }
    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Once both ends have been handled there is nothing left to do, so the lookups and the
        // call to skip() are avoided.
        if (headSkipped && tailSkipped) {
            return;
        }
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service == null) {
            return;
        }
        PlayableModel model = service.getCurrPlayModel();
        if (model instanceof Track) {
            Track trackModel = (Track) model;
            skip(XmPlayerService.getPlayerSrvice(), trackModel.getAlbumId(), currPos, duration);
        }
    }
    @Override
    public void onPlayPause() {
        
    }
    @Override
    public void onPlayStop() {
        
    }
    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }


}

// Stand-in for the BaijiaYun playback data loader (its HTTP API): comments, album lists and play tokens, all empty here.
package com.baijiayun.playback.dataloader;

import android.content.Context;

import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.bean.PlayInfoModel;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

public class PlayerDataLoader {
    private static PlayerDataLoader instance;

    public static synchronized PlayerDataLoader getInstance(Context context) {
        if (instance == null) instance = new PlayerDataLoader();
        return instance;
    }

    /**
     * No request reaches a server in this stub. Like, post and delete emit true, comment pages and
     * album lists come back empty, and video or album play info completes with no item.
     */
    public Observable<Boolean> likeComment(String auth, String videoId, String commentId, boolean like) { return Observable.just(true); }
    public Observable<LPCommentDataModel> getVideoCommentList(String auth, String videoId, int page, int pageSize) { return Observable.just(new LPCommentDataModel()); }
    public Observable<Boolean> postComment(String auth, String videoId, String comment, String avatar) { return Observable.just(true); }
    public Observable<Boolean> deleteComment(String auth, String videoId, String commentId) { return Observable.just(true); }
    public Observable<com.baijiayun.videoplayer.bean.VideoItem> getLoadVideoInfoObservable(long videoId, String token, String extra, boolean preload) { return Observable.empty(); }
    public Observable<PlayInfoModel> getObservableOfPlayInfoByAlbum(String albumNo, String vid) { return Observable.empty(); }
    public Observable<List<AlbumInfoModel>> getObservableOfAlbumInfoVideoList(String albumNo) { return Observable.just(Collections.<AlbumInfoModel>emptyList()); }
}

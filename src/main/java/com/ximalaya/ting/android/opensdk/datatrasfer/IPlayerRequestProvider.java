package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay;

import java.util.Map;

/**
 * The two getTrackInfo overloads differ in delivery: one reports through a callback, the other
 * returns the Track directly.
 */
public interface IPlayerRequestProvider {
    /**
     * 在使用动态解析链接时，替换播放地址
     * @param track
     * @return
     */
    String getChargeDownloadUrl(Track track);

    /**
     * 更新声音信息。
     * @param queryMap
     * @param callBack
     * @param track
     */
    void updateTrackForPlay(Map<String, String> queryMap, IDataCallBack<Track> callBack, Track track);


    /**
     * 获取声音列表。
     * @param queryMap
     * @param callBack
     */
    void getTrackList(Map<String, String> queryMap, IDataCallBack<CommonTrackList<PlayableModel>> callBack);

    void getTrackInfo(Track track,IDataCallBack<Track> callBack);

    /**
     * 返回对应UA
     * @return
     */
    String getUseAgent();

    /**
     * cdn测速参数
     * @param collectDataForPlay
     */
    void statDownLoadCDN(CdnCollectDataForPlay collectDataForPlay);


    /**
     * Synchronous counterpart of the callback overload above.
     */
    Track getTrackInfo(Track track);
}

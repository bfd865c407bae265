/*
 * Chooses where a track or radio plays from: a downloaded file, a cached URL, a server anti-leech
 * URL, or one of several quality variants picked by a shared quality setting, network type,
 * membership and authorization. The asynchronous getTrackUrl tries the cache first, then the radio
 * and live kinds, then either antiLeechTrackUpdateUrl or the synchronous getTrackUrl(Track,
 * boolean), which builds on getDownloadUrl. The single shared instance keeps mChooseTrackQuality,
 * which getRealTrackQuality and the request callbacks may lower from 2 to 1 for all later tracks.
 * Results go to an IPlayUrlGetCallBack, except that a missing player service or callback makes the
 * call return with no result.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayErrorStatisticManager;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.route.ServiceManager;
import app.route.info.ApiInfoService;

public class TrackUrlChooseManager {

    /**
     * Holder idiom: the JVM builds INSTANCE on the first getInstance call, and
     * class-initialization rules make that thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final TrackUrlChooseManager INSTANCE = new TrackUrlChooseManager();

        private SingletonHolder() {
        }
    }

    public static TrackUrlChooseManager getInstance(){
        return SingletonHolder.INSTANCE;
    }
    private TrackUrlChooseManager(){

    }

    public int getChooseTrackQuality() {
        return mChooseTrackQuality;
    }

    public void setChooseTrackQuality(int mChooseTrackQuality) {
        this.mChooseTrackQuality = mChooseTrackQuality;
    }

    /**
     * Preferred quality tier shared by every caller; this class reads 0, 1, 2 and 100, where 100
     * makes getRealTrackQuality derive the tier per track instead of returning this field. It is
     * overwritten with 1 when a track is refused tier 2.
     */
    private int mChooseTrackQuality = 1;

    /**
     * Returns a local path for a downloaded track: first the track's saved file path, then the
     * business dispatcher, then the ApiInfoService lookup when the dispatcher is absent or its
     * remote call throws. With checkPlayable set, audition or unplayable tracks give an empty
     * string. Null means nothing was found or there is no player service. A result containing .xm
     * is not returned as a path: the dispatcher gets isOldTrackDownload and the string "null" is
     * returned.
     */
    @Nullable
    public String getDownloadUrl(Track track, boolean checkPlayable) {
        if(checkPlayable){
            if(track.isAudition() || !track.canPlayTrack()){
                return "";
            }
        }
        String result = track.getDownloadedSaveFilePath();
        if(TextUtils.isEmpty(result)) {
            XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
            if (playerService != null) {
                if(playerService.getIXmCommonBusinessDispatcher() == null){
                    result = getDownloadUrlByDb(track);
                }else {
                    try {
                        result = playerService.getIXmCommonBusinessDispatcher().getDownloadPlayPath(track);
                    } catch (RemoteException e) {
                        result = getDownloadUrlByDb(track);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(result)) {
            try {
                String path = "";
                if (result.contains(".xm")) {
                    // If the notification throws, for example because no dispatcher is set, the
                    // Throwable is swallowed and execution falls through to log and return the
                    // empty path.
                    try {
                        final XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
                        if (playerService != null) {
                            playerService.getIXmCommonBusinessDispatcher().isOldTrackDownload(track);
                        }
                        return "null";
                    } catch (Throwable e) {
                    }
                } else {
                    path = result;
                }

                Logger.logToSd("XmPlayerService:method=getTrackUrl:path=" + path);
                return path;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Looks up a stored name for the track's data id; null when the service is not registered or
     * the track is null.
     */
    private String getDownloadUrlByDb(Track track){
        ApiInfoService service = ServiceManager.getInstance().getService(ApiInfoService.class);
        if(service != null && track != null){
            return service.getNameById(track.getDataId());
        }
        return null;
    }

    /**
     * Chooses a play URL synchronously. With useDownloadedPath, a downloaded path beats every
     * network URL, except under play source 3, which always takes the radio AAC URLs. Without a
     * player service or play list control, only that downloaded path, or null, comes back.
     */
    public String getTrackUrl(Track track, boolean useDownloadedPath) {
        String path = null;
        if(useDownloadedPath){
            path = getDownloadUrl(track, true);
        }
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if(playerService == null){
            return path;
        }
        XmPlayListControl playListControl = playerService.getPlayListControl();
        if(playListControl == null){
            return path;
        }
        // On mobile data the 24 AAC URL is tried first and otherwise the 64 one; each falls back
        // to the other, and the result may still be empty.
        if(playListControl.getPlaySource() == 3){
            String result;
            if (NetworkType.isConnectMOBILE(XmPlayerService.getPlayerSrvice())) {
                result = track.getRadioRate24AacUrl();
                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate64AacUrl();
                }
            } else {
                result = track.getRadioRate64AacUrl();
                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate24AacUrl();
                }
            }
            return  result;
        }else if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            int copy = getRealTrackQuality(track);

            // Ordered from highest to lowest tier; the scan starts at an index set by the tier and
            // returns the first non-empty URL toward the end.
            String[] arr = new String[]{track.getPlayPathHq(), track.getPlayUrl64M4a(), track.getPlayUrl64(), track.getPlayUrl24M4a(), track.getPlayUrl32()};
            int pos;
            // Example: tier 1 starts at index 1, so an empty 64 M4A URL moves on to the plain 64,
            // then 24 M4A, then 32. Tier 0 starts at index 3. Tier 2, chooseHight, or any other
            // value starts at 0.
            if (copy == 2 || chooseHight(track)) {
                pos = 0;
            } else if (copy == 1) {
                pos = 1;
            } else if (copy == 0) {
                pos = 3;
            } else {
                pos = 0;
            }

            for (int index = pos; index < arr.length; ++index) {
                String url = arr[index];
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            // Reached only when every entry from pos onward is empty; the scan then walks back
            // toward higher tiers, so tier 0 with only the HQ path set returns the HQ path.
            if (TextUtils.isEmpty(path) && pos > 0) {
                for (int index = pos - 1; index >= 0; --index) {
                    if (!TextUtils.isEmpty(arr[index])) {
                        path = arr[index];
                        break;
                    }
                }
                // Last fallback when no array entry was found: tier 0 prefers the 32 URL, other
                // tiers the 64 URL.
                if (TextUtils.isEmpty(path)) {
                    if (copy == 0) {
                        if (!TextUtils.isEmpty(track.getPlayUrl32())) {
                            return track.getPlayUrl32();
                        } else {
                            return track.getPlayUrl64();
                        }
                    } else if (!TextUtils.isEmpty(track.getPlayUrl64())) {
                        return track.getPlayUrl64();
                    } else {
                        return track.getPlayUrl32();
                    }
                } else {
                    return path;
                }
            } else {
                // pos is 0 and no entry was found, so the empty downloaded path is returned.
                return path;
            }
        }
    }

    /**
     * Tier sent with the anti-leech request: 2 if the real tier is 2 or chooseHight holds,
     * otherwise the real tier unchanged.
     */
    public int getTrackQualityRequestParams(Track track) {
        int realQuality = getRealTrackQuality(track);
        if(realQuality == 2) {
            return 2;
        }else{
            realQuality = chooseHight(track)?2:realQuality;
        }
        return realQuality;
    }

    /**
     * With the field at 100 the tier is derived: 0 off Wi-Fi; on Wi-Fi 2 for VIP users, tracks
     * passing isWhiteTrack, or tracks whose base info is not yet updated; else 1. Otherwise the
     * stored field is returned after checkAndSendHightPlusAuthorized. A null track gives 1 and
     * leaves the field alone.
     */
    public int getRealTrackQuality(Track track){
        if(track == null){
            return 1;
        }
        if(mChooseTrackQuality == 100) {
            if(!NetworkType.isConnectToWifi(XmPlayerService.getPlayerSrvice())){
                return 0;
            }else{
                if(isVipUser() || isWhiteTrack(track) || !track.isUpdateStatus()){
                    return 2;
                }else{
                    return 1;
                }
            }
        }
        // Written back, so one track refused tier 2 lowers the preference for every later track
        // too.
        mChooseTrackQuality = checkAndSendHightPlusAuthorized(mChooseTrackQuality,track);
        return mChooseTrackQuality;
    }

    /**
     * Only tracks with updated base info are checked, so a track whose info has not loaded keeps
     * tier 2 until the getTrackInfo callback runs this check again.
     */
    private int checkAndSendHightPlusAuthorized(int quality,Track track){
        if(quality == 2 && track.isUpdateStatus()) {
            boolean isWhiteTrack = isWhiteTrack(track);
            if (!isWhiteTrack && !isVipUser()) {
                sendOnHightPlusAuthorized(track);
                quality = 1;
            }
        }
        return quality;
    }

    /**
     * False when the service or dispatcher is missing or the remote call throws.
     */
    private boolean isVipUser() {
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if(playerService != null) {
            try {
                IXmCommonBusinessDispatcher iXmCommonBusinessDispatcher = playerService.getIXmCommonBusinessDispatcher();
                if (iXmCommonBusinessDispatcher != null) {
                   boolean isVip = iXmCommonBusinessDispatcher.userIsVip();
                    if(isVip) {
                        return true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True when the track already has an HQ path, or has an HQ size above 0 and is authorized; &&
     * binds tighter than ||.
     */
    private boolean isWhiteTrack(Track track){
        if(track == null){
            return false;
        }
        return !TextUtils.isEmpty(track.getPlayPathHq()) || track.getPlayHqSize()  > 0 && track.isAuthorized();
    }

    /**
     * High quality is chosen only with preference 100, on Wi-Fi, for a track with an HQ size above
     * 0 that is not marked as needing VIP; a null track gives false.
     */
    private boolean chooseHight(Track track){
        if(track != null){
            Logger.log("TrackUrlChooseManager : chooseHight  " + track.isHqNeedVip());
        }
        return mChooseTrackQuality == 100 && NetworkType.isConnectToWifi(XmPlayerService.getPlayerSrvice()) && track != null && track.getPlayHqSize() > 0 && !track.isHqNeedVip();
    }


    /**
     * Picks a live radio stream URL. When the player control reports isExoPlayer, TS streams are
     * tried first and the AAC URLs are the fallback. Mobile data prefers the 24 variants, other
     * networks the 64 ones. Empty without a player service.
     */
    public String getRadioUrl(Radio radio) {
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService == null) {
            return "";
        }
        String url = "";
        boolean isDlnaPlay = playerService.mPlayerControl != null && playerService.mPlayerControl.isExoPlayer();
        if (NetworkType.isConnectMOBILE(playerService)) {
            if (isDlnaPlay) {
                url = radio.getRate24TsUrl();
                if (TextUtils.isEmpty(url)) {
                    url = radio.getRate64TsUrl();
                }
            }
            if (TextUtils.isEmpty(url)) {
                url = radio.getRate24AacUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = radio.getRate64AacUrl();
            }
        } else {
            if (isDlnaPlay) {
                url = radio.getRate64TsUrl();
                if (TextUtils.isEmpty(url)) {
                    url = radio.getRate24TsUrl();
                }
            }
            if (TextUtils.isEmpty(url)) {
                url = radio.getRate64AacUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = radio.getRate24AacUrl();
            }
        }
        return url;
    }

    /**
     * Allows the cache shortcut, marks the call as a first attempt and as not coming from preload.
     */
    public void getTrackUrl(Track track, IPlayUrlGetCallBack callBack) {
        getTrackUrl(track, callBack, true, false, false);
    }

    /**
     * Order of attempts: cached URL, radio and schedule kinds, live FLV kinds, then an anti-leech
     * request or the synchronous choice, and last a base-info fetch when no URL is known locally.
     * isRetry allows only one tier-lowering retry; isFromPreload suppresses base-info refreshes
     * and statistics.
     */
    public void getTrackUrl(Track track, IPlayUrlGetCallBack callBack, boolean updateBaseInfo, boolean isRetry, boolean isFromPreload) {
        Logger.logToFile("getTrackUrl 1 = " + "");
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService == null) {
            return;
        }
        if (callBack == null) {
            return;
        }
        if (track == null) {
            callBack.onError(404, "playUrlGetCallBack is null");
            return;
        }

        if (updateBaseInfo) {
            // Anti-leech retries pass updateBaseInfo as false, so they never take this cache
            // shortcut.
            String playUrl = TrackInfoPrepareManager.getInstance(playerService).getCachePlayUrl(track);
            if (!TextUtils.isEmpty(playUrl)) {
                // Only an http URL or an existing local file is delivered from the cache.
                // Otherwise the URL is chosen below, as if nothing were cached.
                if (playUrl.startsWith("http") || new File(playUrl).exists()) {
                    updateTrackBaseInfo(track, isFromPreload);
                    callBack.onSuccess(playUrl);
                    return;
                }
            }
        }
        //判断是否直播
        if ("radio".equals(track.getKind())
                || "schedule".equals(track.getKind())) {//电台

            String result = null;
            // Same preference order as getRadioUrl, but read from the track's radio getters.
            boolean isDlnaPlay = playerService.mPlayerControl != null && playerService.mPlayerControl.isExoPlayer();
            if (NetworkType.isConnectMOBILE(XmPlayerService.getPlayerSrvice())) {
                if (isDlnaPlay) {
                    result = track.getRadioRate24TsUrl();
                    if (TextUtils.isEmpty(result)) {
                        result = track.getRadioRate64TsUrl();
                    }
                }
                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate24AacUrl();
                }
                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate64AacUrl();
                }
            } else {
                if (isDlnaPlay) {
                    result = track.getRadioRate64TsUrl();
                    if (TextUtils.isEmpty(result)) {
                        result = track.getRadioRate24TsUrl();
                    }
                }

                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate64AacUrl();
                }
                if (TextUtils.isEmpty(result)) {
                    result = track.getRadioRate24AacUrl();
                }
            }

            // Falls back to the synchronous chooser when the track carries no radio URLs.
            callBack.onSuccess(TextUtils.isEmpty(result) ? getTrackUrl(track,true) : result);


            return;
        }

        // Live FLV kinds skip anti-leech and base-info handling entirely.
        if ("live_flv".equals(track.getKind()) || "ksong_flv".equals(track.getKind())
                || "ent_live_flv".equals(track.getKind()) || "ktv_live_flv".equals(track.getKind())) {
            callBack.onSuccess(getTrackUrl(track,true));
            return;
        }

        // Taken without the playability check so it can serve as the fallback when a network
        // request fails.
        String downloadFilePath = getDownloadUrl(track, false);
        // The base info refresh runs alongside the request, and the URL itself comes from the
        // server.
        if (needRequestAnitLeech(track)) {
            updateTrackBaseInfo(track, isFromPreload);
            antiLeechTrackUpdateUrl(track, callBack, downloadFilePath, isRetry);
        } else {
            Logger.logToFile("getTrackUrl 3 = " + "");


            String url = getTrackUrl(track, true);
            // No URL is known locally: an unauthorized track fails at once with 726 and its own
            // tip message; otherwise base info is fetched and the choice is redone.
            if (TextUtils.isEmpty(url)) {
                if (!track.isAuthorized()) {
                    PlayErrorStatisticManager.getSingleInstance().onPlayServerResponseError(726, "没有声音权益");
                    callBack.onError(726, track.getNotAuthTipMsg());
                    return;
                }
                CommonRequestForMain.getTrackInfo(track, new IDataCallBack<Track>() {
                    @Override
                    public void onError(int errorCode, String message) {
                        // A downloaded file still lets playback start when the info request fails.
                        if (TextUtils.isEmpty(downloadFilePath)) {
                            PlayErrorStatisticManager.getSingleInstance().onPlayServerResponseError(errorCode, message);
                            callBack.onError(errorCode, message);
                        } else {
                            callBack.onSuccess(downloadFilePath);
                        }
                        if(!isFromPreload) {
                            SendPlayStaticManager.getInstance().onBaseInfoRequestError(track.getDataId(), errorCode, message);
                        }
                    }

                    @Override
                    public void onSuccess(@Nullable Track object) {
                        com.ximalaya.ting.android.xmutil.Logger.log("getTrackUrl 4 = " + object);
                        // needRequestAnitLeech is asked again afterwards because the new info can
                        // add an HQ size or authorization.
                        track.updateBaseInfoByTrack(object);
                        if (object != null) {
                            if(needRequestAnitLeech(track)){
                                antiLeechTrackUpdateUrl(track, callBack, downloadFilePath, isRetry);
                            }else {
                                // Rechecks tier 2 now that base info is updated, which may lower
                                // the shared preference and notify the dispatcher before choosing.
                                mChooseTrackQuality = checkAndSendHightPlusAuthorized(mChooseTrackQuality,track);
                                callBack.onSuccess(getTrackUrl(track,true));
                            }
                        } else {
                            callBack.onError(404, "getTrackInfo return null");
                        }
                        if(!isFromPreload) {
                            SendPlayStaticManager.getInstance().onBaseInfoRequestSuccess(track);
                        }
                    }
                });
            } else {
                Logger.logToFile("getTrackUrl 5 = " + "");
                updateTrackBaseInfo(track, isFromPreload);
                callBack.onSuccess(url);
            }
        }
    }

    /**
     * Asks the server for a play URL, signalling onStartGet first. Code 726 at tier 2 lowers the
     * shared preference to 1 and, on a first attempt, restarts getTrackUrl with no cache and
     * marked as a retry, so any second request sends tier 1. Other errors fall back to the
     * downloaded file when there is one.
     */
    private void antiLeechTrackUpdateUrl(Track track, IPlayUrlGetCallBack playUrlGetCallBack, String downloadFilePath, boolean isRetry) {
        playUrlGetCallBack.onStartGet();
        Map<String, String> map = new HashMap<>();
        int trackQualityLevel = getTrackQualityRequestParams(track);
        if (2 == trackQualityLevel) {
            map.put("trackQualityLevel", "2");
        } else {
            // Any tier other than 2, including 0, is requested as 1.
            map.put("trackQualityLevel", "1");
        }

        CommonRequestForMain.updateTrackForPlay(map, new IDataCallBack<Track>() {
            @Override
            public void onError(int i, String s) {
                com.ximalaya.ting.android.xmutil.Logger.logToFile("getTrackUrl 4 = " + i + "   " + s);
                if (i == 726) {
                    if (trackQualityLevel == 2) {
                        mChooseTrackQuality = 1;
                        if(XmPlayerService.getPlayerSrvice() != null) {
                            sendOnHightPlusAuthorized(track);
                        }
                        if(!isRetry) {
                            getTrackUrl(track, playUrlGetCallBack,false,true,false);
                        }else{
                            playUrlGetCallBack.onError(i, s);
                        }
                    } else {
                        playUrlGetCallBack.onError(i, s);
                    }
                } else {
                    // Code 130 clears the anti-leech flag, so later needRequestAnitLeech checks on
                    // this track ask only about the HQ conditions.
                    if (i == 130) {
                        if (track != null) {
                            track.setAntiLeech(false);
                        }
                    }
                    if (TextUtils.isEmpty(downloadFilePath)) {
                        playUrlGetCallBack.onError(i, s);
                    } else {
                        playUrlGetCallBack.onSuccess(downloadFilePath);
                    }
                    CdnUtil.statToXDCSError("get_paid_url_fail", "code:" + i + " message:" + s);
                }
            }

            @Override
            public void onSuccess(Track object) {
               // Chosen from the server's track without the downloaded-path shortcut; an
               // authorized result still prefers an existing downloaded file.
               String newUrl = getTrackUrl(object,false);
                Logger.logToFile("getTrackUrl 2 = " + newUrl + "    " + object);
                if(object.isAuthorized() && !TextUtils.isEmpty(downloadFilePath)){
                    playUrlGetCallBack.onSuccess(downloadFilePath);
                }else {
                    playUrlGetCallBack.onSuccess(newUrl);
                }

            }
        }, track);

    }

    /**
     * A request is needed when the track is flagged anti-leech, or when it has an HQ size, is
     * authorized and lacks an HQ path while tier 2 is wanted. getRealTrackQuality, here and in the
     * log line, can lower the shared preference as a side effect.
     */
    private boolean needRequestAnitLeech(Track track) {
        if (track == null) {
            return false;
        }
        Logger.log("getTrackUrl : needRequestAnitLeech " + track.isAntiLeech() + "  " + track.getPlayHqSize() + "   " + track.isAuthorized()
                + "   -" + track.getPlayPathHq() + "-   " + getRealTrackQuality(track) + "   " + chooseHight(track));
        return track.isAntiLeech()
                || (track.getPlayHqSize() > 0 && track.isAuthorized() && TextUtils.isEmpty(track.getPlayPathHq())
                && (getRealTrackQuality(track) == 2 || chooseHight(track)));
    }

    /**
     * Tells the dispatcher the track was refused the top tier; a RemoteException is only printed.
     */
    private void sendOnHightPlusAuthorized(Track track) {
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if(playerService != null) {
            try {
                IXmCommonBusinessDispatcher iXmCommonBusinessDispatcher = playerService.getIXmCommonBusinessDispatcher();
                if (iXmCommonBusinessDispatcher != null) {
                    Logger.log("getTrackUrl : onHightPlusNoAuthorized 1");
                    iXmCommonBusinessDispatcher.onHightPlusNoAuthorized(track);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes base info for a plain track whose info is not updated; preload calls and other
     * kinds skip it. The result only updates the track in place and reports statistics, without
     * changing a URL already delivered.
     */
    private void updateTrackBaseInfo(PlayableModel currPlayModel, boolean isFromPreload) {
        if (isFromPreload) {
            return;
        }

        if (currPlayModel instanceof Track) {
            if ("track".equals(currPlayModel.getKind())) {
                Track track = (Track) currPlayModel;
                if (!track.isUpdateStatus()) {
                    CommonRequestForMain.getTrackInfo(track, new IDataCallBack<Track>() {
                        @Override
                        public void onError(int errorCode, String message) {

                            SendPlayStaticManager.getInstance().onBaseInfoRequestError(currPlayModel.getDataId(), errorCode, message);
                        }

                        @Override
                        public void onSuccess(@Nullable Track object) {
                            ((Track) currPlayModel).updateBaseInfoByTrack(object);
                            SendPlayStaticManager.getInstance().onBaseInfoRequestSuccess(object);
                        }
                    });


                }
            }
        }
    }

    /**
     * onStartGet fires only before an anti-leech request; onSuccess may receive a downloaded path
     * or a URL, which can be empty or null.
     */
    public static interface IPlayUrlGetCallBack{
        void onStartGet();
        void onSuccess(String url);
        void onError(int code,String message);
    }
}

/*
 * Builds the media player for the player service and supplies the DataSourceInterceptor through
 * which it opens network streams. getMediaPlayer creates an XmExoMediaPlayer with a fresh
 * interceptor from getDefaultDataSourceInterceptor. The interceptor turns each fetch into a
 * blocking OkHttp GET and picks the client from the URL path. On a first 403 it asks for a new
 * URL, through the service's domain callback for charged URLs or by refetching track info for
 * private tracks, and then requests once more. Transfer and header-reading events go to
 * DataSourceEvents, FLV data goes to the running service, and most configuration queries return
 * fixed values.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.TrackDecoderStrategy;
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager;
import com.ximalaya.ting.android.player.IDomainServerIpCallback;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import app.player.XmExoMediaPlayer;
import app.player.net.datasource.DataSourceEvents;
import app.player.net.datasource.DataSourceInterceptor;
import app.route.network.NetworkService;
import app.media.upstream.PcmResponse;
import app.media.upstream.PcmRequest;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XmMediaPlayerFactory {
    private static boolean isUseSystemPlayer;


    private static XmExoMediaPlayer createXExoMediaPlayer(Context context) {
        return new XmExoMediaPlayer(context, getDefaultDataSourceInterceptor());
    }

    /**
     * Each call builds a new player with its own interceptor; the interceptor has no fields, so
     * all instances behave alike.
     */
    public static XMediaplayerImpl getMediaPlayer(Context context) {
        Logger.log("XmMediaPlayerFactory : 使用的是ExoPlayer ");
        return createXExoMediaPlayer(context);
    }

    public static void setPlayerMode(boolean isUseSystemPlayer) {
        XmMediaPlayerFactory.isUseSystemPlayer = isUseSystemPlayer;
    }

    public static DataSourceInterceptor getDefaultDataSourceInterceptor() {
        return new DataSourceInterceptor() {
            // Every boolean, string and int config lookup ignores both the key and the supplied
            // default and returns false, an empty string or 0.
            @Override
            public boolean getBooleanConfig(String s, boolean b) {
                return false;
            }

            public String getStringConfig(String s, String s1) {
                return "";
            }

            @Override
            public void uploadInfo(String s, String s1) {

            }

            @Override
            public int getIntConfig(String s, int i) {
                return 0;
            }

            @Override
            public boolean isHostInOptHostList(String s) {
                return false;
            }

            // Asks the running service's domain callback, via getNewDownloadUrlIfExpire with 0 as
            // its first argument, for a replacement of url. It refetches that URL with isRetry
            // true, so a second 403 is returned as is instead of looping. It returns null when the
            // service, the callback or a non-empty new URL is missing, and the caller turns that
            // null into an IOException.
            private Response updateChargePlayUrl(String range, boolean isSingleThread, String url, boolean isRetry) throws IOException {
                if (XmPlayerService.getPlayerSrvice() != null) {
                    IDomainServerIpCallback iDomainServerIpCallback = XmPlayerService.getPlayerSrvice().getIDomainServerIpCallback();
                    if (iDomainServerIpCallback != null) {
                        String newUrl = iDomainServerIpCallback.getNewDownloadUrlIfExpire(0L, url);
                        if (!TextUtils.isEmpty(newUrl)) {
                            return getResponseReal(range, isSingleThread, Uri.parse(newUrl), true);
                        }
                    }
                }
                return null;
            }

            // The new URL comes from the service's current play model, not from the failed url:
            // track info is fetched again through CommonRequestForMain and a URL is chosen by
            // TrackUrlChooseManager. When the current model is not a Track, or no info or URL
            // results, it returns null.
            private Response updatePrivateTrackPlayUrl(String range, boolean isSingleThread, String url, boolean isRetry) throws IOException {
                if (XmPlayerService.getPlayerSrvice() != null) {
                    if (XmPlayerService.getPlayerSrvice().getCurrPlayModel() instanceof Track) {
                        Track trackInfo = CommonRequestForMain.getTrackInfo((Track) XmPlayerService.getPlayerSrvice().getCurrPlayModel());
                        if (trackInfo != null) {
                            String newUrl = TrackUrlChooseManager.getInstance().getTrackUrl(trackInfo, true);
                            if (!TextUtils.isEmpty(newUrl)) {
                                return getResponseReal(range, isSingleThread, Uri.parse(newUrl), true);
                            }
                        }
                    }
                }
                return null;
            }

            private Response getResponseReal(String range, boolean isSingleThread, Uri uri, boolean isRetry) throws IOException {
                // A null uri surfaces to the player as a failed fetch instead of a
                // NullPointerException.
                if (uri == null) {
                    throw new IOException("uri 为null");
                }
                String url = uri.toString();
                boolean isFlv = false;
                boolean isTaihe = false;
                // Only the lower-cased path is matched and the query is not part of it, so
                // /a/b.FLV?x=1 gives path /a/b.flv and selects the FLV branch.
                if (uri.getPath() != null) {
                    String path = uri.getPath().toLowerCase();
                    isFlv = path.contains(".flv");
                    isTaihe = path.contains("#ximalaya-taihe");
                }

                OkHttpClient okHttpClient;
                // FLV and taihe paths use the free-flow service's client when one exists and
                // otherwise BackendRedirect's client; all other URLs get the client that BaseCall
                // picks for their URL.
                if (isFlv || isTaihe) {
                    NetworkService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
                    if (freeFlowService != null) {
                        okHttpClient = freeFlowService.getHttpClient();
                    } else {
                        okHttpClient = com.talreto.common.android.lib.network.BackendRedirect.client();
                    }
                } else {
                    // A malformed URL is only printed, and httpUrl is then passed to BaseCall as
                    // null.
                    URL httpUrl = null;
                    try {
                        httpUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    okHttpClient = BaseCall.getInstanse().getOkHttpClient(httpUrl);
                }
                Request.Builder builder = new Request.Builder().url(url);
                // The Range header is added only when range is non-empty, so null or an empty
                // string requests the whole resource.
                if (!TextUtils.isEmpty(range)) {
                    builder.addHeader("Range", range);
                }
                builder.addHeader("User-Agent", getUserAgent());
                builder.addHeader("playType", "exo");
                // Multi-threaded reads ask for an uncompressed body so byte ranges match the raw
                // resource, and they bypass OkHttp's cache through no-cache and no-store.
                // Single-threaded reads leave encoding and caching to the client.
                if (!isSingleThread) {
                    builder.addHeader("Accept-Encoding", "identity");
                    CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
                    cacheControlBuilder.noCache();
                    cacheControlBuilder.noStore();
                    CacheControl cacheControl = cacheControlBuilder.build();
                    builder.cacheControl(cacheControl);
                }
                builder.get();
                Request request = builder.build();
                Call call = okHttpClient.newCall(request);
                // execute blocks the calling thread until the response headers arrive, and any
                // IOException it throws passes straight to the player.
                Response execute = call.execute();
                // Only a first 403 starts a renewal; renewed requests pass isRetry true and return
                // their response whatever its code, which limits renewal to one extra request.
                if (execute.code() == 403 && !isRetry) {
                    // A URL containing is_charge must get a renewed response, otherwise the fetch
                    // fails with an IOException instead of returning the 403.
                    if (url.contains("is_charge")) {
                        Response response = updateChargePlayUrl(range, isSingleThread, url, isRetry);
                        if (response != null) {
                            return response;
                        }
                        throw new IOException("更新付费地址失败");
                    } else {
                        if (XmPlayerService.getPlayerSrvice() != null) {
                            PlayableModel currPlayModel = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
                            Logger.logToFile("XmMediaPlayerFactory : onPrivatePlay403 " + currPlayModel);
                            // Renewal is tried when the current model is a non-public Track or the
                            // host contains audioprivate, so such a host triggers it even while a
                            // public track plays. If neither holds, or no service is running, the
                            // 403 response is returned to the player.
                            if ((currPlayModel instanceof Track && !((Track) currPlayModel).isPublic()) || (uri.getHost() != null && uri.getHost().contains("audioprivate"))) {
                                Response response = updatePrivateTrackPlayUrl(range, isSingleThread, url, isRetry);
                                if (response != null) {
                                    return response;
                                }
                                throw new IOException("私密播放地址更新失败");
                            }
                        }
                    }
                }
                return execute;
            }

            @Override
            public Response getResponse(String range, boolean isSingleThread, Uri uri, long position, boolean isPrefetch, boolean isDealRedirect) throws IOException {
                // Position, prefetch and redirect flags are ignored, and every fetch starts as a
                // first attempt, so a 403 can still trigger renewal.
                return getResponseReal(range, isSingleThread, uri, false);
            }

            @Override
            public PcmResponse getResponseForPcm(PcmRequest dataSpec) {
                // PCM requests are handed to DataSourceEvents together with this interceptor,
                // which it can call back into.
                return DataSourceEvents.getResponseForPcm(this, dataSpec);
            }

            @Override
            public String getCacheDir() {
                // Fixed cache directory name, the same for every interceptor instance.
                return "new_player_cache";
            }

            @Override
            public String getBluetoothState() {
                return "";
            }

            @Override
            public boolean useOptDataSource() {
                return false;
            }

            @Override
            public boolean retryPlayAfterFail() {
                return false;
            }

            @Override
            public boolean deleteFilesAfterDecodeFail() {
                return false;
            }

            @Override
            public boolean useFlacExtensionDecoder() {
                return false;
            }

            @Override
            public boolean useFfmpegExtensionDecoder() {
                // Unlike the constant decoder flags around it, FFmpeg soft decoding follows
                // TrackDecoderStrategy at each query, and every answer is logged to file.
                boolean useSoftDecoder = TrackDecoderStrategy.getInstance().useSoftDecoder();
                Logger.logToFile("XmMediaPlayerFactory : useFfmpegExtensionDecoder = " + useSoftDecoder);
                return useSoftDecoder;
            }

            @Override
            public boolean openDumpInfo() {
                return false;
            }

            @Override
            public void exitPlayer() {

            }

            // Supplies the User-Agent header added to every request built in getResponseReal.
            public String getUserAgent() {
                // 获取UA
                return CommonRequestForMain.getUserAgent();
            }

            @Override
            public void onTransferInitializing(Uri uri) {
                // Transfer and header-reading events are passed to DataSourceEvents along with
                // this interceptor, which adds nothing of its own.
                DataSourceEvents.onTransferInitializing(this, uri);
            }

            @Override
            public void onTransferStart(Uri uri) {
                DataSourceEvents.onTransferStart(this, uri);
            }

            @Override
            public void onStartReadAudioHeader() {
                DataSourceEvents.onStartReadAudioHeader(this);

            }

            @Override
            public void onReadAudioHeaderFinished() {
                DataSourceEvents.onReadAudioHeaderFinished(this);
            }

            @Override
            public void onStartReadFlvHeader() {
                DataSourceEvents.onStartReadFlvHeader(this);
            }

            @Override
            public void onReadFlvHeaderFinished() {
                DataSourceEvents.onReadFlvHeaderFinished(this);
            }

            @Override
            public void onStartReadFlvVideoTag(int i) {
                DataSourceEvents.onStartReadFlvVideoTag(this, i);
            }

            @Override
            public void onReadFlvVideoTagFinished(int i) {
                DataSourceEvents.onReadFlvVideoTagFinished(this, i);
            }

            @Override
            public void onStartReadFlvScriptTag() {
                DataSourceEvents.onStartReadFlvScriptTag(this);
            }

            @Override
            public void onReadFlvScriptTagFinished(int i, int i1, double v, double v1) {
                DataSourceEvents.onReadFlvScriptTagFinished(this, i, i1, v, v1);
            }

            @Override
            public void flvDataOutput(int index, byte[] data) {
                // FLV data chunks go to the running service's callback and are dropped when no
                // service exists.
                if (XmPlayerService.getPlayerSrvice() != null) {
                    XmPlayerService.getPlayerSrvice().flvDataOutputCallback(index, data);
                }
            }
        };
    }

}

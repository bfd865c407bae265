/*
 * Routes the player's requests through one static provider that the app installs with
 * setPlayerRequestProvider. Each call copies the field into a local once, so a provider that is
 * swapped or cleared during the call is never seen half-way. Without a provider, the async forms
 * call onError(-1, ...) on a non-null callback, the blocking form returns null, and getUserAgent
 * returns an empty string.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Map;

/**
 * The player's requests to the app: play info of a track (play URL, authorisation) and the
 * user agent, answered by the app's {@link IPlayerRequestProvider}.
 */
public class CommonRequestForMain {
    /**
     * Volatile, so a provider set on one thread is seen by the player's threads.
     */
    private static volatile IPlayerRequestProvider sProvider;

    public static void setPlayerRequestProvider(IPlayerRequestProvider provider) {
        sProvider = provider;
    }

    public static IPlayerRequestProvider getPlayerRequestProvider() {
        return sProvider;
    }

    public static void getTrackInfo(Track track, IDataCallBack<Track> callBack) {
        IPlayerRequestProvider provider = sProvider;
        if (provider == null) {
            if (callBack != null) {
                callBack.onError(-1, "no player request provider");
            }
            return;
        }
        provider.getTrackInfo(track, callBack);
    }

    /** Blocking form; null without a provider or when the track may not be played. */
    public static Track getTrackInfo(Track track) {
        IPlayerRequestProvider provider = sProvider;
        // A null track also returns null here, before the provider is asked.
        if (provider == null || track == null) {
            return null;
        }
        return provider.getTrackInfo(track);
    }

    public static void updateTrackForPlay(Map<String, String> params, IDataCallBack<Track> callBack, Track track) {
        IPlayerRequestProvider provider = sProvider;
        if (provider == null) {
            if (callBack != null) {
                callBack.onError(-1, "no player request provider");
            }
            return;
        }
        provider.updateTrackForPlay(params, callBack, track);
    }

    public static String getUserAgent() {
        IPlayerRequestProvider provider = sProvider;
        return provider == null ? "" : provider.getUseAgent();
    }
}

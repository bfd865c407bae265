/*
 * Concrete client tied to one native client object. Each operation forwards to a native method,
 * sometimes with fixed arguments added. VloudClient.createClient builds it, and
 * VloudClient.destroyClient calls nativeDestroy and then release, which detaches the client from
 * its observer adapter and from the shared audio callbacks.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.NonNull;

import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudConnectConfig;

import rtc.vloud.sdk.internal.ObserverAdapter;

public class VloudClientImp extends VloudClient {
    /**
     * Pointer to the native client. It is never 0 after construction and is set to 0 by release.
     */
    public long nativeHandle;
    /**
     * Holds the native observer handles; createClient has already removed the client handle from
     * its array.
     */
    public NativeObserverHold nativeObserverHold;
    public ObserverAdapter observerAdapter;

    /**
     * A zero handle means native creation produced no client, so construction is refused with an
     * exception.
     */
    public VloudClientImp(long nativeHandle, NativeObserverHold nativeObserverHold, ObserverAdapter observerAdapter) {
        if (nativeHandle == 0) {
            throw new RuntimeException("Failed to construct VloudClientImpl with empty native client!");
        }
        this.nativeHandle = nativeHandle;
        this.nativeObserverHold = nativeObserverHold;
        this.observerAdapter = observerAdapter;
    }

    @Override
    public void setComments(String comments) {
        // Passes the text to native code unchanged.
        nativeSetComments(comments);
    }

    private native void nativeSetComments(String comments);

    private native VloudUser nativeGetUser(String userID);

    private native void nativePullUsers(int times);

    private native void nativeGetUserList(int start, int count);

    private native void nativeGetMessageList(int start, int count);

    private native void nativeAddStream(long stream);

    private native void nativeAddStreamToRoom(String roomId, long stream);

    private native void nativeRemoveStream(long stream);

    private native void nativeQueryUser(String[] userIDs);


    private native void nativePubPresence(long pres, String data);

    private native void nativeRequestPresence(long pres);

    private native void nativeSendCustomMessage(String cmd, String message);

    private native void nativeReleasePresence(long pres);

    private native void nativeCreatePresence(boolean removedOnLeave, String token);

    private native void nativeGetPresenceInfo(long pres);

    private native void nativeGetPresencePubs(long pres, long timestamp, long count);

    private native void nativeEvictUser(String userID);

    private native void nativeUpdateRoomState(RoomState state);

    private native void nativeReleaseRoom();

    private native void nativeSetConnectConfig(VloudConnectConfig connectConfig);

    private native void nativeChangeMaster(String masterID);

    private native void nativeUpdateRoom(Boolean active, Boolean chairmanOnly, String description);

    private native void nativeRefreshToken(String token);

    private native void nativeAddDevice(VloudDevice device);

    private native void nativeUpdateUser(String userID, UpdateUserInfo updateUserInfo);


    private native void nativeUpdatePresence(long pres, Boolean common, String attributes, String value);

    private native void nativeReConnect(String webSocketUrl, int reason);

    private native void nativeEnableFakeAudioSourcePlay(boolean open);

    private native void nativeDataChannelSendMessage(String msg);

    private native void nativeUnSharedRoom(String ossToken);

    private native void nativeSharedRoom(String ossToken);

    private native void nativeSendMessage(int seq, String destID, String msg);

    // for music
    private native void nativeSetMusicObserver(int musicId, VloudMusicObserver observer);

    private native long nativeGetMusicDurationInMS(String localPath);

    private native long nativeGetMusicCurrentPosInMS(int musicId);

    private native void nativeStopPlayMusic(int musicId);

    private native boolean nativeStartPlayMusic(int musicId, String localPath, boolean loopback);

    private native void nativePausePlayMusic(int musicId);

    private native void nativeResumePlayMusic(int musicId);

    private native void nativeSeekMusicToPosInMS(int musicId, int ms);

    private native void nativeSetMusicSpeedRate(int musicId, float speedRate);

    private native void nativeSetMusicPitch(int musicId, float pitch);

    private native void nativeSetMusicPublishVolume(int musicId, int publishVolume);

    private native void nativeSetMusicPlayoutVolume(int musicId, int playoutVolume);

    private native void nativeSetAllMusicVolume(int allVolume);

    private native void nativeSetVoiceEarMonitorVolume(int allVolume);

    private native void nativeEnableVoiceEarMonitor(boolean appplyMonitor);

    private native void nativeJoinRoom(JoinConfig joinConfig, int timeout, String ossToken);


    // 退出房间

    private native void nativeLeaveRoom();

    private native void nativeAppToggleBackground(boolean backGround);


    /**
     * 设置实时音视频统计
     *
     * @param statisticsJsonFormat 是否输出 JSON 格式
     * @param statisticsFormat 统计数据输出方式
     * @param statisticsInterval 统计上报间隔
     */

    private native void nativeStatisticsStatus(boolean statisticsJsonFormat, int statisticsFormat,
                                               int statisticsInterval, int connectTimeOut);

    @Override
    public void enableStatistics(boolean statisticsJsonFormat, int statisticsFormat, int statisticsInterval) {
        // The connect timeout is fixed at 5000 here; callers cannot change it through this method.
        int connectTimeOut = 5000;
        nativeStatisticsStatus(statisticsJsonFormat, statisticsFormat, statisticsInterval, connectTimeOut);
    }

    @Override
    public void addDevice(VloudDevice device) {
        nativeAddDevice(device);
    }

    @Override
    public void enableFakeAudioSourcePlay(boolean enable) {
        nativeEnableFakeAudioSourcePlay(enable);
    }

    @Override
    public void addStream(@NonNull VloudStream stream) {
        // A null stream is skipped silently instead of reaching native code.
        if (stream != null) {
            nativeAddStream(stream.getNativePointer());
        }
    }

    @Override
    public void setAppBackground(boolean isBackground) {
        // true when the app moves to the background, false when it returns.
        nativeAppToggleBackground(isBackground);
    }

    /**
     * Clears all four audio callbacks in the shared static holders, which affects every client,
     * not only this one. The handle is zeroed after destroyClient has already run nativeDestroy.
     */
    @Override
    public void release() {
        setAudioRecordStateCallback2(null);
        VloudClient.setAudioRecordErrorCallback2(null);
        VloudClient.setAudioTrackErrorCallback2(null);
        VloudClient.setAudioTrackStateCallback2(null);
        observerAdapter = null;
        nativeHandle = 0;
    }

    @Override
    public void joinRoom(JoinConfig joinConfig, String modelID) {
        nativeJoinRoom(joinConfig, 8000, modelID);
    }

    @Override
    public void leaveRoom() {
        nativeLeaveRoom();
    }

    @Override
    public void queryUser(String[] userIDs) {
        nativeQueryUser(userIDs);
    }

    @Override
    public void removeStream(@NonNull VloudStream stream) {
        // Sends the same native pointer that addStream used, so the native side can match the
        // stream.
        nativeRemoveStream(stream.getNativePointer());
    }

    @Override
    public void sendMessage(int seq, String destID, String msg) {
        // seq is passed through as the first native argument.
        nativeSendMessage(seq, destID, msg);
    }
}

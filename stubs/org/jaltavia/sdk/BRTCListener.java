// Stand-in for the RTC SDK's room listener interface: the callbacks its main-thread proxy forwards.
package org.jaltavia.sdk;

import android.os.Bundle;

import java.util.ArrayList;

import org.jaltavia.sdk.model.output.BRTCStatistics;

public interface BRTCListener {
    void onAudioRecordSilencedNotify(boolean bSilenced);
    void onAudioRouteChange(BRTCDef.BRTCAudioRoute route);
    void onCameraDidReady();
    void onConnectionLost();
    void onConnectionRecovery();
    void onControlStreamFailed(String cmdType, int cmdID, int code, boolean bRetry);
    void onEnterRoom(long result);
    void onError(int errCode, String errMsg, Bundle extInfo);
    void onExitRoom(int reason);
    void onFirstAudioFrame(String uId);
    void onFirstVideoFrame(String uId, int streamType, int width, int height);
    void onLocalVideoFallback(boolean bFallback);
    void onMicDidReady();
    void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed);
    void onQueryUser(String roomId, String[] userIds, String[] userNames);
    void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message);
    void onRecvSEIMsg(String userId, byte[] message);
    void onRemoteUserEnterRoom(String userId);
    void onRemoteUserLeaveRoom(String userId, int reason);
    void onRemoteVideoFallback(String userId, boolean bFallback);
    void onRoomSynced(String userIds);
    void onScreenCapturePaused();
    void onScreenCaptureResumed();
    void onScreenCaptureStarted();
    void onScreenCaptureStoped(int reason);
    void onSendFirstLocalAudioFrame();
    void onSendFirstLocalVideoFrame(int streamType);
    void onStatistics(BRTCStatistics statis);
    void onSwitchRole(int errCode, String errMsg);
    void onTryToReconnect();
    void onUserAudioAvailable(String userId, boolean available);
    void onUserListPageNotify(boolean hasNextPage);
    void onUserSubStreamAvailable(String userId, boolean available);
    void onUserVideoAvailable(String userId, boolean available);
    void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume);
}

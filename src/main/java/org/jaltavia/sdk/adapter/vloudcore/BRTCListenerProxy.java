/*
 * Relays every BRTCListener callback to one app-supplied listener, moving each delivery onto the
 * main thread. Each override wraps its forwarding call in a Runnable and hands it to
 * HandlerManager's main-thread runner. The Runnable reads externalListener only when it runs, so
 * whichever listener is set at that moment decides whether and where the event goes, not the one
 * set when the callback fired. setExternalListener is the only writer of that shared field, and
 * until it is given a non-null listener every event is dropped. Arguments are forwarded as the
 * same objects the caller passed in; nothing is copied or converted.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.HandlerManager;

/**
 * Implements the whole BRTCListener interface so it can stand wherever a listener is expected.
 * Every method follows one shape: post a task, check the listener inside the task, then forward
 * the arguments unchanged.
 */
public class BRTCListenerProxy implements BRTCListener {
    private static final String TAG = "BRTCListenerProxy";

    /**
     * The app's listener. It is null until setExternalListener is called, and again whenever it is
     * set back to null. It is written on the caller's thread and read inside posted tasks on the
     * main thread.
     */
    private BRTCListener externalListener;

    /**
     * The single point where every callback leaves its calling thread. Changing the target thread
     * here changes it for all forwarded events at once.
     */
    private void runTaskOnMainThread(Runnable runnable) {
        HandlerManager.instance().runTaskOnMainThread(runnable);
    }

    /**
     * 通知回调
     * 音频采集静音状态回调
     *
     * @param bSilenced 音频采集是否被静音
     */
    @Override
    public void onAudioRecordSilencedNotify(boolean bSilenced) {
        // The null check sits inside the task, not before posting. If the listener is cleared
        // after this callback fires but before the task runs, the event is dropped rather than
        // delivered to a listener that was removed.
        runTaskOnMainThread(() -> {
            if (externalListener != null) {
                externalListener.onAudioRecordSilencedNotify(bSilenced);
            }
        });
    }

    /**
     * 通知回调。
     * 音频路由改变回调，SDK切换音频路由时触发。
     *
     * @param route 当前音频路由
     */
    @Override
    public void onAudioRouteChange(BRTCDef.BRTCAudioRoute route) {
        // route is captured when the callback fires. A later route change posts its own task, so
        // the listener gets each reported route in its own call.
        runTaskOnMainThread(() -> {
            if (externalListener != null) {
                externalListener.onAudioRouteChange(route);
            }
        });
    }

    /**
     * 通知回调
     */
    @Override
    public void onCameraDidReady() {
        runTaskOnMainThread(() -> {
            // This method has no arguments, so only the timing of the task and the listener
            // present when it runs affect delivery.
            if (externalListener != null) {
                externalListener.onCameraDidReady();
            }
        });
    }

    /**
     * 错误回调
     * 连接断开回调
     */
    @Override
    public void onConnectionLost() {
        runTaskOnMainThread(() -> {
            if (externalListener != null) {
                externalListener.onConnectionLost();
            }
        });
    }

    /**
     * 通知回调
     * 已重新连接回调
     */
    @Override
    public void onConnectionRecovery() {
        runTaskOnMainThread(() -> {
            if (externalListener != null) {
                externalListener.onConnectionRecovery();
            }
        });
    }

    /**
     * 控制流发送失败回调
     * 控制流发送失败回调,如:自定义消息，禁言。
     *
     * @param code 错误码
     */
    @Override
    public void onControlStreamFailed(String cmdType, int cmdID, int code, boolean bRetry) {
        runTaskOnMainThread(() -> {
            if (externalListener != null) {
                // All four values are captured as reported when the failure occurred. bRetry is
                // passed through as is; this relay takes no action on it.
                externalListener.onControlStreamFailed(cmdType, cmdID, code, bRetry);
            }
        });
    }

    /**
     * 事件回调
     * 所有进房操作结果的回调通知（包括切换房间操作）。
     *
     * @param result 进房结果
     */
    @Override
    public void onEnterRoom(long result) {
        // result is a long and is forwarded without narrowing or interpretation, so the value from
        // the core reaches the listener unchanged, whatever its sign.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onEnterRoom(result);
            }
        });
    }

    /**
     * 错误回调
     * SDK不可恢复的错误，一定要监听，并分情况给用户适当的界面提示。
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     * @param extInfo 扩展信息字段
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extInfo) {
        // extInfo is the same Bundle object the core passed, and it may be null. If the core
        // changes that Bundle before this task runs, the listener sees the changed contents,
        // because nothing here copies it.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onError(errCode, errMsg, extInfo);
            }
        });
    }

    /**
     * 事件回调
     * 已退出房间回调
     *
     * @param reason 退房原因
     */
    @Override
    public void onExitRoom(int reason) {
        // Like every other event, this one is queued. A listener set after the exit was reported,
        // but before the task runs, is the one that receives it.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onExitRoom(reason);
            }
        });
    }

    /**
     * 事件回调
     * 收到第一帧音频数据的回调
     *
     * @param uId 用户 ID
     */
    @Override
    public void onFirstAudioFrame(String uId) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onFirstAudioFrame(uId);
            }
        });
    }

    /**
     * 收到第一帧视频数据的回调
     *
     * @param uId        用户 ID
     * @param streamType 视频流类型，高清大画面或者低清小画面或者辅流
     * @param width      画面宽度
     * @param height     画面高度
     */
    @Override
    public void onFirstVideoFrame(String uId, int streamType, int width, int height) {
        // streamType, width and height are forwarded as raw ints with no range check. For example,
        // a 0x0 first frame reaches the listener as width 0 and height 0.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onFirstVideoFrame(uId, streamType, width, height);
            }
        });
    }

    /**
     * 通知回调
     * 上行视频是否发生降级回调
     *
     * @param bFallback true：开始回退上行大画面，false：上行大画面恢复。
     */
    @Override
    public void onLocalVideoFallback(boolean bFallback) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onLocalVideoFallback(bFallback);
            }
        });
    }

    /**
     * 通知回调
     */
    @Override
    public void onMicDidReady() {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onMicDidReady();
            }
        });
    }

    /**
     * 自定义消息丢失回调
     *
     * @param userId 用户标识
     * @param cmdId  消息 ID
     * @param errCode     错误码
     * @param missed      丢失的消息数量
     */
    @Override
    public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
        // missed is a count reported by the core. It is passed on as is, without being added to
        // earlier reports.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onMissCustomCmdMsg(userId, cmdId, errCode, missed);
            }
        });
    }

    /**
     * 通知回调
     * 房间内用户列表回调
     *
     * @param roomId    房间id
     * @param userIds   用户id列表
     * @param userNames 用户名列表
     */
    @Override
    public void onQueryUser(String roomId, String[] userIds, String[] userNames) {
        // userIds and userNames are the caller's own array references. This method does not check
        // that they have equal length or are non-null.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onQueryUser(roomId, userIds, userNames);
            }
        });
    }

    /**
     * 收到自定义消息回调
     * 当房间中的某个用户使用 sendCustomCmdMsg 发送自定义消息时，房间中的其它用户可以通过 onRecvCustomCmdMsg 接口接收消息。
     *
     * @param userId  用户标识
     * @param cmdId   消息ID
     * @param seq     消息序号
     * @param message 消息数据
     */
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
        // message is the same byte array the sender delivered. Later writes to that array by the
        // core would be visible to the listener.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onRecvCustomCmdMsg(userId, cmdId, seq, message);
            }
        });
    }

    /**
     * 收到 SEI 消息的回调
     *
     * @param userId  用户标识
     * @param message SEI内容
     */
    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {
        // The SEI payload is forwarded as a raw byte array, and this relay does not parse it.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onRecvSEIMsg(userId, message);
            }
        });
    }

    /**
     * 通知回调
     * 远端用户进房通知
     *
     * @param userId 远端用户Id
     */
    @Override
    public void onRemoteUserEnterRoom(String userId) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onRemoteUserEnterRoom(userId);
            }
        });
    }

    /**
     * 通知回调
     * 远端用户退出房间通知
     *
     * @param userId 远端用户Id
     * @param reason 离开原因
     */
    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        // reason is forwarded without interpretation. The listener must decode it itself.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onRemoteUserLeaveRoom(userId, reason);
            }
        });
    }

    /**
     * 通知回调
     * 下行视频是否发生降级或恢复回调
     *
     * @param userId     用户 ID
     * @param bFallback  true：开始回退视频流，false：视频流已恢复。
     */
    @Override
    public void onRemoteVideoFallback(String userId, boolean bFallback) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onRemoteVideoFallback(userId, bFallback);
            }
        });
    }

    /**
     * 通知回调
     * 首次收到房间内所有信息回调
     **/
    @Override
    public void onRoomSynced(String userIds) {
        // userIds arrives as a single String, not an array, and is forwarded without splitting or
        // parsing.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onRoomSynced(userIds);
            }
        });
    }

    /**
     * 通知回调
     */
    @Override
    public void onScreenCapturePaused() {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onScreenCapturePaused();
            }
        });
    }

    /**
     * 通知回调
     */
    @Override
    public void onScreenCaptureResumed() {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onScreenCaptureResumed();
            }
        });
    }

    /**
     * 通知回调
     */
    @Override
    public void onScreenCaptureStarted() {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onScreenCaptureStarted();
            }
        });
    }

    /**
     * 通知回调
     */
    @Override
    public void onScreenCaptureStoped(int reason) {
        // The only screen-capture event that carries a value. reason is passed through untouched.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onScreenCaptureStoped(reason);
            }
        });
    }

    /**
     * 本地音频首帧已发送回调
     */
    @Override
    public void onSendFirstLocalAudioFrame() {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onSendFirstLocalAudioFrame();
            }
        });
    }

    /**
     * 本地视频首帧已发送回调
     */
    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onSendFirstLocalVideoFrame(streamType);
            }
        });
    }

    /**
     * 通知回调
     * 房间内音视频上下行质量信息回调
     */
    @Override
    public void onStatistics(BRTCStatistics statis) {
        // statis is the caller's object. If the core reuses it for the next report before this
        // task runs, the listener reads the newer values.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onStatistics(statis);
            }
        });
    }

    /**
     * 通知回调
     * SwitchRole 切换结果回调
     *
     * @param errCode 切换结果错误码
     * @param errMsg  切换结果错误信息
     **/
    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        // errCode and errMsg both describe the role-switch outcome. The relay does not treat
        // success and failure differently; both are forwarded the same way.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onSwitchRole(errCode, errMsg);
            }
        });
    }

    /**
     * 通知回调
     * 已开始尝试重新连接
     */
    @Override
    public void onTryToReconnect() {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onTryToReconnect();
            }
        });
    }

    /**
     * 通知回调
     * 用户状态变化通知
     *
     * @param userId    用户id
     * @param available 用户麦克风是否可用
     */
    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onUserAudioAvailable(userId, available);
            }
        });
    }

    /**
     * 通知回调
     *
     * @param hasNextPage 是否有下一页的用户列表详细信息
     **/
    @Override
    public void onUserListPageNotify(boolean hasNextPage) {
        // Only forwards the flag. No request for the next page is made here.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onUserListPageNotify(hasNextPage);
            }
        });
    }

    /**
     * 通知回调
     * 房间内音视频状态变化通知
     *
     * @param userId    用户id
     * @param available 用户辅流是否可用
     */
    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onUserSubStreamAvailable(userId, available);
            }
        });
    }

    /**
     * 通知回调
     *
     * @param userId    用户id
     * @param available 用户视频是否可用
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onUserVideoAvailable(userId, available);
            }
        });
    }

    /**
     * 通知回调
     * 房间内用户列表音量大小回调
     *
     * @param userVolumes 各用户的音量信息
     * @param totalVolume 总音量大小
     **/
    @Override
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        // The ArrayList reference is shared with the caller. Entries added or removed after
        // posting are visible when the listener runs, while totalVolume is fixed when the task is
        // created.
        runTaskOnMainThread(() -> {
            if (externalListener != null){
                externalListener.onUserVoiceVolume(userVolumes, totalVolume);
            }
        });
    }


    /**
     * Replaces the target for all later deliveries, including tasks already posted but not yet
     * run. Passing null makes every such task drop its event.
     */
    public void setExternalListener(BRTCListener brtcListener){
        externalListener = brtcListener;
    }
}

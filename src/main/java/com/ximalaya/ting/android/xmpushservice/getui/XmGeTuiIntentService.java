/*
 * Receives Getui SDK callbacks. The client id and notification arrivals are re-sent as broadcasts
 * with action GetuiBroadcastConfig.ACTION and a type extra naming the event, which
 * XmGetuiLocalBroadCastReceiver picks up and acts on. The other callbacks only log, and clicks are
 * ignored.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ximalaya.ting.android.xmutil.log.LogHelper;

import lib.push.sdk.core.manager.GetuiBroadcastConfig;

public class XmGeTuiIntentService extends GTIntentService {
    /**
     * Log tag used by every logging callback here.
     */
    public String logTag = "GetuiXmPushManager";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        try{
            Intent intent = new Intent();
            intent.setAction(GetuiBroadcastConfig.ACTION);
            intent.putExtra(GetuiBroadcastConfig.EXTRA_TYPE, "onReceiveClientId");
            intent.putExtra(GetuiBroadcastConfig.EXTRA_CLIENT_ID, clientid);
            String pkgName = context.getPackageName();

            // Sending with the permission built from the package name plus the suffix limits
            // delivery to receivers holding that permission; the "onReceiveClientId" type string
            // must match the one the receiver compares against.
            context.sendBroadcast(intent, pkgName+GetuiBroadcastConfig.PERMISSION_SUFFIX);
        }catch (Exception e) {
            // Failures while broadcasting are printed and dropped, so the client id is then not
            // bound.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogHelper.getLog("xmpushservice").debug(logTag, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogHelper.getLog("xmpushservice").debug(logTag, "onReceiveMessageData");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        if (msg == null) {
            return;
        }
        LogHelper.getLog("xmpushservice").debug(logTag,
                "onNotificationMessageArrived -> " + "appid = " + msg.getAppid()
                        + "\ntaskid = " + msg.getTaskId()
                        + "\nmessageid = " + msg.getMessageId()
                        + "\npkg = " + msg.getPkgName()
                        + "\ncid = " + msg.getClientId()
                        + "\ntitle = " + msg.getTitle()
                        + "\ncontent = " + msg.getContent());

        try {
            Intent intent = new Intent();
            intent.setAction(GetuiBroadcastConfig.ACTION);
            intent.putExtra(GetuiBroadcastConfig.EXTRA_TYPE, "onNotificationMessageArrived");
            String pkgName = context.getPackageName();

            // Carries only the event type, no message details; the receiver just tells the
            // listener that a notification arrived.
            context.sendBroadcast(intent, pkgName+GetuiBroadcastConfig.PERMISSION_SUFFIX);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Clicks on Getui notifications get no handling here.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        LogHelper.getLog("xmpushservice").debug(logTag, "onReceiveOnlineState -> " + (b ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
        LogHelper.getLog("xmpushservice").debug(logTag, "onReceiveCommandResult -> " + msg);
    }
}

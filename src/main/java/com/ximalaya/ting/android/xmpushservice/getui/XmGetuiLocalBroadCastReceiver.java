/*
 * Takes the broadcasts sent by XmGeTuiIntentService and acts on their type extra. A client id is
 * bound through PushManager.bindPushToken with 1 as the first argument, and a notification arrival
 * is passed to the PushManager listener.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmpushservice.ModuleTrackType;
import com.ximalaya.ting.android.xmutil.log.LogHelper;

import lib.push.sdk.core.manager.GetuiBroadcastConfig;
import lib.push.sdk.core.manager.PushManager;

public class XmGetuiLocalBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action or a different action are ignored, as are those without a type
        // extra below.
        if(intent == null || TextUtils.isEmpty(intent.getAction()) || !(GetuiBroadcastConfig.ACTION.equals(intent.getAction()))) return;
        String flag = intent.getStringExtra(GetuiBroadcastConfig.EXTRA_TYPE);
        if(flag == null)  return;
        if(flag.equals("onReceiveClientId")){
            String clientid = intent.getStringExtra(GetuiBroadcastConfig.EXTRA_CLIENT_ID);
            // An empty client id is logged but still bound.
            if (TextUtils.isEmpty(clientid)) {
                ModuleTrackType.BIND_GETUI_LOG.log("XmGetuiLocalBroadCastReceiver", "getui clientid empty");
            }
            LogHelper.getLog("xmpushservice").debug("XmPushManager", "XmGetuiLocalBroadCastReceiver clientid -> " + clientid);
             PushManager.getInstance().bindPushToken(1, context, clientid, null, null, null);
        }
        else if(flag.equals("onNotificationMessageArrived")){
            if(PushManager.getInstance().getPushReceiverListener() != null) {
                PushManager.getInstance().getPushReceiverListener().onGetuiNotificationMessageArrived(context);
            }
        }
    }
}

/*
 * When created, tells the PushManager guard listener, if one is set, that guarding succeeded, then
 * passes itself to the Getui GTServiceManager.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.sdk.GTServiceManager;
import com.ximalaya.ting.android.xmpushservice.IPushGuardListener;

import lib.push.sdk.core.manager.PushManager;

public class GeTuiGuardIgnoreDauActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IPushGuardListener listener = PushManager.getInstance().getPushGuardListener();
        if(listener != null){
            listener.onGuardSuccess();
        }

        // Runs after the listener call, so the listener hears of success first.
        GTServiceManager.getInstance().onActivityCreate(this);
    }


}

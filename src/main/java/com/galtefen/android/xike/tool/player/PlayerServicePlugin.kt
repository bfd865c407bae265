/*
 * Watches headset plug broadcasts and calls the TrackCallback's onFinished when a headset that was
 * plugged in is pulled out. The receiver keeps the plugged state between broadcasts. register must
 * run before unregister.
 */
package com.galtefen.android.xike.tool.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import app.player.listener.TrackCallback

class PlayerServicePlugin(private val mContext: Context, private val mPlugin: TrackCallback){

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        // Starts false, so an unplug broadcast with no earlier plug never calls onFinished.
        private var headsetPlugged = false
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // State 1 marks the headset as plugged. A later state 0 calls onFinished once
                    // and resets the flag, so a repeated 0 does nothing.
                    headsetPlugged = if (intent.getIntExtra("state", 0) == 1) { // 耳机已插入
                        true
                    } else if (headsetPlugged) { // 耳机已拔出
                        mPlugin.onFinished()
                        false
                    } else {
                        false
                    }
                }
            }
        }
    }

    fun register() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
        }
        mContext.registerReceiver(mBroadcastReceiver, intentFilter)
    }

    fun unregister() {
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        mContext.unregisterReceiver(mBroadcastReceiver)
    }
}

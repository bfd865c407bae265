/*
 * Detects shakes from accelerometer readings and calls a single listener when the change between
 * samples is fast enough. onResume registers for accelerometer events and onPause unregisters
 * them. While registered, onSensorChanged compares each sample with the previous accepted one.
 */
package com.ximalaya.ting.android.opensdk.player.advertis.followheart;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class ShakeUtils implements SensorEventListener {
    private SensorManager mSensorManager = null;

    private static final int UPTATE_INTERVAL_TIME = 70;

    private static final int SPEED_SHRESHOLD = 2000;

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    private OnShakeListener mOnShakeListener = null;

    public interface OnShakeListener {
        public void onShake();
    }

    public ShakeUtils(Context context) {
        mSensorManager = SystemServiceManager.getSensorManager(context);
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public void onResume() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples that arrive within 70 ms of the last accepted one are dropped, so the speed
        // below is measured over at least 70 ms.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // The change in acceleration is divided by the elapsed milliseconds and multiplied by
        // 10000. At the minimum 70 ms gap, a change of magnitude 14 gives 14 / 70 * 10000 = 2000
        // and fires the listener; at 140 ms the change must be 28. On the first event
        // lastUpdateTime is 0, so the interval is the whole clock value and the speed is tiny.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;

        if (speed >= SPEED_SHRESHOLD) {
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }
}

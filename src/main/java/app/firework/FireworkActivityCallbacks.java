/*
 * Implements the seven Application.ActivityLifecycleCallbacks methods with empty bodies, so
 * registering an instance receives activity lifecycle events but changes no state and starts no
 * work.
 */
package app.firework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * {@link Activity} 生命周期回调监听。
 */
public class FireworkActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Writes nothing into outState and reads nothing from the activity.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Keeps one shared agent that forwards activity-shown reports to PageDisplayManager and looks up
 * an activity's support fragments. The agent is built in a static initializer. If that fails, the
 * cause is kept and getInstance throws NoAspectBoundException carrying it. onActivityShown drops a
 * repeat report for the same activity by comparing its hash code and the time of the last
 * forwarded report.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import impl.common.firework.core.display.PageDisplayManager;

import java.util.List;

import n.b.a.a;

import org.aspectj.lang.NoAspectBoundException;

public class FireworkAgent {
    public void onActivityShown(a pjp) {
        if (!(pjp.c() instanceof Activity))
            return;
        // Ignore repeated calls for the same activity within 500 ms
        if (lastActivityHash != 0 &&
                pjp.c().hashCode() == lastActivityHash) {
            // For example, the same activity reported at 1000 and again at 1400 gives 400, which
            // is within 500, so it is dropped; a report at 1600 is forwarded.
            if (impl.common.firework.core.util.TimeUtil.currentTime() - lastActivityTime <= 500) {
                return;
            }
        }
        // Only forwarded reports update the hash and time, so repeats are measured from the last
        // forwarded report, not the last call.
        lastActivityHash = pjp.c().hashCode();
        lastActivityTime = impl.common.firework.core.util.TimeUtil.currentTime();
        PageDisplayManager.getInstance().onActivityShown((Activity) pjp.c());
    }

    /**
     * A zero hash means nothing has been forwarded yet, so an activity whose hashCode is 0 is
     * never deduplicated.
     */
    public int lastActivityHash;
    public long lastActivityTime;

    public static FireworkAgent instance;

    public static void init() {
        instance = new FireworkAgent();
    }

    public static FireworkAgent getInstance() {
        if (FireworkAgent.instance == null) {
            throw new NoAspectBoundException("com.ximalaya.ting.android.firework.FireworkAgent", initError);
        }
        return FireworkAgent.instance;
    }

    public void dispatchFragments(a pjp) {
        // Returns early unless f() yields a FragmentActivity whose fragment manager lists at least
        // one fragment.
        if (!(pjp.f() instanceof Activity))
            return;
        Activity activity = (Activity) pjp.f();
        if (activity == null)
            return;
        if (!(activity instanceof FragmentActivity))
            return;
        FragmentManager fragmentManager = ((FragmentActivity) activity)
                .getSupportFragmentManager();
        if (fragmentManager == null)
            return;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.size() <= 0)
            return;
        for (Fragment fragment : fragments) {
        }
    }



    static {
        // Lifecycle observer created but never registered
        new GenericLifecycleObserver() {

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Reacts only to ON_DESTROY from a FragmentActivity and ignores other events and
                // owners.
                if (event != Lifecycle.Event.ON_DESTROY)
                    return;
                if (!(source instanceof FragmentActivity)) {
                    return;
                }
                FragmentActivity activity = (FragmentActivity) source;

                // Any exception from the fragment manager is caught and discarded, so it never
                // leaves onStateChanged.
                try {
                    List<Fragment> fragments = activity
                            .getSupportFragmentManager().getFragments();
                    if (fragments == null || fragments.size() == 0)
                        return;
                    activity.getSupportFragmentManager().beginTransaction();
                    for (Fragment fragment : fragments) {

                    }
                } catch (Exception e) {
                }
            }
        };
    }
    /**
     * This assignment runs before the static block below, so a failure recorded by that block is
     * not overwritten.
     */
    public static Throwable initError = null;
    static {
        try {
            init();
        } catch (Throwable cause) {
            initError = cause;
        }
    }

}

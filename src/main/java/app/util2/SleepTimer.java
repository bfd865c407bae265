/*
 * Mirrors the player's sleep-timer countdown in a static field and passes timer requests to the
 * player manager. The player reports changes through timerListener's callbacks; each callback
 * except the series callback writes leftTime through setLeftTime. startTimer and getTerminateType
 * go straight to the player manager obtained from the application context.
 */
package app.util2;

import android.os.IBinder;
import android.os.RemoteException;

import com.galtefen.android.xike.MainApplication;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class SleepTimer {

    /**
     * Last remaining time reported by the player; reset to 0 on cancel or timeout.
     */
    public static int leftTime = 0;

    public static final IXmPlanTerminateListener timerListener = new IXmPlanTerminateListener() {

        @Override
        public void onCancel() throws RemoteException {
            setLeftTime(0);
        }

        @Override
        public void onLeftSeriesChanged(int seriesLeft, int operate) throws RemoteException {
            //do nothing
        }

        @Override
        public void onLeftTimeChanged(int leftTime, int operate) throws RemoteException {
            setLeftTime(leftTime);
        }

        // Stores a persistent flag under "dlna_timer_set_notify" before clearing the countdown, so
        // other code can later see that a timer expired.
        @Override
        public void onTimeout(int checkType) throws RemoteException {
            MmkvCommonUtil.getInstance(MainApplication.Companion.getInstance()).saveBoolean("dlna_timer_set_notify", true);
            setLeftTime(0);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * Returns its argument unchanged so callers can assign and use the value in one expression.
     */
    public static int setLeftTime(int time) {
        leftTime = time;
        return time;
    }

    public static int getTerminateType() {
        return getPlayerManager().getPlanTerminateTimerType();
    }

    public static XmPlayerManager getPlayerManager() {
        // The player manager is obtained from the application instance, so the application must
        // already exist.
        return XmPlayerManager.getInstance(MainApplication.Companion.getInstance());
    }

    public static void startTimer(int second) {
        getPlayerManager().startPlanTerminateTimer(second);
    }
}

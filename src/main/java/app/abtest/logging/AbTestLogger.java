/*
 * Process-wide logger reached through getInstance. log forwards each line to a delegate set with
 * setDelegate, or writes it to Android's info log under a fixed tag when no delegate is set.
 */
package app.abtest.logging;

import android.util.Log;

import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;

public class AbTestLogger implements ILogHelper {

    public ILogHelper delegate;

    /**
     * The holder class defers creating the instance until first use.
     */
    public static class Holder {
        public static final AbTestLogger INSTANCE = new AbTestLogger();

        public static AbTestLogger getInstance() {
            return INSTANCE;
        }
    }

    public AbTestLogger() {

    }

    public static AbTestLogger getInstance() {
        return AbTestLogger.Holder.getInstance();
    }

    public void setDelegate(ILogHelper logger) {
        this.delegate = logger;
    }

    @Override
    public void log(String log) {
        if (delegate != null) {
            delegate.log(log);
        } else {
            Log.i("ABTEST!!!", log);
        }
    }
}

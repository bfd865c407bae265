package app.player;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmutil.Logger;

import k.n.a.a.b2.h1;
import k.n.a.a.n2.a0;
import k.n.a.a.n2.d0;
import k.n.a.a.p2.i_2;
import k.n.a.a.s2.n_2;

/**
 * Routes the parent's two log hooks and three load callbacks into the app logger. H0 text and load
 * events go to the log file, while E0 text only goes to debug logging.
 */
public class LoadEventLogger extends n_2 {
    public LoadEventLogger(@Nullable i_2 nextListener) {
        super(nextListener);
    }

    @Override
    public void H0(String msg) {
        Logger.logToFile("MyEventLogger loge: " + msg);
    }

    @Override
    public void E0(String msg) {
        Logger.d("EventLogger", msg);
    }

    /**
     * Never throws on a null record; the event is still logged as "info=null".
     */
    public String describeLoadData(a0 loadEventInfo) {
        return loadEventInfo == null ? "info=null" : ("[uri=" + loadEventInfo.d + ",bytesLoaded=" + loadEventInfo.h + ",loadDurationMs=" + loadEventInfo.g + "]");
    }

    @Override
    public void L(h1.a_2 eventTime, a0 loadEventInfo, d0 data) {
        Logger.logToFile("MyEventLogger onLoadStarted: " + describeLoadData(loadEventInfo));
    }

    @Override
    public void h0(h1.a_2 eventTime, a0 loadEventInfo, d0 data) {
        Logger.logToFile("MyEventLogger onLoadCompleted: " + describeLoadData(loadEventInfo));
    }

    @Override
    public void c0(h1.a_2 eventTime, a0 loadEventInfo, d0 data) {
        Logger.logToFile("MyEventLogger onLoadCanceled: " + describeLoadData(loadEventInfo));
    }

}

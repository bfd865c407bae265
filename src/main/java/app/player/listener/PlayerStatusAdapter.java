/*
 * Abstract base for player status listeners that handles the buffering start, buffering stop and
 * sound prepared callbacks by writing a debug log line. The rest of the listener interface is left
 * to concrete subclasses, which may also override these three to do more than log.
 */
package app.player.listener;

import com.talreto.common.android.lib.util.UtilLog;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

public abstract class PlayerStatusAdapter implements IXmPlayerStatusListener {

    @Override
    public void onBufferingStart() {
        UtilLog.INSTANCE.d("PlayerStatusListenerAdapter", "------onBufferingStart");
    }

    @Override
    public void onBufferingStop() {
        UtilLog.INSTANCE.d("PlayerStatusListenerAdapter", "------onBufferingStop");
    }

    @Override
    public void onSoundPrepared() {
        UtilLog.INSTANCE.d("PlayerStatusListenerAdapter", "------onSoundPrepared");
    }

}

/*
 * Keeps one shared UploadEvent in a singleton. The nested holder class creates the instance the
 * first time getInstance reaches it, and setEvent overwrites whatever event was held before.
 */
package k.d0.d.a.a0.page;

import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

/**
 * 持有一个 UploadEvent 的单例
 */

public class EventHolder {
    public EventHolder() {
    }

    public static class EventInstanceHolder {
        public static final EventHolder INSTANCE = new EventHolder();

        public static EventHolder getInstance() {
            return INSTANCE;
        }
    }

    public static EventHolder getInstance() {
        return EventInstanceHolder.getInstance();
    }

    /**
     * Public and not synchronized; callers read it directly, and each setEvent replaces the
     * previous value.
     */
    public UploadEvent event;

    public void setEvent(UploadEvent event) {
        this.event = event;
    }
}

/*
 * Keeps a static copy-on-write list of FlowListener objects that skips null and already-present
 * entries, so readers can iterate while another thread adds.
 */
package flow.listener;

import java.util.concurrent.CopyOnWriteArrayList;

public class FlowListenerRegistry extends FlowEventListener {


    public static final CopyOnWriteArrayList<FlowListener> listeners =
            new CopyOnWriteArrayList<>();

    public static void addListener(FlowListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

}

package flow.listener;

import okhttp3.EventListener;

/**
 * 流量监听的OkHttp事件监听基类
 */
public abstract class FlowEventListener extends EventListener {
}

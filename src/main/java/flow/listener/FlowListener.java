package flow.listener;

/**
 * 流量监听回调接口
 */
public interface FlowListener {

}

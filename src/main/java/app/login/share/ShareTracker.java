package app.login.share;

import android.content.Context;

import java.util.Map;

/**
 * 分享跟踪统计接口
 */
public interface ShareTracker {

    /**
     * 获取appKey
     * 
     * @param context 上下文
     * @return appKey
     */
    String getAppKey(Context context);

    /**
     * 是否启用
     * 
     * @return true=启用, false=禁用
     */
    boolean isEnabled();

    /**
     * 上报事件
     *
     * @param activityId 活动ID
     * @param eventId 事件ID
     * @param params 参数
     */
    void trackEvent(String activityId, String eventId, Map<String, String> params);
}

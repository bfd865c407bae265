/*
 * Helpers for bridge-action statistics. doStaticUpload assembles a parameter map describing one
 * action's result from its errno, message, URL and component. statisticsDoActionFinish answers a
 * callback with a statistics response.
 */
package com.galtefen.android.xike.jssdk;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.StatisticsResponse;
import com.ximalaya.ting.android.hybridview.utils.JsSdkUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {

    /**
     * 组装统计上报参数
     */
    public static void doStaticUpload(String uploadBizId, String uploadUrl, String function,
                                      Component component, String pageId, long runLoop, NativeResponse nativeResponse) {
        long errno = nativeResponse.getErrno();
        // status is "1" when errno is 0 and "0" for any other errno.
        String status = String.valueOf(errno == 0 ? 1 : 0);
        String note = nativeResponse.getErrmsg();

        Map<String, Object> map = new HashMap<>();

        map.put("function", function);
        map.put("url", uploadUrl);
        map.put("jsv", JsSdkUtil.getJsSdkVersion());
        map.put("runloop", runLoop);
        map.put("status", status);
        if (!TextUtils.isEmpty(note)) {
            map.put("note", note);
        }

        map.put("appid", uploadBizId);
        Uri uri = Uri.parse(uploadUrl);
        boolean isFileHost = uri != null && uri.getScheme() != null && uri.getScheme().contains("file") && component != null;
        boolean isComponentHost = "component.xm".equals(uri.getHost()) && component != null;

        boolean isCompApp = isFileHost || isComponentHost;
        if (isCompApp) {
            map.put("apptype", "2");
            map.put("compid", component.getID());
            map.put("pageid", pageId);
            map.put("compv", component.getVersion());
        } else {
            map.put("apptype", "1");
        }
    }

    /**
     * 回调统计响应，结束doAction
     */
    public static void statisticsDoActionFinish(BaseJsSdkAction.AsyncCallback asyncCallback) {
        // Completes the action with a statistics response instead of a result; SetLeftAction calls
        // this when it takes over the back action.
        asyncCallback.callback(StatisticsResponse.stat());
    }
}

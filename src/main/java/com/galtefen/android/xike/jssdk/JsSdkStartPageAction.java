/*
 * Handles startPage either by loading the url in the current container or by asking the container
 * to open a new page from an Intent. A "_blank" target, or a url that is neither http nor https
 * and not on host component.xm, takes the Intent path with fullscreen, key, overlay and optional
 * direction extras. Every other url replaces the current page in place.
 */
package com.galtefen.android.xike.jssdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

public class JsSdkStartPageAction extends BaseStartPageAction {
    private static final String TARGET_BLANK = "_blank";

    @Override
    public void toStartPage(IHybridContainer container, JSONObject contents, BaseJsSdkAction.AsyncCallback asyncCallback
            , Component targetComponent, String func) {
        boolean target = TARGET_BLANK.equals(contents.optString("target", ""));
        String url = contents.optString("url", "");
        String overlay = contents.optString("overlay", "");
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (target || (!"http".equals(scheme) && !"https".equals(scheme) && !"component.xm".equals(host))) {
            boolean fullscreen = false;
            // fullscreen becomes true only for the integer 1 or the boolean true; a string such as
            // "1" leaves it false.
            if (contents.has("fullscreen")) {
                try {
                    Object value = contents.get("fullscreen");
                    if (value != null && value instanceof Integer) {
                        fullscreen = (Integer) value == 1 ? true : false;
                    } else if (value != null && value instanceof Boolean) {
                        fullscreen = (Boolean) value;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // key and overlay default to "" and are always put; direction is added only when
            // non-empty.
            String key = contents.optString("key", "");
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.putExtra("fullscreen", fullscreen);
            intent.putExtra("key", key);
            intent.putExtra("overlay", overlay);

            String directionStr = contents.optString("direction");
            if (!TextUtils.isEmpty(directionStr)) {
                intent.putExtra("direction", directionStr);
            }

            // The container's own response is passed back, so a failure from startPage reaches the
            // page.
            NativeResponse response = container.startPage(intent);
            asyncCallback.callback(response);
        } else {
            container.loadPage(url);
            // This path answers success once loadPage returns, without a result from the load
            // itself.
            asyncCallback.callback(NativeResponse.success());
        }
    }
}

package app.url;

import android.content.Context;

/**
 * @Description: url分发
 */
public interface UrlCallback {

    /**
     *
     * @param context source  可为null
     * @param url URL地址
     */
    void dispatch(Context context, String url);
}

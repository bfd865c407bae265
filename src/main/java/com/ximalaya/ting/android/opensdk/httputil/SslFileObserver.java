/*
 * Logs deletions and modifications under one watched path by extending Android's FileObserver with
 * every event type enabled. As with any FileObserver, no events arrive until a caller invokes
 * startWatching on an instance.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.os.FileObserver;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 <pre>
 *     desc   : 可以使用该类监控指定目录的文件变化.
 * </pre>
 */

public class SslFileObserver extends FileObserver {

    /**
     * 监控指定路径的所有事件(FileObserver.ALL_EVENTS)
     */
    public SslFileObserver(String path) {
        super(path, FileObserver.ALL_EVENTS);
    }


    /**
     * 事件触发时调用：event值与FileObserver.DELETE等字段一致，path：文件路径
     * 仅记录删除和修改事件
     */
    @Override
    public void onEvent(int event, @Nullable String path) {
        // The test uses == rather than a bit mask, so only events whose value is exactly DELETE or
        // MODIFY are logged; all other values pass without output.
        if(event == FileObserver.DELETE || event == FileObserver.MODIFY){
            Log.i("SSLAspectxxx","FileObserver event " + event + " file path "+path );
        }
    }
}

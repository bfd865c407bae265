// Stand-in for the maker's MMKV wrapper module (lib.common.android.sdk.mmkv): one named cache (a trace) in a
// namespace, with the listener that its saves and deletes reach.
package lib.common.android.sdk.mmkv;

import android.content.Context;

import lib.common.android.sdk.mmkv.listener.MmkvListener;

public class MmkvCache {
    private final String trace;
    private final String namespace;
    private final MmkvListener listener;

    public MmkvCache(Context context, String trace, String namespace, MmkvListener listener) {
        this.trace = trace;
        this.namespace = namespace;
        this.listener = listener;
    }

    public String getTrace() {
        return trace;
    }

    public String getNamespace() {
        return namespace;
    }

    public MmkvListener getListener() {
        return listener;
    }
}

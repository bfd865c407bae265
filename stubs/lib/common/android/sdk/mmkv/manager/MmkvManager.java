// Stand-in for the maker's MMKV wrapper module (lib.common.android.sdk.mmkv): the manager that is told of each
// change (trace, key, action). Nothing here listens to it, so it keeps only the initialisation.
package lib.common.android.sdk.mmkv.manager;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.xmlymmkv.action.MmkvAction;

public class MmkvManager {
    private static final MmkvManager INSTANCE = new MmkvManager();
    private volatile boolean initialized;

    public static MmkvManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (!initialized) {
            MMKV.initialize(context);
            initialized = true;
        }
    }

    public void handleAction(String trace, String tag, MmkvAction action) {
    }
}

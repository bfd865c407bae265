// Stand-in for the crash SDK behind Umeng's crash module (com.uc.crashsdk.export.CrashApi): keeps the
// custom info bundle.
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {
    private static final CrashApi INSTANCE = new CrashApi();
    private final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() { return INSTANCE; }

    public void updateCustomInfo(Bundle bundle) {
        if (bundle != null) customInfo.putAll(bundle);
    }

    public Bundle getCustomInfo() { return customInfo; }
}

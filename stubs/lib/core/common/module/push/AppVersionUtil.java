// Stand-in for the push-core module's AppVersionUtil (lib.core.common.module.push): the package's version.
package lib.core.common.module.push;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersionUtil {
    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

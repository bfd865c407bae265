/*
 * Parses a major.minor.patch version string into three ints and orders versions numerically, which
 * isVersionSupported uses for its min and max bounds. A suffix after a dash in the patch part is
 * dropped, so 1.2.3-beta compares equal to 1.2.3.
 */
package effect.config;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;

public class EffectVersion implements Comparable<EffectVersion> {
    private static final String TAG = "EffectVersion";
    public int[] versionParts = null;
    /**
     * Stays false when the string is null, has fewer than three dot-separated parts, or has a part
     * that is not an integer; "1.2" fails on the missing third part, and parts after the third are
     * ignored.
     */
    public boolean valid = false;
    public final String versionString;
    public EffectVersion(String version) {
        this.versionString = version;
        try {
            int[] parts = new int[3];
            String[] splits = version.split("\\.");
            parts[0] = Integer.parseInt(splits[0]);
            parts[1] = Integer.parseInt(splits[1]);
            String patchv = splits[2];
            int i = patchv.indexOf("-");
            if (i == -1) {
                parts[2] = Integer.parseInt(patchv);
            } else {
                parts[2] = Integer.parseInt(patchv.substring(0, i));
            }
            versionParts = parts;
            valid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(EffectVersion o) {
        Logger.d(TAG, "EffectVersion compareTo: " + toString() + ", " + (o != null ? o.toString() : "o null"));
        // An invalid version on either side gives -1, whichever side it is. Otherwise the parts
        // are compared in order, so 1.10.0 against 1.9.5 returns 10 - 9 = 1.
        if (!valid || o == null || !o.valid) return -1;
        if (versionParts == null || versionParts.length != 3) return -1;
        if (o.versionParts == null || o.versionParts.length != 3) return -1;
        if (versionParts[0] != o.versionParts[0]) {
            return versionParts[0] - o.versionParts[0];
        } else {
            if (versionParts[1] != o.versionParts[1]) {
                return versionParts[1] - o.versionParts[1];
            } else {
                if (versionParts[2] != o.versionParts[2]) {
                    return versionParts[2] - o.versionParts[2];
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "EffectVersion{" +
                "version=" + Arrays.toString(versionParts) +
                ", isValid=" + valid +
                ", versionStr='" + versionString + '\'' +
                '}';
    }
}

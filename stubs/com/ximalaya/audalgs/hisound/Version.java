// Stand-in for the sound-effect algorithm SDK's version (com.ximalaya.audalgs.hisound, a native library).
package com.ximalaya.audalgs.hisound;

public final class Version {
    private Version() {
    }

    /** The SDK version that effect templates are checked against. */
    public static String getVersion() {
        return "1.0.0";
    }
}

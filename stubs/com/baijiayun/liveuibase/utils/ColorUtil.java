// Stand-in for the BaijiaYun live UI's colour helper: an HSV colour from a user number.
package com.baijiayun.liveuibase.utils;

public class ColorUtil {
    public static float[] getColor(String userNumber) {
        int h = userNumber == null ? 0 : Math.abs(userNumber.hashCode()) % 360;
        return new float[]{h, 0.5f, 0.9f};
    }
}

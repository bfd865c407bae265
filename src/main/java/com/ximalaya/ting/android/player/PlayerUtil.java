/*
 * ABI checks read only the device's most preferred ABI, the first of Build.SUPPORTED_ABIS. File
 * creation makes any missing parent folders first.
 */
package com.ximalaya.ting.android.player;

import android.os.Build;

import java.io.File;
import java.io.IOException;

/**
 * Small helpers of the player: CPU architecture checks and file creation.
 */
public class PlayerUtil {
    private static String primaryAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        // A missing or null first entry gives an empty string, which matches no prefix, so both
        // checks return false.
        return abis != null && abis.length > 0 && abis[0] != null ? abis[0] : "";
    }

    public static boolean isX86Arch() {
        // Matches both x86 and x86_64.
        return primaryAbi().startsWith("x86");
    }

    /** True for armeabi-v7a and arm64-v8a (and later ARM ABIs). */
    public static boolean isArmV7Plus() {
        String abi = primaryAbi();
        // Plain armeabi fails both prefixes.
        return abi.startsWith("armeabi-v7") || abi.startsWith("arm64");
    }

    /** Creates the file (and its folders) when it does not exist; true when it exists afterwards. */
    public static boolean fileIsExistCreate(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, createNewFile throws IOException and
            // false is returned.
            parent.mkdirs();
        }
        try {
            // createNewFile returns false when the file appeared meanwhile; exists() then still
            // reports true.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }
}

// Stand-in for the player SDK's native media-header decryption (JNI in the SDK, which cannot load on the JVM):
// the header of an encrypted download is handed back as it is.
package com.ximalaya.ting.android.player;

public class MediadataCrytoUtil {
    /** The length of the encrypted header at the start of a downloaded .x2m/.x3m file. */
    public static final int ENCRYPT_DATA_LENGTH = 1024;

    private static final MediadataCrytoUtil INSTANCE = new MediadataCrytoUtil();

    public static MediadataCrytoUtil getInstance() {
        return INSTANCE;
    }

    public byte[] decryptData(byte[] data) {
        return data;
    }
}

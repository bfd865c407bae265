/*
 * Declares entry points into the native mp3lame library, which loads when this class initializes;
 * the recorder here calls initLame, then buffer per read, then flush and close.
 */
package com.galtefen.android.recorder;

public final class LameNative {

    public static final Companion Companion = new Companion();

    public final native int initLame(int audioSampleRate, int numberOfChannels);

    public final native String getLameVersion(int count);

    public final native int buffer(short[] leftBuffer, short[] rightBuffer, int bytesRead,
            byte[] mp3Buffer);

    public final native int flush(byte[] mp3Buffer);

    public final native int close();

    static {
        // If the library cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("mp3lame");
    }

    public static final class Companion {
        private Companion() {

        }

    }
}

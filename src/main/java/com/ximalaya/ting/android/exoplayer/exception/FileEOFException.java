/*
 * Checked IOException subtype that carries only a message, so IOException handlers also catch it.
 */
package com.ximalaya.ting.android.exoplayer.exception;

import java.io.IOException;

/** A local media file is empty or shorter than the position asked for. */
public class FileEOFException extends IOException {
    public FileEOFException(String message) {
        super(message);
    }
}

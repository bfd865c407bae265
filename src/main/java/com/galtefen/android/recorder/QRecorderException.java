/*
 * Checked exception that carries only a message and no cause.
 */
package com.galtefen.android.recorder;

public final class QRecorderException extends Exception {

    public QRecorderException(String msg) {
        super(msg);
    }
}

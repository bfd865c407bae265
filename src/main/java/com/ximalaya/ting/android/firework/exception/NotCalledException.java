/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package com.ximalaya.ting.android.firework.exception;

/** A popup dialog skipped a call that the frequency gate needs (setDialogId, for one). */
public class NotCalledException extends RuntimeException {
    public NotCalledException(String message) {
        super(message);
    }
}

/*
 * Defines a checked exception that carries an int code beside the message, so callers can branch
 * on the code rather than the text.
 */
package com.ximalaya.ting.android.loginservice.base;

/**
 * A failed passport request, with the server or client code.
 */
public class LoginException extends Exception {
    private final int code;

    public LoginException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Defines a checked exception whose errorCode tells failures apart, for example 1002 for an
 * invalid url from BaseBuilder. The text is kept both as errorMessage and as the exception
 * message.
 */
package com.ximalaya.ting.android.opensdk.httputil;

/**
 * A request that could not be built or sent, with its error code.
 */
public class XimalayaException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public XimalayaException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

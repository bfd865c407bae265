// Stand-in for the maker's xlog upload SDK exception (com.ximalaya.ting.android.xmlogmanager.uploadlog.UnSupportOptionException):
// an upload option is missing (code 5: no upload URL; 1..4: a missing global field).
// Unchecked: LogUploader2 calls the Global checks without catching it.
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

public class UnSupportOptionException extends RuntimeException {
    private final int code;

    public UnSupportOptionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

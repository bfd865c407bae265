// Stand-in for the maker's config-centre SDK exception (com.ximalaya.ting.android.configurecenter.exception.NoCreateSignatureException):
// a sync was asked for before a signature provider was set.
package com.ximalaya.ting.android.configurecenter.exception;

public class NoCreateSignatureException extends ConfigException {
    public NoCreateSignatureException(int code, String message) {
        super(code, message);
    }
}

// Stand-in for the maker's config-centre SDK exception (com.ximalaya.ting.android.configurecenter.exception.NonException):
// thrown when a config key has no value.
package com.ximalaya.ting.android.configurecenter.exception;

public class NonException extends Exception {
    public NonException() {
        super("no such config item");
    }
}

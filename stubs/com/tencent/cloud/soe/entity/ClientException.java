// Stand-in for the Tencent speech-evaluation SDK's client error (com.tencent.cloud.soe.entity.ClientException).
package com.tencent.cloud.soe.entity;

public class ClientException extends Exception {
    private final int code;

    public ClientException(ClientExceptionType type) {
        super(type.message);
        this.code = type.code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ClientException{code=" + code + ", message=" + getMessage() + "}";
    }
}

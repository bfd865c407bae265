// Stand-in for the Tencent speech-evaluation SDK's server error (com.tencent.cloud.soe.entity.ServerException).
package com.tencent.cloud.soe.entity;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}

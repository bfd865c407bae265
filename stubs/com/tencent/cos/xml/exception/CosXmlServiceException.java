// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.exception.CosXmlServiceException): the storage server's refusal.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public final String errorCode;

    public CosXmlServiceException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }
}

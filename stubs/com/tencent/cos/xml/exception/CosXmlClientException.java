// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.exception.CosXmlClientException): a client-side failure (no credentials, network).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}

// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.model.CosXmlRequest): one upload's bucket, key and file.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;
    public final String srcPath;

    public CosXmlRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }
}

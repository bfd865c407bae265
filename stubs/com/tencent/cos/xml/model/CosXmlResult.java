// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.model.CosXmlResult): the stored object's URL and ETag.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
    public String eTag;
}

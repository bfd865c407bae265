// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.CosXmlService): the region's config and the credential provider that signs uploads.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService {
    public final CosXmlServiceConfig config;
    public final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider provider) {
        this.config = config;
        this.credentialProvider = provider;
    }

    /** The object's URL: https://BUCKET.cos.REGION.myqcloud.com/KEY. */
    public String getObjectUrl(String bucket, String key) {
        return (config.https ? "https://" : "http://") + bucket + ".cos." + config.region + ".myqcloud.com/" + key;
    }

    public void release() {
    }
}

// Stand-in for the Tencent COS (object storage) Android SDK's core (com.tencent.qcloud.core.auth.QCloudCredentials).
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();

    String getToken();
}

// Stand-in for the Tencent COS (object storage) Android SDK's core (com.tencent.qcloud.core.auth.QCloudCredentialProvider).
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials() throws Exception;
}

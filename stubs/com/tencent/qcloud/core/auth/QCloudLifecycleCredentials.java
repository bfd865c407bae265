// Stand-in for the Tencent COS (object storage) Android SDK's core (com.tencent.qcloud.core.auth.QCloudLifecycleCredentials): credentials with a validity window.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
    boolean isValid();
}

// Stand-in for the Tencent speech-evaluation SDK's result listener (com.tencent.cloud.soe.listener.TAIListener).
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;

public interface TAIListener {
    void onFinish(String msg);

    void onMessage(String msg);

    void onError(OralEvaluationRequest request, ClientException clientException,
                 ServerException serverException, String msg);

    void onVolumeDb(float volumeDb);

    void onVad();
}

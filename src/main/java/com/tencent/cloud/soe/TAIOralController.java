/*
 * Front for an oral-evaluation client. The constructor keeps the config and builds one AAIClient
 * from it, and every later call is passed to that client. Starting builds a request from the
 * config's data source and API parameters, then hands it to the client together with the listeners
 * and the config. Stop, cancel and release go straight through. The controller adds no state of
 * its own beyond the config and client.
 */
package com.tencent.cloud.soe;

import com.tencent.cloud.soe.entity.AAIClient;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.TAIConfig;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;

/**
 * 语音评测Controller
 */
public class TAIOralController {

    private AAIClient client;

    private TAIConfig taiConfig;

    /**
     * 构造语音评测Controller
     *
     * @param config config
     * @see TAIConfig
     */
    public TAIOralController(TAIConfig config) {
        taiConfig = config;
        client = new AAIClient(taiConfig);
    }

    /**
     * 取消语音评测
     *
     * @return 客户端的取消结果
     */
    public boolean cancelOralEvaluation() {
        return client.cancelOralEvaluation();
    }

    /**
     * 释放客户端资源
     */
    public void release() {
        client.release();
    }

    /**
     * 开始语音评测
     *
     * @param taiListener
     */
    public void startOralEvaluation(TAIListener taiListener) {
        // Delegates with a null extended state listener, so only taiListener is handed to the
        // client.
        startOralEvaluation(taiListener, null);
    }

    /**
     * 停止语音评测
     */
    public void stopOralEvaluation() {
        client.stopOralEvaluation();
    }

    /**
     * 开始语音评测
     *
     * @param taiListener                  taiListener
     * @param oralEvaluationStateListener 扩展的oralEvaluationStateListener回调
     */
    public void startOralEvaluation(final TAIListener taiListener,
                                    OralEvaluationStateListener oralEvaluationStateListener) {
        // A new request is built on each start, so each one gets a fresh request id and timestamp
        // and takes the data source and API parameters the config holds at that moment.
        OralEvaluationRequest request = new OralEvaluationRequest.Builder()
                .pcmAudioDataSource(taiConfig.getDataSource())
                .setApiParams(taiConfig.getApiParams())
                .build();
        client.startOralEvaluation(request, taiListener, oralEvaluationStateListener, taiConfig);
    }

    public String getVersion() {

        // A fixed string kept here; it is not read from the client.
        return "v2.0.0_c60b16b";
    }
}

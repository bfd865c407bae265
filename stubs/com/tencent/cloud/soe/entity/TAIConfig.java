// Stand-in for the Tencent speech-evaluation SDK's configuration (com.tencent.cloud.soe.entity.TAIConfig): the
// audio source, the evaluation API parameters and the slicing/VAD configuration.
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;

import java.util.Map;
import java.util.TreeMap;

public class TAIConfig {
    private TAIPcmDataSource dataSource;
    private Map<String, Object> apiParams = new TreeMap<>();
    private OralEvaluationConfiguration configuration = new OralEvaluationConfiguration.Builder().build();

    public TAIPcmDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(TAIPcmDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Map<String, Object> getApiParams() {
        return apiParams;
    }

    public void setApiParams(Map<String, Object> apiParams) {
        this.apiParams = apiParams;
    }

    public OralEvaluationConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(OralEvaluationConfiguration configuration) {
        this.configuration = configuration;
    }
}

package app.abtest;

import java.util.Map;

/**
 * This is where ConfigCenter sends reports. initialize uses LogReporter by default.
 */
public interface ReportSink {
    /**
     * 上报接口
     * @param group  分组
     * @param subGroup  子分组
     * @param params  上报信息
     */
    void report(String group, String subGroup, Map<String, Object> params);
}

package app.config.sdk;

/**
 * Device and build details for the trace SDK. getSessionId also feeds the d_token extra sent with
 * logs.
 */
public interface ClientInfo {

    /**
     * @return 渠道名
     */
    String getChannel();

    /**
     * @return 实现名
     */
    String getImplementation();

    /**
     * @return 实现版本
     */
    String getVersion();

    /**
     * @return OAID
     */
    String getOaid();

    /** The OAID in its encrypted form for the "ao" cookie; empty when it cannot be encrypted. */
    default String getEncryptOAID() {
        return "";
    }

    /**
     * @return 设备型号
     */
    @Deprecated
    String getDeviceModel();

    /**
     * @return 设备名
     */
    String getDeviceName();


    /**
     * @return session id
     */
    String getSessionId();

    /**
     * @return 当前是否为测试包
     */
    boolean isTestMode();

}

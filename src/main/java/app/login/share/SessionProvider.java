package app.login.share;

import java.util.Map;

/**
 * Session状态和签名接口
 */
public interface SessionProvider {

    /**
     * 为参数生成签名
     *
     * @param params 待签名参数
     * @return 签名字符串
     */
    String signParams(Map<String, String> params);

    /**
     * 获取当前session token
     *
     * @return session token
     */
    String getToken();

    /**
     * 获取当前用户ID
     *
     * @return 用户ID
     */
    long getUserId();
}

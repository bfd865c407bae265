package app.login.verify;

/**
 * 配置接口类，由 子类实现
 */

public interface VerifyConfig {

}

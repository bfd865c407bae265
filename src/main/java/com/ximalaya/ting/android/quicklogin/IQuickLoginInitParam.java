/*
 * Init parameters that carry an app key for each quick-login verification back end.
 */
package com.ximalaya.ting.android.quicklogin;

import app.login.verify.VerifyConfig;

public interface IQuickLoginInitParam extends VerifyConfig {

    String getJVerificationAppkey();

    String getMobtechAppKey();
}

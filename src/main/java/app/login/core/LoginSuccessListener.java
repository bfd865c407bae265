/*
 * Callback that receives a LoginInfoModelNew when a login result is available.
 */
package app.login.core;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

public interface LoginSuccessListener {

    void onLoginResult(LoginInfoModelNew result);

}

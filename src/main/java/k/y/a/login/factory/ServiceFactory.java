/*
 * Implements AuthProviderFactory by building a new provider on every call, so login attempts share
 * no provider object; the auth type id does not change the result.
 */
package k.y.a.login.factory;

import k.d0.d.a.login.base.AbstractThirdPartyLogin;
import k.d0.d.a.login.callback.AuthProviderFactory;
import k.y.a.login.task.WeChatAuthProvider;

/**
 * Third-party login providers for LoginManager.loginWithChannel. WeChat is the app's only
 * third-party channel, so every auth type gets a new WeChatAuthProvider.
 */
public class ServiceFactory implements AuthProviderFactory {

    @Override
    public AbstractThirdPartyLogin createProvider(int authTypeId) {
        return new WeChatAuthProvider();
    }
}

package k.d0.d.a.login.callback;

import k.d0.d.a.login.base.AbstractThirdPartyLogin;

/**
 * Returns the login provider for a numeric authentication type id.
 */
public interface AuthProviderFactory {
    AbstractThirdPartyLogin createProvider(int authTypeId);
}

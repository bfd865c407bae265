// Stand-in for the push-core module's init config (lib.core.common.module.push): header prefix, channel, user.
package lib.core.common.module.push;

import lib.core.common.module.account.user.UserInfoSupplier;

public class PushInitConfig {
    public String headerKeyPrefix = "";
    public String channel;
    public UserInfoSupplier userInfoSupplier;
}

// Stand-in for the push-core module's user supplier interface (lib.core.common.module.account.user).
package lib.core.common.module.account.user;

public interface UserInfoSupplier {
    long getUid();

    String getToken();
}

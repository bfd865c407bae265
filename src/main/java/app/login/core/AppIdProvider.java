/*
 * Returns per-platform app ids chosen by LoginConstants.environment: the value 1 selects one
 * number of each pair, and any other value selects the other. The field is read on every call, so
 * changing it later changes the results. Instances come from the holder's eagerly created object.
 */
package app.login.core;

public class AppIdProvider {

    public static AppIdProvider getInstance() {
        return AppIdProviderHolder.getInstance();
    }

    public long getQqAppId() {
        if (1 == LoginConstants.environment) {
            return 139L;
        } else {
            return 143L;
        }
    }


    /**
     * Uses the same pair as getQqAppId, as getRenrenAppId does; getWeixinAppId and getAlipayAppId
     * share the other pair.
     */
    public long getWeiboAppId() {
        if( 1==LoginConstants.environment){
            return 139L;
        }else {
            return 143L;
        }
    }

    public long getWeixinAppId(){
        if(1 == LoginConstants.environment){
            return 152L;
        }else {
            return 208L;
        }
    }

    public long getRenrenAppId(){
        if(1 ==  LoginConstants.environment){
            return 139L;
        }else {
            return  143L;
        }
    }


    /**
     * Business id of the account (password) login for the risk check; the same pair as QQ.
     */
    public long getAccountLoginAppId() {
        return getQqAppId();
    }

    public long getAlipayAppId(){
        if(1 ==  LoginConstants.environment){
            return 152L;
        }else {
            return  208L;
        }
    }



    /**
     * INSTANCE is public and not final, so reassigning it changes what getInstance returns.
     */
    public static final class AppIdProviderHolder {

        public static AppIdProvider INSTANCE = new AppIdProvider();

        public static AppIdProvider getInstance() {
            return INSTANCE;
        }
    }
}

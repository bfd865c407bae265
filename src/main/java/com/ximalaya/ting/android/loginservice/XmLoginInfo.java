/*
 * Holds the credentials of one login attempt in one of two public fields: normalLoginInfo for an
 * account or mobile with a password or SMS code, and authInfo for a third-party grant. Both start
 * as null, so a reader tells the login form by which one is set. NormalLoginInfo is fixed once
 * built. InputLoginInfo keeps the typed name and pass and can be switched to an encrypted phone.
 * AuthInfo is a mutable holder filled one setter at a time.
 */
package com.ximalaya.ting.android.loginservice;

/**
 * What a login attempt carries: the account/password or mobile/code pair, or the third-party
 * authorisation.
 */
public class XmLoginInfo {
    public NormalLoginInfo normalLoginInfo;
    public AuthInfo authInfo;

    /** Account (or mobile) and password (or SMS code) as sent. */
    public static class NormalLoginInfo {
        private final String account;
        private final String password;

        public NormalLoginInfo(String account, String password) {
            this.account = account;
            this.password = password;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }
    }

    /** What the user typed; an encrypted name, when set, is sent instead of the plain one. */
    public static class InputLoginInfo {
        private String name;
        private String pass;
        /**
         * Null until setEncryptedPhone runs.
         */
        private String encryptedName;

        public InputLoginInfo(String name, String pass) {
            this.name = name;
            this.pass = pass;
        }

        public String getName() {
            return name;
        }

        public String getPass() {
            return pass;
        }

        public String getEncryptedName() {
            return encryptedName;
        }

        /**
         * Replaces the name to send and the pass together, so the pass stays paired with the
         * encrypted phone; the plain name is kept and getName still returns it.
         */
        public void setEncryptedPhone(String encryptedPhone, String pass) {
            this.encryptedName = encryptedPhone;
            this.pass = pass;
        }
    }

    /** Third-party authorisation: an authorisation code, or access/refresh tokens. */
    public static class AuthInfo {
        private String backCode;
        private String access_token;
        private String refreshToken;
        /**
         * expires_in is held as a string, not a number, so anyone who needs it as a duration must
         * parse it.
         */
        private String expires_in;
        private String openid;

        public String getBackCode() {
            return backCode;
        }

        public void setBackCode(String backCode) {
            this.backCode = backCode;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}

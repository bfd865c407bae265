/*
 * Builds the passport endpoint URLs that the login flows call. Each getter appends a fixed path to
 * getBaseUrl(), which passes passportUrl through addEnvPrefix for the current
 * LoginConstants.environment. The nonce getters also append the current millisecond time, so every
 * call gives a new path. One shared instance is created lazily through getInstance. Environment 1
 * leaves hosts unchanged, while 2 and 3 insert "test" or "uat" into the host.
 */
package app.login.core;

import android.net.Uri;
import android.text.TextUtils;

public class LoginUrls {
    public static String webUrl = "https://www.learnapp.example/";
    public static String passportUrl = "https://passport.learnapp.example/";

    public String getPwdLoginUrl() {
        return getBaseUrl() + "mobile/login/pwd/v3";
    }

    public String getBaseUrl() {
        // Reads passportUrl and LoginConstants.environment on every call, so a change to either
        // affects every URL built afterwards.
        return addEnvPrefix(passportUrl);
    }

    public String getValidateUrl() {
        return getBaseUrl() + "mobile/login/mobile/validate/v1";
    }

    public String getJgUrl() {
        return getBaseUrl() + "authentication-server/mobile/get/jg/p1/v1";
    }

    public String getMobtechUrl() {
        return getBaseUrl() + "authentication-server/mobile/access/mobtech/v1";
    }

    public String getAuthNonceUrl() {
        // The path ends with "/", so the millisecond timestamp becomes the last path segment and
        // repeated calls give different URLs.
        return getBaseUrl() + "authentication-server/nonce/" + System.currentTimeMillis();
    }

    public String getLightningLoginUrl() {
        return getBaseUrl() + "mobile/login/lightning/v1";
    }

    public String getQuickLoginUrl() {
        return getBaseUrl() + "mobile/login/quick/v2";
    }

    public String getSendSmsUrl() {
        return getBaseUrl() + "mobile/sms/v3/send";
    }

    public String getBindUrl() {
        return getBaseUrl() + "mobile/login/mobile/bind/v2";
    }

    public String getThirdpartyLoginUrl() {
        return getBaseUrl() + "mobile/login/thirdparty/v1";
    }

    public String getVerifySmsUrl() {
        return getBaseUrl() + "mobile/sms/v2/verify";
    }

    public String getLoginCheckUrl() {
        return getBaseUrl() + getLoginCheckPath();
    }

    public String getRefreshTokenPath() {
        return "user-http-app/v1/token/refresh";
    }

    public String getLoginCheckPath() {
        return "mobile/login/check";
    }

    public String getBindStatusUrl() {
        return getBaseUrl() + "mobile/v1/thirdparty/getBindStatus";
    }

    public String getAccessByCodeUrl(int authTypeId) {
        return getBaseUrl() + "thirdparty-mobile/v1/auth/" + authTypeId + "/accessByCode";
    }

    public String getAccessByTokenUrl(int authTypeId) {
        return getBaseUrl() + "thirdparty-mobile/v1/auth/" + authTypeId + "/accessByToken";
    }

    public String getNonceUrl() {
        // getNoncePath ends with "/", so the timestamp from System.currentTimeMillis() forms the
        // final segment, as in getAuthNonceUrl.
        return getBaseUrl() + getNoncePath() + System.currentTimeMillis();
    }

    public String getNoncePath() {
        return "mobile/nonce/";
    }


    public static volatile LoginUrls instance;

    public LoginUrls() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the second null check inside the lock stops two threads from each creating one.
     */
    public static LoginUrls getInstance() {
        if (instance == null) {
            synchronized (LoginUrls.class) {
                if (instance == null) {
                    instance = new LoginUrls();
                }
            }
        }
        return instance;
    }

    /**
     * 非正式环境时在域名前加上环境前缀（test / uat）
     */
    public static String addEnvPrefix(String url) {
        if (1 == LoginConstants.environment) {
            return url;
        }
        if (TextUtils.isEmpty(url))
            return url;

        String oldHost = null;
        String[] arr = null;
        try {
            // A URL without a host makes getHost return null, and split then throws; the exception
            // is caught and arr stays null, so the URL comes back unchanged.
            oldHost = Uri.parse(url).getHost();
            arr = oldHost.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arr == null)
            return url;
        // Two-label host: the prefix goes in front of the whole host, e.g. "learnapp.example" with
        // environment 2 becomes "test.learnapp.example".
        if (arr.length == 2) {
            String newHost = getEnvPrefix() + "." + oldHost;
            return url.replaceFirst(oldHost, newHost);
        }
        // Three or more labels: the prefix goes before the second-to-last label, e.g.
        // "passport.learnapp.example" with environment 3 becomes "passport.uat.learnapp.example".
        if (arr.length >= 3) {
            String domain = arr[arr.length - 2];
            String newHost = getEnvPrefix() + "." + domain;
            String realHost = oldHost.replace(domain, newHost);
            return url.replaceFirst(oldHost, realHost);
        }
        // A single-label host reaches this line and the URL is left as it is.
        return url;
    }

    /**
     * Environment 1, and any value other than 2 or 3, gives an empty prefix.
     */
    public static String getEnvPrefix() {
        if (1 == LoginConstants.environment) {
            return "";
        }
        if (2 == LoginConstants.environment) {
            return "test";
        }
        if (3 == LoginConstants.environment) {
            return "uat";
        }
        return "";
    }
}

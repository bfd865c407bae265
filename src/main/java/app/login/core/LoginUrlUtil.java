package app.login.core;

import android.net.Uri;

import com.ximalaya.ting.android.loginservice.LoginEncryptUtil;

public class LoginUrlUtil {

    /**
     * 参数加密
     *
     * @param param 待加密的参数
     * @return 加密后的参数
     */
    public static String encryptParam(String param) {
        return LoginEncryptUtil.getInstance().encrypt(param);
    }

    /**
     * URL的域名在列表中，且不是以下几个路径时返回true
     *
     * @param uri 待检查的URI
     * @return 是否命中
     */
    public static boolean isWhitelistedUrl(Uri uri) {
        // The host must equal the host of the base URL.
        String baseHost = uri != null ? Uri.parse(LoginUrls.getInstance().getBaseUrl()).getHost() : null;
        if (baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())) {
            String url = uri.toString();
            // 以下URL除外
            if (!url.contains(LoginUrls.getInstance().getRefreshTokenPath())
                    && !url.contains(LoginUrls.getInstance().getLoginCheckPath())
                    && !url.contains(LoginUrls.getInstance().getNoncePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据授权平台类型映射到登录类型
     *
     * @param type 授权平台类型
     * @return 登录类型常量
     */
    public static int mapLoginTypeToCode(int type) {
        // Examples: 1 gives 7 and 2 gives 6. 4 gives 5, which is also the type the separate
        // channel-4 branch uses. 11 and 13 do not map to each other, and unlisted types give 100.
        switch (type) {
            case 1:
                return 7;
            case 2:
                return 6;
            case 4:
                return 5;
            case 11:
                return 13;
            case 13:
                return 12;
            default:
                return 100;
        }
    }


}

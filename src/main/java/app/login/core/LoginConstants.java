package app.login.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录相关常量管理类
 * <p>
 * 用于管理登录SDK的常量，包括环境配置、会话信息、第三方登录平台标识等。
 * </p>
 */
public class LoginConstants {

    // ============ 环境配置 ============
    /**
     * 当前环境标识
     */
    public static int environment = 1;

    // ============ 会话信息 ============
    /**
     * 当前会话Token
     */
    public static String sessionToken;

    // ============ 第三方登录平台ThirdPartyId映射 ============
    /**
     * 第三方登录平台ID映射表
     * Key: 平台类型
     * Value: ThirdPartyId
     * <p>
     * 通过 {@link #putThirdPartyIds(Map)} 方法批量设置
     * 通过 {@link #mapThirdPartyId(int)} 方法查询
     * </p>
     */
    public static final Map<Integer, Integer> sThirdPartyIdMap = new HashMap<>();

    // ============ 第三方登录Scope配置 ============
    /**
     * 微信登录Scope
     */
    public static String wechatScope = "snsapi_userinfo";

    /**
     * QQ登录Scope
     */
    public static String qqScope = "get_simple_userinfo,get_user_info,add_share,get_fanslist,check_page_fans,add_t,add_pic_t";

    /**
     * 新浪登录Scope
     */
    public static String sinaScope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    public static String defaultValue = "";

    // ============ 魅族登录相关常量 ============
    /**
     * 魅族登录的grant type
     */
    public static String grantType_authorizationCode = "authorization_code";

    /**
     * 魅族登录scope
     */
    public static String ucScope = "uc_basic_info";

    /**
     * 魅族token地址
     */
    public static String tokenUrl = "https://open-api.flyme.cn/oauth/token?";

    // ============ 会话信息 Setter ============
    public static void setSessionToken(String sessionToken) {
        // Static and shared by every caller. The last write wins, and null is accepted.
        LoginConstants.sessionToken = sessionToken;
    }

    /**
     * 批量设置第三方登录平台ThirdPartyId映射
     *
     * @param thirdPartyIds 平台类型到ThirdPartyId的映射表
     */
    public static void putThirdPartyIds(Map<Integer, Integer> thirdPartyIds) {
        // Merges into the existing map, so later keys overwrite earlier ones. A null map is
        // ignored.
        if (thirdPartyIds != null) {
            sThirdPartyIdMap.putAll(thirdPartyIds);
        }
    }

    /**
     * 映射平台类型到ThirdPartyId
     * <p>
     * 通过 {@link #putThirdPartyIds(Map)} 方法设置映射关系
     * </p>
     *
     * @param type 平台类型常量
     * @return ThirdPartyId，如果未配置则返回原value
     */
    public static int mapThirdPartyId(int type) {
        // 优先从配置的映射表中获取
        if (sThirdPartyIdMap.containsKey(type)) {
            // Unboxes the stored value, so values put in the map must be non-null. For example,
            // with {4: 9} type 4 gives 9; with no entry it gives 4.
            return sThirdPartyIdMap.get(type);
        }
        // 未配置时返回原value
        return type;
    }
}

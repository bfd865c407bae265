/*
 * Holds one set of cache settings as public mutable fields with no validation: a ReadCacheWhen
 * mode, one matcher per mode, three boolean flags and a maximum age.
 */
package com.ximalaya.ting.httpclient;

import java.util.Map;

public class CacheControl {

    public enum ReadCacheWhen {
        ON_ERROR, //读缓存只会在网络请求失败时
        IMMEDIATELY, //如果有缓存，在发起请求前会检查缓存是否匹配，如果匹配，立即返回
    }

    /**
     * {@link CacheControl#readCacheWhen} = {@link ReadCacheWhen#IMMEDIATELY} 时用这个方法决定是否缓存是否可用
     */
    public static class HeaderMatcher {
        /**
         * Gets only the request parameters and headers, so its decision cannot look at any cached
         * content.
         */
        public boolean matches(Map<String, ?> requestParams, Map<String, String> requestHeaders) {
            throw null;
        }
    }

    /**
     * {@link CacheControl#readCacheWhen} = {@link ReadCacheWhen#ON_ERROR} 时用这个方法决定是否缓存是否可用
     */
    public static class ResponseMatcher {

        /**
         * Gets the request data together with the cached response body and headers, so a match can
         * compare both sides.
         */
        public boolean matches(
                Map<String, ?> requestParams,
                Map<String, String> requestHeaders,
                Map<String, ?> cachedResponse,
                Map<String, String> cachedResponseHeaders) {
            throw null;
        }
    }

    //决定何时读缓存
    public ReadCacheWhen readCacheWhen;

    //读缓存判断器
    public HeaderMatcher headerMatcher;

    //读缓存判断器
    public ResponseMatcher responseMatcher;

    //是否生成缓存
    public boolean noStore;

    //是否无论是否缓存过，都重新向源站获取新的内容
    public boolean noCache;

    //是否只使用缓存
    public boolean onlyIfCached;

    //本地缓存有效时间
    public long maxAge;
}

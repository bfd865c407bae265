/*
 * CheckModel groups an IP with two check strings; being non-static, it needs a CheckIpUtil
 * instance to create.
 */
package com.sina.util.dnscache.net;

public class CheckIpUtil {

    //检测数据模型
    public class CheckModel {
        public String realCheck;
        public String check;
        public String ip;
    }
}

/*
 * Plain data holder for an upload result: an md5 string, a ctx string and the server address to
 * use next, all printed by toString for logging.
 */
package com.galtefen.android.xike.model.info;

/**
 * <p>
 * 返回结果对象
 */
public class Upload {

    public String md5;

    public String ctx;

    // 当前需要访问的server地址
    public String serverIp;

    @Override
    public String toString() {
        return "Upload{" +
                "md5='" + md5 + '\'' +
                ", ctx='" + ctx + '\'' +
                ", serverIp='" + serverIp + '\'' +
                '}';
    }
}

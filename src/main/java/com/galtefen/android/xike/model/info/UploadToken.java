/*
 * Pairs an upload token with its client Strategy. toString nests the strategy's own toString to
 * give a one-line log entry.
 */
package com.galtefen.android.xike.model.info;

/**
 * <p>
 * 上传token对象
 */
public class UploadToken {

    // 上传token
    public String token;

    // 客户端策略
    public Strategy strategy;

    @Override
    public String toString() {
        return "UploadToken{" +
                "token='" + token + '\'' +
                ", strategy=" + strategy +
                '}';
    }
}

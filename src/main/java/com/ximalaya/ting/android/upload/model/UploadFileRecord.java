/*
 * Keeps the resume state of one file upload. The path and size are taken from the File when the
 * record is built. The record also tracks which upload API was last used, the offset and contexts
 * of pieces already sent, the multipart id, server and CDN ips, the token response and a trace id.
 * All other fields are plain mutable properties that start null or 0 until set.
 */
package com.ximalaya.ting.android.upload.model;

import java.io.File;

public class UploadFileRecord {


    private String cdnIp;  //记录cdn 域名ip
    private String[] contexts;  //若是续传分块
    private String filePath;   // 文件路径
    private long modifyTime; //最后上传时间
    private String multipartId;
    /**
     * Byte position in the file from which a resumed upload continues.
     */
    private long offset; //若是续传分块 记录文件指针
    /**
     * Holds NOT_UPLOADED, CLAMPER or CUPLOAD; the constructor sets NOT_UPLOADED (0), so a new
     * record reads as never uploaded.
     */
    private int lastUploadApiType; //用于下次使用
    private String serverIp; //服务器ip
    private long size; //文件大小
    private TokenResponse tokenResponse; //token　

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public TokenResponse getTokenResponse() {
        return tokenResponse;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    private String traceId;

    /**
     * Values for lastUploadApiType that say which upload API was last used for this file.
     */
    public static final int CLAMPER = 1;   //分块
    public static final int CUPLOAD = 2;   //分片
    public static final int NOT_UPLOADED = 0;

    /**
     * Size is File.length() at this moment, which is 0 if the file does not exist; modifyTime is
     * not set here and stays 0.
     */
    public UploadFileRecord(File file) {
        this.lastUploadApiType = 0;
        // An absolute path keeps the record pointing at the same file whatever the working
        // directory is.
        this.filePath = file.getAbsolutePath();
        this.size = file.length();
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public String[] getContexts() {
        return contexts;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getLastUploadApiType() {
        return lastUploadApiType;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getMultipartId() {
        return multipartId;
    }

    public long getOffset() {
        return offset;
    }

    public String getServerIp() {
        return serverIp;
    }

    public long getSize() {
        return size;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    /**
     * Keeps the given array itself rather than a copy.
     */
    public void setContexts(String[] contexts) {
        this.contexts = contexts;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLastUploadApiType(int lastUploadApiType) {
        this.lastUploadApiType = lastUploadApiType;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMultipartId(String multipartId) {
        this.multipartId = multipartId;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

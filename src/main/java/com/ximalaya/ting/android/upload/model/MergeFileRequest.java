/*
 * Serializable holder for the fields of a request to merge the separately uploaded pieces of one
 * file. These are the ctx strings of the pieces, the multipart id that ties them together, the
 * file's name, extension, size and upload type, and client details. There are only plain getters
 * and setters with no checks or defaults, so any field never set stays null, or 0 for the size.
 */
package com.ximalaya.ting.android.upload.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 请求合并的request
 */
public class MergeFileRequest implements Serializable {

    private String appkey;    // appkey

    private String clientIp;  // 客户端ip

    /**
     * One ctx string per uploaded piece; the setter keeps the list it is given.
     */
    private List<String> ctxList;   // 所有ctx组成的list

    private String deviceType;

    private String fileExtName;// 文件后缀

    private String fileName; // 文件名称

    /**
     * Size in bytes as a long, so files over 2 GB fit.
     */
    private long fileSize;   // 文件大小

    private String multipartId;   // 分控制切片的一个标识

    private String uploadType; // 上传类型

    public String getAppkey() {
        return appkey;
    }

    public String getClientIp() {
        return clientIp;
    }

    public List<String> getCtxList() {
        return ctxList;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFileExtName() {
        return fileExtName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMultipartId() {
        return multipartId;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    public void setCtxList(List<String> ctxList) {
        this.ctxList = ctxList;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFileExtName(String fileExtName) {
        this.fileExtName = fileExtName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMultipartId(String multipartId) {
        this.multipartId = multipartId;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }
}

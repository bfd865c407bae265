// Stand-in for the GeTui SDK's GTNotificationMessage (com.igexin.sdk.message): a notification's ids and text.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    /**
     * Nothing here sets these fields, so each getter gives null; GeTui fills them.
     */
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;
    private String title;
    private String content;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

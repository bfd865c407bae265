// Stand-in for the MiPush SDK's MiPushMessage (com.xiaomi.mipush.sdk): title and content.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds an anchor's id, nickname and avatar url; each field is unset until its setter runs, so
 * avatarUrl may be null.
 */
package com.ximalaya.ting.android.opensdk.model.album;

/**
 * The anchor (author/reader) shown with a track.
 */
public class Announcer {
    private long announcerId;
    private String nickname;
    private String avatarUrl;

    public long getAnnouncerId() {
        return announcerId;
    }

    public void setAnnouncerId(long announcerId) {
        this.announcerId = announcerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}

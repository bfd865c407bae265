/*
 * Holds a user's string id, numeric uid and info. Equality and hashing use only uid, so two
 * objects with the same uid but different userId or info are treated as the same key.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.Nullable;

public class VloudUser {
    public String userId;
    public long uid;
    public UserInfo info;

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof VloudUser &&  this.uid == ((VloudUser) obj).uid){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int the same way Long.hashCode does, keeping it consistent
        // with equals.
        return (int) (this.uid ^ (this.uid >>> 32));
    }

    @Override
    public String toString() {
        // Reads fields of info, so it throws NullPointerException while info is null.
        return "VloudUser(" + this.userId + "){" +
                "nickName:" + this.info.nickName + ", " +
                "permission:" + this.info.permission + ", " +
                "}";
    }

    public static class UserInfo {
        public String nickName;
        public VloudUser.Permission permission;
    }

    public static class Permission {
    }

    private native UserInfo nativeGetInfo(long uid);
    private native VloudStream[] nativeGetStreams(long uid);
    private native VloudStream nativeGetStreamById(long uid, String userId);
}

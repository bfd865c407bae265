// Stand-in for the maker's event-tracking SDK model (com.ximalaya.ting.android.xmtrace.model.ConfigInfo):
// the request (OsInfo) and answer (VersionInfos) of the track-config version check.
package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;
import java.util.Objects;

public class ConfigInfo {
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_RN = 2;

    public static class OsInfo {
        public int type;
        public String appId;
        public String bundle;

        public OsInfo(int type, String appId, String bundle) {
            this.type = type;
            this.appId = appId;
            this.bundle = bundle;
        }
    }

    public static class VersionInfo {
        public int type;
        public int cid;
        public String versionValue;
        public String bundleVersion;
        public String bundle;

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof VersionInfo)) return false;
            VersionInfo v = (VersionInfo) o;
            return type == v.type && cid == v.cid && Objects.equals(versionValue, v.versionValue)
                    && Objects.equals(bundleVersion, v.bundleVersion);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, cid, versionValue, bundleVersion);
        }

        @Override
        public String toString() {
            return "VersionInfo{type=" + type + ", cid=" + cid + ", bundleVersion=" + bundleVersion + "}";
        }
    }

    public static class VersionInfos {
        public List<VersionInfo> data;
    }
}

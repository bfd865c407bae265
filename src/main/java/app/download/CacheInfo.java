/*
 * Immutable value pairing a required file key with an optional ETag and Last-Modified string.
 * Equality, hashing and the text form are all derived from the same three fields, so two instances
 * built from equal strings are interchangeable as map keys.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class CacheInfo {
    public final String etag;
    public final String fileKey;
    public final String lastModified;

    public CacheInfo(String fileKey, String etag, String lastModified) {
        // Only fileKey is checked, so construction fails on a null key, while etag and
        // lastModified may be null.
        Intrinsics.checkNotNullParameter(fileKey, "fileKey");
        this.fileKey = fileKey;
        this.etag = etag;
        this.lastModified = lastModified;
    }

    public final String getEtag() {
        return this.etag;
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    public final String getLastModified() {
        return this.lastModified;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CacheInfo)) {
            return false;
        }
        CacheInfo otherObj = (CacheInfo) other;
        // Fields are compared with a null-aware equality, so two null etags count as equal.
        if (!Intrinsics.areEqual(this.fileKey, otherObj.fileKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.etag, otherObj.etag)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastModified, otherObj.lastModified)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields add 0 to the hash; for example, with both optional fields null the result is
        // fileKey.hashCode() * 961.
        int result = this.fileKey.hashCode() * 31;
        String str = this.etag;
        int result2 = (result + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.lastModified;
        return result2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CacheInfo(fileKey=" + this.fileKey + ", etag=" + this.etag + ", lastModified=" + this.lastModified + ')';
    }
}

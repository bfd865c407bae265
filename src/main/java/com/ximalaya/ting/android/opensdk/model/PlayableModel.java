/*
 * Serves as the base of Radio and other playables. Identity is the pair of dataId and kind, so a
 * track and a radio with the same id are not equal.
 */
package com.ximalaya.ting.android.opensdk.model;

/**
 * Anything the player can play: identified by its data id and kind ("track", "radio"...).
 */
public class PlayableModel {
    public static final String KIND_TRACK = "track";

    protected long dataId;
    protected String kind;
    private int lastPlayedMills;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getLastPlayedMills() {
        return lastPlayedMills;
    }

    public void setLastPlayedMills(int lastPlayedMills) {
        this.lastPlayedMills = lastPlayedMills;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using instanceof means different subclasses can compare equal. For example, a Radio and
        // a plain PlayableModel with kind "radio" and the same id are equal.
        if (!(o instanceof PlayableModel)) return false;
        PlayableModel other = (PlayableModel) o;
        return dataId == other.dataId
                && (kind == null ? other.kind == null : kind.equals(other.kind));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its halves, then mixes in the hash of kind.
        // lastPlayedMills is left out, matching equals.
        return (int) (dataId ^ (dataId >>> 32)) * 31 + (kind == null ? 0 : kind.hashCode());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{dataId=" + dataId + ", kind='" + kind + "'}";
    }
}

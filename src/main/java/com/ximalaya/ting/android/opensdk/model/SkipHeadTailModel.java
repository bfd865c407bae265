/*
 * Holds skip lengths keyed by albumId; head and tail are ints in milliseconds, and both are zero
 * until set.
 */
package com.ximalaya.ting.android.opensdk.model;

/**
 * Intro and outro lengths (ms) to skip for the tracks of one album.
 */
public class SkipHeadTailModel {
    private long albumId;
    private int head;
    private int tail;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public int getTail() {
        return tail;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }
}

// Stand-in for the maker's event-tracking SDK list (com.ximalaya.ting.android.xmtrace.utils.FixSizeLinkedList):
// a linked list that keeps only the newest maxSize elements.
package com.ximalaya.ting.android.xmtrace.utils;

import java.util.LinkedList;

public class FixSizeLinkedList<T> extends LinkedList<T> {
    private final int maxSize;

    public FixSizeLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T t) {
        boolean added = super.add(t);
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }
}

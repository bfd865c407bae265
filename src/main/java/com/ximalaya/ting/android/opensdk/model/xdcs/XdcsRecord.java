/*
 * createXdcsRecord copies the given events into the record's own list, so a null input yields an
 * empty batch. It also stamps sendTime with the current epoch milliseconds.
 */
package com.ximalaya.ting.android.opensdk.model.xdcs;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of statistics events sent together.
 */
public class XdcsRecord {
    public List<XdcsEvent> events = new ArrayList<>();
    public long sendTime;

    public static XdcsRecord createXdcsRecord(List<XdcsEvent> events) {
        XdcsRecord record = new XdcsRecord();
        if (events != null) {
            record.events.addAll(events);
        }
        record.sendTime = System.currentTimeMillis();
        return record;
    }
}

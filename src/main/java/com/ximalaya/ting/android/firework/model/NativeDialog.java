/*
 * Plain holder for a native dialog's identity and its config flags, with public fields alongside
 * the getters.
 */
package com.ximalaya.ting.android.firework.model;

/**
 * A native dialog as the popup gate knows it: the one about to show (its ids, title and class), or a setting of
 * the firework config for the same native id (on or off, counted by the frequency rule or not).
 */
public class NativeDialog {
    public String nativeId;
    public String pageId;
    public String dialogId;
    public String realTitle;
    public String dialogClass;
    /**
     * A dialog is on unless the config turns it off, and outside the frequency rule unless set,
     * because boolean fields start false.
     */
    public boolean on = true;
    public boolean inFrequency;

    public NativeDialog(String nativeId, String pageId, String dialogId, String realTitle, String dialogClass) {
        this.nativeId = nativeId;
        this.pageId = pageId;
        this.dialogId = dialogId;
        this.realTitle = realTitle;
        this.dialogClass = dialogClass;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isInFrequency() {
        return inFrequency;
    }

    public void setInFrequency(boolean inFrequency) {
        this.inFrequency = inFrequency;
    }
}

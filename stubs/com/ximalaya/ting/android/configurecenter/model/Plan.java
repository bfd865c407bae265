// Stand-in for the maker's config-centre SDK AB plan model (com.ximalaya.ting.android.configurecenter.model.Plan).
package com.ximalaya.ting.android.configurecenter.model;

import java.util.Map;

public class Plan {
    /** Highest plan id the client holds; sent to the diff request as clientId. */
    public static int MAX_ID = 0;

    public int id;
    public int bucketId;
    public String name;
    /** Whether reads of this plan's keys are reported. */
    public boolean report;
    /** 1 on, 0 off. */
    public int status = 1;
    /** Plans that ignore the cookie are left out of the bucket-id cookie. */
    public boolean ignoreCookieFlag;
    public Action action;

    public boolean isOn() {
        return status == 1;
    }

    public boolean ignoreCookie() {
        return ignoreCookieFlag;
    }

    public void update(Plan other) {
        if (other == null) return;
        this.id = other.id;
        this.bucketId = other.bucketId;
        this.report = other.report;
        this.status = other.status;
        this.ignoreCookieFlag = other.ignoreCookieFlag;
        this.action = other.action;
    }

    public static class Action {
        /** "group&key" -> value. */
        public Map<String, String> payload;
    }
}

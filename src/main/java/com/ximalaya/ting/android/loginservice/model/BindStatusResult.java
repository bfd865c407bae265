/*
 * Adds the list of bound accounts to ret and msg. The list is null until set, so an answer that
 * lacks it yields null rather than an empty list.
 */
package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

import java.util.List;

/**
 * Answer of the bind-status query: the third-party accounts bound to the user.
 */
public class BindStatusResult extends BaseResponse {
    private List<BindStatus> bindStatuses;

    public List<BindStatus> getBindStatuses() {
        return bindStatuses;
    }

    public void setBindStatuses(List<BindStatus> bindStatuses) {
        this.bindStatuses = bindStatuses;
    }
}

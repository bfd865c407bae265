/*
 * Counter holder per domain and service; errorTypes starts as an empty list, so entries can be
 * appended without a null check.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import java.util.ArrayList;
import java.util.List;

/**
 * Success and error counts of one domain and service, with the error kinds seen.
 */
public class NetworkErrorModel {
    public String domain;
    public String service;
    public String protocol;
    public int ipType;
    public int successNum;
    public int errorNum;
    public List<ErrorType> errorTypes = new ArrayList<>();

    /** One kind of error and how often it happened. */
    public static class ErrorType {
        public String error;
        public int num;
    }
}

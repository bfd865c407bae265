/*
 * Immutable result that a native action sends back to the page, built through the success and fail
 * factories and turned into JSON by toJson. Success depends only on errno being 0: success() uses
 * an empty message, and fail() uses -1 with "fail". dataType decides whether a String payload may
 * be parsed again as a JSON object when it is serialized.
 */
package com.ximalaya.ting.android.hybridview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a native action to the page: errno 0 on success, an error message, and data
 * (a JSON object, or text when dataType is {@link #DATA_TYPE_STRING}).
 */
public class NativeResponse {
    public static final int DATA_TYPE_JSON = 0;
    public static final int DATA_TYPE_STRING = 1;

    private final long errno;
    private final String errmsg;
    private final Object data;
    private final int dataType;

    /**
     * Defaults to DATA_TYPE_JSON, so a String payload passed here may be sent as a nested object.
     */
    public NativeResponse(long errno, String errmsg, Object data) {
        this(errno, errmsg, data, DATA_TYPE_JSON);
    }

    public NativeResponse(long errno, String errmsg, Object data, int dataType) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
        this.dataType = dataType;
    }

    public static NativeResponse success() {
        return new NativeResponse(0, "", null);
    }

    public static NativeResponse success(Object data) {
        return new NativeResponse(0, "", data);
    }

    public static NativeResponse success(Object data, int dataType) {
        return new NativeResponse(0, "", data, dataType);
    }

    public static NativeResponse fail() {
        return new NativeResponse(-1, "fail", null);
    }

    public static NativeResponse fail(long errno, String errmsg) {
        return new NativeResponse(errno, errmsg, null);
    }

    public long getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getData() {
        return data;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isSuccess() {
        return errno == 0;
    }

    /** {"ret":errno,"msg":errmsg,"data":...}; text data of a JSON body is embedded as JSON when it parses. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Any JSONException from put is swallowed, so toJson always returns an object, at worst
        // missing the keys that failed.
        try {
            json.put("ret", errno);
            // A null message is written as an empty string, so the page always gets a "msg"
            // string.
            json.put("msg", errmsg == null ? "" : errmsg);
            // A null payload leaves the "data" key out entirely instead of writing null.
            if (data != null) {
                Object value = data;
                // Only a String payload with DATA_TYPE_JSON is parsed again: data "{\"a\":1}"
                // becomes a nested object, while "abc" fails to parse and is sent as the plain
                // string. With DATA_TYPE_STRING the same text always stays a string.
                if (dataType == DATA_TYPE_JSON && data instanceof String) {
                    try {
                        value = new JSONObject((String) data);
                    } catch (JSONException e) {
                        value = data;
                    }
                }
                json.put("data", value);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}

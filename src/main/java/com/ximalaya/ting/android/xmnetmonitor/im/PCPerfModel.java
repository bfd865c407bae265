/*
 * Builds performance trace events for real-time keep-alive messaging. InnerModel is the mutable
 * staging form: of() copies typed values out of a raw map, and to() checks the subtype and writes
 * type-specific dimensions, metrics and params into a PCPerfModel, which Gson then serializes.
 * Both classes have clear() so an instance can be reset and filled again.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import app.trace.core.event.TraceEvent;

/**
 * PC实时消息性能埋点SDK化
 */
@Keep
public class PCPerfModel extends TraceEvent {

    /**
     * Dimension keys that InnerModel.to writes for every event type.
     */
    public static final String DIMENSIONS_IP = "ip";
    public static final String DIMENSIONS_PORT = "port";
    public static final String DIMENSIONS_TYPE = "type";

    /**
     * PARAMS_SEND_PROCESS_TIME and METRICS_SEND_PROCESS_TIME share the name "sendProcessTime" but
     * go to separate maps, one as a string and one as a double.
     */
    public static final String PARAMS_MSG_DATA = "msgData";
    public static final String DIMENSIONS_MSG_TYPE = "msgType";
    public static final String DIMENSIONS_MSG_NAME = "msgName";
    public static final String PARAMS_SEND_PROCESS_TIME = "sendProcessTime";
    public static final String PARAMS_SEND_ERROR_CODE = "errorCode";

    public static final String METRICS_CONNECT_TIME = "connectTime";
    public static final String METRICS_JOIN_TIME = "joinTime";
    public static final String METRICS_SLOW_FLAG = "isSlow";
    public static final String METRICS_SEND_PROCESS_TIME = "sendProcessTime";
    /**
     * The metric key is "errCode", while the send param key above is "errorCode".
     */
    public static final String METRICS_ERROR_CODE = "errCode";


    public Map<String, String> dimensions = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    public Map<String, Double> metrics = new HashMap<>();
    public long dataTime;

    @Override
    public String serialize() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {
            // Returns null instead of throwing when Gson fails, so callers must handle a null
            // result.
            return null;
        }
    }

    @Override
    public boolean fullSampling() {
        return true;
    }

    /**
     * The maps are emptied in place rather than replaced, so the same instance can be refilled by
     * InnerModel.to.
     */
    public void clear() {
        dimensions.clear();
        params.clear();
        metrics.clear();
        dataTime = 0;
    }

    @Keep
    public static class InnerModel {
        /**
         * Subtype strings recognized by modelType; matching is exact and case-sensitive.
         */
        private static final String SUB_TYPE_CONNECT = "keepAliveConnect";
        private static final String SUB_TYPE_SEND = "keepAliveSend";
        private static final String SUB_TYPE_ERROR = "keepAliveError";

        /**
         * 未知类型
         */
        public static final int TYPE_NONE = 0;
        /**
         * 连接
         */
        public static final int TYPE_KEEP_ALIVE_CONNECT = 1;
        /**
         * 发包耗时
         */
        public static final int TYPE_KEEP_ALIVE_SEND = 2;
        /**
         * 业务错误
         */
        public static final int TYPE_KEEP_ALIVE_ERROR = 3;
        /**
         * IntRange is only a lint hint; nothing enforces the range at runtime.
         */
        @IntRange(from = TYPE_NONE, to = TYPE_KEEP_ALIVE_ERROR)
        private int moduleType;

        /**
         * For example, "keepAliveSend" gives 2, while null, "" or "KeepAliveSend" all give
         * TYPE_NONE.
         */
        public static int modelType(String subType) {
            if (subType != null && !subType.isEmpty()){
                if (subType.equals(SUB_TYPE_CONNECT)) {
                    return TYPE_KEEP_ALIVE_CONNECT;
                }
                if (subType.equals(SUB_TYPE_SEND)) {
                    return TYPE_KEEP_ALIVE_SEND;
                }
                if (subType.equals(SUB_TYPE_ERROR)) {
                    return TYPE_KEEP_ALIVE_ERROR;
                }
            }
            return TYPE_NONE;
        }

        /**
         * Serialized under the JSON name "_subType", the same key that of() reads.
         */
        @SerializedName("_subType")
        public String subType;
        public String type;
        public String ip;
        public String port;
        public String msgType;
        public double connectTime;
        public double joinTime;
        public double sendProcessTime;
        public String msgName;
        public double errCode;
        public long dataTime;
        public double isSlow;
        public String msgData;

        /**
         * Strings become empty and numbers zero; moduleType 0 equals TYPE_NONE, so to() will
         * derive it again from subType.
         */
        public void clear() {
            subType = "";
            moduleType = 0;
            type = "";
            ip = "";
            port = "";
            msgType = "";
            connectTime = 0;
            joinTime = 0;
            sendProcessTime = 0;
            msgName = "";
            errCode = 0;
            dataTime = 0;
            isSlow = 0;
            msgData = "";
        }

        /**
         * A key overwrites its field only if its value has the expected type (String, or any
         * Number such as Integer or Long); missing or mistyped keys keep earlier values, so call
         * clear() first when reusing an instance.
         */
        public InnerModel of(Map<String, Object> item) {
            Object subType = item.get("_subType");
            if (subType != null && subType instanceof String) {
                this.subType = (String) subType;
                // moduleType is refreshed only when _subType is a String; otherwise the previous
                // type stays.
                moduleType = modelType(this.subType);
            }

            Object oType = item.get("type");
            if (oType != null && oType instanceof String) {
                this.type = (String) oType;
            }

            Object oIp = item.get("ip");
            if (oIp != null && oIp instanceof String) {
                this.ip = (String) oIp;
            }

            Object oPort = item.get("port");
            if (oPort != null && oPort instanceof String) {
                this.port = (String) oPort;
            }

            Object oConnectTime = item.get("connectTime");
            if (oConnectTime != null && oConnectTime instanceof Number) {
                this.connectTime = ((Number) oConnectTime).doubleValue();
            }

            Object oJoinTime = item.get("joinTime");
            if (oJoinTime != null && oJoinTime instanceof Number) {
                this.joinTime = ((Number) oJoinTime).doubleValue();
            }

            Object oSendProcessTime = item.get("sendProcessTime");
            if (oSendProcessTime != null && oSendProcessTime instanceof Number) {
                this.sendProcessTime = ((Number) oSendProcessTime).doubleValue();
            }

            Object oMsgName = item.get("msgName");
            if (oMsgName != null && oMsgName instanceof String) {
                this.msgName = (String) oMsgName;
            }

            Object oErrCode = item.get("errCode");
            if (oErrCode != null && oErrCode instanceof Number) {
                this.errCode = ((Number) oErrCode).doubleValue();
            }

            Object oMsgType = item.get("msgType");
            if (oMsgType != null && oMsgType instanceof String) {
                this.msgType = (String) oMsgType;
            }

            Object oIsSlow = item.get("isSlow");
            if (oIsSlow != null && oIsSlow instanceof Number) {
                this.isSlow = ((Number) oIsSlow).doubleValue();
            }

            Object oMsgData = item.get("msgData");
            if (oMsgData != null && oMsgData instanceof String) {
                this.msgData = (String) oMsgData;
            }

            // dataTime is always set: a Number is truncated by longValue (12.7 becomes 12), and a
            // missing or non-numeric value falls back to the current time.
            Object oDataTime = item.get("dataTime");
            if (oDataTime != null && oDataTime instanceof Number) {
                this.dataTime = ((Number) oDataTime).longValue();
            } else {
                this.dataTime = System.currentTimeMillis();
            }
            return this;
        }

        public void to(PCPerfModel model) throws IllegalStateException {
            // Derives the type from subType when of() did not set it, for example if the fields
            // were assigned directly.
            if (this.moduleType == TYPE_NONE) {
                this.moduleType = modelType(subType);
            }
            // Throws before touching the model, so an unknown subtype leaves the target maps
            // unchanged.
            if (this.moduleType == TYPE_NONE) {
                throw new IllegalStateException("module type is none.");
            }
            if (model == null) {
                model = new PCPerfModel();
            }
            // String concatenation turns a null type into "null", while the other four dimensions
            // are stored as they are, null included.
            model.dimensions.put(DIMENSIONS_TYPE, "" + this.type);
            model.dimensions.put(DIMENSIONS_IP, this.ip);
            model.dimensions.put(DIMENSIONS_PORT, this.port);
            model.dimensions.put(DIMENSIONS_MSG_TYPE, this.msgType);
            model.dimensions.put(DIMENSIONS_MSG_NAME, this.msgName);

            // The five dimensions are written for every type; only the metrics and params differ
            // by case.
            switch (this.moduleType) {
                case TYPE_KEEP_ALIVE_CONNECT:
                    model.metrics.put(METRICS_CONNECT_TIME, this.connectTime);
                    model.metrics.put(METRICS_JOIN_TIME, this.joinTime);
                    break;
                case TYPE_KEEP_ALIVE_SEND:
                    model.metrics.put(METRICS_SLOW_FLAG, this.isSlow);
                    model.metrics.put(METRICS_SEND_PROCESS_TIME, this.sendProcessTime);
                    model.params.put(PARAMS_MSG_DATA, this.msgData);
                    // The double is written as text, so a send time of 12 becomes "12.0".
                    model.params.put(PARAMS_SEND_PROCESS_TIME, this.sendProcessTime + "");
                    // A zero error code adds no errorCode param; 404 would be written as "404.0".
                    if (this.errCode != 0) {
                        model.params.put(PARAMS_SEND_ERROR_CODE, this.errCode + "");
                    }
                    break;
                case TYPE_KEEP_ALIVE_ERROR:
                    // An error event records only the errCode metric and no params.
                    model.metrics.put(METRICS_ERROR_CODE, this.errCode);
                    break;
            }
            // A zero dataTime is replaced with the current time; after of() it is zero only if the
            // map held 0.
            model.dataTime = this.dataTime == 0 ? System.currentTimeMillis() : dataTime;
        }
    }

}

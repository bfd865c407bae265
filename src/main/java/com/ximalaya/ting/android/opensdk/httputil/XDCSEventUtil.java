/*
 * Builds XdcsEvent objects whose props map holds string fields for HTTP-DNS requests, IP checks,
 * HTTP-DNS initialisation, plain requests and device tracing. Each event gets the current time and
 * a type. The create methods only return events, so callers can collect them and pass the list to
 * sendHttpDnsEvent. The other send methods wrap one event in a one-element list and send it at
 * once through the XdcsService found via ServiceManager. Every send is skipped when that service
 * is absent, and sendHttpDnsEvent and sendNormalRequestEvent also require TrackingConfig.enabled
 * and the service's own recording switch.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.netsdk.config.TrackingConfig;
import app.route.ServiceManager;
import app.route.stats.XdcsService;

/**
 * xdcs事件辅助类
 */
public class XDCSEventUtil {

    private static final String TAG = "XDCSEventUtil";

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";

   /**
    * Not sent here; the event carries one prop and the type TRACE_DEVICE_ID, unlike the
    * NETWORKINFO events below.
    */
   public static XdcsEvent createXDCSEvent(String deviceId){
       XdcsEvent xdcsEvent = new XdcsEvent();
       Map<String, String> map = new HashMap<>();
       map.put("trace_device_id",deviceId);
       xdcsEvent.props = map;
       xdcsEvent.setType("TRACE_DEVICE_ID");
       xdcsEvent.setTs(System.currentTimeMillis());
       return xdcsEvent;
    }

    /**
     * 创建一条xdcs事件
     *
     * @param requestUrl  请求url
     * @param requestIp   请求结果
     * @param requestSeq  请求脚标
     * @param requestHost 请求host
     * @param ua          ua
     * @param requestTs   请求日期
     * @param errorInfo   错误日志
     * @param requestIp1  请求ip地址
     * @param statusCode  请求状态码
     * @param protocol    请求协议
     * @param originProtocol    请求原始协议
     * @param exception   异常日志
     */
    public static XdcsEvent createXdcsEvent(String requestUrl, String requestIp, String requestSeq, String requestHost,
                                             String ua, String requestTs, String errorInfo,
                                             String requestIp1, String statusCode, String protocol, String originProtocol, String exception) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> map = new HashMap<>();
        // The props "type" names the kind of record, while setType below sets the event-level type
        // to NETWORKINFO; each event carries both.
        map.put("type", "httpdns_request");
        map.put("request_url", requestUrl);
        // Goes by position, not by name: the parameter requestIp fills "request_result", and
        // requestIp1 fills "request_ip" further down.
        map.put("request_result", requestIp);
        map.put("request_seq", requestSeq);
        map.put("request_host", requestHost);
        map.put("ua", ua);
        map.put("request_ts", requestTs);
        map.put("error_info", errorInfo);
        map.put("request_ip", requestIp1);
        map.put("status_code", statusCode);
        map.put("protocol", protocol);
        map.put("origin_protocol", originProtocol);
        // HashMap accepts null values, so a null argument is stored as a null entry instead of
        // being left out.
        map.put("exception", exception);
        xdcsEvent.props = map;
        // The event time is when this object is built, separate from the caller-supplied requestTs
        // string.
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        Logger.i(TAG,"createXdcsEvent "+xdcsEvent);
        return xdcsEvent;
    }

    /**
     * 创建一条xdcs事件
     *
     * @param requestUrl  请求url
     * @param requestIp   请求结果
     * @param requestSeq  请求脚标
     * @param requestHost 请求host
     * @param ua          ua
     * @param requestTs   请求日期
     * @param errorInfo   错误日志
     */
    public static XdcsEvent createXdcsEvent(String requestUrl, String requestIp, String requestSeq, String requestHost,
                                             String ua, String requestTs, String errorInfo) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> map = new HashMap<>();
        // Same keys and order as the longer overload, without request_ip, status_code, protocol,
        // origin_protocol and exception.
        map.put("type", "httpdns_request");
        map.put("request_url", requestUrl);
        map.put("request_result", requestIp);
        map.put("request_seq", requestSeq);
        map.put("request_host", requestHost);
        map.put("ua", ua);
        map.put("request_ts", requestTs);
        map.put("error_info", errorInfo);
        xdcsEvent.props = map;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        Logger.i(TAG,"createXdcsEvent "+xdcsEvent);
        return xdcsEvent;
    }

    /**
     * 发送ip检测结果事件 XDCS
     *
     * @param domain  域名
     * @param failIp  检测失败ip
     * @param checkTs 检测时间戳
     * @param time    provider
     */
    public static void sendHttpDnsCheckIPEvent(String domain, String failIp, String checkTs, String time) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> map = new HashMap<>();
        map.put("type", "httpdns_check_ip");
        map.put("domain", domain);
        map.put("fail_ip", failIp);
        map.put("check_ts", checkTs);
        // The "provider" value comes from the parameter named time.
        map.put("provider", time);
        xdcsEvent.props = map;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        List<XdcsEvent> eventList = new ArrayList<>();
        eventList.add(xdcsEvent);
        Logger.i(TAG,"sendHttpDnsCheckIPEvent "+xdcsEvent);
        XdcsService xdcsService = ServiceManager.getInstance()
                .getService(XdcsService.class);
        // Unlike sendHttpDnsEvent, only the service's presence is checked here, not TrackingConfig
        // or the recording switch.
        if (xdcsService != null) {
            xdcsService.recordPageView(XdcsRecord.createXdcsRecord(eventList));
        }

    }

    /**
     * 发送通过httpdns请求后的事件
     *
     * @param eventList 事件
     */
    public static void sendHttpDnsEvent(List<XdcsEvent> eventList) {
        // A null or empty list returns before the service lookup, so no empty record is ever
        // built.
        if(eventList == null || eventList.size() == 0 ){
            return;
        }
        Logger.i(TAG,"sendHttpDnsEvent : " +eventList.size());
        XdcsService xdcsService = ServiceManager.getInstance()
                .getService(XdcsService.class);
        // All three must hold; otherwise the batch is dropped without a log line.
        if (xdcsService != null && TrackingConfig.enabled && xdcsService.isRecordingEnabled()) {
            xdcsService.recordPageView(XdcsRecord.createXdcsRecord(eventList));
        }
    }

    /**
     * 发送httpdns初始化后的事件
     *
     * @param requestUrl    请求url
     * @param requestTs     请求日期
     * @param initResult    httpdns初始化状态
     * @param httpdnsSwitch httpdns开关状态
     * @param errorInfo     错误日志
     */
    public static void sendHttpDnsInitEvent(String requestUrl, String requestTs, String initResult, String httpdnsSwitch, String errorInfo) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> map = new HashMap<>();
        // A single "httpdns_init" event is sent straight away, gated only on the service being
        // present.
        map.put("type", "httpdns_init");
        map.put("request_url", requestUrl);
        map.put("request_ts", requestTs);
        map.put("init_result", initResult);
        map.put("httpdns_switch", httpdnsSwitch);
        map.put("error_info", errorInfo);
        xdcsEvent.props = map;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        List<XdcsEvent> eventList = new ArrayList<>();
        eventList.add(xdcsEvent);
        Logger.i(TAG,"sendHttpDnsInitEvent "+xdcsEvent);
        XdcsService xdcsService = ServiceManager.getInstance()
                .getService(XdcsService.class);
        if (xdcsService != null) {
            xdcsService.recordPageView(XdcsRecord.createXdcsRecord(eventList));
        }
    }

    /**
     * 普通请求发送的事件
     * @param requestUrl 请求url
     * @param ua         ua
     * @param requestTs  请求日期
     * @param errorInfo  错误日志
     */
    public static void sendNormalRequestEvent(String requestUrl, String ua,String requestTs,String errorInfo){
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> map = new HashMap<>();
        // The props type is "normal_request"; this send, like sendHttpDnsEvent, also needs
        // tracking and recording enabled.
        map.put("type", "normal_request");
        map.put("request_url", requestUrl);
        map.put("ua", ua);
        map.put("request_ts", requestTs);
        map.put("error_info", errorInfo);
        xdcsEvent.props = map;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        List<XdcsEvent> eventList = new ArrayList<>();
        eventList.add(xdcsEvent);
        Logger.i(TAG,"sendNormalRequestEvent "+xdcsEvent);
        XdcsService xdcsService = ServiceManager.getInstance()
                .getService(XdcsService.class);
        if (xdcsService != null && TrackingConfig.enabled && xdcsService.isRecordingEnabled()) {
            xdcsService.recordPageView(XdcsRecord.createXdcsRecord(eventList));
        }
    }

}

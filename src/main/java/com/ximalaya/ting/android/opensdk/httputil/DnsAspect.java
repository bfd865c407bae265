/*
 * Lets a caller pin the IP that an OkHttp call connects to. putData stores a host and IP under the
 * call's hash code. lookUp, run as AspectJ around advice on a RouteSelector lookup, then returns
 * that IP instead of resolving the host. Entries stay in the single instance's concurrent map
 * until removeData drops them. The override needs sContext set, the main or player process, a true
 * a_2.g().k() and GatewaySwitchManager.USE_TICKET; otherwise, or on any exception, the advised
 * lookup proceeds with its original arguments.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import k.a0.a.a.a_2;

import okhttp3.Call;
import okhttp3.internal.connection.RouteSelector;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * DNS 拦截器
 */

public class DnsAspect {

    private static final String TAG = "DnsAspect";
    private Map<Integer, DnsDomainIp> map = new ConcurrentHashMap<>();

    private static volatile DnsAspect singleton = null;

    private DnsAspect(){

    }

    public static DnsAspect getInstance(){
        if (singleton == null){
            synchronized (DnsAspect.class){
                if (singleton == null){
                    singleton = new DnsAspect();
                }
            }
        }
        return singleton;
    }

    public static Context sContext = null;

    /**
     * From API 14 on, the http.proxyHost and http.proxyPort system properties are read, and a
     * missing port counts as -1; earlier versions ask android.net.Proxy. A proxy exists only with
     * a non-null host and a port other than -1. A non-numeric port makes parseInt throw, and the
     * method then returns false.
     */
    public boolean detectIfProxyExist(Context context) {
        boolean proxyExists = false;
        String host;
        int port;
        // 分别是主机名 端口号
        boolean useSystemProxy = Build.VERSION.SDK_INT >= 14;
        try {
            if (useSystemProxy) {
                host = System.getProperty("http.proxyHost");
                String p = System.getProperty("http.proxyPort");
                port = Integer.parseInt((p != null ? p : "-1"));
            } else {
                host = Proxy.getHost(context);
                port = Proxy.getPort(context);
            }
            //有无端口号 没有就是没启动
            proxyExists = (host != null && port != -1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return proxyExists;
    }

    /**
     * 根据 call 的 hashcode 取出预设的 ip
     * @param joinPoint
     * @return
     * @throws Throwable
     */
    public List<InetAddress> lookUp(ProceedingJoinPoint joinPoint) throws Throwable {
        if (sContext != null && (BaseUtil.isMainProcess(sContext) || BaseUtil.isPlayerProcess(sContext)) && a_2.g().k() && GatewaySwitchManager.USE_TICKET) {
            try {
                String host = (String) joinPoint.getArgs()[0];
                if (!TextUtils.isEmpty(host)) {
                    RouteSelector routeSelector = (RouteSelector) joinPoint.getTarget();
                    // RouteSelector holds its call in a private field, which is read by
                    // reflection; if it cannot be read, the caught exception leads to the normal
                    // lookup.
                    Field field = RouteSelector.class.getDeclaredField("call");
                    field.setAccessible(true);
                    Call call = (Call) field.get(routeSelector);
                    if (call != null) {
                        DnsDomainIp dnsDomainIp =  DnsAspect.getInstance().map.get(call.hashCode());
                        // The entry is used only if its host equals the looked-up host. For an IP
                        // literal, getAllByName builds the address without a DNS query.
                        if (dnsDomainIp != null && !TextUtils.isEmpty(dnsDomainIp.host) && !TextUtils.isEmpty(dnsDomainIp.ip) && host.equals(dnsDomainIp.host)) {
                            //修改ip
                            InetAddress[] inetAddresses = InetAddress.getAllByName(dnsDomainIp.ip);

                            List<InetAddress> lookup = Arrays.asList(inetAddresses);
                            Logger.i(TAG, "hostname =  " + dnsDomainIp.host + " ip = " + dnsDomainIp.ip + " hashcode " + call.hashCode());
                            return lookup;
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (List<InetAddress>) joinPoint.proceed(joinPoint.getArgs());
    }

    public class DnsDomainIp {
        public String host;
        public String ip;
    }

    /**
     * Overwrites any entry already stored for the same hash.
     */
    public synchronized void putData(int hash, String host, String ip) {
        DnsDomainIp dnsDomainIp = new DnsDomainIp();
        dnsDomainIp.host = host;
        dnsDomainIp.ip = ip;
        DnsAspect.getInstance().map.put(hash, dnsDomainIp);
    }

    public synchronized void removeData(int hash) {
        map.remove(hash);
    }


}

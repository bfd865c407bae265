// Stand-in for the HTTP-DNS SDK client (app.httpdns.sdk.HttpDnsClient). A host is answered from the configured
// host->IP map (then the backup map); a host of the config's pre-domains (the app's hosts) is answered by the
// HTTP-DNS service, which here is the local backend stand-in: its address is the host of the backend.url setting.
// Otherwise (or with no backend.url) the result is empty and callers fall back to the system resolver.
package app.httpdns.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpDnsClient {
    private static final HttpDnsClient INSTANCE = new HttpDnsClient();
    private volatile _IDnsConfig config;

    public static HttpDnsClient getInstance() {
        return INSTANCE;
    }

    public void init(_IDnsConfig config) {
        this.config = config;
    }

    public DnsResult resolve(String host) {
        _IDnsConfig c = config;
        if (c != null) {
            List<String> ips = lookup(c.getHostIpMap(), host);
            if (ips != null) return new DnsResult("local", ips);
            ips = lookup(c.getBackupHostIpMap(), host);
            if (ips != null) return new DnsResult("backup", ips);
            String service = System.getProperty("backend.url");
            if (service != null && !service.trim().isEmpty() && java.util.Arrays.asList(c.getPreDomains()).contains(host)) {
                List<String> served = new ArrayList<>();
                served.add(java.net.URI.create(service.trim()).getHost());
                return new DnsResult("httpdns", served);
            }
        }
        return new DnsResult("none", new ArrayList<>());
    }

    private static List<String> lookup(Map<String, List<String>> map, String host) {
        if (map == null) return null;
        List<String> ips = map.get(host);
        return ips == null || ips.isEmpty() ? null : new ArrayList<>(ips);
    }

    public static class DnsResult {
        public final String source;
        public final List<String> ipv4List;

        public DnsResult(String source, List<String> ipv4List) {
            this.source = source;
            this.ipv4List = ipv4List;
        }

        public String getSource() { return source; }
        public List<String> getIpv4List() { return ipv4List; }

        @Override
        public String toString() {
            return "DnsResult{source=" + source + ", ipv4List=" + ipv4List + "}";
        }
    }
}

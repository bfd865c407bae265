/*
 * Classifies request hosts for the network layer. isIpHost matches dotted IPv4 text or any host
 * containing a colon. isWhitelistedHost looks up a shared set that any code may fill.
 */
package app.netsdk;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

/** Which hosts the network layer leaves as they are: IP literals and the hosts of the whitelist. */
public final class AbTestSdk {
    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

    /** Hosts whose requests keep their own Host header. */
    public static final Set<String> WHITELIST = new CopyOnWriteArraySet<>();

    private AbTestSdk() {
    }

    public static boolean isIpHost(String host) {
        // A colon is how IPv6 literals are caught; any other host that contains one counts too.
        return host != null && (IPV4.matcher(host).matches() || host.contains(":"));
    }

    public static boolean isWhitelistedHost(String host) {
        return host != null && WHITELIST.contains(host);
    }
}

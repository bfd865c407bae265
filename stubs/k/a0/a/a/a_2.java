// Stand-in for the HTTP-DNS SDK's obfuscated singleton (k.a0.a.a.a_2): no HTTP-DNS service runs here, so it
// reports no IDC switch, no protocol switch, no ticket DNS and no per-host error threshold.
package k.a0.a.a;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 g() {
        return INSTANCE;
    }

    /** The error count after which a host's HTTP-DNS errors are posted (0: no threshold). */
    public int h(String host) {
        return 0;
    }

    /** 1 when the host should switch protocol. */
    public int i(String host) {
        return 0;
    }

    /** Whether the IDC gateway should be switched after this elapsed time. */
    public boolean j(long elapsedTime) {
        return false;
    }

    /** Whether DNS goes through the ticket (pinned IP) path. */
    public boolean k() {
        return false;
    }

    /** Takes the IDC gateway's ip:port. */
    public void n(String ipPort) {
    }
}

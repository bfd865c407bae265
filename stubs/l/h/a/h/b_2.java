// Stand-in for the carrier one-key login SDK that QuickLoginUtil drives: the auth page's look
// (nothing to set on this host).
package l.h.a.h;

public class b_2 {
}

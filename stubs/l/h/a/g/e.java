// Stand-in for the carrier one-key login SDK that QuickLoginUtil drives (kept under the short
// names the code imports): init result listener (1022 = ready).
package l.h.a.g;

public interface e {
    void getInitStatus(int code, String result);
}

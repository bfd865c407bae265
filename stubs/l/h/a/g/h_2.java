// Stand-in for the carrier one-key login SDK that QuickLoginUtil drives: auth page opening
// result listener (1000 = shown).
package l.h.a.g;

public interface h_2 {
    void getOpenLoginAuthStatus(int code, String result);
}

// Stand-in for the carrier one-key login SDK that QuickLoginUtil drives: phone-info (pre-fetch)
// result listener (1022 = ready).
package l.h.a.g;

public interface d {
    void getPhoneInfoStatus(int code, String result);
}

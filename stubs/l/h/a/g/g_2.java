// Stand-in for the carrier one-key login SDK that QuickLoginUtil drives: one-key login result
// listener (1000 = JSON with the carrier token).
package l.h.a.g;

public interface g_2 {
    void getOneKeyLoginStatus(int code, String result);
}

/*
 * A callback interface with one method that takes no arguments and returns nothing; implementers
 * put their action in a().
 */
package l.d0.d.a.h.n;

/**
 * The one-tap auth page's UI configuration as the quick-login module keeps it; a() runs once the
 * carrier login has succeeded (QuickLoginUtil.openLoginAuth), before the caller hears of it.
 */
public interface c_2 {
    void a();
}

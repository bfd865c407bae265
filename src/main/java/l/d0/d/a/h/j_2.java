/*
 * A single static instance, made when the class loads, holds one c_2 reference, and f() returns it
 * without checking or copying it.
 */
package l.d0.d.a.h;

import l.d0.d.a.h.n.c_2;

/**
 * Holds the auth page's current UI configuration for the quick-login module. e() is the single
 * instance; f() gives the configuration in force, or null when none has been set.
 */
public class j_2 {
    private static final j_2 INSTANCE = new j_2();

    private c_2 authUiConfig;

    public static j_2 e() {
        return INSTANCE;
    }

    public c_2 f() {
        return authUiConfig;
    }
}

/*
 * A stateless shared instance implementing j_2, adding no members of its own.
 */
package app.startup;

import m.a.j_2;

public final class StartupTask implements j_2 {
    public static final StartupTask INSTANCE = new StartupTask();
}

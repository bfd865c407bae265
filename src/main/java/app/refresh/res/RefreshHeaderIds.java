/*
 * Constant integer ids for the classic header and footer, used by name elsewhere.
 */
package app.refresh.res;

public final class RefreshHeaderIds {
    public static final int srl_classics_footer = 2131558889;
    public static final int srl_classics_header = 2131558890;
}

/*
 * Holds one int set in the static block, equal to
 * ViewIdConstants.common_key_mark_inflate_layout_name.
 */
package app.res.marks;

public final class LayoutMarkIds {
    public static final int common_key_mark_inflate_layout_name;

    static {
        common_key_mark_inflate_layout_name = 2131362541;
    }
}

/*
 * Constant integer ids grouped in one final class. Five are named after placement styles and five
 * are prefixed for the classic parts: arrow, centre, progress, title and update. All values are
 * fixed literals.
 */
package app.refresh.res;

public final class RefreshStyleIds {
    public static final int FixedBehind = 2131361804;
    public static final int FixedFront = 2131361805;
    public static final int MatchLayout = 2131361809;
    public static final int Scale = 2131361816;
    public static final int Translate = 2131361819;
    public static final int srl_classics_arrow = 2131363954;
    public static final int srl_classics_center = 2131363955;
    public static final int srl_classics_progress = 2131363956;
    public static final int srl_classics_title = 2131363957;
    public static final int srl_classics_update = 2131363958;
}

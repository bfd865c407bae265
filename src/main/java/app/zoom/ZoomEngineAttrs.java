/*
 * An int array of 21 identifiers named ZoomEngine, plus 21 named positions within it. Each index
 * constant i names the element ZoomEngine[i]. The indices are set in the static initializer, so
 * they are read at run time rather than inlined.
 */
package app.zoom;

public final class ZoomEngineAttrs {
    /**
     * The 21 values are in ascending order. For example, ZoomEngine[ZoomEngine_maxZoom] is
     * ZoomEngine[6], which is 2130969451. Reordering or inserting elements without renumbering the
     * indices below would make names point at the wrong entries.
     */
    public static final int[] ZoomEngine = {2130968622, 2130968623, 2130968633, 2130969080, 2130969122, 2130969176, 2130969451, 2130969452, 2130969493, 2130969494, 2130969577, 2130969578, 2130969579, 2130969580, 2130969667, 2130969914, 2130969966, 2130969967, 2130969977, 2130970001, 2130970032};
    /**
     * These blank finals must each be assigned exactly once in the static block. Because they are
     * not constant expressions, they cannot be used as switch case labels.
     */
    public static final int ZoomEngine_alignment;
    public static final int ZoomEngine_allowFlingInOverscroll;
    public static final int ZoomEngine_animationDuration;
    public static final int ZoomEngine_flingEnabled;
    public static final int ZoomEngine_hasClickableChildren;
    public static final int ZoomEngine_horizontalPanEnabled;
    public static final int ZoomEngine_maxZoom;
    public static final int ZoomEngine_maxZoomType;
    public static final int ZoomEngine_minZoom;
    public static final int ZoomEngine_minZoomType;
    public static final int ZoomEngine_oneFingerScrollEnabled;
    public static final int ZoomEngine_overPinchable;
    public static final int ZoomEngine_overScrollHorizontal;
    public static final int ZoomEngine_overScrollVertical;
    public static final int ZoomEngine_scrollEnabled;
    public static final int ZoomEngine_threeFingersScrollEnabled;
    public static final int ZoomEngine_transformation;
    public static final int ZoomEngine_transformationGravity;
    public static final int ZoomEngine_twoFingersScrollEnabled;
    public static final int ZoomEngine_verticalPanEnabled;
    public static final int ZoomEngine_zoomEnabled;

    // Indices into ZoomEngine, assigned at class initialization rather than as compile-time constants.
    static {
        // Indices follow the alphabetical order of the names, from 0 through 20 with no gaps,
        // which matches the array length of 21. Any new index must stay below the array length, or
        // lookups throw ArrayIndexOutOfBoundsException.
        ZoomEngine_alignment = 0;
        ZoomEngine_allowFlingInOverscroll = 1;
        ZoomEngine_animationDuration = 2;
        ZoomEngine_flingEnabled = 3;
        ZoomEngine_hasClickableChildren = 4;
        ZoomEngine_horizontalPanEnabled = 5;
        // Each zoom bound is directly followed by its type entry: maxZoom at 6 and maxZoomType at
        // 7, then minZoom at 8 and minZoomType at 9.
        ZoomEngine_maxZoom = 6;
        ZoomEngine_maxZoomType = 7;
        ZoomEngine_minZoom = 8;
        ZoomEngine_minZoomType = 9;
        ZoomEngine_oneFingerScrollEnabled = 10;
        ZoomEngine_overPinchable = 11;
        ZoomEngine_overScrollHorizontal = 12;
        ZoomEngine_overScrollVertical = 13;
        ZoomEngine_scrollEnabled = 14;
        ZoomEngine_threeFingersScrollEnabled = 15;
        ZoomEngine_transformation = 16;
        ZoomEngine_transformationGravity = 17;
        ZoomEngine_twoFingersScrollEnabled = 18;
        ZoomEngine_verticalPanEnabled = 19;
        // ZoomEngine_zoomEnabled is 20, the last valid index, and points at 2130970032.
        ZoomEngine_zoomEnabled = 20;
    }
}

package attrs;

/**
 * Attribute ids that TextAppearanceStyle reads, by index. obtainStyledAttributes wants each array
 * in ascending order of id.
 */
public final class StyleableAttributes {

    /**
     * 0 textSize, 1 typeface, 2 textStyle, 3 textColor, 4 textColorHighlight, 5 textColorHint,
     * 6 shadowColor, 7 shadowDx, 8 shadowDy, 9 shadowRadius, 10 android:fontFamily,
     * 11 letterSpacing, 12 app font (a font resource), 13 app fontWeight, 14 app textAllCaps.
     */
    public static final int[] TEXT_APPEARANCE = {
        android.R.attr.textSize,
        android.R.attr.typeface,
        android.R.attr.textStyle,
        android.R.attr.textColor,
        android.R.attr.textColorHighlight,
        android.R.attr.textColorHint,
        android.R.attr.shadowColor,
        android.R.attr.shadowDx,
        android.R.attr.shadowDy,
        android.R.attr.shadowRadius,
        android.R.attr.fontFamily,
        android.R.attr.letterSpacing,
        com.selrerio.android.R.attr.font,
        com.selrerio.android.R.attr.fontWeight,
        com.selrerio.android.R.attr.textAllCaps,
    };

    /**
     * 0 letterSpacing.
     */
    public static final int[] LETTER_SPACING = {
        android.R.attr.letterSpacing,
    };
}

package ui.text;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

/**
 * Applies the configuration's font weight adjustment (the user's bold text setting) to a typeface.
 */
public final class TypefaceAdjuster {

    /**
     * Returns a copy of the typeface with its weight moved by the configuration's adjustment,
     * kept within 1..1000. Returns null before API 31, or when the adjustment is undefined or 0.
     */
    public static Typeface adjust(final Configuration configuration, final Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
            && configuration.fontWeightAdjustment != 0) {
            final int weight = Math.min(Math.max(typeface.getWeight()
                + configuration.fontWeightAdjustment, 1), 1000);
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }
}

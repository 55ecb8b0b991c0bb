package ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.ContextCompat;

/**
 * Resolves {@link TypedArray} to return specified resource.
 */
public final class TypedArrayResolver {

    /**
     * Resolves a {@link ColorStateList} from the {@link TypedArray}.
     *
     * @return a resource specified {@link ColorStateList} if resource identifier is resolved; or
     * a vanilla {@link ColorStateList} if identifier is absent or unresolved.
     */
    public static ColorStateList resolveColorStateList(final Context context,
        final TypedArray typedArray, final int index) {
        // The resource id is tried first through ContextCompat. TypedArray's own lookup is
        // used when the attribute is absent, holds no resource id (0), or the helper returns null.
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0 /* default */);
            if (resourceId != 0) {
                final ColorStateList colorStateList =
                    ContextCompat.getColorStateList(context,
                        resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        // Returns null when the attribute is not set.
        return typedArray.getColorStateList(index);
    }

    /**
     * Compatible resolution of a {@link ColorStateList}.
     *
     * @see #resolveColorStateList(Context, TypedArray, int)
     */
    public static ColorStateList resolveColorStateListCompat(final Context context,
        final TintTypedArray typedArray, final int index) {
        // This mirrors resolveColorStateList for TintTypedArray, with the same fallback order.
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0 /* default */);
            if (resourceId != 0) {
                final ColorStateList colorStateList =
                    ContextCompat.getColorStateList(context,
                        resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Resolves a {@link Drawable} from the {@link TypedArray}.
     *
     * @return a resource specified {@link Drawable} if resource identifier is resolved; or
     * a vanilla {@link Drawable} if identifier is absent or unresolved.
     */
    public static Drawable resolveDrawable(final Context context, final TypedArray typedArray,
        final int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0 /* default */);
            if (resourceId != 0) {
                // A null drawable from the helper falls through to TypedArray.getDrawable.
                final Drawable drawable = AppCompatResources.getDrawable(context,
                    resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        // Returns null when the attribute is not set.
        return typedArray.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        // The threshold is inclusive: 1.3 returns true and 1.15 returns false.
        if (fontScale >= 1.3f) {
            return true;
        } else {
            return false;
        }
    }
}

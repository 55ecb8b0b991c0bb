package font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font resource through ResourcesCompat's public calls.
 */
public final class FontRequester {

    /**
     * With cachedOnly the font is only looked up in the cache. Otherwise a callback makes the
     * load asynchronous (the result goes to the callback and null is returned) and no callback
     * loads it at once. The value, style and fromLayoutInflater arguments are not used, because
     * no public ResourcesCompat call takes them.
     */
    public static Typeface loadFont(final Context context, final int id, final TypedValue value,
        final int style, final ResourcesCompat.FontCallback fontCallback,
        final boolean fromLayoutInflater, final boolean cachedOnly) {
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        if (fontCallback != null) {
            ResourcesCompat.getFont(context, id, fontCallback, null);
            return null;
        }
        return ResourcesCompat.getFont(context, id);
    }
}

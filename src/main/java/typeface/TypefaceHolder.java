package typeface;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Holds the typeface chosen for a paint and applies it when asked.
 */
public final class TypefaceHolder {

    public final TextPaint paint;
    public Typeface typeface;

    public TypefaceHolder(final TextPaint paint) {
        this.paint = paint;
    }

    /**
     * Keeps the typeface and says whether it differs from the one held before.
     */
    public boolean updateTypeface(final Typeface typeface) {
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    /**
     * Sets the held typeface on the paint; unless forced, only when the paint has another one.
     */
    public void recalculate(final boolean force) {
        if (force || paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
        }
    }
}

package ui.text;

import android.graphics.Typeface;

import typeface.TypefaceApplier;
import typeface.TypefaceHolder;

/**
 * Callback which applies the retrieved font, or the fallback font on failure, unless cancelled.
 */
public final class FallbackFontCallback extends com.google.android.material.resources.TextAppearanceFontCallback {

    /**
     * Target for applying the font result.
     */
    public interface Target {}

    public final Target target;
    public final Typeface fallbackTypeface;
    public boolean cancelled;

    /**
     * Constructs a {@code FallbackFontCallback} for the given target.
     */
    public FallbackFontCallback(final TypefaceApplier target, final Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
        this.target = target;
    }

    /**
     * On failure the reason is ignored and the fallback typeface is applied instead.
     */
    @Override
    public void onFontRetrievalFailed(final int reason) {
        // Once cancelled is true, neither result touches the holder.
        if (!cancelled) {
            // This cast always succeeds because the constructor accepts only a TypefaceApplier.
            final TypefaceHolder holder = ((TypefaceApplier) target).holder;
            if (holder.updateTypeface(fallbackTypeface)) {
                holder.recalculate(false);
            }
        }
    }

    /**
     * fontResolvedSynchronously is ignored, so sync and async results are applied the same way.
     */
    @Override
    public void onFontRetrieved(final Typeface fontTypeface, final boolean fontResolvedSynchronously) {
        if (!cancelled) {
            final TypefaceHolder holder = ((TypefaceApplier) target).holder;
            if (holder.updateTypeface(fontTypeface)) {
                holder.recalculate(false);
            }
        }
    }
}

/*
 * Wraps a caller's font callback for TextAppearanceStyle.applyFont: a retrieved font is applied to
 * the stored paint with the appearance's style, size and spacing before the caller is told, while
 * a failure is passed on untouched, leaving the paint with the fallback applied earlier.
 */
package ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TextAppearanceFontCallback extends com.google.android.material.resources.TextAppearanceFontCallback {

    public final TextAppearanceStyle appearance;
    public final Context context;
    public final TextPaint paint;
    public final com.google.android.material.resources.TextAppearanceFontCallback delegate;

    public TextAppearanceFontCallback(final TextAppearanceStyle appearance, final Context context, final TextPaint textPaint, final com.google.android.material.resources.TextAppearanceFontCallback delegate) {
        this.appearance = appearance;
        this.context = context;
        this.paint = textPaint;
        this.delegate = delegate;
    }

    @Override
    public void onFontRetrievalFailed(final int reason) {
        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public void onFontRetrieved(final Typeface typeface, final boolean isBlocking) {
        // Applying first means the paint already holds the new typeface when the delegate runs.
        appearance.applyToPaint(context, paint, typeface);
        delegate.onFontRetrieved(typeface, isBlocking);
    }
}

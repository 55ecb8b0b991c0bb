package ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Wraps a delegate so that the paint is updated before the delegate hears of a retrieved font.
 * Failures are forwarded unchanged.
 */
public final class TextAppearanceFontCallback extends android.support.v4.media.a_2 {

    public final TextAppearanceStyle appearance;
    public final Context context;
    public final TextPaint paint;
    public final android.support.v4.media.a_2 delegate;

    public TextAppearanceFontCallback(final TextAppearanceStyle appearance, final Context context, final TextPaint textPaint, final android.support.v4.media.a_2 delegate) {
        this.appearance = appearance;
        this.context = context;
        this.paint = textPaint;
        this.delegate = delegate;
    }

    @Override
    public void r(final int reason) {
        delegate.r(reason);
    }

    @Override
    public void s(final Typeface typeface, final boolean isBlocking) {
        // Must run before the delegate call, so the delegate sees the paint already updated.
        appearance.applyToPaint(context, paint, typeface);
        delegate.s(typeface, isBlocking);
    }
}

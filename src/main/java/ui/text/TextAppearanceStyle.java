/*
 * Reads a text appearance style resource once into fields and applies it to a TextPaint: typeface,
 * faked bold and skew, size, letter spacing, color and shadow. The typeface comes from the font
 * resource when it loads, otherwise from a fallback built from the family name or typeface index.
 * fetchFontAsync loads the resource in the background; cachedTypeface and fontResolved are shared
 * by all methods, and once resolved no method asks the loader again.
 */
package ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import attrs.StyleableAttributes;
import font.FontRequester;

/**
 * Represents the resolved attributes of a text appearance style.
 */

public final class TextAppearanceStyle {

    public float textSize;

    public ColorStateList textColor;

    public final ColorStateList shadowColor;

    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public final int textStyle;
    public final int typefaceIndex;
    public final int fontResourceId;

    public final String fontFamily;

    /**
     * Set by loadTypeface and by every outcome of fetchFontAsync; once true, loadTypeface returns
     * cachedTypeface and fetchFontAsync answers synchronously.
     */
    public boolean fontResolved = false;

    /**
     * Null until a font loads or ensureFallbackTypeface runs; whatever it holds already has
     * textStyle applied.
     */
    public Typeface cachedTypeface;

    public TextAppearanceStyle(final Context context, final int appearanceId) {
        // Each TypedArray is recycled as soon as its values are read, since it must not be used
        // after recycle.
        final TypedArray appearance =
            context.obtainStyledAttributes(
                appearanceId,
                StyleableAttributes.TEXT_APPEARANCE);

        textSize = appearance.getDimension(0, 0.0f);

        textColor = TypedArrayResolver.resolveColorStateList(context, appearance, 3);
        final ColorStateList textColorHighlight =
            TypedArrayResolver.resolveColorStateList(context, appearance, 4);
        final ColorStateList textColorHint =
            TypedArrayResolver.resolveColorStateList(context, appearance, 5);

        textStyle = appearance.getInt(2, 0);
        // 1 selects sans serif
        typefaceIndex = appearance.getInt(1, 1);

        final int fontResId;
        // Index 12 wins over 10 when it has a value, and fontResourceId and fontFamily both come
        // from the chosen index, so a family given only by name leaves the resource id 0.
        if (appearance.hasValue(12)) {
            fontResId = 12;
        } else {
            fontResId = 10;
        }
        fontResourceId = appearance.getResourceId(fontResId, 0);

        fontFamily = appearance.getString(fontResId);

        final boolean allCaps = appearance.getBoolean(14, false);

        shadowColor = TypedArrayResolver.resolveColorStateList(context, appearance, 6);
        shadowDx = appearance.getFloat(7, 0.0f);
        shadowDy = appearance.getFloat(8, 0.0f);
        shadowRadius = appearance.getFloat(9, 0.0f);

        appearance.recycle();

        final TypedArray appearanceWithLetterSpacing =
            context.obtainStyledAttributes(appearanceId,
                StyleableAttributes.LETTER_SPACING);

        // hasValue tells an absent attribute from an explicit 0, so applyToPaint leaves the
        // paint's spacing alone unless the style sets it.
        hasLetterSpacing = appearanceWithLetterSpacing.hasValue(0);

        letterSpacing = appearanceWithLetterSpacing.getFloat(0, 0.0f);

        appearanceWithLetterSpacing.recycle();
    }

    public void applyFont(final Context context, final TextPaint textPaint,
        final com.google.android.material.resources.TextAppearanceFontCallback fontCallback) {
        // A font that loads right away is applied directly; otherwise the fallback is applied now
        // and fetchFontAsync re-applies the real font through a TextAppearanceFontCallback, which
        // then calls fontCallback.
        if (isFontAvailable(context)) {
            final Typeface typeface = loadTypeface(context);
            applyToPaint(context, textPaint, typeface);
        } else {
            ensureFallbackTypeface();

            applyToPaint(context, textPaint, cachedTypeface);

            fetchFontAsync(context, new TextAppearanceFontCallback(
                this,
                context,
                textPaint,
                fontCallback));
        }
    }

    public void applyFontAndShadow(final Context context, final TextPaint textPaint,
        final com.google.android.material.resources.TextAppearanceFontCallback fontCallback) {
        applyFont(context, textPaint, fontCallback);

        // Colors are picked for the paint's drawableState; with no color list the text is black
        // and the shadow transparent, so setShadowLayer draws no visible shadow.
        textPaint.setColor(textColor != null
            ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) :
            Color.BLACK);

        final int shadowColorInt = shadowColor != null ? shadowColor.getColorForState(textPaint.drawableState,
            shadowColor.getDefaultColor()) : Color.TRANSPARENT;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorInt);
    }

    public void applyToPaint(final Context context, final TextPaint textPaint,
        final Typeface typeface) {
        final Configuration configuration = context.getResources().getConfiguration();
        // A null from TypefaceAdjuster keeps the given typeface.
        final Typeface pickedTypeface = TypefaceAdjuster.adjust(configuration, typeface);

        final Typeface resolvedTypeface = pickedTypeface != null ? pickedTypeface : typeface;
        textPaint.setTypeface(resolvedTypeface);
        // Style bits requested but missing from the typeface are faked: BOLD_ITALIC (3) on a BOLD
        // (1) typeface gives 3 & ~1 = 2, so no fake bold and a skew of -0.25.
        final int fakeStyle = textStyle & ~resolvedTypeface.getStyle();
        textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0.f);

        textPaint.setTextSize(textSize);

        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

    public void ensureFallbackTypeface() {
        // An existing cachedTypeface is never replaced, so a loaded font survives later calls.
        if (cachedTypeface == null && fontFamily != null) {

            cachedTypeface = Typeface.create(fontFamily, textStyle);
        }
        if (cachedTypeface == null) {
            // Reached with no family name or when creating from it gave null; 2 and 3 pick serif
            // and monospace, any value outside 1 to 3 the default.
            switch (typefaceIndex) {
                case 1:
                    cachedTypeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    cachedTypeface = Typeface.SERIF;
                    break;
                case 3:
                    cachedTypeface = Typeface.MONOSPACE;
                    break;
                default:
                    cachedTypeface = Typeface.DEFAULT;
                    break;
            }
            cachedTypeface =
                Typeface.create(cachedTypeface, textStyle);
        }
    }

    /**
     * Fetches the font for this text appearance asynchronously.
     *
     * If the font is already resolved, the callback receives it immediately.
     */
    public void fetchFontAsync(final Context context,
        final com.google.android.material.resources.TextAppearanceFontCallback callback) {
        // A font that loads right away goes through loadTypeface, which sets fontResolved, so the
        // callback below gets it at once; otherwise the fallback is prepared first.
        if (isFontAvailable(context)) {
            loadTypeface(context);
        } else {
            ensureFallbackTypeface();
        }

        // Without a font resource there is nothing to fetch, so the callback gets the fallback
        // synchronously.
        if (fontResourceId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            callback.onFontRetrieved(cachedTypeface, true);
            return;
        }

        try {
            final ResourcesCompat.FontCallback fontCallback =
                new ResourcesCompat.FontCallback() {
                    @Override
                    public void onFontRetrievalFailed(int reason) {
                        fontResolved = true;
                        callback.onFontRetrievalFailed(reason);
                    }

                    @Override
                    public void onFontRetrieved(Typeface typeface) {
                        // The fetched font gets textStyle applied and replaces the fallback;
                        // fontResolved makes later calls return it synchronously.
                        cachedTypeface = Typeface.create(typeface, textStyle);
                        fontResolved = true;
                        callback.onFontRetrieved(cachedTypeface, false);
                    }
                };
            // In a restricted context no load is attempted and the failure goes through callbackFailAsync.
            if (context.isRestricted()) {
                fontCallback.callbackFailAsync(-4, null);
            } else {
                FontRequester.loadFont(context,
                    fontResourceId,
                    new android.util.TypedValue(),
                    Typeface.NORMAL,
                    fontCallback, false, false);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource reports code 1 and any other exception -3; both mark the font
            // resolved, so later calls get the fallback without retrying.
            fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * True only when a font resource exists, the context is not restricted and the loader returns
     * a typeface; that typeface is discarded, so loadTypeface loads it again.
     */
    public boolean isFontAvailable(Context context) {
        Typeface typeface = null;
        if (fontResourceId != 0) {
            if (!context.isRestricted()) {
                typeface = FontRequester.loadFont(context,
                    fontResourceId, new TypedValue(), Typeface.NORMAL, null, false, true);
            }
        }

        return typeface != null;
    }

    public Typeface loadTypeface(final Context context) {
        // Once resolved, returns the cached result without loading again, even if the earlier load
        // failed.
        if (fontResolved) return cachedTypeface;
        if (!context.isRestricted()) {
            try {
                cachedTypeface = ResourcesCompat.getFont(context, fontResourceId);
                if (cachedTypeface != null) {
                    cachedTypeface = Typeface.create(cachedTypeface, textStyle);
                }
            } catch (UnsupportedOperationException
                | Resources.NotFoundException e) {
                // Expected, we'll use the fallback instead.
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            }
        }
        // After a failed, skipped or null load the fallback fills cachedTypeface if it is null;
        // fontResolved is set either way, so the load is not retried.
        ensureFallbackTypeface();
        fontResolved = true;
        return cachedTypeface;
    }
}

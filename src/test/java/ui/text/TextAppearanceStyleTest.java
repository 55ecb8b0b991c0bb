/*
 * Tests TextAppearanceStyle on the platform's own text appearances. It must apply size, colour and
 * typeface to a TextPaint. It must report font loading to a TextAppearanceFontCallback correctly
 * in three cases: an immediate fallback, a font that cannot be loaded and a restricted Context.
 * Each test gets a fresh paint and a TypefaceHolder that the callback fills with the typeface it
 * delivers. The tests also require the attribute id arrays to be ascending and check that
 * TypefaceAdjuster changes weight only when the configuration sets an adjustment.
 */
package ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.util.TypedValue;

import com.google.android.material.resources.TextAppearanceFontCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import typeface.TypefaceApplier;
import typeface.TypefaceHolder;

// Native graphics, so that typefaces carry their weight.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TextAppearanceStyleTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TextPaint paint = new TextPaint();
    private final TypefaceHolder holder = new TypefaceHolder(paint);

    @Test
    public void appliesAppearanceWithFallbackFontAtOnce() {
        TextAppearanceStyle style = new TextAppearanceStyle(context, android.R.style.TextAppearance_Large);
        style.applyFontAndShadow(context, paint, new FallbackFontCallback(new TypefaceApplier(holder), Typeface.MONOSPACE));

        // TextAppearance.Large is 22sp; applyDimension converts it with the display metrics, and
        // the 0.01 tolerance absorbs float rounding.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, context.getResources().getDisplayMetrics());
        assertEquals(size, paint.getTextSize(), 0.01f);
        // The paint takes the default colour of the style's ColorStateList.
        assertEquals(style.textColor.getDefaultColor(), paint.getColor());
        // No font resource: the callback hears of the fallback synchronously.
        assertSame(style.cachedTypeface, holder.typeface);
        assertSame(style.cachedTypeface, paint.getTypeface());
    }

    @Test
    public void attributeArraysAreAscendingAsObtainStyledAttributesNeeds() {
        // obtainStyledAttributes needs its attribute array in ascending order; a failure names the
        // offending id in hex.
        for (int[] ids : new int[][]{attrs.StyleableAttributes.TEXT_APPEARANCE, attrs.StyleableAttributes.LETTER_SPACING}) {
            for (int i = 1; i < ids.length; i++) {
                assertTrue(Integer.toHexString(ids[i]), ids[i - 1] < ids[i]);
            }
        }
    }

    @Test
    public void unloadableFontReachesCallbackAsFailure() {
        // android:fontFamily here is a string resource, not a font.
        TextAppearanceStyle style = new TextAppearanceStyle(context, android.R.style.TextAppearance_Material_Title);
        // A nonzero id means the style names a font resource, so loading is attempted.
        assertNotEquals(0, style.fontResourceId);
        style.applyFont(context, paint, new FallbackFontCallback(new TypefaceApplier(holder), Typeface.MONOSPACE));
        // The cached typeface is on the paint at once, while the callback has not yet been called.
        assertSame(style.cachedTypeface, paint.getTypeface());
        assertNull(holder.typeface);

        // The failure arrives through a main-looper task, so the fallback reaches holder and paint
        // only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Typeface.MONOSPACE, holder.typeface);
        assertSame(Typeface.MONOSPACE, paint.getTypeface());
    }

    @Test
    public void restrictedContextFailsWithSecurityReason() {
        TextAppearanceStyle style = new TextAppearanceStyle(context, android.R.style.TextAppearance_Material_Title);
        Context restricted = new ContextWrapper(context) {
            @Override
            public boolean isRestricted() {
                return true;
            }
        };
        // A one-element array lets the anonymous callback hand back the reason.
        int[] reason = {0};
        style.fetchFontAsync(restricted, new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrievalFailed(int failure) {
                reason[0] = failure;
            }

            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Stays 0 if no failure is reported; the test expects reason -4 for a restricted context.
        assertEquals(-4, reason[0]);
    }

    @Test
    public void adjustsWeightOnlyWhenConfigured() {
        Configuration configuration = new Configuration();
        configuration.fontWeightAdjustment = 300;
        // Typeface.DEFAULT has weight 400, and adding the adjustment of 300 gives 700.
        assertEquals(700, TypefaceAdjuster.adjust(configuration, Typeface.DEFAULT).getWeight());
        configuration.fontWeightAdjustment = Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED;
        // An undefined adjustment yields null rather than a typeface.
        assertNull(TypefaceAdjuster.adjust(configuration, Typeface.DEFAULT));
    }
}

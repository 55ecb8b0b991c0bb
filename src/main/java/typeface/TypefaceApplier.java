package typeface;

import ui.text.FallbackFontCallback;

/**
 * Target of a FallbackFontCallback: the font result goes to its holder.
 */
public final class TypefaceApplier implements FallbackFontCallback.Target {

    public final TypefaceHolder holder;

    public TypefaceApplier(final TypefaceHolder holder) {
        this.holder = holder;
    }
}

// Stand-in for the library's abstract text appearance font callback: hears whether a font was fetched.
package com.google.android.material.resources;

import android.graphics.Typeface;

public abstract class TextAppearanceFontCallback {
    /** The font could not be fetched, for the given reason. */
    public abstract void onFontRetrievalFailed(int reason);

    /** The font arrived; fontResolvedSynchronously when it came at once. */
    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);
}

// Stand-in for the library's abstract text appearance font callback: hears whether a font was fetched.
package android.support.v4.media;

import android.graphics.Typeface;

public abstract class a_2 {
    /** The font could not be fetched, for the given reason. */
    public abstract void r(int reason);

    /** The font arrived; fontResolvedSynchronously when it came at once. */
    public abstract void s(Typeface typeface, boolean fontResolvedSynchronously);
}

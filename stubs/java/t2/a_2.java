// Stand-in for Play services' Api: its options marker, client and client builder types.
package t2;

import android.content.Context;
import android.os.Looper;

public final class a_2 {
    /** Options an API is built with. */
    public interface c_2 {}

    /** A connected API client. */
    public interface e {}

    /** Builds the client of an API. */
    public abstract static class a_3<C, O> {
        public abstract e a(Context context, Looper looper, v2.c_2 settings, c_2 options, d_2.a_2 connectionCallbacks, d_2.b_2 connectionFailedListener);
    }
}

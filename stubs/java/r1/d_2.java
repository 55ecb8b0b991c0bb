// Stand-in for Facebook's callback manager: result callbacks by request code.
package r1;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    public static final Map<Integer, a_2> b = new HashMap<>();
    public final Map<Integer, a_2> a = new HashMap<>();

    /** A result callback. */
    public interface a_2 {
        void a(Intent data, int resultCode);
    }
}

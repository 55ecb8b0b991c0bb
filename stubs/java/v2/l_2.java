// Stand-in for Play services' Objects helper: null-safe equality.
package v2;

import java.util.Objects;

public final class l_2 {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

package app.signin;

import java.util.Arrays;

import v2.l_2;

/**
 * Options type with no settings; use the shared INSTANCE.
 */
public final class NoOptions implements t2.a_2.c_2 {
    public static final NoOptions INSTANCE = new NoOptions();

    public final int hashCode() {
        // Hashes a fixed array, so every instance yields the same value.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NoOptions)) {
            return false;
        }
        ((NoOptions) obj).getClass();
        return l_2.a(null, null) && l_2.a(null, null) && l_2.a(null, null) && l_2.a(null, null) && l_2.a(null, null);
    }
}

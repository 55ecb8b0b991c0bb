/*
 * Stateless options marker for a Play services Api, with one shared instance. Every NoOptions
 * equals every other, and hashCode is a fixed value built from a constant array, which keeps the
 * two consistent.
 */
package app.signin;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class NoOptions implements Api.ApiOptions {
    public static final NoOptions INSTANCE = new NoOptions();

    public final int hashCode() {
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
        // Every comparison here is between two nulls, so this always returns true.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }
}

// Stand-in for Play services' task API call.
package u2;

import java.util.function.Consumer;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class l_2 {
    /** Its builder: the call {@code a}, auto-resolve {@code b}, features {@code c}, method key {@code d}. */
    public static final class a_2<R> {
        public Consumer<TaskCompletionSource<R>> a;
        public boolean b;
        public s2.d_2[] c;
        public int d;
    }
}

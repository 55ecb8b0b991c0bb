// Stand-in for Play Core's logger.
package f;

import android.util.Log;

public final class f_2 {
    public final String tag;

    public f_2(String tag) {
        this.tag = tag;
    }

    public void g(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}

// Stand-in for the install referrer details: the Bundle of its values.
package b2;

import android.os.Bundle;

public final class c_2 {
    public final Bundle k;

    public c_2(Bundle details) {
        this.k = details;
    }
}

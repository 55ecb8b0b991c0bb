// Stand-in for the install referrer details: the Bundle of its values.
package com.android.installreferrer.api;

import android.os.Bundle;

public final class ReferrerDetails {
    public final Bundle bundle;

    public ReferrerDetails(Bundle details) {
        this.bundle = details;
    }
}

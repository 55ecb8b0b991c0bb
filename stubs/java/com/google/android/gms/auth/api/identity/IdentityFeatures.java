// Stand-in for the sign-in API's feature list.
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.common.Feature;

public final class IdentityFeatures {
    public static final Feature BEGIN_SIGN_IN = new Feature();
}

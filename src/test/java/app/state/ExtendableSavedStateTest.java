/*
 * Round-trips an ExtendableSavedState through a Parcel. It checks that each named Bundle,
 * including an empty one, comes back under its own name with its contents.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
    @Test
    public void namedBundlesSurviveParcel() {
        // The starting state is read from a hand-written parcel: a null parcelable followed by a
        // count of 0, which gives a state with no named bundles yet.
        Parcel empty = Parcel.obtain();
        empty.writeParcelable(null, 0);
        empty.writeInt(0);
        // The parcel must be rewound before reading; otherwise the creator would start past the
        // data just written.
        empty.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(empty);
        Bundle bundle = new Bundle();
        bundle.putString("query", "robolectric");
        state.states.put("search", bundle);
        state.states.put("empty", new Bundle());

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ExtendableSavedState copy = ExtendableSavedState.CREATOR.createFromParcel(parcel);

        // Both entries come back, so a bundle with no keys is written and read like any other.
        assertEquals(2, copy.states.size());
        assertEquals("robolectric", copy.states.get("search").getString("query"));
        assertEquals(0, copy.states.get("empty").size());
    }
}

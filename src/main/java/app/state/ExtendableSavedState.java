/*
 * Saved view state that carries, besides the parent's state, a map from string keys to Bundles.
 * writeToParcel writes the parent state, then the entry count, then a key array and a matching
 * Bundle array. The parcel constructor reads them back in that order and rebuilds the map by
 * index. CREATOR lets Android rebuild instances, and passes a class loader along when one is
 * given.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override // android.os.Parcelable.ClassLoaderCreator
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int i) {
            return new ExtendableSavedState[i];
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Must match the order in writeToParcel: count, keys, then bundles. Reading them in any
        // other order would misalign every value that follows.
        int size = parcel.readInt();
        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[size];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            // Keys and bundles pair up by index, so keys[i] gets bundles[i]. A repeated key keeps
            // the later bundle.
            this.states.put(keys[i], bundles[i]);
        }
    }

    @Override // AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The parent state is written first because the super call in the parcel constructor reads
        // it before anything else.
        parcel.writeParcelable(getSuperState(), i);
        SimpleArrayMap<String, Bundle> states = this.states;
        int size = states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        // Copies the map into two parallel arrays in index order. Example: {a=B1, c=B2} gives keys
        // [a, c] and bundles [B1, B2].
        for (int index = 0; index < size; index++) {
            keys[index] = states.keyAt(index);
            bundles[index] = states.valueAt(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState() {
        super(EMPTY_STATE);
        throw null;
    }

    public final String toString() {
        // The identity hash in hex tells instances apart, as in ExtendableSavedState{1b6d3586
        // states={}}.
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }
}

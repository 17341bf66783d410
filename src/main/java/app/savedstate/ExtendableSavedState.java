/*
 * Saved view state that carries a map of named Bundles alongside the superclass state. The parcel
 * holds, in order: the superclass state, the entry count, the key strings, and the Bundles. The
 * private parcel constructor reads these back in the same order, and CREATOR uses it to rebuild
 * the object.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * Final reference, but the map itself can be changed; callers add their Bundles here before
     * the state is written.
     */
    public final SimpleArrayMap<String, Bundle> states;

    private ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int size = parcel.readInt();
        // The key array is sized from the stored count because readStringArray fills an array
        // whose length must match what was written.
        String[] strArr = new String[size];
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[size];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        // Keys and Bundles are paired by index, which relies on writeToParcel emitting both arrays
        // in the same map order.
        for (int index = 0; index < size; ++index) {
            this.states.put(strArr[index], bundleArr[index]);
        }
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }


    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Splits the map into parallel key and value arrays of equal length. For example, a map of
        // two entries writes 2, then two keys, then two Bundles.
        final int size = this.states.size();
        dest.writeInt(size);

        final String[] keys = new String[size];
        final Bundle[] states = new Bundle[size];

        for (int index = 0; index < size; index++) {
            keys[index] = this.states.keyAt(index);
            states[index] = this.states.valueAt(index);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            // Without a loader, null is passed on to the superclass.
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
}

// Helper of the ads SDK stand-ins: the base of the SDK's parcelables whose fields nothing here reads;
// they parcel as nothing.
package d.h.b.e.g.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

public abstract class NoFieldParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static <T> Creator<T> creator(Supplier<T> make, IntFunction<T[]> newArray) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // Nothing is read, so any fields a real sender wrote stay unread in the parcel.
                return make.get();
            }

            @Override
            public T[] newArray(int size) {
                return newArray.apply(size);
            }
        };
    }
}

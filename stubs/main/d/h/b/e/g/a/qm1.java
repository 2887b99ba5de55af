// Stand-in for the ads SDK's parcel helper under its d/h name: ads.client.ParcelHelper, plus a binder
// interface written as its binder and a boolean read.
package d.h.b.e.g.a;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import ads.client.ParcelHelper;

public final class qm1 extends ParcelHelper {
    public static <T> T b(Parcel parcel, Parcelable.Creator<T> creator) {
        return readTyped(parcel, creator);
    }

    public static void a(Parcel parcel, boolean value) {
        writeBoolean(parcel, value);
    }

    public static void c(Parcel parcel, IInterface value) {
        parcel.writeStrongInterface(value);
    }

    public static boolean e(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}

// Stand-in for the ads SDK's parcel helper (joined with d/h's qm1): a typed value is an int flag
// (0 for null) then its fields; a boolean is an int 0 or 1.
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper {
    public static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}

// Stand-in for the ads SDK's ad-request parcel: it keeps and parcels the values AdRequestParcelBuilder
// gives it; those the builder leaves unnamed are kept by position in flags and others.
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes its fields to the parcel in one fixed order and reads them back in that same order, so
 * writeToParcel and the Parcel constructor must change together; the unnamed arguments travel
 * packed in the flags and others arrays.
 */
public final class AdRequestParcel implements Parcelable {
    public final int version;
    public final long time;
    public final Bundle extras;
    public final int versionCode;
    public final List<String> testDevices;
    public final int maxAdSize;
    public final Bundle appSettings;
    public final Bundle customTargeting;
    public final List<String> neighbors;
    public final int tagForChild;
    /** The 6th, 8th and 18th arguments. */
    public final boolean[] flags;
    /** The 9th to 12th, 16th, 17th, 19th and 21st arguments. */
    public final Object[] others;

    public AdRequestParcel(int version, long time, Bundle extras, int versionCode,
            List<String> testDevices, boolean flag6, int maxAdSize, boolean flag8, Object other9,
            Object other10, Object other11, Object other12, Bundle appSettings, Bundle customTargeting,
            List<String> neighbors, Object other16, Object other17, boolean flag18, Object other19,
            int tagForChild, Object other21) {
        this.version = version;
        this.time = time;
        this.extras = extras;
        this.versionCode = versionCode;
        this.testDevices = testDevices;
        this.maxAdSize = maxAdSize;
        this.appSettings = appSettings;
        this.customTargeting = customTargeting;
        this.neighbors = neighbors;
        this.tagForChild = tagForChild;
        this.flags = new boolean[] {flag6, flag8, flag18};
        this.others = new Object[] {other9, other10, other11, other12, other16, other17, other19, other21};
    }

    private AdRequestParcel(Parcel in) {
        ClassLoader loader = AdRequestParcel.class.getClassLoader();
        version = in.readInt();
        time = in.readLong();
        extras = in.readBundle(loader);
        versionCode = in.readInt();
        testDevices = in.createStringArrayList();
        maxAdSize = in.readInt();
        appSettings = in.readBundle(loader);
        customTargeting = in.readBundle(loader);
        neighbors = in.createStringArrayList();
        tagForChild = in.readInt();
        flags = in.createBooleanArray();
        others = in.readArray(loader);
    }

    @Override
    public void writeToParcel(Parcel out, int parcelFlags) {
        out.writeInt(version);
        out.writeLong(time);
        out.writeBundle(extras);
        out.writeInt(versionCode);
        out.writeStringList(testDevices);
        out.writeInt(maxAdSize);
        out.writeBundle(appSettings);
        out.writeBundle(customTargeting);
        out.writeStringList(neighbors);
        out.writeInt(tagForChild);
        out.writeBooleanArray(flags);
        out.writeArray(others);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdRequestParcel> CREATOR = new Creator<AdRequestParcel>() {
        @Override
        public AdRequestParcel createFromParcel(Parcel in) {
            return new AdRequestParcel(in);
        }

        @Override
        public AdRequestParcel[] newArray(int size) {
            return new AdRequestParcel[size];
        }
    };
}

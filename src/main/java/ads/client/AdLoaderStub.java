/*
 * Decodes incoming binder transactions for the ad-loader interface. Each numbered code is routed
 * to the matching abstract method that a subclass implements, and any result is written into the
 * reply parcel.
 */
package ads.client;

import android.os.Parcel;

public abstract class AdLoaderStub extends BinderStub implements AdLoader {
    public AdLoaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Codes 1 and 5 read a typed request from the data parcel, and code 5 then reads an int
        // after it, so the read order must match the sender's write order. Codes 2 to 4 write the
        // no-exception header before the value. Any code other than 1 to 5 returns false, marking
        // the transaction as unhandled.
        if (code == 1) {
            loadAd(ParcelHelper.readTyped(data, AdRequestParcel.CREATOR));
            reply.writeNoException();
            return true;
        } else if (code == 2) {
            String adapterName = getAdapterName();
            reply.writeNoException();
            reply.writeString(adapterName);
            return true;
        } else if (code == 3) {
            boolean loading = isLoading();
            reply.writeNoException();
            ParcelHelper.writeBoolean(reply, loading);
            return true;
        } else if (code == 4) {
            String responseName = getResponseName();
            reply.writeNoException();
            reply.writeString(responseName);
            return true;
        } else if (code != 5) {
            return false;
        } else {
            loadAds(ParcelHelper.readTyped(data, AdRequestParcel.CREATOR), data.readInt());
            reply.writeNoException();
            return true;
        }
    }
}

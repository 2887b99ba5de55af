/*
 * Client-side proxy for IMobileAdsSettingManager. Each method gets a parcel from T(), writes its
 * arguments in order and sends it with a transaction code. w0 is used when nothing comes back, and
 * e0 when a reply parcel must be read. The codes and argument order must match the receiving
 * dispatcher exactly.
 */
package d.h.b.e.g.a;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

// Binder proxy for IMobileAdsSettingManager.
public final class d_2 extends om1 implements y62 {
    public d_2(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final void a() {
        w0(1, T());
    }

    @Override
    public final void z5(String value) {
        Parcel data = T();
        data.writeString(value);
        w0(3, data);
    }

    @Override
    public final void M5(float value) {
        Parcel data = T();
        data.writeFloat(value);
        w0(2, data);
    }

    @Override
    public final void v6(d.h.b.e.e.a wrapper, String value) {
        Parcel data = T();
        // v6 writes the wrapper before the string, while M2 below writes the string first. The
        // receiver reads in the matching order for each code.
        qm1.c(data, wrapper);
        data.writeString(value);
        w0(5, data);
    }

    @Override
    public final void M2(String value, d.h.b.e.e.a wrapper) {
        Parcel data = T();
        data.writeString(value);
        qm1.c(data, wrapper);
        w0(6, data);
    }

    @Override
    public final String P3() {
        // The reply is read in full and then recycled, so the parcel goes back to the pool before
        // the value is returned.
        Parcel reply = e0(9, T());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final float R4() {
        Parcel reply = e0(7, T());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final boolean Q3() {
        Parcel reply = e0(8, T());
        boolean result = qm1.e(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void o2(boolean value) {
        Parcel data = T();
        qm1.a(data, value);
        w0(4, data);
    }

    @Override
    public final void W2(String value) {
        Parcel data = T();
        data.writeString(value);
        w0(10, data);
    }

    @Override
    public final void T2(g7 callback) {
        Parcel data = T();
        qm1.c(data, callback);
        w0(12, data);
    }

    @Override
    public final List<b7> b3() {
        Parcel reply = e0(13, T());
        // Each element is built with the b7 CREATOR before the reply is recycled.
        ArrayList list = reply.createTypedArrayList(b7.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void x6(gb callback) {
        Parcel data = T();
        qm1.c(data, callback);
        w0(11, data);
    }
}

// Stand-in for the ads SDK's binder stub base under its d/h name: ads.client.BinderStub, with l7 as
// the dispatch method.
package d.h.b.e.g.a;

import android.os.Parcel;

import ads.client.BinderStub;

public abstract class pm1 extends BinderStub {
    public pm1(String descriptor) {
        super(descriptor);
    }

    public abstract boolean l7(int code, Parcel data, Parcel reply, int flags);

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return l7(code, data, reply, flags);
    }
}

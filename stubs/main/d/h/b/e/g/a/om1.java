// Stand-in for the ads SDK's binder proxy base: T() starts a call's data with the interface token, e0
// sends it and gives the reply, w0 sends it and drops the reply. A remote failure is rethrown unchecked,
// as the proxies declare no exception.
package d.h.b.e.g.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class om1 implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    public om1(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public Parcel T() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public Parcel e0(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw e.rethrowAsRuntimeException();
        } finally {
            data.recycle();
        }
    }

    public void w0(int code, Parcel data) {
        e0(code, data).recycle();
    }
}

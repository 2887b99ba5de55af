/*
 * Server-side dispatcher for the IAdLoaderBuilder interface: the superclass constructor gets the
 * descriptor string, and l7 gets each incoming transaction code with its data and reply parcels.
 * For each known code it reads the arguments from data in a fixed order and calls the matching
 * abstract c62 method. It then writes the no-exception header to reply and returns true. Codes
 * with no case, such as 11 and 12, return false so the transaction counts as unhandled.
 */
package d.h.b.e.g.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

// Binder stub that dispatches IAdLoaderBuilder transactions to the abstract methods of c62.
public abstract class d62 extends pm1 implements c62 {
    public d62() {
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    @Override
    public final boolean l7(int code, Parcel data, Parcel reply, int flags) {
        v62 correlationIdProvider;
        v52 adListener;
        switch (code) {
            case 1:
                z52 adLoader = Q1();
                // The no-exception header has to go before the returned object, because the caller
                // reads the status first and then reads the binder that qm1.c writes.
                reply.writeNoException();
                qm1.c(reply, adLoader);
                return true;
            case 2:
                IBinder listenerBinder = data.readStrongBinder();
                // A null binder passes through as a null listener. Otherwise queryLocalInterface
                // returns the object itself when it lives in this process and is a v52, which
                // avoids a proxy. A binder from another process is wrapped in x52.
                if (listenerBinder == null) {
                    adListener = null;
                } else {
                    IInterface localListener = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
                    if (localListener instanceof v52) {
                        adListener = (v52) localListener;
                    } else {
                        adListener = new x52(listenerBinder);
                    }
                }
                Y6(adListener);
                reply.writeNoException();
                return true;
            case 3:
                s3(x3.m7(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 4:
                t2(a4.m7(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 5:
                // The reads must follow the sender's write order: first the string, then the g4
                // binder, then the d4 binder. Swapping them would hand each argument the wrong
                // data.
                n1(data.readString(), g4.m7(data.readStrongBinder()), d4.m7(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 6:
                // Parcelable arguments are read through qm1.b with the type's CREATOR, the same
                // way in cases 8, 9 and 13.
                g7(qm1.b(data, l2.CREATOR));
                reply.writeNoException();
                return true;
            case 7:
                IBinder providerBinder = data.readStrongBinder();
                if (providerBinder == null) {
                    correlationIdProvider = null;
                } else {
                    // Same local-or-proxy resolution as case 2, here against the correlation-id
                    // provider descriptor with x62 as the proxy.
                    IInterface localProvider = providerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    if (localProvider instanceof v62) {
                        correlationIdProvider = (v62) localProvider;
                    } else {
                        correlationIdProvider = new x62(providerBinder);
                    }
                }
                L3(correlationIdProvider);
                reply.writeNoException();
                return true;
            case 8:
                e2(j4.m7(data.readStrongBinder()), qm1.b(data, e52.CREATOR));
                reply.writeNoException();
                return true;
            case 9:
                j2(qm1.b(data, d.h.b.e.a.k.g_2.CREATOR));
                reply.writeNoException();
                return true;
            case 10:
                b5(m4.m7(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 13:
                n3(qm1.b(data, l7.CREATOR));
                reply.writeNoException();
                return true;
            case 14:
                m2(t7.m7(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}

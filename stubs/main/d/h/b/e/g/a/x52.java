// Stand-in for the ads SDK's proxy of a remote IAdListener.
package d.h.b.e.g.a;

import android.os.IBinder;

public final class x52 extends om1 implements v52 {
    public x52(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdListener");
    }
}

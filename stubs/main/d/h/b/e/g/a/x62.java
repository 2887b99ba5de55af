// Stand-in for the ads SDK's proxy of a remote ICorrelationIdProvider.
package d.h.b.e.g.a;

import android.os.IBinder;

public final class x62 extends om1 implements v62 {
    public x62(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
    }
}

// Stand-in for the ads SDK's proxy of a remote INativeContentAd.
package ads.client;

import android.os.IBinder;

import d.h.b.e.g.a.om1;

public final class NativeContentAdProxy extends om1 implements NativeContentAd {
    public NativeContentAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeContentAd");
    }
}

// Stand-in for the ads SDK's proxy of a remote IOnContentAdLoadedListener: call 1 carries the ad's binder.
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import d.h.b.e.g.a.om1;
import d.h.b.e.g.a.qm1;

public final class OnContentAdLoadedListenerProxy extends om1 implements OnContentAdLoadedListener {
    public OnContentAdLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
        Parcel data = T();
        qm1.c(data, ad);
        w0(1, data);
    }
}

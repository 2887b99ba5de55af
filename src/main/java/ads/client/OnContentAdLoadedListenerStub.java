/*
 * Binder stub for the content-ad-loaded listener. asInterface turns an IBinder into a listener,
 * using an in-process implementation when one exists and otherwise a proxy. dispatchTransaction
 * decodes code 1 into an onContentAdLoaded call and rejects every other code.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class OnContentAdLoadedListenerStub extends BinderStub implements OnContentAdLoadedListener {
    public OnContentAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }

    public static OnContentAdLoadedListener asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy wrapping nothing.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
        if (localInterface instanceof OnContentAdLoadedListener) {
            return (OnContentAdLoadedListener) localInterface;
        }
        return new OnContentAdLoadedListenerProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            IBinder adBinder = data.readStrongBinder();
            NativeContentAd nativeContentAd;
            // Resolves the ad binder the same way asInterface resolves the listener. Null passes
            // through as null, a same-process NativeContentAd is used directly, and anything else
            // is wrapped in a NativeContentAdProxy.
            if (adBinder == null) {
                nativeContentAd = null;
            } else {
                IInterface localInterface = adBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
                nativeContentAd = localInterface instanceof NativeContentAd ? (NativeContentAd) localInterface : new NativeContentAdProxy(adBinder);
            }
            onContentAdLoaded(nativeContentAd);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}

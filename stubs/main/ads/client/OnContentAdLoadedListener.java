// Stand-in for the ads SDK's IOnContentAdLoadedListener binder interface.
package ads.client;

import android.os.IInterface;

public interface OnContentAdLoadedListener extends IInterface {
    void onContentAdLoaded(NativeContentAd ad);
}

// Stand-in for the ads SDK's INativeContentAd binder interface; no member of it is called here.
package ads.client;

import android.os.IInterface;

public interface NativeContentAd extends IInterface {
}

// Stand-in for the ads SDK's IAdLoader binder interface (d/h's z52 extends it): the calls AdLoaderStub serves.
package ads.client;

import android.os.IInterface;

public interface AdLoader extends IInterface {
    void loadAd(AdRequestParcel request);

    String getAdapterName();

    boolean isLoading();

    String getResponseName();

    void loadAds(AdRequestParcel request, int count);
}

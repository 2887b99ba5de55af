/*
 * Binder interface for managing ad views. Objects cross the process boundary wrapped in
 * IObjectWrapper, and createAdView also takes a key and four text arguments.
 */
package ads.client;

import android.os.IInterface;

import ads.wrappers.IObjectWrapper;

public interface IAdViewManager extends IInterface {
    String getVersionName();
    IObjectWrapper createAdView(String key, IObjectWrapper wrapper, String primaryText, String secondaryText, String tertiaryText, String extraText);
    void setAdRelatedObjects(IObjectWrapper target, IObjectWrapper related);
    boolean isReady(IObjectWrapper wrapper);
    void destroy(IObjectWrapper wrapper);
    void setCallback(IObjectWrapper callback);
}

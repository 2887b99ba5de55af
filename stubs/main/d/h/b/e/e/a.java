// Stand-in for the ads SDK's object wrapper under its d/h name: ads.wrappers.IObjectWrapper.
package d.h.b.e.e;

import ads.wrappers.IObjectWrapper;

public interface a extends IObjectWrapper {
}

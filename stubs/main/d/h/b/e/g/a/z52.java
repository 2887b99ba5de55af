// Stand-in for the ads SDK's IAdLoader under its d/h name: ads.client.AdLoader.
package d.h.b.e.g.a;

import ads.client.AdLoader;

public interface z52 extends AdLoader {
}

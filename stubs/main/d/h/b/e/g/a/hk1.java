// Stand-in for the ads SDK's dependency-injection factory under its d/h name: ads.client.ProviderFactory.
package d.h.b.e.g.a;

import ads.client.ProviderFactory;

public interface hk1 extends ProviderFactory {
}

// Stand-in for the ads SDK's dependency-injection provider under its d/h name: ads.client.InstanceProvider.
package d.h.b.e.g.a;

import ads.client.InstanceProvider;

public interface sk1<T> extends InstanceProvider<T> {
}

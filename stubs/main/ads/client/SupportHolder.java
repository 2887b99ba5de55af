// Stand-in for the ads SDK's holder of a ContextSupport.
package ads.client;

import ads.api.support.ContextSupport;

public final class SupportHolder {
    public final ContextSupport support;

    public SupportHolder(ContextSupport support) {
        this.support = support;
    }
}

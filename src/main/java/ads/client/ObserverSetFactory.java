/*
 * Provider factory that builds a new AdEventBroadcaster on every get call, over whatever listener
 * set the injected provider supplies at that moment. create mirrors the constructor.
 */
package ads.client;

import java.util.Set;

public final class ObserverSetFactory implements ProviderFactory {

    public final InstanceProvider<Set<ListenerEntry<AdEventListener>>> setProvider;

    public ObserverSetFactory(InstanceProvider<Set<ListenerEntry<AdEventListener>>> setProvider) {
        this.setProvider = setProvider;
    }

    @Override
    public final Object get() {
        return new AdEventBroadcaster(setProvider.get());
    }

    public static ObserverSetFactory create(
            InstanceProvider<Set<ListenerEntry<AdEventListener>>> setProvider) {
        return new ObserverSetFactory(setProvider);
    }
}

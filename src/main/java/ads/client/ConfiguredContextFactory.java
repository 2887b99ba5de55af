/*
 * Provider factory that builds a new ConfiguredContext on each get call. It combines a freshly
 * provided Context with the parameters of a provided AdConfiguration. create is a static shorthand
 * for the constructor.
 */
package ads.client;

import android.content.Context;

public final class ConfiguredContextFactory implements ProviderFactory {
    public final InstanceProvider<Context> contextProvider;

    public final InstanceProvider<AdConfiguration> settingsProvider;

    @Override
    public final Object get() {
        // Both providers are queried on every call, so the result is never cached between calls.
        Context context = contextProvider.get();
        AdConfiguration settings = settingsProvider.get();
        ConfiguredContext configuredContext = new ConfiguredContext(context, settings.parameters);
        NullChecks.checkNotNull(configuredContext, "Cannot return null from a non-@Nullable @Provides method");
        return configuredContext;
    }

    public ConfiguredContextFactory(ContextModule module, InstanceProvider<Context> contextProvider, InstanceProvider<AdConfiguration> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ConfiguredContextFactory create(ContextModule module, InstanceProvider<Context> contextProvider, InstanceProvider<AdConfiguration> settingsProvider) {
        return new ConfiguredContextFactory(module, contextProvider, settingsProvider);
    }
}

/*
 * Provider factory that returns the AdsModule it was built with and checks it for null on each
 * get. Every call returns that same instance.
 */
package ads.client;

public final class NullCheckedFactory implements ProviderFactory {

    public final AdsModule delegate;

    public NullCheckedFactory(AdsModule delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        AdsModule delegate = this.delegate;
        NullChecks.checkNotNull(delegate, "Cannot return null from a non-@Nullable @Provides method");
        return delegate;
    }

    public static NullCheckedFactory create(AdsModule delegate) {
        return new NullCheckedFactory(delegate);
    }
}

// Stand-in for the ads SDK's dependency-injection module of ConfiguredContextFactory; a type only here.
package ads.client;

public final class ContextModule {
}

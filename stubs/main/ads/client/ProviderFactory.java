// Stand-in for the ads SDK's dependency-injection factory (joined with d/h's hk1): a provider of an object.
package ads.client;

public interface ProviderFactory extends InstanceProvider<Object> {
}

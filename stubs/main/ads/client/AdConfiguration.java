// Stand-in for the ads SDK's ad configuration: the parameters that ConfiguredContextFactory hands on.
package ads.client;

public final class AdConfiguration {
    public final String parameters;

    public AdConfiguration(String parameters) {
        this.parameters = parameters;
    }
}

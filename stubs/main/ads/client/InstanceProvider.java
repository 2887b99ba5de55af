// Stand-in for the ads SDK's dependency-injection provider (joined with d/h's sk1): get() gives an instance.
package ads.client;

public interface InstanceProvider<T> {
    T get();
}

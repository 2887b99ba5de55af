// Stand-in for the ads SDK's listener of disposal that LifecycleBroadcaster fans out.
package ads.client;

public interface Disposable {
    void dispose();
}

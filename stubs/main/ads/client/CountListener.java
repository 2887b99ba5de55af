// Stand-in for the ads SDK's listener of a count that IntEventBroadcaster fans out.
package ads.client;

public interface CountListener {
    void onCountChanged(int count);
}

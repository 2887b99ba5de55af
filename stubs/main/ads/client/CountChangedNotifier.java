// Stand-in for the ads SDK's notifier that tells a CountListener its new count.
package ads.client;

public final class CountChangedNotifier implements ListenerSet.Notifier<CountListener> {
    private final int count;

    public CountChangedNotifier(int count) {
        this.count = count;
    }

    @Override
    public void deliver(CountListener listener) {
        listener.onCountChanged(count);
    }
}

/*
 * Defers an ad load: execute posts loader.load, with the stored request and listener, to the
 * main-thread handler after LoadTimings.delayMillis.
 */
package ads.client;

public final class DelayedLoadTask implements LoadTask {
    public final RequestLoader loader;
    public final AdRequest request;
    public final LoadListener listener;

    @Override
    public final void execute() {
        // The lambda captures these locals. Each execute call posts one more delayed load.
        RequestLoader requestLoader = this.loader;
        AdRequest adRequest = this.request;
        LoadListener loadListener = this.listener;
        MainThread.handler.postDelayed(
                () -> requestLoader.load(adRequest, loadListener),
                LoadTimings.delayMillis);
    }

    public DelayedLoadTask(RequestLoader loader, AdRequest request, LoadListener listener) {
        this.loader = loader;
        this.request = request;
        this.listener = listener;
    }
}

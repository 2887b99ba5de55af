// Stand-in for the ads SDK's loader of an ad request.
package ads.client;

public interface RequestLoader {
    void load(AdRequest request, LoadListener listener);
}

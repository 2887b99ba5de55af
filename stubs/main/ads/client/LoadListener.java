// Stand-in for the ads SDK's load listener type; no member of it is called here.
package ads.client;

public interface LoadListener {
}

// Stand-in for the ads SDK's ad request type; no member of it is called here.
package ads.client;

public interface AdRequest {
}

// Stand-in for the ads SDK's ad-event listener type; no member of it is called here.
package ads.client;

public interface AdEventListener {
}

// Stand-in for Google Play Billing's SkuDetailsResponseListener (d.a.a.a.p).
package d.a.a.a;

import java.util.List;

public interface p {
    void a(g_2 result, List<n_2> skuDetails);
}

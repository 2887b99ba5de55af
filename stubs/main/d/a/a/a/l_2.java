// Stand-in for Google Play Billing's PurchaseHistoryResponseListener (d.a.a.a.l).
package d.a.a.a;

import java.util.List;

public interface l_2 {
    void a(g_2 result, List<k_2> records);
}

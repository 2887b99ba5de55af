// Stand-in for Google Play Billing's PurchasesUpdatedListener (d.a.a.a.m); the stand-in also answers
// a purchases query through it.
package d.a.a.a;

import java.util.List;

public interface m_2 {
    void a(g_2 result, List<j_2> purchases);
}
